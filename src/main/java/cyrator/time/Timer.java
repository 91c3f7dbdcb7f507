/*
 * Declares the reset and pause controls that concrete timers implement; it keeps no state of its
 * own.
 */
package cyrator.time;

public abstract class Timer {

	public abstract void reset();

	public abstract void pause();

	public abstract void unpause();

	public abstract boolean isPaused();
}
