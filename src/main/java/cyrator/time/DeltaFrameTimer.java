/*
 * Converts elapsed time into whole fixed-size steps, carrying the leftover time into the next
 * call.
 */
package cyrator.time;

public class DeltaFrameTimer extends DeltaTimer {
	double overflow;
	
	public int getNewFrames(double frameStep) {
		double newDelta = newestDelta();
		// E.g. frameStep 1/60 with 0.04 s elapsed and no carry gives 2 steps, leaving about 0.0067
		// s in overflow.
		int newFrames = (int) ((newDelta + overflow) / frameStep);
		overflow = newDelta + overflow - (newFrames * frameStep);
		return newFrames;
	}
}
