/*
 * Holds one mutable int and does arithmetic against any Vec1 whose component is a boxed number,
 * narrowing that component to int before applying the operator. A non-number component yields a
 * copy of this vector. Otherwise a new Vec1i holds the result, and int overflow wraps. The static
 * helpers also serve Vec2i and Vec3i.
 */
package cyrator.math.vector;

public class Vec1i implements Vec1<Integer> {
    public int x;

    @Override
    public Integer getX() {
        return x;
    }

    @Override
    public void setX(Integer x) {
        this.x = x;
    }

    public Vec1i(int x) {
        this.x = x;
    }

    @Override
    public Vec1i add(Vec1<?> add) {
        if (compatibleType(add.getX())) {
            return new Vec1i(x + intValue(add.getX()));
        }
        else {
            return clone();
        }
    }

    @Override
    public Vec1i sub(Vec1<?> sub) {
        if (compatibleType(sub.getX())) {
            return new Vec1i(x - intValue(sub.getX()));
        }
        else {
            return clone();
        }
    }

    @Override
    public Vec1i mul(Vec1<?> mul) {
        if (compatibleType(mul.getX())) {
            return new Vec1i(x * intValue(mul.getX()));
        }
        else {
            return clone();
        }
    }

    @Override
    public Vec1i div(Vec1<?> div) {
        if (compatibleType(div.getX())) {
            // Integer division truncates toward zero (7 / 2 = 3, -7 / 2 = -3), and a zero divisor
            // throws ArithmeticException; a Double 0.5 narrows to 0 first, so it throws as well.
            return new Vec1i(x / intValue(div.getX()));
        }
        else {
            return clone();
        }
    }

    @Override
    public Vec1i clone() {
        return new Vec1i(x);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Vec1 && !(obj instanceof Vec2)) {
            // The comparison uses boxed Integer equals, so a Vec1d holding 1.0 is not equal to
            // Vec1i(1).
            return compatibleType(((Vec1<?>) obj).getX()) ? ((Vec1<?>) obj).getX().equals(getX()) : false;
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Returns the value itself, so equal vectors always give equal hashes.
        return x;
    }

    @Override
    public String toString() {
        return x + "";
    }

    /**
     * Fractions truncate toward zero (2.9 gives 2), Float and Double NaN give 0, out-of-range
     * values clamp to the int limits, and a Long keeps only its low 32 bits. Non-numbers and null
     * give 0.
     */
    public static int intValue(Object num) {
        if (num instanceof Byte) {
            return ((Byte) num).intValue();
        }
        else if (num instanceof Short) {
            return ((Short) num).intValue();
        }
        else if (num instanceof Integer) {
            return (Integer) num;
        }
        else if (num instanceof Float) {
            return ((Float) num).intValue();
        }
        else if (num instanceof Long) {
            return ((Long) num).intValue();
        }
        else if (num instanceof Double) {
            return ((Double) num).intValue();
        }
        else {
            return 0;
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
