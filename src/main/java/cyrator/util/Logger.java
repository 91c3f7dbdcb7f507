package cyrator.util;

public class Logger {

	/**
	 * Prints one line on standard output.
	 */
	public static void log(Object message) {
		System.out.println(message);
	}
}
