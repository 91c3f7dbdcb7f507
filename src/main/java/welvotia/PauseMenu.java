/*
 * Overlay drawn on top of another content. The constructor pauses the Game timer when returning to
 * a Game and binds itself. Each update eases scrollPosition toward 1 while open and toward 0 when
 * closing. ESC or resume starts closing; once nearly closed, the return screen is rebound and its
 * timer unpaused. The main menu button starts a 1-second fade that ends on a new MainMenu, and
 * options opens OptionsMenu with this menu as its return target.
 */
package welvotia;

import cyrator.core.Core;
import cyrator.input.Key;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.ImmediateContent;
import cyrator.time.ProgressTimer;
import cyrator.util.Color;

import welvotia.ui.Button;
import welvotia.ui.MainMenu;
import welvotia.ui.OptionsMenu;

public class PauseMenu extends ImmediateContent {

    ImmediateContent returnScreen;
    
    Button resumeButton, optionsButton, mainMenuButton;
    ProgressTimer fadeOut;
    boolean scrollIn = true;
    
    float scrollPosition = 0;
    
    public PauseMenu (ImmediateContent returnScreen) {
        
        resumeButton = pauseMenuButton ("resume", 2, Core.currentScreen.getAspect ());
        optionsButton = pauseMenuButton ("options", 1, Core.currentScreen.getAspect ());
        mainMenuButton = pauseMenuButton ("main menu", 0, Core.currentScreen.getAspect ());
        fadeOut = new ProgressTimer (1);
        fadeOut.pause ();
        
        if (returnScreen instanceof Game)
            ((Game) returnScreen).timer.pause ();
        
        this.returnScreen = returnScreen;
        
        Core.currentScreen.bindContent (this);
        
    }
    
    @Override
    public void update () {
        
        // Moves an eighth of the remaining distance per update. From 0 it reaches 1 - (7/8)^5,
        // about 0.49, after five updates.
        scrollPosition = ((scrollIn ? 1 : 0) + scrollPosition * 7) / 8;
        
        if (Key.ESC.wasTyped () || resumeButton.wasClicked ())
            scrollIn = false;
        
        if (mainMenuButton.wasClicked ()) {
            fadeOut.unpause ();
        }
        
        if (optionsButton.wasClicked ()) {
            new OptionsMenu (this);
        }
        
        // The easing never reaches exactly 0, so a small threshold ends the close.
        if (scrollPosition < 0.001f && ! scrollIn) {
            Core.currentScreen.bindContent (returnScreen);
            if (returnScreen instanceof Game)
                ((Game) returnScreen).timer.unpause ();
        }
        
        if (fadeOut.completed ())
            Core.currentScreen.bindContent (new MainMenu ());
        
    }

    @Override
    public void render () {
        
        Vec2f screenSize = Core.currentScreen.getAspect ();
        
        returnScreen.render ();
        
        // Dims the underlying screen, up to half opacity when fully open.
        drawQuad (new Vec4f (0,
                0,
                screenSize.x,
                screenSize.y),
                new Color (Color.BLACK, scrollPosition * 0.5f),
                null);
        
        // The panel grows to 0.4 of the screen width; a white strip of negative width 0.005 marks
        // its right edge.
        drawQuad (new Vec4f (0,
                0,
                scrollPosition * screenSize.x * 0.4f,
                1),
                Color.BLACK, null);
        drawQuad (new Vec4f (scrollPosition * screenSize.x * 0.4f,
                0,
                - 0.005f,
                1),
                Color.WHITE, null);
        
        drawQuad (new Vec4f (0, 0, - 0.005f, 1),
                Color.WHITE, null);
        
        pushMatrix ();
        // Buttons shift left by the still hidden part of the panel, so they slide in with it.
        translate (- (1 - scrollPosition) * screenSize.x * 0.4f, 0);
        
        resumeButton.render (this);
        optionsButton.render (this);
        mainMenuButton.render (this);
        
        popMatrix ();
        
        // Alpha is progress times 2, so the screen is black halfway through the 1-second fade.
        drawQuad (new Vec4f (0,
                0,
                screenSize.x,
                screenSize.y),
                new Color (Color.BLACK, (float) fadeOut.getProgress () * 2),
                null);
        
    }
    
    /**
     * height is a slot index. Slot 0 sits at y 0.3, and each slot rises by 1.2 button heights of
     * 0.105 screen heights; slot 2 lands at 0.3 + 0.252 = 0.552 on a unit-high screen.
     */
    private Button pauseMenuButton (String text, int height, Vec2f screenSize) {
        return new Button (new Vec2f (0.1f,
                0.3f + screenSize.y * 0.105f * 1.2f * height),
                new Vec2f (0.5f,
                screenSize.y * 0.105f), text);
    }
    
}
