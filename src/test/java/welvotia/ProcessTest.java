package welvotia;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

/**
 * The jobs that end the process run the game as a child process on the same display.
 */
public class ProcessTest {

    @Before
    public void needsNatives() {
        GameWindow.assumeNatives();
    }

    Process process;
    StringBuilder output = new StringBuilder();

    /** Starts a class of the test class path as a child and waits until the core has started. */
    void launch(String classpathPrefix, String mainClass) throws Exception {
        process = new ProcessBuilder("java", "-cp", classpathPrefix + System.getProperty("java.class.path"), mainClass)
                .redirectErrorStream(true).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        Thread collector = new Thread(() -> reader.lines().forEach(line -> {
            synchronized (output) {
                output.append(line).append('\n');
            }
        }));
        collector.setDaemon(true);
        collector.start();
        GameWindow.await("the core", () -> output.indexOf("Detecting") >= 0 || !process.isAlive());
    }

    int exitValue() throws Exception {
        if (!process.waitFor(60, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            fail("the game did not end:\n" + output);
        }
        return process.exitValue();
    }

    @Test
    public void aFailingStartExitsWithStatusOneAndAStackTrace() throws Exception {
        File resources = Files.createTempDirectory("broken").toFile();
        Files.write(new File(resources, "waukeganLDO.png").toPath(), "not an image".getBytes());
        launch(resources + File.pathSeparator, "welvotia.Main");
        assertEquals(output.toString(), 1, exitValue());
        assertTrue(output.toString(), output.indexOf("ManagerException") >= 0);
    }

    @Test
    public void quitFadesOutAndEndsTheProcessWithStatusZero() throws Exception {
        launch("", "welvotia.Main");
        Thread.sleep(4000);
        // The window is 800 x 600 at the top left (no window manager); the 1.7 : 1 screen fills
        // its width, 470 pixels high. "quit" is centred at (1.275, 0.2525) of the screen.
        Robot robot = new Robot();
        robot.mouseMove(Math.round(1.275f / 1.7f * 800), 600 - 65 - Math.round(0.2525f * 470));
        robot.delay(300);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.delay(100);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        assertEquals(output.toString(), 0, exitValue());
    }

    @Test
    public void closingTheWindowEndsTheProcess() throws Exception {
        launch("", CloseWindow.class.getName());
        assertEquals(output.toString(), 0, exitValue());
    }

    /** Runs the game and closes its window as the window's close button does. */
    public static class CloseWindow {
        public static void main(String[] args) throws Exception {
            Thread game = new Thread(() -> {
                try {
                    Main.main(args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            game.start();
            Thread.sleep(4000);
            EventQueue.invokeLater(() -> {
                for (Frame frame : Frame.getFrames())
                    if (frame.isVisible()) frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
            });
        }
    }
}
