/*
 * Tests for capturing a Spawn, spawning waves, departures and destroying intruders. They share a
 * fresh spawn at (100, 0) owned by a clone of the blue team, an empty shot map and an empty ship
 * list that update reads. The assertions compare these clones by identity with assertSame.
 */
package welvotia;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2f;
import cyrator.time.DeltaTimer;

public class SpawnTest {

    Team blue = Team.BLUE.clone(), red = Team.RED.clone();
    Spawn spawn = new Spawn(new Vec2f(100, 0), blue);
    ShotMap shots = new ShotMap();
    ArrayList<Ship> ships = new ArrayList<>();

    /** A red shot on the ring straight above the centre: marker 0 while the ring is unturned. */
    void shootMarkerZero() {
        // The shot sits 2 units beyond RADIUS above the centre; after update, the test expects
        // marker 0 to turn red and the shot to be used up.
        shots.add(new Shot(new Vec2f(100, Spawn.RADIUS + 2), 0, new Vec2f(0, 0), 10, red, null));
        spawn.update(shots, ships);
    }

    @Test
    public void aSpawnChangesHandsOnlyWhenAllMarkersAgree() {
        // Markers 2 to 14 are painted red, which leaves marker 1 blue; so hitting marker 0 turns
        // that marker red but the spawn stays blue.
        for (int i = 2; i < 15; i++) spawn.frameMarkers[i].team = red;
        shootMarkerZero();
        assertSame(red, spawn.frameMarkers[0].team);
        assertSame(blue, spawn.currentTeam);
        assertTrue(shots.relevantShotsFor(spawn.center, 30).stream().noneMatch(shot -> shot.alive));

        // Now marker 1 is red and marker 0 is blue again, so the next hit completes the set;
        // currentTeam becomes red while originalTeam stays blue.
        spawn.frameMarkers[1].team = red;
        spawn.frameMarkers[0].team = blue;
        shootMarkerZero();
        assertSame(red, spawn.currentTeam);
        assertSame(blue, spawn.originalTeam);
    }

    @Test
    public void wavesComeOnlyWhileTheOriginalTeamHoldsTheSpawn() {
        DeltaTimer timer = new DeltaTimer();
        spawn.spawnWave(timer);
        assertEquals(1, spawn.shipsToSpawn.size());
        Ship ship = spawn.shipsToSpawn.get(0);
        assertTrue(ship instanceof AIShip);
        assertSame(blue, ship.team);
        assertSame(blue.defaultShipType, ship.type);
        assertTrue(blue.shipTypes.contains(ship.type));
        // Repeated updates give the queued ship time to move from shipsToSpawn into spawnedShips.
        for (int i = 0; i < 800; i++) spawn.update(shots, ships);
        assertEquals(ship, spawn.spawnedShips.get(0));
        assertTrue(spawn.shipsToSpawn.isEmpty());

        // Once red holds the spawn, spawnWave must queue nothing.
        spawn.currentTeam = red;
        spawn.spawnWave(timer);
        assertTrue(spawn.shipsToSpawn.isEmpty());
    }

    @Test
    public void aShipDepartsOnceAndAForeignShipInTheRingIsDestroyed() {
        Ship ship = new Ship(ShipType.MINION, blue, new DeltaTimer());
        ship.pos = new Vec2d(100, 10);
        spawn.depart(ship);
        // A second depart of the same ship must not add a duplicate entry.
        spawn.depart(ship);
        assertEquals(1, spawn.departingShips.size());

        Ship intruder = new Ship(ShipType.MINION, red, new DeltaTimer());
        // Marker 3 is painted red before the red intruder is destroyed. The test expects the ship
        // to die with no devices left, a 15-device record in destroyedShips, and marker 3 back to
        // blue.
        spawn.frameMarkers[3].team = red;
        spawn.destroy(intruder, new DeltaTimer());
        assertFalse(intruder.alive);
        assertTrue(intruder.deviceList.isEmpty());
        assertEquals(15, spawn.destroyedShips.get(0).deviceList.size());
        assertSame(blue, spawn.frameMarkers[3].team);
    }
}
