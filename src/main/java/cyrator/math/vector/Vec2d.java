/*
 * Adds a mutable y double to Vec1d and overloads the arithmetic for Vec2 arguments, pairing x with
 * x and y with y in a new Vec2d. Overload choice follows the argument's static type. When the
 * argument is passed as a Vec1, the inherited one-component methods run and return a Vec1d holding
 * only x.
 */
package cyrator.math.vector;

public class Vec2d extends Vec1d implements Vec2<Double> {
    public double y;

    public Vec2d(double x, double y) {
        super(x);
        this.y = y;
    }

    @Override
    public Double getY() {
        return y;
    }

    @Override
    public void setY(Double y) {
        this.y = y;
    }

    @Override
    public Vec2d add(Vec2<?> add) {
        // Only the type of x is checked; a non-number y converts to NaN in that component.
        if (compatibleType(add.getX())) {
            return new Vec2d(x + doubleValue(add.getX()), y + doubleValue(add.getY()));
        }
        else {
            return clone();
        }
    }

    @Override
    public Vec2d sub(Vec2<?> sub) {
        if (compatibleType(sub.getX())) {
            return new Vec2d(x - doubleValue(sub.getX()), y - doubleValue(sub.getY()));
        }
        else {
            return clone();
        }
    }

    @Override
    public Vec2d mul(Vec2<?> mul) {
        if (compatibleType(mul.getX())) {
            return new Vec2d(x * doubleValue(mul.getX()), y * doubleValue(mul.getY()));
        }
        else {
            return clone();
        }
    }

    @Override
    public Vec2d div(Vec2<?> div) {
        if (compatibleType(div.getX())) {
            return new Vec2d(x / doubleValue(div.getX()), y / doubleValue(div.getY()));
        }
        else {
            return clone();
        }
    }

    @Override
    public Vec2d clone() {
        return new Vec2d(x, y);
    }

    @Override
    public boolean equals(Object obj) {
        // Vec3 and deeper types are excluded so dimensions never mix, and both components must
        // match by boxed equals.
        if (obj instanceof Vec2 && !(obj instanceof Vec3)) {
            return compatibleType(((Vec2<?>) obj).getX()) ? (((Vec2<?>) obj).getX().equals(getX()) && ((Vec2<?>) obj)
                    .getY().equals(getY())) : false;
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Sum of the truncated components, so (1.5, 2.0) and (2.0, 1.0) both hash to 3.
        return (int) x + (int) y;
    }

    @Override
    public String toString() {
        return x + "|" + y;
    }
}
