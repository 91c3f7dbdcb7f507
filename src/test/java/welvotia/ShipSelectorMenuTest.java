/*
 * Tests the ship selector on a live window, built on a fresh Game whose player team has been given
 * eight randomized MINION types. Setup waits for the slide-in before any click. The tests check
 * that the rows come newest first and that a click selects a row's ship, and that scrolling is
 * held between zero and the pane's upper limit less its height. They also check that Modify and E
 * move between the selector and an editor on the selection. The last test checks that Enter
 * resumes the game and queues a player ship of the launched type at spawn 1, whose original team
 * is the player's.
 */
package welvotia;

import static org.junit.Assert.*;
import static welvotia.GameWindow.*;

import java.awt.event.KeyEvent;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import cyrator.gui.GUIButton;
import cyrator.gui.GUIElement;
import cyrator.math.vector.Vec2f;

public class ShipSelectorMenuTest {

    Game game;
    ShipSelectorMenu selector;

    @Before
    public void openSelector() throws Exception {
        start();
        run(() -> {
            game = new Game();
            for (int i = 0; i < 8; i++)
                game.playerTeam.shipTypes.add(ShipType.MINION.randomize());
            selector = new ShipSelectorMenu(game);
        });
        await("the slide-in", () -> selector.scroller.completed());
    }

    @Test
    public void listsTheTeamsTypesNewestOnTopScrollsAndSelects() throws Exception {
        List<GUIElement> rows = selector.scrollPane.childElements();
        // One row for each of the eight types added in setup.
        assertEquals(8, rows.size());
        GUIButton top = (GUIButton) rows.get(0);
        // Row 0 holds a ship of the type added last, and with the origin at bottom left, its
        // larger y puts it on top.
        assertSame(game.playerTeam.shipTypes.getLast(), ((Ship) field(top, "ship")).type);
        assertTrue(top.screenBounds().y > ((GUIButton) rows.get(1)).screenBounds().y);

        click(center(top.screenBounds()));
        assertSame(field(top, "ship"), selector.selectedShip);

        // The furthest scroll position is the content's upper limit less the visible height of the
        // pane.
        float limit = selector.scrollPane.upperLimit - selector.scrollPane.aspect().y;
        assertTrue(limit > 0);
        // 40 notches overshoot the end, and the position is clamped at the limit; the 80 back are
        // clamped at 0.
        wheel(40);
        assertEquals(limit, selector.scrollPane.getScrollPosition(), 0.0001f);
        wheel(-80);
        assertEquals(0, selector.scrollPane.getScrollPosition(), 0);
    }

    @Test
    public void modifyOpensTheEditorOnTheSelection() throws Exception {
        click(center(selector.modifyButton.screenBounds()));
        ShipEditor editor = await(ShipEditor.class);
        assertSame(selector.selectedShip, editor.shipToModify);
        await("the slide-in", () -> editor.scroller.completed());
        // E slides out to this same selector, and a second E opens the editor on the same selected
        // ship again.
        key(KeyEvent.VK_E);
        assertSame(selector, await(ShipSelectorMenu.class));
        key(KeyEvent.VK_E);
        assertSame(selector.selectedShip, await(ShipEditor.class).shipToModify);
    }

    @Test
    public void enterSpawnsThePlayersShipAtTheTeamsOwnSpawnAndResumes() throws Exception {
        // Enter reaches the game only while the pointer lies over the canvas.
        moveTo(new Vec2f(0.2f, 0.5f));
        key(KeyEvent.VK_ENTER);
        assertSame(game, await(Game.class));
        assertFalse(game.timer.isPaused());
        ShipType launched = PlayerShip.defaultShipType;
        assertTrue(game.playerTeam.shipTypes.contains(launched));
        // The launched type costs one unit per device of the selected ship.
        assertEquals(selector.selectedShip.deviceList.size(), launched.cost, 0);
        Spawn own = game.spawns[1];
        assertSame(game.playerTeam, own.originalTeam);
        // The player's ship is queued at the team's own spawn rather than placed in the game at
        // once.
        assertTrue(own.shipsToSpawn.stream().anyMatch(ship -> ship instanceof PlayerShip && ship.type == launched));
    }
}
