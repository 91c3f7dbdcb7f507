package cyrator.math.vector;

/**
 * Short factories for vectors; the float factory takes doubles so literals need no suffix.
 */
public class Vector {

    public static Vec2i vec2i(int x, int y) {
        return new Vec2i(x, y);
    }

    public static Vec2f vec2f(double x, double y) {
        return new Vec2f((float) x, (float) y);
    }

    public static Vec2d vec2d(double x, double y) {
        return new Vec2d(x, y);
    }
}
