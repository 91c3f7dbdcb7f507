/*
 * Measures progress from 0 to 1 towards a run time in seconds, reading either the global clock or
 * a given stopwatch. The fields record a start point, the pause moment and total paused time, so
 * paused spans do not count towards progress.
 */
package cyrator.time;

import cyrator.util.MathUtil;

public class ProgressTimer extends Timer {
	long init;
	long pause;
	long takeOff;
	boolean paused;
	
	double secondsToRun;
	Stopwatch source;
	
	public ProgressTimer(double secondsToRun) {
		init = Time.millis();
		this.secondsToRun = secondsToRun;
	}
	
	public ProgressTimer(double secondsToRun, Stopwatch source) {
		this.source = source;
		init = source.getMillis();
		this.secondsToRun = secondsToRun;
	}
	
	@Override
	public void reset() {
		init = millis();
		pause = millis();
		takeOff = 0;
	}

	@Override
	public void pause() {
		if(paused == false) {
			pause = millis();
			paused = true;
		}
	}

	@Override
	public void unpause() {
		if(paused) {
			takeOff += millis() - pause;
			paused = false;
		}
	}

	/**
	 * Paused time is subtracted twice over: completed pauses through takeOff and an ongoing one
	 * through millis() - pause.
	 */
	private long getMillis() {
		return millis() - init - takeOff - (paused ? millis() - pause : 0);
	}
	
	public double getProgress() {
		// Capped at 1, so completed stays true however long the timer runs past its end.
		return MathUtil.min(getMillis() / 1000D / secondsToRun, 1D);
	}
	
	public boolean completed() {
		if(getProgress() >= 1D) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isPaused() {
		return paused;
	}
	
	private long millis() {
		return source != null ? source.getMillis() : Time.millis();
	}
	
	public void complete() {
		setProgress(1D);
	}
	
	public void setProgress(double progress) {
		// Moves the start back by the matching span; e.g. secondsToRun 2 and progress 0.5 put init
		// 1000 ms before now, so getProgress reads 0.5.
		init = millis() - (long) (progress * secondsToRun * 1000);
		pause = millis();
		takeOff = 0;
	}
}
