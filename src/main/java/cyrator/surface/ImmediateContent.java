/*
 * Draws 2D shapes and text with fixed-function OpenGL immediate-mode calls, each between glBegin
 * and glEnd, with color and texture coordinates set per vertex. The single-quad, single-triangle
 * and text helpers build vertex, color and coordinate arrays and pass them to drawQuads or
 * drawTriangles. Those bind the texture, or release any sampler, before emitting vertices. The
 * transform helpers wrap the GL matrix stack, and matrixPops counts pushes so reset can pop those
 * still open.
 */
package cyrator.surface;

import org.lwjgl.opengl.GL11;

import cyrator.core.ManagerException;
import cyrator.font.Font;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.texture.Sampler2D;
import cyrator.texture.Texture;
import cyrator.util.Color;
import cyrator.util.MathUtil;

/**
 * Immediate content to render graphics in 2D screens.
 * <p>
 * This content uses 'fixed function' OpenGL-Shaders.
 */
public class ImmediateContent extends Content
{
    /**
     * Net count of pushMatrix calls not yet matched by popMatrix.
     */
    private int matrixPops;

    @Override
    public void reset()
    {
        // Pops every push still open so the stack returns to its depth before this content's
        // pushes; a negative count skips the loop.
        for (int i = 0; i < matrixPops; i++)
            GL11.glPopMatrix();

        matrixPops = 0;
    }

    @Override
    public void update() throws ManagerException
    {
    }

    @Override
    public void render()
    {

    }

    /**
     * All three arrays are indexed up to quads.length, so colors and textures must be at least
     * that long; null entries reach drawQuad and draw white or untextured.
     */
    public void drawQuads(Vec4f[] quads, Color[] colors, Texture[] textures)
    {
        for (int i = 0; i < quads.length; i++)
            drawQuad(quads[i], colors[i], textures[i]);
    }

    public void drawQuads(Vec2f[] vertices, Color[] colors, Vec2f[] texCoords, Texture texture)
    {
        if (vertices == null) return;

        // A null color array sets white once and is replaced by an empty one, so the loop emits no
        // per-vertex color.
        if (colors == null)
        {
            colors = new Color[0];
            GL11.glColor4f(1, 1, 1, 1);
        }
        // Texture coordinates are used only when a texture is also given; otherwise any bound
        // sampler is released and coordinates are skipped.
        if (texCoords != null && texture != null) texture.bind();
        else
        {
            Sampler2D.releaseAny();

            texCoords = new Vec2f[0];
        }

        GL11.glBegin(GL11.GL_QUADS);

        // Only whole quads are emitted, e.g. 10 vertices draw 8; shorter color or coordinate
        // arrays stop supplying values, leaving later vertices with the last GL state.
        for (int i = 0; i < vertices.length - vertices.length % 4; i++)
        {
            // The y coordinate is flipped, so 0.25 is sent as 0.75.
            if (i < texCoords.length) GL11.glTexCoord2f(texCoords[i].x, 1 - texCoords[i].y);
            if (i < colors.length) GL11.glColor4f(colors[i].x, colors[i].y, colors[i].z, colors[i].w);

            GL11.glVertex2f(vertices[i].x, vertices[i].y);
        }

        GL11.glEnd();
    }

    public void drawQuad(Vec4f quad, Color color, Texture texture)
    {
        // Corners run from (x, y) using z as width and w as height, e.g. quad (1,2,3,4) gives
        // (1,2), (4,2), (4,6), (1,6); one color is repeated for all four corners.
        drawQuads(new Vec2f[] {new Vec2f(quad.x, quad.y), new Vec2f(quad.x + quad.z, quad.y), new Vec2f(quad.x + quad.z, quad.y + quad.w), new Vec2f(quad.x, quad.y + quad.w)}, color == null ? null : new Color[] {color, color, color, color}, texture != null ? texture.getTextureExcerpts() : null, texture);
    }

    public void drawQuad(Vec4f quad, Color[] colors, Texture texture)
    {
        Color[] color = new Color[4];

        if (colors != null)
        {
            for (int i = 0; i < 4; i++)
            {
                // Missing or null entries among the first four become transparent black (0,0,0,0),
                // and entries past the fourth are ignored.
                if (i < colors.length && colors[i] != null) color[i] = colors[i];
                else color[i] = new Color(0, 0, 0, 0);
            }
        }

        // The color array passed on is null only when colors was null, so a null array draws white
        // rather than transparent black.
        drawQuads(new Vec2f[] {new Vec2f(quad.x, quad.y), new Vec2f(quad.x + quad.z, quad.y), new Vec2f(quad.x + quad.z, quad.y + quad.w), new Vec2f(quad.x, quad.y + quad.w)}, colors == null ? null : new Color[] {color[0], color[1], color[2], color[3]}, texture != null ? texture.getTextureExcerpts() : null, texture);
    }

    public void drawTriangles(Vec2f[] vertices, Color[] colors, Vec2f[] texCoords, Texture texture)
    {
        if (vertices == null) return;

        if (colors == null)
        {
            colors = new Color[0];
            GL11.glColor4f(1, 1, 1, 1);
        }
        if (texCoords != null && texture != null) texture.bind();
        else
        {
            Sampler2D.releaseAny();

            texCoords = new Vec2f[0];
        }

        GL11.glBegin(GL11.GL_TRIANGLES);

        // Only whole triangles are emitted, e.g. 7 vertices draw 6.
        for (int i = 0; i < vertices.length - vertices.length % 3; i++)
        {
            if (i < texCoords.length) GL11.glTexCoord2f(texCoords[i].x, 1 - texCoords[i].y);
            if (i < colors.length) GL11.glColor4f(colors[i].x, colors[i].y, colors[i].z, colors[i].w);

            GL11.glVertex2f(vertices[i].x, vertices[i].y);
        }

        GL11.glEnd();
    }

    public void drawTriangle(Vec2f vec1, Vec2f vec2, Vec2f vec3, Color color, Texture texture)
    {
        drawTriangles(new Vec2f[] {vec1, vec2, vec3}, color == null ? null : new Color[] {color, color, color}, texture != null ? texture.getTextureExcerpts() : null, texture);
    }

    public void drawCircle(Vec2f center, float radius, int detail, Color innerColor, Color outerColor)
    {
        // Drawn untextured as a triangle fan: the center takes the inner color and the rim
        // vertices the outer color, so colors blend outward.
        Sampler2D.releaseAny();

        if (innerColor == null) GL11.glColor4f(1, 1, 1, 1);
        else GL11.glColor4f(innerColor.x, innerColor.y, innerColor.z, innerColor.w);

        GL11.glBegin(GL11.GL_TRIANGLE_FAN);

        GL11.glVertex2f(center.x, center.y);

        if (outerColor == null) GL11.glColor4f(1, 1, 1, 1);
        else GL11.glColor4f(outerColor.x, outerColor.y, outerColor.z, outerColor.w);

        // The loop runs detail + 1 times so the last rim vertex, at 360, closes the fan onto the
        // first; sin gives x and cos gives y, so angle 0 lies straight above the center.
        for (int i = 0; i <= detail; i++)
        {
            float angle = 360f / detail * i;

            GL11.glVertex2f(center.x + MathUtil.sin(angle) * radius, center.y + MathUtil.cos(angle) * radius);
        }

        GL11.glEnd();
    }

    public void drawBow(Vec2f center, float innerRadius, float outerRadius, float startAngle, float endAngle, int detail, Color color)
    {
        Sampler2D.releaseAny();

        if (color == null) GL11.glColor4f(1, 1, 1, 1);
        else GL11.glColor4f(color.x, color.y, color.z, color.w);

        GL11.glBegin(GL11.GL_QUADS);

        if (color == null) GL11.glColor4f(1, 1, 1, 1);
        else GL11.glColor4f(color.x, color.y, color.z, color.w);

        // Splits the arc into detail equal steps from startAngle toward endAngle, e.g. 0 to 90
        // with detail 3 gives 0–30, 30–60, 60–90; each quad links inner and outer radii at both
        // step ends.
        for (int i = 0; i < detail; i++)
        {
            float sin1 = MathUtil.sin(startAngle + -(startAngle - endAngle) / detail * (i + 0)), sin2 = MathUtil.sin(startAngle + -(startAngle - endAngle) / detail * (i + 1));
            float cos1 = MathUtil.cos(startAngle + -(startAngle - endAngle) / detail * (i + 0)), cos2 = MathUtil.cos(startAngle + -(startAngle - endAngle) / detail * (i + 1));

            GL11.glVertex2f(center.x + sin1 * innerRadius, center.y + cos1 * innerRadius);
            GL11.glVertex2f(center.x + sin1 * outerRadius, center.y + cos1 * outerRadius);
            GL11.glVertex2f(center.x + sin2 * outerRadius, center.y + cos2 * outerRadius);
            GL11.glVertex2f(center.x + sin2 * innerRadius, center.y + cos2 * innerRadius);
        }

        GL11.glEnd();
    }

    public void drawRing(Vec2f center, float innerRadius, float outerRadius, int detail, Color innerColor, Color outerColor)
    {
        Sampler2D.releaseAny();

        // Null colors fall back to Color.WHITE.
        if (innerColor == null) innerColor = Color.WHITE;
        if (outerColor == null) outerColor = Color.WHITE;

        GL11.glBegin(GL11.GL_QUADS);

        GL11.glColor4f(outerColor.x, outerColor.y, outerColor.z, outerColor.w);

        for (int i = 0; i < detail; i++)
        {
            float sin1 = MathUtil.sin(360f / detail * (i + 0)), sin2 = MathUtil.sin(360f / detail * (i + 1));
            float cos1 = MathUtil.cos(360f / detail * (i + 0)), cos2 = MathUtil.cos(360f / detail * (i + 1));

            // Inner-radius corners take innerColor and outer-radius corners outerColor, giving a
            // radial gradient across each of the detail segments around the full 360.
            GL11.glColor4f(innerColor.x, innerColor.y, innerColor.z, innerColor.w);
            GL11.glVertex2f(center.x + sin1 * innerRadius, center.y + cos1 * innerRadius);
            GL11.glColor4f(outerColor.x, outerColor.y, outerColor.z, outerColor.w);
            GL11.glVertex2f(center.x + sin1 * outerRadius, center.y + cos1 * outerRadius);
            GL11.glColor4f(outerColor.x, outerColor.y, outerColor.z, outerColor.w);
            GL11.glVertex2f(center.x + sin2 * outerRadius, center.y + cos2 * outerRadius);
            GL11.glColor4f(innerColor.x, innerColor.y, innerColor.z, innerColor.w);
            GL11.glVertex2f(center.x + sin2 * innerRadius, center.y + cos2 * innerRadius);
        }

        GL11.glEnd();
    }

    public void drawRing(Vec2f center, float innerRadius, float outerRadius, int detail, Color color)
    {
        // Equal inner and outer colors give a flat ring.
        drawRing(center, innerRadius, outerRadius, detail, color, color);
    }

    public void drawCircle(Vec2f center, float radius, int detail, Color color)
    {
        drawCircle(center, radius, detail, color, color);
    }

    public void drawString(String string, Font font, Vec2f pos, float size, Color color)
    {
        drawString(string, font, pos, size, 1f, color);
    }

    public void drawString(String string, Font font, Vec2f pos, float size, float stretch, Color color)
    {
        // Copying pos keeps the caller's vector unchanged. The pointer starts one size lower
        // because quads grow upward from their corner, so pos marks the top-left of the first
        // line.
        pos = pos.clone();
        Vec2f pointer = pos.clone();
        pointer.y = pointer.y - size;

        for (int i = 0; i < string.length(); i++)
        {
            if (string.charAt(i) == '\n')
            {
                pointer.x = pos.x;
                // Moves down by size plus getLineOffset() times size, e.g. size 10 and offset 0.2
                // step down 12.
                pointer.y -= size + font.getLineOffset() * size;
            }
            else
            {
                Texture character = font.charTexture(string.charAt(i));
                float height = size;
                // Width scales with size and stretch; the pointer then advances by that width for
                // the next glyph.
                float width = font.getCharWidth(string.charAt(i)) * size * stretch;
                drawQuad(new Vec4f(pointer.x, pointer.y, width, height), color, character);

                pointer.x += width;
            }
        }
    }

    /**
     * Rotates the drawn image clockwise by a specific angle.
     * 
     * @param angle
     *            the angle by which the image gets rotated
     */
    public void rotate(float angle)
    {
        // glRotatef about +z turns counter-clockwise when y points up, so negating makes a
        // positive angle clockwise.
        GL11.glRotatef(-angle, 0, 0, 1);
    }

    /**
     * Saves the present image's properties for later retrieval.
     */
    public void pushMatrix()
    {
        GL11.glPushMatrix();

        // Counted so reset can undo pushes left open.
        matrixPops++;
    }

    /**
     * Pops the most recently saved image properties.
     * 
     * @see #pushMatrix()
     */
    public void popMatrix()
    {
        GL11.glPopMatrix();

        matrixPops--;
    }

    /**
     * Translates the drawn image by a specific factor.
     * 
     * @param x
     *            the factor by which the image gets translated on the x-axis
     * @param y
     *            the factor by which the image gets translated on the y-axis
     */
    public void translate(float x, float y)
    {
        // Z stays 0; the offset applies to everything drawn afterwards until the matrix is popped
        // or reset.
        GL11.glTranslatef(x, y, 0);
    }
}
