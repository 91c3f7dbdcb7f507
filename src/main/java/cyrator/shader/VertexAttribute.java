package cyrator.shader;

import org.lwjgl.opengl.GL20;

import cyrator.math.vector.Vec;
import cyrator.math.vector.Vec1f;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec3f;
import cyrator.math.vector.Vec4f;

/**
 * A shader's vertex attributes slot.
 */
public class VertexAttribute
{
    int    handle;
    boolean usable;

    VertexAttribute(String id, int programHandle)
    {
        // glGetAttribLocation returns -1 when the program has no active attribute with this name.
        handle = GL20.glGetAttribLocation(programHandle, id);

        usable = handle >= 0;
    }

    /**
     * Sets the attributes to a vector.
     * 
     * @param vec
     *            the vector to fill the attributes with
     */
    public void set(Vec<?> vec)
    {
        // Sets nothing when the program has no such attribute; location 0 is a valid one.
        if (handle < 0) return;

        // Vec4f must be tested before Vec3f because it extends Vec3f; other vector types set
        // nothing.
        if (vec instanceof Vec4f)
        {
            Vec4f vector = (Vec4f) vec;
            GL20.glVertexAttrib4f(handle, vector.x, vector.y, vector.z, vector.w);
        }
        else if (vec instanceof Vec3f)
        {
            Vec3f vector = (Vec3f) vec;
            GL20.glVertexAttrib3f(handle, vector.x, vector.y, vector.z);
        }
        else if (vec instanceof Vec2f)
        {
            Vec2f vector = (Vec2f) vec;
            GL20.glVertexAttrib2f(handle, vector.x, vector.y);
        }
        else if (vec instanceof Vec1f)
        {
            Vec1f vector = (Vec1f) vec;
            GL20.glVertexAttrib1f(handle, vector.x);
        }
    }

    public int getHandle()
    {
        return handle;
    }
}
