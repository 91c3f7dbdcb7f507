/*
 * Adds a mutable z double to Vec2d and overloads arithmetic for Vec3 arguments, combining x, y and
 * z pairwise into a new Vec3d. Only the type of x is checked before converting, so a non-number y
 * or z becomes NaN in its slot. Arguments typed as Vec2 or Vec1 select the inherited overloads,
 * which return a Vec2d or Vec1d without z.
 */
package cyrator.math.vector;

public class Vec3d extends Vec2d implements Vec3<Double> {
    public double z;

    public Vec3d(double x, double y, double z) {
        super(x, y);
        this.z = z;
    }

    @Override
    public Double getZ() {
        return z;
    }

    @Override
    public void setZ(Double z) {
        this.z = z;
    }

    @Override
    public Vec3d add(Vec3<?> add) {
        if (compatibleType(add.getX())) {
            return new Vec3d(x + doubleValue(add.getX()), y + doubleValue(add.getY()), z + doubleValue(add.getZ()));
        }
        else {
            return clone();
        }
    }

    @Override
    public Vec3d sub(Vec3<?> sub) {
        if (compatibleType(sub.getX())) {
            return new Vec3d(x - doubleValue(sub.getX()), y - doubleValue(sub.getY()), z - doubleValue(sub.getZ()));
        }
        else {
            return clone();
        }
    }

    @Override
    public Vec3d mul(Vec3<?> mul) {
        if (compatibleType(mul.getX())) {
            return new Vec3d(x * doubleValue(mul.getX()), y * doubleValue(mul.getY()), z * doubleValue(mul.getZ()));
        }
        else {
            return clone();
        }
    }

    @Override
    public Vec3d div(Vec3<?> div) {
        if (compatibleType(div.getX())) {
            // Zero divisors give infinity or NaN by double rules and never throw an exception.
            return new Vec3d(x / doubleValue(div.getX()), y / doubleValue(div.getY()), z / doubleValue(div.getZ()));
        }
        else {
            return clone();
        }
    }

    @Override
    public Vec3d clone() {
        return new Vec3d(x, y, z);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Vec3 && !(obj instanceof Vec4)) {
            // Vec4 and deeper types are excluded, and all three components must match by boxed
            // Double equals, so NaN matches NaN but 0.0 does not match -0.0.
            return compatibleType(((Vec3<?>) obj).getX()) ? (((Vec3<?>) obj).getX().equals(getX())
                    && ((Vec3<?>) obj).getY().equals(getY()) && ((Vec3<?>) obj).getZ().equals(getZ())) : false;
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Truncated sum; for example, (1.5, 1.5, 1.5) hashes to 3.
        return (int) x + (int) y + (int) z;
    }

    @Override
    public String toString() {
        return x + "|" + y + "|" + z;
    }
}
