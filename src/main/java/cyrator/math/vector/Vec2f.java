/*
 * Adds a mutable y float to Vec1f with Vec2 overloads that pair components into a new Vec2f. These
 * also have no type guard, so a non-number component becomes NaN. An argument passed as a Vec1
 * selects the inherited one-component methods instead.
 */
package cyrator.math.vector;

public class Vec2f extends Vec1f implements Vec2<Float> {
    public float y;

    public Vec2f(float x, float y) {
        super(x);
        this.y = y;
    }

    @Override
    public Float getY() {
        return y;
    }

    @Override
    public void setY(Float y) {
        this.y = y;
    }

    @Override
    public Vec2f add(Vec2<?> add) {
        return new Vec2f(x + floatValue(add.getX()), y + floatValue(add.getY()));
    }

    @Override
    public Vec2f sub(Vec2<?> sub) {
        return new Vec2f(x - floatValue(sub.getX()), y - floatValue(sub.getY()));
    }

    @Override
    public Vec2f mul(Vec2<?> mul) {
        return new Vec2f(x * floatValue(mul.getX()), y * floatValue(mul.getY()));
    }

    @Override
    public Vec2f div(Vec2<?> div) {
        return new Vec2f(x / floatValue(div.getX()), y / floatValue(div.getY()));
    }

    @Override
    public Vec2f clone() {
        return new Vec2f(x, y);
    }

    @Override
    public Vec2d toDouble() {
        return new Vec2d(x, y);
    }

    @Override
    public boolean equals(Object obj) {
        // Excludes Vec3 and deeper types; the components must match by boxed Float equals.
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
        // Truncated sum; for example, (1.7, 2.9) hashes to 3.
        return (int) x + (int) y;
    }

    @Override
    public String toString() {
        return x + "|" + y;
    }
}
