package cyrator.math.vector;

public class Vec3f extends Vec2f implements Vec3<Float> {
    public float z;

    public Vec3f(float x, float y, float z) {
        super(x, y);
        this.z = z;
    }

    @Override
    public Float getZ() {
        return z;
    }

    @Override
    public void setZ(Float z) {
        this.z = z;
    }

    @Override
    public Vec3f add(Vec3<?> add) {
        // Only x is checked, so a non-number y or z still becomes NaN.
        if (compatibleType(add.getX())) {
            return new Vec3f(x + floatValue(add.getX()), y + floatValue(add.getY()), z + floatValue(add.getZ()));
        }
        else {
            return clone();
        }
    }

    @Override
    public Vec3f sub(Vec3<?> sub) {
        if (compatibleType(sub.getX())) {
            return new Vec3f(x - floatValue(sub.getX()), y - floatValue(sub.getY()), z - floatValue(sub.getZ()));
        }
        else {
            return clone();
        }
    }

    @Override
    public Vec3f mul(Vec3<?> mul) {
        if (compatibleType(mul.getX())) {
            return new Vec3f(x * floatValue(mul.getX()), y * floatValue(mul.getY()), z * floatValue(mul.getZ()));
        }
        else {
            return clone();
        }
    }

    @Override
    public Vec3f div(Vec3<?> div) {
        if (compatibleType(div.getX())) {
            return new Vec3f(x / floatValue(div.getX()), y / floatValue(div.getY()), z / floatValue(div.getZ()));
        }
        else {
            return clone();
        }
    }

    @Override
    public Vec3f clone() {
        return new Vec3f(x, y, z);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Vec3 && !(obj instanceof Vec4)) {
            // Vec4 and deeper types are excluded, and all three components must match by boxed
            // Float equals.
            return compatibleType(((Vec3<?>) obj).getX()) ? (((Vec3<?>) obj).getX().equals(getX())
                    && ((Vec3<?>) obj).getY().equals(getY()) && ((Vec3<?>) obj).getZ().equals(getZ())) : false;
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Truncated sum of the three components.
        return (int) x + (int) y + (int) z;
    }

    @Override
    public String toString() {
        return x + "|" + y + "|" + z;
    }
}
