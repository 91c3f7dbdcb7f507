/*
 * Extends the one-component contract with a y component and Vec2-typed arithmetic overloads, which
 * sit beside the inherited Vec1 ones.
 */
package cyrator.math.vector;

public interface Vec2<T> extends Vec1<T> {
    public T getY();

    public void setY(T y);

    public Vec2<T> add(Vec2<?> add);

    public Vec2<T> sub(Vec2<?> sub);

    public Vec2<T> mul(Vec2<?> mul);

    public Vec2<T> div(Vec2<?> div);

    @Override
    public Vec2<T> clone();

    @Override
    public int hashCode();

    @Override
    public boolean equals(Object obj);
}
