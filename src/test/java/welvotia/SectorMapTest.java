/*
 * Unit tests, run without a window, for the two sector maps. ShotMap must find shots near a point
 * and radius on both sides of zero, move a shot to another sector when update moves it, drop dead
 * shots from both its list and its map, and return at most 200 shots for one sector while listing
 * them all. DroppedDeviceMap must track a drifting device across sectors and, once past 4000
 * devices, shed the ones added first.
 */
package welvotia;

import static org.junit.Assert.*;

import org.junit.Test;

import cyrator.math.vector.Vec2f;

public class SectorMapTest {

    @Test
    public void shotsAreFoundBySectorAcrossNegativeCoordinatesAndMoveBetweenSectors() {
        ShotMap shots = new ShotMap();
        // heading 90 moves the shot one unit along +x a step
        Shot shot = new Shot(new Vec2f(-0.5f, -10), 90, new Vec2f(0.2f, 0), 10, Team.RED, null);
        shots.add(shot);
        // The shot at x = −0.5 is found from (−10, −10) within radius 5, but not from x = +10 or y
        // = +10.
        assertTrue(shots.relevantShotsFor(new Vec2f(-10, -10), 5).contains(shot));
        assertFalse(shots.relevantShotsFor(new Vec2f(10, -10), 5).contains(shot));
        assertFalse(shots.relevantShotsFor(new Vec2f(-10, 10), 5).contains(shot));

        // One update moves the shot from x = −0.5 to 0.5, across zero, so the lookup from the left
        // side no longer finds it.
        shots.update();
        assertEquals(0.5f, shot.pos.x, 1e-5);
        assertFalse(shots.relevantShotsFor(new Vec2f(-10, -10), 5).contains(shot));
        assertTrue(shots.relevantShotsFor(new Vec2f(10, -10), 5).contains(shot));

        // A dead shot is removed on the next update from both shotList and shotMap.
        shot.alive = false;
        shots.update();
        assertTrue(shots.shotList.isEmpty());
        assertTrue(shots.shotMap.isEmpty());
    }

    @Test
    public void aSectorHoldsAtMostTwoHundredShots() {
        ShotMap shots = new ShotMap();
        // 210 shots share one point; the lookup returns 200 of them while shotList keeps all 210.
        for (int i = 0; i < 210; i++) shots.add(new Shot(new Vec2f(10, 10), 0, new Vec2f(0, 0), 10, Team.RED, null));
        assertEquals(200, shots.relevantShotsFor(new Vec2f(10, 10), 1).size());
        assertEquals(210, shots.shotList.size());
    }

    @Test
    public void droppedDevicesAreFoundBySectorDriftAndTheOldestGoPastTheLimit() {
        DroppedDeviceMap map = new DroppedDeviceMap();
        // Starts at y = 49 moving at 5 along y, so one update takes it past y = 50.
        DroppedDevice device = new DroppedDevice(new Vec2f(-1, 49), new Vec2f(0, 5), 0, DeviceType.CANNON);
        map.add(device);
        assertTrue(map.relevantDevicesFor(new Vec2f(-20, 20), 10).contains(device));
        assertFalse(map.relevantDevicesFor(new Vec2f(20, 20), 10).contains(device));
        map.update();
        assertTrue(device.pos.y > 50);
        assertFalse(map.relevantDevicesFor(new Vec2f(-20, 20), 10).contains(device));
        assertTrue(map.relevantDevicesFor(new Vec2f(-20, 80), 10).contains(device));

        // 4002 more make 4003 in all; update trims the list to 4000, and the first device added is
        // among those removed.
        for (int i = 0; i < 4002; i++) map.add(new DroppedDevice(new Vec2f(0, 0), new Vec2f(0, 0), 0, DeviceType.CORE));
        map.update();
        assertEquals(4000, map.deviceList.size());
        assertFalse(map.deviceList.contains(device));
    }
}
