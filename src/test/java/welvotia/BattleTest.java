/*
 * Drives the running game through the GameWindow helpers: launch opens the ship selector on a
 * fresh Game, moves the pointer over the canvas, presses Enter and waits until a PlayerShip shows
 * up in game.ships. Each test then presses keys through the robot and polls game state from the
 * test thread until it changes. One test covers steering, thrust, firing, the speed impulse and
 * self destruction, and checks that the selector returns for the same Game. The others cover the
 * radar toggle with its fading hint, and the timing and target of spawn waves.
 */
package welvotia;

import static org.junit.Assert.*;
import static welvotia.GameWindow.*;

import java.awt.event.KeyEvent;

import org.junit.Test;

import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2f;
import cyrator.util.MathUtil;

public class BattleTest {

    Game game;

    /** Launches the default ship from the selector and waits until it has come out of its spawn. */
    PlayerShip launch() throws Exception {
        start();
        // The task runs on the game's thread, so game is assigned there and can be read only after
        // run returns.
        run(() -> new ShipSelectorMenu(game = new Game()));
        // Key presses reach the game only while the pointer lies over the canvas; (0.2, 0.5) is in
        // screen aspect units with the origin at bottom left.
        moveTo(new Vec2f(0.2f, 0.5f));
        key(KeyEvent.VK_ENTER);
        await(Game.class);
        // The ship enters game.ships some time after the selector closes, so player() returns null
        // until then.
        await("the player's ship", () -> player() != null);
        return player();
    }

    /**
     * Returns the first PlayerShip in game.ships, or null once it has died or before it has
     * spawned.
     */
    PlayerShip player() {
        for (Ship ship : game.ships)
            if (ship instanceof PlayerShip) return (PlayerShip) ship;
        return null;
    }

    @Test
    public void thePlayerSteersFiresBoostsAndSelfDestructsThenRespawns() throws Exception {
        PlayerShip ship = launch();

        float rot = ship.rot;
        key(KeyEvent.VK_LEFT, 400);
        // The delta of 1 makes the test demand a turn of more than one unit of rot after Left is
        // held for 400 ms.
        assertNotEquals(rot, ship.rot, 1);
        Vec2d pos = ship.pos.clone();
        key(KeyEvent.VK_W, 400);
        assertTrue(MathUtil.distance(pos, ship.pos) > 5);

        key(KeyEvent.VK_SPACE, 1000);
        boolean fired = false;
        for (Shot shot : game.shots.shotList) fired |= shot.origin == ship;
        assertTrue(fired);

        // type repeats Enter until the impulse timer runs; the await then waits for it to pause
        // again, meaning the impulse has finished.
        type(KeyEvent.VK_ENTER, () -> !ship.speedImpulseTimer.isPaused());
        await("the impulse", () -> ship.speedImpulseTimer.isPaused());
        assertTrue(MathUtil.distance(new Vec2f(0, 0), ship.physics.inertia) > 10);

        type(KeyEvent.VK_DELETE, () -> !ship.selfDestructionTimer.isPaused());
        await("the explosion", () -> !ship.alive);
        // The newest explosion must sit within 0.01 of where the ship died.
        assertEquals(0, MathUtil.distance(ship.pos, game.explosions.get(game.explosions.size() - 1).center), 0.01f);
        assertNull(player());
        long died = System.currentTimeMillis();
        ShipSelectorMenu selector = await(ShipSelectorMenu.class);
        // The selector must take more than 1.5 s to appear after the death.
        assertTrue(System.currentTimeMillis() - died > 1500);
        assertSame(game, field(selector, "game"));
    }

    @Test
    public void rTogglesTheRadarAndMessagesFade() throws Exception {
        launch();
        // The first message is the radar hint; its fields are private to another package, so they
        // are read by reflection.
        Object hint = game.messages.get(0);
        assertEquals("press r to toggle radar mode", field(hint, "message"));
        assertTrue((Boolean) field(hint, "enabled"));
        type(KeyEvent.VK_R, () -> game.radarView);
        assertFalse((Boolean) field(hint, "enabled"));
        await("the hint to fade out", () -> !game.messages.contains(hint));
        // The second R starts the radar's fadeOut timer, and radarView clears only once that fade
        // is done.
        type(KeyEvent.VK_R, () -> !game.radar.fadeOut.isPaused());
        await("the radar to close", () -> !game.radarView);
    }

    @Test
    public void spawnsHeldByTheirTeamsSendWavesOnTheSpawnRateInterval() throws Exception {
        launch();
        game.spawns[0].currentTeam = game.teams[2];
        // If spawnRate is 1, for example, this is 250 + 1 × 1250 = 1500 frame intervals; at 2 it
        // is 250.
        double interval = (250 + (2 - welvotia.ui.Options.spawnRate) * 1250) * Game.FRAME_INTERVAL;
        assertEquals(interval, (Double) field(game.spawnWaveTimer, "secondsToRun"), 1e-9);
        int before = game.teams[0].shipTypes.size();
        int blue = game.teams[1].shipTypes.size();
        // complete() ends the wait at once, so the wave comes without the full interval.
        game.spawnWaveTimer.complete();
        await("a wave", () -> game.teams[1].shipTypes.size() > blue);
        // The team of teams[0] gains no ship types from the wave.
        assertEquals(before, game.teams[0].shipTypes.size());
    }
}
