/*
 * Adds a mutable z int to Vec2i and overloads arithmetic for Vec3 arguments, narrowing each of the
 * other vector's components to int and combining them pairwise into a new Vec3i. A non-number x
 * returns a copy, while a non-number y or z narrows to 0. Its hashCode is a plain sum and replaces
 * the digit code of Vec2i.
 */
package cyrator.math.vector;

/**
 * Three int components.
 */
public class Vec3i extends Vec2i implements Vec3<Integer> {
    public int z;

    @Override
    public Integer getZ() {
        return z;
    }

    @Override
    public void setZ(Integer z) {
        this.z = z;
    }

    public Vec3i(int x, int y, int z) {
        super(x, y);
        this.z = z;
    }

    @Override
    public Vec3i add(Vec3<?> add) {
        if (compatibleType(add.getX())) {
            return new Vec3i(x + intValue(add.getX()), y + intValue(add.getY()), z + intValue(add.getZ()));
        }
        else {
            return clone();
        }
    }

    @Override
    public Vec3i sub(Vec3<?> sub) {
        if (compatibleType(sub.getX())) {
            return new Vec3i(x - intValue(sub.getX()), y - intValue(sub.getY()), z - intValue(sub.getZ()));
        }
        else {
            return clone();
        }
    }

    @Override
    public Vec3i mul(Vec3<?> mul) {
        if (compatibleType(mul.getX())) {
            return new Vec3i(x * intValue(mul.getX()), y * intValue(mul.getY()), z * intValue(mul.getZ()));
        }
        else {
            return clone();
        }
    }

    @Override
    public Vec3i div(Vec3<?> div) {
        if (compatibleType(div.getX())) {
            // Division truncates, and a zero divisor in any component throws ArithmeticException,
            // for example (7, 8, 9) / (2, 0, 1).
            return new Vec3i(x / intValue(div.getX()), y / intValue(div.getY()), z / intValue(div.getZ()));
        }
        else {
            return clone();
        }
    }

    @Override
    public Vec3i clone() {
        return new Vec3i(x, y, z);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Vec3 && !(obj instanceof Vec4)) {
            // Vec4 and deeper types are excluded, and the comparison uses boxed Integer equals, so
            // a Vec3d with the same values is not equal.
            return compatibleType(((Vec3<?>) obj).getX()) ? (((Vec3<?>) obj).getX().equals(getX())
                    && ((Vec3<?>) obj).getY().equals(getY()) && ((Vec3<?>) obj).getZ().equals(getZ())) : false;
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Overflow wraps; (1, 2, 3) and (3, 2, 1) both hash to 6.
        return x + y + z;
    }

    @Override
    public String toString() {
        return x + "|" + y + "|" + z;
    }
}
