package cyrator.math.vector;

/**
 * 4D vector comprised of float values.
 */
public class Vec4f extends Vec3f implements Vec4<Float>
{
    public float w;

    /**
     * Constructs a new float vector from another two float vectors.
     * 
     * @param xy
     *            provides x and y components
     * @param zw
     *            provides z and w components
     */
    public Vec4f(Vec2f xy, Vec2f zw)
    {
        // Both halves must be non-null; xy fills x and y, zw fills z and w.
        this(xy.x, xy.y, zw.x, zw.y);
    }

    /**
     * Constructs a new float vector.
     * 
     * @param x
     *            x component
     * @param y
     *            y component
     * @param z
     *            z component
     * @param w
     *            w component
     */
    public Vec4f(float x, float y, float z, float w)
    {
        super(x, y, z);

        this.w = w;
    }

    @Override
    public Float getW()
    {
        return this.w;
    }

    @Override
    public void setW(Float w)
    {
        // Unboxing a null w throws NullPointerException.
        this.w = w;
    }

    @Override
    public Vec4f add(Vec4<?> add)
    {
        // When compatibleType rejects the other vector's component type, the result is an
        // unchanged copy rather than an error; each operation returns a new vector.
        if (compatibleType(add.getX())) return new Vec4f(x + floatValue(add.getX()), y + floatValue(add.getY()), z + floatValue(add.getZ()), w + floatValue(add.getW()));
        return clone();
    }

    @Override
    public Vec4f sub(Vec4<?> sub)
    {
        if (compatibleType(sub.getX())) return new Vec4f(x - floatValue(sub.getX()), y - floatValue(sub.getY()), z - floatValue(sub.getZ()), w - floatValue(sub.getW()));
        return clone();
    }

    @Override
    public Vec4f mul(Vec4<?> mul)
    {
        if (compatibleType(mul.getX())) return new Vec4f(x * floatValue(mul.getX()), y * floatValue(mul.getY()), z * floatValue(mul.getZ()), w * floatValue(mul.getW()));
        return clone();
    }

    @Override
    public Vec4f div(Vec4<?> div)
    {
        // Float division by a zero component gives an infinity or NaN instead of throwing.
        if (compatibleType(div.getX())) return new Vec4f(x / floatValue(div.getX()), y / floatValue(div.getY()), z / floatValue(div.getZ()), w / floatValue(div.getW()));
        return clone();
    }

    @Override
    public Vec4f clone()
    {
        return new Vec4f(x, y, z, w);
    }

    @Override
    public boolean equals(Object o)
    {
        if (o instanceof Vec4)
        {
            // Components are compared with Float.equals, so NaN equals NaN while 0.0 and -0.0
            // differ.
            return compatibleType(((Vec4<?>) o).getX()) ? ((Vec4<?>) o).getX().equals(getX()) && ((Vec4<?>) o).getY().equals(getY()) && ((Vec4<?>) o).getZ().equals(getZ()) && ((Vec4<?>) o).getW().equals(getW()) : false;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Truncates each component before summing, e.g. (1.7, 2.2, 0, 0) hashes to 3; equal
        // vectors always hash alike.
        return (int) x + (int) y + (int) z + (int) w;
    }

    @Override
    public String toString()
    {
        return x + "|" + y + "|" + z + "|" + w;
    }
}
