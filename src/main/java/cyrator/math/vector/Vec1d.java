/*
 * Holds one mutable double and does arithmetic against any Vec1 whose component is a boxed Java
 * number, converting that component to double first. Each operation returns a new Vec1d and leaves
 * this one unchanged. When the other component is not one of the six number types, a copy of this
 * vector is returned instead. The static helpers are also called by the Vec2d, Vec3d and Vec4d
 * subclasses.
 */
package cyrator.math.vector;

public class Vec1d implements Vec1<Double> {
    public double x;

    @Override
    public Double getX() {
        return x;
    }

    @Override
    public void setX(Double x) {
        this.x = x;
    }

    public Vec1d(double x) {
        this.x = x;
    }

    @Override
    public Vec1d add(Vec1<?> add) {
        // The guard comes first because doubleValue would give NaN for a non-number, while the
        // copy path keeps x intact; for example, 2.0 plus an Integer 3 gives 5.0.
        if (compatibleType(add.getX())) {
            return new Vec1d(x + doubleValue(add.getX()));
        }
        else {
            return clone();
        }
    }

    @Override
    public Vec1d sub(Vec1<?> sub) {
        if (compatibleType(sub.getX())) {
            return new Vec1d(x - doubleValue(sub.getX()));
        }
        else {
            return clone();
        }
    }

    @Override
    public Vec1d mul(Vec1<?> mul) {
        if (compatibleType(mul.getX())) {
            return new Vec1d(x * doubleValue(mul.getX()));
        }
        else {
            return clone();
        }
    }

    @Override
    public Vec1d div(Vec1<?> div) {
        if (compatibleType(div.getX())) {
            // Dividing by a zero component follows double rules and yields infinity or NaN rather
            // than throwing.
            return new Vec1d(x / doubleValue(div.getX()));
        }
        else {
            return clone();
        }
    }

    @Override
    public Vec1d clone() {
        return new Vec1d(x);
    }

    @Override
    public boolean equals(Object obj) {
        // Vec2 instances are excluded, so a Vec2d with the same x is not equal. The boxed equals
        // also means Vec1d(1.0) differs from Vec1i(1), while NaN equals NaN.
        if (obj instanceof Vec1 && !(obj instanceof Vec2)) {
            return compatibleType(((Vec1<?>) obj).getX()) ? ((Vec1<?>) obj).getX().equals(getX()) : false;
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Truncates toward zero, so 1.2 and 1.9 share hash 1.
        return (int) x;
    }

    @Override
    public String toString() {
        return x + "";
    }

    public static double doubleValue(Object num) {
        if (num instanceof Byte) {
            return ((Byte) num).doubleValue();
        }
        else if (num instanceof Short) {
            return ((Short) num).doubleValue();
        }
        else if (num instanceof Integer) {
            return ((Integer) num).doubleValue();
        }
        else if (num instanceof Float) {
            return ((Float) num).doubleValue();
        }
        else if (num instanceof Long) {
            return ((Long) num).doubleValue();
        }
        else if (num instanceof Double) {
            return (Double) num;
        }
        else {
            return Double.NaN;
        }
    }

    public static boolean compatibleType(Object num) {
        if (num instanceof Byte || num instanceof Short || num instanceof Integer || num instanceof Float
                || num instanceof Long || num instanceof Double) {
            return true;
        }
        else {
            return false;
        }
    }
}
