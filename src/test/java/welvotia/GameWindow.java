package welvotia;

import static org.junit.Assume.assumeTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.swing.JFrame;

import cyrator.core.Core;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.math.vector.Vec4i;
import cyrator.surface.Content;
import cyrator.surface.ImmediateContent;

/**
 * Starts welvotia.Main once in this JVM, on its own thread as the program runs it, and drives it
 * with java.awt.Robot on the game's canvas. Needs a display (Xvfb) and LWJGL's x86 natives.
 */
public class GameWindow {

    private static Robot robot;

    public static void assumeNatives() {
        assumeTrue("LWJGL 2 has natives for x86 only", System.getProperty("os.arch").matches("amd64|x86_64|x86|i[3-6]86"));
    }

    /** Starts the game the first time; later calls only wait for it. */
    public static synchronized void start() throws Exception {
        assumeNatives();
        if (robot == null) {
            robot = new Robot();
            Thread main = new Thread(() -> {
                try {
                    Main.main(new String[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, "welvotia.Main");
            main.setDaemon(true);
            main.start();
            await("the main menu", () -> content() != null);
        }
    }

    /** The content Main's loop renders and updates: the screen buffer's content. */
    public static Content content() throws Exception {
        return Core.currentScreen == null ? null : screenBuffer().bufferedContent;
    }

    private static ScreenBuffer screenBuffer() throws Exception {
        Field field = Core.currentScreen.getClass().getDeclaredField("val$screenBuffer");
        field.setAccessible(true);
        return (ScreenBuffer) field.get(Core.currentScreen);
    }

    @SuppressWarnings("unchecked")
    public static <T> T await(Class<T> type) throws Exception {
        await(type.getSimpleName(), () -> type.isInstance(content()));
        return (T) content();
    }

    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /**
     * Runs a task once on the game's own thread, from a content that takes the screen until the
     * task binds another, as the program's own code does.
     */
    public static void run(Runnable task) throws Exception {
        Throwable[] failure = new Throwable[1];
        boolean[] done = new boolean[1];
        // Screen.bindContent asks for the OpenGL version, which only the game's thread can.
        screenBuffer().bufferedContent = new ImmediateContent() {
            @Override
            public void update() {
                if (done[0]) return;
                try {
                    task.run();
                } catch (Throwable t) {
                    failure[0] = t;
                }
                done[0] = true;
            }
        };
        await("the task", () -> done[0]);
        if (failure[0] != null) throw new AssertionError(failure[0]);
    }

    /** Reads a field that another package keeps to itself, searching the class's superclasses. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object object, String name) throws Exception {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    public static Vec2f center(Vec4f bounds) {
        return new Vec2f(bounds.x + bounds.z / 2, bounds.y + bounds.w / 2);
    }

    /** The colour the display shows at a point of the current screen. */
    public static java.awt.Color pixel(Vec2f point) {
        return robot.getPixelColor(screenX(point), screenY(point));
    }

    public static JFrame frame() {
        for (Frame frame : Frame.getFrames())
            if (frame.isVisible() && frame instanceof JFrame) return (JFrame) frame;
        return null;
    }

    /** Moves the pointer to a point of the current screen, in its aspect units (origin bottom left). */
    public static void moveTo(Vec2f point) {
        robot.mouseMove(screenX(point), screenY(point));
        robot.delay(100);
    }

    private static int screenX(Vec2f point) {
        Vec4i bounds = Core.currentScreen.getPixelBounds();
        return canvas().getLocationOnScreen().x + bounds.x + Math.round(point.x / Core.currentScreen.getAspect().x * bounds.z);
    }

    private static int screenY(Vec2f point) {
        Component canvas = canvas();
        Vec4i bounds = Core.currentScreen.getPixelBounds();
        return canvas.getLocationOnScreen().y + canvas.getHeight() - bounds.y - Math.round(point.y / Core.currentScreen.getAspect().y * bounds.w);
    }

    private static Component canvas() {
        return frame().getContentPane().getComponent(0);
    }

    public static void click(Vec2f point) {
        click(point, InputEvent.BUTTON1_DOWN_MASK);
    }

    public static void click(Vec2f point, int button) {
        moveTo(point);
        robot.mousePress(button);
        robot.delay(80);
        robot.mouseRelease(button);
        robot.delay(150);
    }

    /** Presses and holds a key for the given milliseconds; the pointer must lie over the canvas. */
    public static void key(int keyCode, int millis) {
        robot.keyPress(keyCode);
        robot.delay(millis);
        robot.keyRelease(keyCode);
        robot.delay(150);
    }

    /**
     * Types a key until the game has seen it. Game reads typed keys in its fixed 6 ms steps, and a
     * frame shorter than a step (no vertical sync under Xvfb) passes its keys to none.
     */
    public static void type(int keyCode, Callable<Boolean> seen) throws Exception {
        for (int i = 0; i < 5; i++) {
            key(keyCode);
            for (int wait = 0; wait < 10; wait++, Thread.sleep(50))
                if (seen.call()) return;
        }
        throw new AssertionError("the game did not see key " + keyCode);
    }

    public static void key(int keyCode) {
        key(keyCode, 80);
    }

    public static void wheel(int notches) {
        robot.mouseWheel(notches);
        robot.delay(150);
    }

    public static Robot robot() {
        return robot;
    }
}
