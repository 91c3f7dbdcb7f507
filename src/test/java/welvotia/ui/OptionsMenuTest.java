/*
 * Tests of OptionsMenu opened over a bound MainMenu. Each test steers it with keys, the wheel and
 * clicks, then checks the static Options values, the selected row, the brightness of the picture
 * and the fullscreen frame. Options keeps these values in static fields shared by all tests, so
 * the After method sets spawn rate, brightness and screen shake back to 1.
 */
package welvotia.ui;

import static org.junit.Assert.*;
import static welvotia.GameWindow.*;

import java.awt.event.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import cyrator.core.Core;
import cyrator.math.vector.Vec2f;
import welvotia.ScreenBuffer;

public class OptionsMenuTest {

    MainMenu menu;
    OptionsMenu options;

    @Before
    public void openOptions() throws Exception {
        start();
        run(() -> Core.currentScreen.bindContent(menu = new MainMenu()));
        run(() -> options = new OptionsMenu(menu));
        moveTo(new Vec2f(0.1f, 0.1f));
    }

    @After
    public void resetOptions() {
        // Without this reset, a value left at a limit would carry into the next test's first
        // assertion.
        Options.spawnRate = 1;
        Options.brightness = 1;
        Options.screenShake = 1;
    }

    static void press(int keyCode, int times) {
        for (int i = 0; i < times; i++) key(keyCode);
    }

    @Test
    public void keysWheelAndMouseChangeTheSelectedOptionWithinItsRange() throws Exception {
        assertEquals(0, options.selectorPosition);
        // Right and D both raise spawn rate in steps of 0.125. One press takes 1 to 1.125; eight
        // more would reach 2.125 but stop at 2; twenty Left presses stop at the 0.125 floor, not
        // at zero.
        press(KeyEvent.VK_RIGHT, 1);
        assertEquals(1.125f, Options.spawnRate, 0);
        press(KeyEvent.VK_D, 8);
        assertEquals(2f, Options.spawnRate, 0);
        press(KeyEvent.VK_LEFT, 20);
        assertEquals(0.125f, Options.spawnRate, 0);

        // Down and S each move down one row, from row 0 to row 2, screen shake.
        press(KeyEvent.VK_DOWN, 1);
        press(KeyEvent.VK_S, 1);
        assertEquals(2, options.selectorPosition);
        // Screen shake steps by 0.25. A lowers 1 to 0.75 and one wheel notch of -1 raises it back
        // to 1. Eight Right presses would reach 3 but clamp at 2, and nine Left presses would
        // reach -0.25 but clamp at 0.
        press(KeyEvent.VK_A, 1);
        assertEquals(0.75f, Options.screenShake, 0);
        wheel(-1);
        assertEquals(1f, Options.screenShake, 0);
        press(KeyEvent.VK_RIGHT, 8);
        assertEquals(2f, Options.screenShake, 0);
        press(KeyEvent.VK_LEFT, 9);
        assertEquals(0f, Options.screenShake, 0);

        // From row 2, Up, W and Up give 1, then 0, then 3, so moving up past the first row wraps
        // to row 3.
        press(KeyEvent.VK_UP, 1);
        press(KeyEvent.VK_W, 1);
        press(KeyEvent.VK_UP, 1);
        assertEquals(3, options.selectorPosition);

        // a press on a row selects it; a press in its value box sets the value from the pointer
        click(new Vec2f(0.3f, 0.67f));
        assertEquals(0, options.selectorPosition);
        // A pointer 0.75 of the way along a box that starts at x 0.775 and is 0.4 wide sets 1.5,
        // which is 0.75 of a 0 to 2 range.
        click(new Vec2f(0.775f + 0.4f * 0.75f, 0.67f));
        assertEquals(1.5f, Options.spawnRate, 0.05f);
    }

    @Test
    public void brightnessStepsWithinItsRangeAndBrightensThePictureThroughTheShader() throws Exception {
        assertTrue(ScreenBuffer.useShader);
        assertTrue((Boolean) field(options.options[1], "enabled"));
        // the dimmed caption of "introduction" is a dark grey block
        Vec2f grey = center(menu.tutorialButton.screenBounds());
        key(KeyEvent.VK_ESCAPE);
        await(MainMenu.class);
        // The half-second pause gives the menu time to redraw before the pixel is read.
        Thread.sleep(500);
        int before = pixel(grey).getGreen();

        run(() -> options = new OptionsMenu(menu));
        // Brightness is row 1; eight Left presses from 1 stop at 0.25, and ten Right presses stop
        // at 4.
        press(KeyEvent.VK_DOWN, 1);
        press(KeyEvent.VK_LEFT, 8);
        assertEquals(0.25f, Options.brightness, 0);
        press(KeyEvent.VK_RIGHT, 10);
        assertEquals(4f, Options.brightness, 0);
        key(KeyEvent.VK_ESCAPE);
        await(MainMenu.class);
        Thread.sleep(500);
        int after = pixel(grey).getGreen();
        assertTrue(before + " -> " + after, before > 30 && after > before + 60);
    }

    @Test
    public void fullscreenMovesTheGameOntoAnUndecoratedFrameAndBack() throws Exception {
        // Up from row 0 wraps to row 3, fullscreen, and Right switches it on.
        press(KeyEvent.VK_UP, 1);
        assertEquals(3, options.selectorPosition);
        press(KeyEvent.VK_RIGHT, 1);
        assertTrue(Options.fullscreen);
        await("an undecorated frame", () -> frame() != null && frame().isUndecorated());
        // a click in its value box toggles it too
        click(new Vec2f(0.975f, 0.43f));
        assertFalse(Options.fullscreen);
        // The wait checks frame() for null before it asks about decoration.
        await("a decorated frame", () -> frame() != null && !frame().isUndecorated());
        moveTo(new Vec2f(0.1f, 0.1f));
        key(KeyEvent.VK_ESCAPE);
        assertSame(menu, await(MainMenu.class));
    }
}
