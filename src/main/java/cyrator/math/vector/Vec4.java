/*
 * Extends the three-component contract with a w component and Vec4-typed arithmetic overloads,
 * which sit beside the inherited ones.
 */
package cyrator.math.vector;

public interface Vec4<T> extends Vec3<T> {
    public T getW();

    public void setW(T w);

    public Vec4<T> add(Vec4<?> add);

    public Vec4<T> sub(Vec4<?> sub);

    public Vec4<T> mul(Vec4<?> mul);

    public Vec4<T> div(Vec4<?> div);

    @Override
    public Vec4<T> clone();

    @Override
    public int hashCode();

    @Override
    public boolean equals(Object obj);
}
