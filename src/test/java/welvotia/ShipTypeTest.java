/*
 * Unit tests for ShipType. The first builds a type from a two-device list and checks the core, the
 * device count and the cost. The second chains thirty randomize calls from MINION and checks each
 * result through a Ship built from it.
 */
package welvotia;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import cyrator.math.vector.Vec2i;
import cyrator.time.DeltaTimer;

public class ShipTypeTest {

    @Test
    public void aTypeHasOneCoreFirstAtTheOriginAndCostsItsDeviceCount() {
        // Two devices go in, one of them at the origin. The assertions expect two entries back,
        // with a CORE first at (0, 0), and a cost equal to that count of 2.
        ShipType type = new ShipType(new ArrayList<>(Arrays.asList(
                new Device(DeviceType.CANNON, new Vec2i(0, 0)),
                new Device(DeviceType.DRIVE, new Vec2i(0, -1)))));
        assertEquals(2, type.data.size());
        assertSame(DeviceType.CORE, type.data.get(0).type);
        assertEquals(new Vec2i(0, 0), type.data.get(0).gridPosition);
        assertEquals(2, type.cost, 0);
        assertEquals(15, ShipType.MINION.cost, 0);
        assertEquals(2, type.getDevices().size());
    }

    @Test
    public void randomizeKeepsAnEngineAndACannonAndMirrorsWhatItAdds() {
        ShipType type = ShipType.MINION;
        // Each pass randomizes the previous result, so changes pile up over thirty generations.
        // Every generation must keep exactly one device at the origin, at least one engine and one
        // cannon, and a device of the same type in each x-mirrored cell.
        for (int i = 0; i < 30; i++) {
            type = type.randomize();
            assertEquals(1, type.data.stream().filter(device -> device.gridPosition.equals(new Vec2i(0, 0))).count());
            Ship ship = new Ship(type, Team.BLUE, new DeltaTimer());
            assertFalse(ship.engines.isEmpty());
            assertFalse(ship.cannons.isEmpty());
            for (Device device : ship.deviceList) {
                Device mirror = ship.deviceMap.get(new Vec2i(-device.gridPosition.x, device.gridPosition.y));
                assertNotNull("mirror of " + device.gridPosition, mirror);
                assertSame(device.type, mirror.type);
            }
        }
    }
}
