/*
 * Unit tests, run without a window, for ship damage, destruction and physics. Each test builds
 * ships from ShipTypes and calls update with a ShotMap, a DroppedDeviceMap and an explosion list
 * that the test owns, along with the Game's timer, then checks devices, drops and points. Shots
 * come from a RED MINION shooter whose type's pointsMade counts the hits. The cases cover knocking
 * off a device together with whatever it cuts from the core, a hit on the core, shots of the
 * ship's own team passing, defense and hit chance, a nearby explosion, and self destruction. They
 * also check the engines and cannons found for a MINION, its mass, its centre of mass and its
 * thrust, and how firing engines on one side turns the ship.
 */
package welvotia;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.time.DeltaTimer;

public class ShipTest {

    Game game = new Game();
    ShotMap shots = new ShotMap();
    DroppedDeviceMap dropped = new DroppedDeviceMap();
    ArrayList<Explosion> explosions = new ArrayList<>();

    static ShipType type(Object... typesAndCells) {
        ArrayList<Device> devices = new ArrayList<>();
        // Reads the arguments as triples of type, x and y, so (CONNECTOR, 1, 0, CANNON, 2, 0)
        // gives two devices; ships built from it still have a core, since line() ends up with
        // three devices.
        for (int i = 0; i < typesAndCells.length; i += 3)
            devices.add(new Device((DeviceType) typesAndCells[i], new Vec2i((Integer) typesAndCells[i + 1], (Integer) typesAndCells[i + 2])));
        return new ShipType(devices);
    }

    /** Core, a connector right of it and a cannon beyond: no shield, so every shot hits. */
    Ship line() {
        return new Ship(type(DeviceType.CONNECTOR, 1, 0, DeviceType.CANNON, 2, 0), Team.BLUE, game.timer);
    }

    /**
     * Has its own DeltaTimer, and is set as each shot's origin so that hits are credited to its
     * type.
     */
    Ship shooter = new Ship(ShipType.MINION, Team.RED, new DeltaTimer());

    Shot shotAt(float x, float y) {
        // Heading 0 and zero velocity keep the shot at the given point while the ship updates.
        Shot shot = new Shot(new Vec2f(x, y), 0, new Vec2f(0, 0), 10, Team.RED, shooter);
        shots.add(shot);
        return shot;
    }

    void update(Ship ship) {
        ship.update(game, shots, dropped, explosions, game.timer);
    }

    @Test
    public void aShotKnocksADeviceOffAndWhatItCutOffFromTheCoreDrops() {
        Ship ship = line();
        double points = shooter.type.pointsMade;
        // (1.2, 0.3) lies in the connector's cell (1, 0); knocking it off also frees the cannon at
        // (2, 0), so two devices drop and one point is made.
        Shot shot = shotAt(1.2f, 0.3f);
        update(ship);
        assertFalse(shot.alive);
        assertEquals(1, ship.deviceList.size());
        assertSame(DeviceType.CORE, ship.deviceList.get(0).type);
        assertEquals(2, dropped.deviceList.size());
        assertTrue(ship.alive);
        assertEquals(points + 1, shooter.type.pointsMade, 0);
        // the cells that were shot free take a device again
        assertTrue(new Device(DeviceType.CONNECTOR, new Vec2i(0, 0)).attachTo(ship, new Vec2i(1, 0)));
    }

    @Test
    public void aHitOnTheCoreDestroysTheShip() {
        Ship ship = line();
        double points = shooter.type.pointsMade;
        // (0.3, 0.3) lies in the core's cell; all three devices drop and the shooter gains 1 + 3 =
        // 4 points.
        Shot shot = shotAt(0.3f, 0.3f);
        update(ship);
        assertFalse(shot.alive);
        assertFalse(ship.alive);
        assertTrue(ship.deviceList.isEmpty());
        assertEquals(3, dropped.deviceList.size());
        assertEquals(points + 1 + 3, shooter.type.pointsMade, 0);
    }

    @Test
    public void shotsOfTheOwnTeamPassAndDefenseSetsTheHitChance() {
        Ship ship = line();
        // A BLUE shot at the connector passes the BLUE ship, and all three devices stay.
        shots.add(new Shot(new Vec2f(1.2f, 0.3f), 0, new Vec2f(0, 0), 10, Team.BLUE, null));
        update(ship);
        assertEquals(3, ship.deviceList.size());

        // The bare line has a defense of 1, against 6 for a MINION.
        assertEquals(1, ship.defense, 0);
        assertEquals(6, new Ship(ShipType.MINION, Team.BLUE, game.timer).defense, 0);
        // Twenty RED shots at the invincibility device's cell leave both of its devices in place.
        Ship armoured = new Ship(type(DeviceType.INVINCIBILITY, 1, 0), Team.BLUE, game.timer);
        for (int i = 0; i < 20; i++) shotAt(1.2f, 0.3f);
        update(armoured);
        assertEquals(2, armoured.deviceList.size());
    }

    @Test
    public void anExplosionNearbyBreaksTheShip() {
        Ship ship = line();
        // A RED explosion at the origin, where the BLUE ship sits, breaks it completely.
        explosions.add(new Explosion(Team.RED.shieldColor, new Vec2f(0, 0)));
        update(ship);
        assertFalse(ship.alive);
        assertTrue(ship.deviceList.isEmpty());
    }

    @Test
    public void selfDestructionLeavesAnExplosion() throws Exception {
        Ship ship = line();
        ship.selfDestruct();
        // complete() skips the countdown, so a single update kills the ship and adds exactly one
        // explosion.
        ship.selfDestructionTimer.complete();
        update(ship);
        assertFalse(ship.alive);
        assertEquals(1, explosions.size());
    }

    @Test
    public void recalculateFindsEnginesAndCannons() {
        Ship ship = new Ship(ShipType.MINION, Team.BLUE, game.timer);
        assertEquals(4, ship.engines.size());
        assertEquals(5, ship.cannons.size());
        // √8 ≈ 2.828 is the length of (2, 2).
        assertEquals(Math.sqrt(8), ship.outerRange, 1e-6);
    }

    @Test
    public void physicsFindsTheMassCentreAndTurnsWithOneSidesThrust() {
        Ship ship = new Ship(ShipType.MINION, Team.BLUE, game.timer);
        ShipPhysics physics = ship.physics;
        // Mass 84, with the centre on the vertical axis at y = 33/84 ≈ 0.393.
        assertEquals(84, physics.mass, 0);
        assertEquals(0, physics.massCenter.x, 1e-6);
        assertEquals(33f / 84, physics.massCenter.y, 1e-6);
        // The two outer thrust values match and are positive, while the middle one is zero.
        assertEquals(physics.impulsion[0], physics.impulsion[2], 0);
        assertTrue(physics.impulsion[0] > 0);
        assertEquals(0, physics.impulsion[1], 0);

        // Firing only the first side turns rot up, and firing only the third turns it back down.
        physics.fireEngines(true, false, false);
        physics.update();
        assertTrue(ship.rot > 0);
        float rot = ship.rot;
        physics.fireEngines(false, false, true);
        physics.update();
        assertTrue(ship.rot < rot);

        Ship straight = new Ship(ShipType.MINION, Team.BLUE, game.timer);
        // Firing all three balances the turn, so the ship moves only along +y.
        straight.physics.fireEngines(true, true, true);
        straight.physics.update();
        assertEquals(0, straight.rot, 1e-4);
        assertTrue(straight.pos.y > 0);
        assertEquals(0, straight.pos.x, 1e-6);

        // a thruster in the column of the mass centre drives the ship straight on its own
        Ship centred = new Ship(type(DeviceType.DRIVE, 0, -1), Team.BLUE, game.timer);
        assertTrue(centred.physics.impulsion[1] > 0);
        centred.physics.fireEngines(false, true, false);
        assertTrue(centred.pos.y > 0);
        assertEquals(0, centred.pos.x, 1e-6);
    }
}
