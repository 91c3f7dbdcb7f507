/*
 * UI tests drive a live MainMenu through GameWindow's input and wait helpers. A fresh menu is
 * bound before each test. Clicks and key presses then lead to the ship editor, the options, the
 * dimmed introduction button or an AI-only game, and the field helper reads private state.
 */
package welvotia.ui;

import static org.junit.Assert.*;
import static welvotia.GameWindow.*;

import java.awt.event.KeyEvent;

import org.junit.Before;
import org.junit.Test;

import cyrator.core.Core;
import cyrator.math.vector.Vec2f;
import welvotia.AIShip;
import welvotia.Game;
import welvotia.Ship;
import welvotia.ShipEditor;
import welvotia.ShipSelectorMenu;

public class MainMenuTest {

    MainMenu menu;

    @Before
    public void showMainMenu() throws Exception {
        start();
        // menu is assigned inside the lambda, so each test holds the same instance that was bound
        // to the screen.
        run(() -> Core.currentScreen.bindContent(menu = new MainMenu()));
    }

    @Test
    public void playOpensTheEditorOnANewGameWhoseSaveLeadsToTheShipSelector() throws Exception {
        click(center(menu.playButton.screenBounds()));
        ShipEditor editor = await(ShipEditor.class);
        assertSame(menu, editor.returnContent);
        // The return button is clicked only after the slide-in has completed, so its screen bounds
        // are read where the button comes to rest.
        await("the slide-in", () -> editor.scroller.completed());
        click(center(((Button) field(editor, "returnButton")).screenBounds()));
        ShipSelectorMenu selector = await(ShipSelectorMenu.class);
        // The selector must hold the same ship object the editor modified, in a game whose timer
        // is paused and which has no ships yet.
        assertSame(selector.selectedShip, field(editor, "shipToModify"));
        Game game = field(selector, "game");
        assertTrue(game.timer.isPaused());
        assertTrue(((java.util.List<?>) field(game, "ships")).isEmpty());
    }

    @Test
    public void optionsOpenOverTheMenuAndEscReturns() throws Exception {
        click(center(menu.optionsButton.screenBounds()));
        OptionsMenu options = await(OptionsMenu.class);
        assertSame(menu, options.returnContent);
        moveTo(new Vec2f(0.2f, 0.5f));
        key(KeyEvent.VK_ESCAPE);
        assertSame(menu, await(MainMenu.class));
    }

    @Test
    public void introductionIsDimmedAndDoesNothing() throws Exception {
        assertFalse(menu.tutorialButton.enabled);
        click(center(menu.tutorialButton.screenBounds()));
        Thread.sleep(1000);
        assertSame(menu, content());
    }

    @Test
    public void escStartsAGameOfAIShipsOnly() throws Exception {
        moveTo(new Vec2f(0.2f, 0.5f));
        key(KeyEvent.VK_ESCAPE, 300);
        Game game = await(Game.class);
        java.util.List<Ship> ships = field(game, "ships");
        await("an AI wave", () -> !ships.isEmpty());
        for (Ship ship : ships) assertTrue(ship instanceof AIShip);
    }
}
