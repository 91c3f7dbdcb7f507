/*
 * Checks the timers against real elapsed time, using sleeps and tolerances to allow for scheduling
 * jitter.
 */
package cyrator.time;

import static org.junit.Assert.*;

import org.junit.Test;

public class TimerTest {

    @Test
    public void aProgressTimerPausesUnpausesCompletesAndTakesAProgress() throws Exception {
        // With 10 here, 0.2 s of running adds 0.02 to the progress: 0.25 becomes 0.27.
        ProgressTimer timer = new ProgressTimer(10);
        timer.setProgress(0.25);
        assertEquals(0.25, timer.getProgress(), 0.005);
        timer.pause();
        Thread.sleep(200);
        assertEquals(0.25, timer.getProgress(), 0.005);
        assertTrue(timer.isPaused());
        timer.unpause();
        Thread.sleep(200);
        assertEquals(0.27, timer.getProgress(), 0.005);
        assertFalse(timer.completed());
        timer.complete();
        assertTrue(timer.completed());
        assertEquals(1, timer.getProgress(), 0);
        timer.reset();
        assertEquals(0, timer.getProgress(), 0.005);
    }

    @Test
    public void aProgressTimerOnAStopwatchFollowsItsPauses() throws Exception {
        Stopwatch clock = new Stopwatch();
        // Progress follows the given stopwatch, so it stays still while the stopwatch is paused;
        // 200 ms of running is 0.2 of a length of 1.
        ProgressTimer timer = new ProgressTimer(1, clock);
        clock.pause();
        Thread.sleep(200);
        assertEquals(0, timer.getProgress(), 0.01);
        assertEquals(0, clock.getMillis(), 10);
        clock.unpause();
        Thread.sleep(200);
        assertEquals(0.2, timer.getProgress(), 0.02);
        assertEquals(0.2, clock.getSeconds(), 0.02);
        clock.reset();
        assertEquals(0, clock.getMillis(), 5);
    }

    @Test
    public void aDeltaFrameTimerCountsWholeStepsAndCarriesTheRest() {
        DeltaFrameTimer timer = new DeltaFrameTimer();
        // No time has passed since creation, so no step of 0.02 s is complete.
        assertEquals(0, timer.getNewFrames(0.02));
        // Moving the package-visible lastFrame back fakes elapsed time: 50 ms give two 20 ms steps
        // with 10 ms left over.
        timer.lastFrame = timer.getMillis() - 50;
        assertEquals(2, timer.getNewFrames(0.02));
        assertEquals(0.01, timer.overflow, 0.002);
        timer.lastFrame = timer.getMillis() - 10;
        // The 10 ms carried over plus 10 ms new make one full step.
        assertEquals(1, timer.getNewFrames(0.02));
        timer.lastFrame = timer.getMillis() - 250;
        // newestDelta reports the time since the last frame in seconds, 250 ms as 0.25.
        assertEquals(0.25, timer.newestDelta(), 0.002);
    }
}
