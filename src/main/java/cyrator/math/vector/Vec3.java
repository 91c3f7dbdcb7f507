/*
 * Extends the two-component contract with a z component and Vec3-typed arithmetic overloads, which
 * sit beside the inherited ones.
 */
package cyrator.math.vector;

public interface Vec3<T> extends Vec2<T> {
    public T getZ();

    public void setZ(T z);

    public Vec3<T> add(Vec3<?> add);

    public Vec3<T> sub(Vec3<?> sub);

    public Vec3<T> mul(Vec3<?> mul);

    public Vec3<T> div(Vec3<?> div);

    @Override
    public Vec3<T> clone();

    @Override
    public int hashCode();

    @Override
    public boolean equals(Object obj);
}
