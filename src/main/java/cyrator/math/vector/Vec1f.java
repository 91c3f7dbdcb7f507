package cyrator.math.vector;

public class Vec1f implements Vec1<Float> {
    public float x;

    @Override
    public Float getX() {
        return x;
    }

    @Override
    public void setX(Float x) {
        this.x = x;
    }

    public Vec1f(float x) {
        this.x = x;
    }

    @Override
    public Vec1f add(Vec1<?> add) {
        return new Vec1f(x + floatValue(add.getX()));
    }

    @Override
    public Vec1f sub(Vec1<?> sub) {
        return new Vec1f(x - floatValue(sub.getX()));
    }

    @Override
    public Vec1f mul(Vec1<?> mul) {
        return new Vec1f(x * floatValue(mul.getX()));
    }

    @Override
    public Vec1f div(Vec1<?> div) {
        return new Vec1f(x / floatValue(div.getX()));
    }

    @Override
    public Vec1f clone() {
        return new Vec1f(x);
    }

    public Vec1d toDouble() {
        // Widening is exact but exposes float rounding; for example, 0.1f becomes
        // 0.10000000149011612.
        return new Vec1d(x);
    }

    @Override
    public boolean equals(Object obj) {
        // The comparison uses boxed Float equals, so Vec1f(1f) never equals Vec1d(1.0); Vec2
        // instances are excluded.
        if (obj instanceof Vec1 && !(obj instanceof Vec2)) {
            return compatibleType(((Vec1<?>) obj).getX()) ? ((Vec1<?>) obj).getX().equals(getX()) : false;
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Truncated toward zero, so 2.3 and 2.7 both hash to 2.
        return (int) x;
    }

    @Override
    public String toString() {
        return x + "";
    }

    /**
     * Null and other types fall through to NaN, while Double and Long round to the nearest float.
     */
    public static float floatValue(Object num) {
        if (num instanceof Float) {
            return (Float) num;
        }
        else if (num instanceof Double) {
            return ((Double) num).floatValue();
        }
        else if (num instanceof Integer) {
            return ((Integer) num).floatValue();
        }
        else if (num instanceof Short) {
            return ((Short) num).floatValue();
        }
        else if (num instanceof Byte) {
            return ((Byte) num).floatValue();
        }
        else if (num instanceof Long) {
            return ((Long) num).floatValue();
        }
        else {
            return Float.NaN;
        }
    }

    public static boolean compatibleType(Object num) {
        if (num instanceof Float || num instanceof Double || num instanceof Byte || num instanceof Short
                || num instanceof Integer || num instanceof Long) {
            return true;
        }
        else {
            return false;
        }
    }
}
