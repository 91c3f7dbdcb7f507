/*
 * Measures elapsed milliseconds with pausing: takeOff sums completed pauses and an ongoing pause
 * is subtracted live. E.g. start at 0, pause at 1000, unpause at 1500 gives takeOff 500, so at
 * 2000 getMillis returns 1500.
 */
package cyrator.time;

public class Stopwatch extends Timer {
	long init = Time.millis();
	long pause;
	long takeOff;
	boolean paused;
	
	@Override
	public void reset() {
		init = Time.millis();
		// Pause is set to the same moment as init, so a watch reset while paused reads zero until
		// unpaused.
		pause = Time.millis();
		takeOff = 0;
	}

	@Override
	public void pause() {
		if(paused == false) {
			pause = Time.millis();
			paused = true;
		}
	}

	@Override
	public void unpause() {
		if(paused) {
			takeOff += Time.millis() - pause;
			paused = false;
		}
	}

	public long getMillis() {
		return Time.millis() - init - takeOff - (paused ? Time.millis() - pause : 0);
	}
	
	public double getSeconds() {
		return getMillis() / 1000D;
	}
	
	@Override
	public boolean isPaused() {
		return paused;
	}
}
