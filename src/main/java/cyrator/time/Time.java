package cyrator.time;

public class Time {

	/**
	 * Milliseconds of a monotonic clock; only differences between two readings mean anything.
	 */
	public static long millis() {
		return System.nanoTime() / 1000000L;
	}
}
