/*
 * Adds a mutable w double to Vec3d and overloads arithmetic for Vec4 arguments. It converts the
 * other vector's four components with doubleValue and combines them pairwise into a new Vec4d.
 * When x is not a boxed number a copy is returned, and a non-number y, z or w becomes NaN in its
 * slot. Arguments typed as Vec3, Vec2 or Vec1 select the inherited overloads, which return
 * lower-dimension vectors. As the deepest type here, equals accepts any Vec4 without a further
 * exclusion.
 */
package cyrator.math.vector;

public class Vec4d extends Vec3d implements Vec4<Double> {
    public double w;

    public Vec4d(double x, double y, double z, double w) {
        super(x, y, z);
        this.w = w;
    }

    @Override
    public Double getW() {
        return w;
    }

    @Override
    public void setW(Double w) {
        this.w = w;
    }

    @Override
    public Vec4d add(Vec4<?> add) {
        if (compatibleType(add.getX())) {
            // For example, (1, 2, 3, 4) plus an all-Integer (1, 1, 1, 1) gives 2.0|3.0|4.0|5.0.
            return new Vec4d(x + doubleValue(add.getX()), y + doubleValue(add.getY()), z + doubleValue(add.getZ()), w
                                                                                                                    + doubleValue(add
                                                                                                                                  .getW()));
        }
        else {
            return clone();
        }
    }

    @Override
    public Vec4d sub(Vec4<?> sub) {
        if (compatibleType(sub.getX())) {
            return new Vec4d(x - doubleValue(sub.getX()), y - doubleValue(sub.getY()), z - doubleValue(sub.getZ()), w
                                                                                                                    - doubleValue(sub
                                                                                                                                  .getW()));
        }
        else {
            return clone();
        }
    }

    @Override
    public Vec4d mul(Vec4<?> mul) {
        if (compatibleType(mul.getX())) {
            return new Vec4d(x * doubleValue(mul.getX()), y * doubleValue(mul.getY()), z * doubleValue(mul.getZ()), w
                                                                                                                    * doubleValue(mul
                                                                                                                                  .getW()));
        }
        else {
            return clone();
        }
    }

    @Override
    public Vec4d div(Vec4<?> div) {
        if (compatibleType(div.getX())) {
            // In double division a zero divisor gives infinity, or NaN when the dividend is also
            // zero.
            return new Vec4d(x / doubleValue(div.getX()), y / doubleValue(div.getY()), z / doubleValue(div.getZ()), w
                                                                                                                    / doubleValue(div
                                                                                                                                  .getW()));
        }
        else {
            return clone();
        }
    }

    @Override
    public Vec4d clone() {
        return new Vec4d(x, y, z, w);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Vec4) {
            // All four components must match by boxed Double equals, so a Vec4 whose components
            // are Integer is never equal, even with the same values.
            return compatibleType(((Vec4<?>) obj).getX()) ? (((Vec4<?>) obj).getX().equals(getX())
                    && ((Vec4<?>) obj).getY().equals(getY()) && ((Vec4<?>) obj).getZ().equals(getZ()) && ((Vec4<?>) obj)
                    .getW().equals(getW())) : false;
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Sum of the truncated components; int overflow wraps.
        return (int) x + (int) y + (int) z + (int) w;
    }

    @Override
    public String toString() {
        // Components are joined by '|', for example 1.0|2.0|3.0|4.0.
        return x + "|" + y + "|" + z + "|" + w;
    }
}
