/*
 * Adds a mutable y int to Vec1i with Vec2 overloads that narrow the other vector's components to
 * int and combine them pairwise into a new Vec2i. The type check covers only x, and a non-number y
 * narrows to 0. hashCode builds a decimal code from the signs and magnitudes instead of summing.
 */
package cyrator.math.vector;

public class Vec2i extends Vec1i implements Vec2<Integer> {
    public int y;

    public Vec2i(int x, int y) {
        super(x);
        this.y = y;
    }

    @Override
    public Integer getY() {
        return y;
    }

    @Override
    public void setY(Integer y) {
        this.y = y;
    }

    @Override
    public Vec2i add(Vec2<?> add) {
        if (compatibleType(add.getX())) {
            return new Vec2i(x + intValue(add.getX()), y + intValue(add.getY()));
        }
        else {
            return clone();
        }
    }

    @Override
    public Vec2i sub(Vec2<?> sub) {
        if (compatibleType(sub.getX())) {
            return new Vec2i(x - intValue(sub.getX()), y - intValue(sub.getY()));
        }
        else {
            return clone();
        }
    }

    @Override
    public Vec2i mul(Vec2<?> mul) {
        if (compatibleType(mul.getX())) {
            return new Vec2i(x * intValue(mul.getX()), y * intValue(mul.getY()));
        }
        else {
            return clone();
        }
    }

    @Override
    public Vec2i div(Vec2<?> div) {
        if (compatibleType(div.getX())) {
            // A zero y divisor, including a non-number y narrowed to 0, throws
            // ArithmeticException.
            return new Vec2i(x / intValue(div.getX()), y / intValue(div.getY()));
        }
        else {
            return clone();
        }
    }

    @Override
    public Vec2i clone() {
        return new Vec2i(x, y);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Vec2 && !(obj instanceof Vec3)) {
            // Excludes Vec3 and deeper types; the comparison uses boxed Integer equals.
            return compatibleType(((Vec2<?>) obj).getX()) ? (((Vec2<?>) obj).getX().equals(getX()) && ((Vec2<?>) obj)
                    .getY().equals(getY())) : false;
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // sign digits for x and y, followed by their absolute values
        String code = ((x >= 0) ? "1" : "2") + ((y >= 0) ? "1" : "2") + (((x > 0) ? x : -x) + "")
                          + (((y > 0) ? y : -y) + "");
        // A code longer than nine characters is cut to its first eight, which keeps it within int
        // range. For example, x=3 and y=-7 give "12" + "3" + "7" = 1237.
        if (code.length() > 9) {
            code = code.substring(0, 8);
        }
        return Integer.valueOf(code);
    }

    @Override
    public String toString() {
        return x + "|" + y;
    }
}
