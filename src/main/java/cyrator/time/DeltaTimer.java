/*
 * Reports the seconds passed between successive newestDelta calls, the first measured from
 * construction.
 */
package cyrator.time;

public class DeltaTimer extends Stopwatch {
	long lastFrame = getMillis();
	
	public double newestDelta() {
		long now = getMillis();
		long delta = now - lastFrame;
		lastFrame = now;
		return delta / 1000D;
	}
}
