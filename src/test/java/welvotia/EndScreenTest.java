/*
 * Forces each ending of a game and follows it to the next screen. Before each test a fresh Game is
 * bound on the game's thread with a MINION PlayerShip added to the player team. The losing test
 * hands every spawn to teams[0] and strips the ship's devices, then takes the losing screen's menu
 * button to the main menu. The winning test hands every spawn to the player team, waits for the
 * system to clear, and puts the ship on spawn 3. Once the ship has departed, the winning screen's
 * play button opens the ship editor, with the ship selector as the screen it returns to.
 */
package welvotia;

import static org.junit.Assert.*;
import static welvotia.GameWindow.*;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

import cyrator.core.Core;
import cyrator.math.vector.Vec2d;
import welvotia.ui.Button;
import welvotia.ui.MainMenu;
import welvotia.ui.TemporaryLosingScreen;
import welvotia.ui.TemporaryWinningScreen;

public class EndScreenTest {

    Game game;
    PlayerShip ship;

    @Before
    public void startGameWithPlayer() throws Exception {
        start();
        run(() -> {
            // bindContent must run on the game's thread, and binding here replaces the content
            // that run installed for its task.
            Core.currentScreen.bindContent(game = new Game());
            game.ships.add(ship = new PlayerShip(ShipType.MINION, game.playerTeam, game.timer));
        });
    }

    @Test
    public void losingTheShipWithNoSpawnLeftEndsTheGame() throws Exception {
        for (Spawn spawn : game.spawns) spawn.currentTeam = game.teams[0];
        run(() -> {
            // Each run call swaps in its own task content, so the game is bound again in the same
            // task or it would no longer be shown.
            Core.currentScreen.bindContent(game);
            ship.deviceList = new ArrayList<>();
        });
        TemporaryLosingScreen screen = await(TemporaryLosingScreen.class);
        // Gives the end screen a second before its button is clicked.
        Thread.sleep(1000);
        click(center(((Button) field(screen, "menuButton")).screenBounds()));
        await(MainMenu.class);
    }

    @Test
    public void leavingAClearedSystemThroughACapturedPortalWinsAndPlayAgainStartsANewGame() throws Exception {
        for (Spawn spawn : game.spawns) spawn.currentTeam = game.playerTeam;
        await("the system to be cleared", () -> game.cleared);
        run(() -> {
            Core.currentScreen.bindContent(game);
            // Puts the ship at spawn 3's centre.
            ship.pos = new Vec2d(1, 1).mul(game.spawns[3].center);
        });
        await("the departure", () -> !game.ships.contains(ship));
        // The departing ship is held by the spawn once it has left game.ships.
        assertTrue(game.spawns[3].departingShips.contains(ship));
        TemporaryWinningScreen screen = await(TemporaryWinningScreen.class);
        Thread.sleep(1000);
        click(center(((Button) field(screen, "playButton")).screenBounds()));
        ShipEditor editor = await(ShipEditor.class);
        // The editor's returnContent may be set after the editor is shown, so it is polled rather
        // than checked once.
        await("the selector behind the editor", () -> editor.returnContent instanceof ShipSelectorMenu);
    }
}
