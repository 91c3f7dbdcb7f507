package cyrator.math.vector;

/**
 * Basiswerte für Vektoren
 *
 * @param <T>
 *            Komponententyp
 */
public interface Vec<T> {
}
