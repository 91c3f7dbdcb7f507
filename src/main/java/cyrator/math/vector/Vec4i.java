/*
 * Integer 4D vector that adds a w component to the three it inherits. Each arithmetic method
 * checks compatibleType on the other vector's x value. If it passes, the method builds a new
 * vector component by component; if not, it returns an unchanged copy. The receiver itself is left
 * as it was.
 */
package cyrator.math.vector;

/**
 * 4D vector comprised of integer values.
 */
public class Vec4i extends Vec3i implements Vec4<Integer>
{
    public int w;

    /**
     * Constructs a new integer vector.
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
    public Vec4i(int x, int y, int z, int w)
    {
        super(x, y, z);

        this.w = w;
    }

    @Override
    public Integer getW()
    {
        return this.w;
    }

    @Override
    public void setW(Integer w)
    {
        this.w = w;
    }

    @Override
    public Vec4i add(Vec4<?> add)
    {
        // Components are combined with int arithmetic, so sums past Integer.MAX_VALUE wrap; e.g.
        // (1,2,3,4) + (10,20,30,40) gives (11,22,33,44).
        if (compatibleType(add.getX())) return new Vec4i(x + intValue(add.getX()), y + intValue(add.getY()), z + intValue(add.getZ()), w + intValue(add.getW()));
        return clone();
    }

    @Override
    public Vec4i sub(Vec4<?> sub)
    {
        if (compatibleType(sub.getX())) return new Vec4i(x - intValue(sub.getX()), y - intValue(sub.getY()), z - intValue(sub.getZ()), w - intValue(sub.getW()));
        return clone();
    }

    @Override
    public Vec4i mul(Vec4<?> mul)
    {
        if (compatibleType(mul.getX())) return new Vec4i(x * intValue(mul.getX()), y * intValue(mul.getY()), z * intValue(mul.getZ()), w * intValue(mul.getW()));
        return clone();
    }

    @Override
    public Vec4i div(Vec4<?> div)
    {
        // Integer division truncates toward zero, e.g. (7,-7,9,1) / (2,2,4,1) gives (3,-3,2,1); a
        // zero component in the divisor throws ArithmeticException.
        if (compatibleType(div.getX())) return new Vec4i(x / intValue(div.getX()), y / intValue(div.getY()), z / intValue(div.getZ()), w / intValue(div.getW()));
        return clone();
    }

    @Override
    public Vec4i clone()
    {
        return new Vec4i(x, y, z, w);
    }

    @Override
    public boolean equals(Object o)
    {
        if (o instanceof Vec4)
        {
            // Components are compared with the other vector's boxed values' equals, so a vector
            // holding the same numbers as Float objects compares unequal.
            return compatibleType(((Vec4<?>) o).getX()) ? ((Vec4<?>) o).getX().equals(getX()) && ((Vec4<?>) o).getY().equals(getY()) && ((Vec4<?>) o).getZ().equals(getZ()) && ((Vec4<?>) o).getW().equals(getW()) : false;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Sum of the components, wrapping on overflow; equal vectors always share a hash, while
        // e.g. (1,2,0,0) and (3,0,0,0) both give 3.
        return x + y + z + w;
    }

    @Override
    public String toString()
    {
        return x + "|" + y + "|" + z + "|" + w;
    }
}
