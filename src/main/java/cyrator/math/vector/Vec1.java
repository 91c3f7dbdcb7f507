/*
 * Declares a one-component vector of boxed type T with accessors, component-wise arithmetic that
 * returns vectors, cloning and equality.
 */
package cyrator.math.vector;

public interface Vec1<T> extends Vec<T> {
    public T getX();

    public void setX(T x);

    public Vec1<T> add(Vec1<?> add);

    public Vec1<T> sub(Vec1<?> sub);

    public Vec1<T> mul(Vec1<?> mul);

    public Vec1<T> div(Vec1<?> div);

    public Vec1<T> clone();

    @Override
    public int hashCode();

    @Override
    public boolean equals(Object obj);
}
