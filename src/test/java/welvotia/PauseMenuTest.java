/*
 * Checks the pause menu on a live Game bound before each test, with the pointer left over the
 * canvas so that key presses reach it. pause() types a key until a PauseMenu is shown and checks
 * that it returns to this game and has paused the game's timer. The tests cover leaving by Esc and
 * by the resume button, opening the options over the menu and coming back to the same menu with
 * Esc, and the main-menu button.
 */
package welvotia;

import static org.junit.Assert.*;
import static welvotia.GameWindow.*;

import java.awt.event.KeyEvent;

import org.junit.Before;
import org.junit.Test;

import cyrator.core.Core;
import cyrator.math.vector.Vec2f;
import welvotia.ui.MainMenu;
import welvotia.ui.OptionsMenu;

public class PauseMenuTest {

    Game game;

    @Before
    public void startGame() throws Exception {
        start();
        run(() -> Core.currentScreen.bindContent(game = new Game()));
        // Key presses reach the game only while the pointer lies over the canvas.
        moveTo(new Vec2f(1.5f, 0.9f));
    }

    /**
     * type retries the key until the menu shows; a single press can be missed by the game.
     */
    PauseMenu pause(int keyCode) throws Exception {
        type(keyCode, () -> content() instanceof PauseMenu);
        PauseMenu menu = (PauseMenu) content();
        assertSame(game, menu.returnScreen);
        assertTrue(game.timer.isPaused());
        return menu;
    }

    @Test
    public void escOrPausePausesAndEscOrResumeReturns() throws Exception {
        pause(KeyEvent.VK_ESCAPE);
        key(KeyEvent.VK_ESCAPE);
        assertSame(game, await(Game.class));
        assertFalse(game.timer.isPaused());
        PauseMenu menu = pause(KeyEvent.VK_PAUSE);
        // Waits half a second before the click reaches the resume button.
        Thread.sleep(500);
        click(center(menu.resumeButton.screenBounds()));
        assertSame(game, await(Game.class));
        assertFalse(game.timer.isPaused());
    }

    @Test
    public void optionsOpenOverThePauseMenu() throws Exception {
        PauseMenu menu = pause(KeyEvent.VK_ESCAPE);
        Thread.sleep(500);
        click(center(menu.optionsButton.screenBounds()));
        OptionsMenu options = await(OptionsMenu.class);
        // The click left the pointer on the options button, so it is put back at the spot used in
        // setup before Esc is pressed.
        moveTo(new Vec2f(1.5f, 0.9f));
        key(KeyEvent.VK_ESCAPE);
        assertSame(menu, await(PauseMenu.class));
        assertNotNull(options);
    }

    @Test
    public void mainMenuFadesToTheMainMenu() throws Exception {
        PauseMenu menu = pause(KeyEvent.VK_ESCAPE);
        Thread.sleep(500);
        click(center(menu.mainMenuButton.screenBounds()));
        // Straight after the click the pause menu is still shown; the main menu appears only
        // later.
        assertSame(menu, content());
        await(MainMenu.class);
    }
}
