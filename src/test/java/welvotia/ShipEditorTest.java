/*
 * Tests the ship editor on a live window, opened over a selector on a fresh Game for the
 * selector's chosen ship. Setup waits for the slide-in and for the eased cell size to settle
 * before any click. cell() turns grid coordinates into screen points from shipRenderCenter and
 * renderSize, and strip() finds a button in the device-type strip from the width of the selection
 * pane. One test changes the selected type by click, wheel and keys, places devices within the
 * budget and the thruster rules, removes them and resets the ship. Another reads screen pixels to
 * see the mirrored preview that Ctrl shows, and a third checks that E returns to the selector.
 */
package welvotia;

import static org.junit.Assert.*;
import static welvotia.GameWindow.*;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.junit.Before;
import org.junit.Test;

import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;

public class ShipEditorTest {

    ShipSelectorMenu selector;
    ShipEditor editor;
    Ship ship;

    @Before
    public void openEditor() throws Exception {
        start();
        run(() -> {
            selector = new ShipSelectorMenu(new Game());
            editor = new ShipEditor(selector, ship = selector.selectedShip);
        });
        // Clicks aimed while the editor is still sliding in would land in the wrong place.
        await("the slide-in", () -> editor.scroller.completed());
        moveTo(new Vec2f(0.1f, 0.1f));
        settle();
    }

    /** Waits until the eased cell size has reached its target. */
    void settle() throws Exception {
        // The check sleeps 300 ms between two readings, and counts the size as settled once it
        // changes by less than 0.0005 over that time.
        await("the cell size", () -> {
            float size = editor.renderSize;
            Thread.sleep(300);
            return Math.abs(size - editor.renderSize) < 0.0005f;
        });
    }

    Vec2f cell(int x, int y) throws Exception {
        settle();
        // Settles first because renderSize eases; with a renderSize of 0.1, cell(2, 0) lies 0.2 to
        // the right of the centre.
        return editor.shipRenderCenter.add(new Vec2f(x * editor.renderSize, y * editor.renderSize));
    }

    /** The centre of button i in the strip of device types. */
    Vec2f strip(int i) {
        float scale = editor.selectionPane.screenBounds().z;
        // With a pane width of 0.1, button 2 lies at x = 0.025 + 2.5 × 0.0325 ≈ 0.106 and y =
        // 0.25.
        return new Vec2f(0.25f * scale + (i + 0.5f) * 1.3f * scale / 4, 2.5f * scale);
    }

    @Test
    public void devicesArePickedPlacedCheckedRemovedAndReset() throws Exception {
        // The starting ship has 15 devices.
        assertEquals(15, ship.deviceList.size());
        click(strip(2));
        assertSame(DeviceType.CANNON, editor.selectedDeviceType);
        wheel(-1);
        assertSame(DeviceType.DRIVE, editor.selectedDeviceType);
        // A and Left each step the selection; after both of them it is SHIELD, and D then steps it
        // on to CONNECTOR.
        key(KeyEvent.VK_A);
        key(KeyEvent.VK_LEFT);
        assertSame(DeviceType.SHIELD, editor.selectedDeviceType);
        key(KeyEvent.VK_D);
        assertSame(DeviceType.CONNECTOR, editor.selectedDeviceType);

        click(cell(2, 0));
        assertSame(DeviceType.CONNECTOR, ship.deviceMap.get(new Vec2i(2, 0)).type);
        // Right steps the selection from CONNECTOR on to DRIVE.
        key(KeyEvent.VK_RIGHT);
        click(cell(3, -1));
        assertSame(DeviceType.DRIVE, ship.deviceMap.get(new Vec2i(3, -1)).type);
        // a spent budget takes no more devices
        ShipEditor.MAX_DEVICES = 17;
        click(cell(4, -1));
        Thread.sleep(200);
        ShipEditor.MAX_DEVICES = 100;
        assertNull(ship.deviceMap.get(new Vec2i(4, -1)));
        // The displayed counter eases toward 100 − 17 = 83, so it is polled.
        await("the counter", () -> Math.round(editor.displayedAvailableDevices) == 100 - 17);

        // a thruster with devices below it, or a device below a thruster, is refused with a flash
        click(cell(0, 2));
        assertNull(ship.deviceMap.get(new Vec2i(0, 2)));
        // The refusal flashes the occupied cell at (0, 1), not the cell that was clicked.
        assertTrue(editor.errorBlinkCoords.contains(new Vec2i(0, 1)));
        key(KeyEvent.VK_LEFT);
        // (3, −2) lies under the drive placed at (3, −1), which is the cell that flashes.
        click(cell(3, -2));
        assertNull(ship.deviceMap.get(new Vec2i(3, -2)));
        assertTrue(editor.errorBlinkCoords.contains(new Vec2i(3, -1)));

        // removing a thruster cuts off the one beside it too
        click(cell(2, -1), InputEvent.BUTTON3_DOWN_MASK);
        // A right click removes (2, −1) and also drops the drive at (3, −1), leaving 17 − 2 = 15
        // devices.
        assertNull(ship.deviceMap.get(new Vec2i(2, -1)));
        assertNull(ship.deviceMap.get(new Vec2i(3, -1)));
        assertEquals(15, ship.deviceList.size());

        click(center(editor.resetButton.screenBounds()));
        // After reset only the core remains.
        assertEquals(1, ship.deviceList.size());
        assertSame(DeviceType.CORE, ship.deviceList.get(0).type);
    }

    @Test
    public void ctrlShowsTheMirroredPreview() throws Exception {
        // (−3, −2) mirrors the hovered cell (3, −2) across the ship's vertical axis.
        Vec2f mirror = cell(-3, -2);
        moveTo(cell(3, -2));
        Thread.sleep(300);
        assertFalse(shows(mirror));
        // Ctrl is released before the assert, so a failed check does not leave the key held down.
        robot().keyPress(KeyEvent.VK_CONTROL);
        Thread.sleep(300);
        boolean shown = shows(mirror);
        robot().keyRelease(KeyEvent.VK_CONTROL);
        assertTrue(shown);
    }

    /** Whether anything but black is drawn in the cell around a point. */
    boolean shows(Vec2f cell) {
        // Samples a horizontal line through the cell every 0.02 cell widths, from −0.48 to about
        // 0.48.
        for (float x = -0.48f; x < 0.5f; x += 0.02f)
            if (pixel(cell.add(new Vec2f(x * editor.renderSize, 0))).getRGB() != java.awt.Color.BLACK.getRGB()) return true;
        return false;
    }

    @Test
    public void eSlidesOutToWhereTheEditorCameFrom() throws Exception {
        key(KeyEvent.VK_E);
        assertSame(selector, await(ShipSelectorMenu.class));
    }
}
