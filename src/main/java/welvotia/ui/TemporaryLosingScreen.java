/*
 * Shows a game over screen with three buttons. After a short fade to black, they start a new round
 * through the ship editor, open the main menu or shut the engine down. The constructor lays the
 * buttons out from the screen aspect. Update turns any click into a fade-out and acts only once
 * that fade completes. Render draws the title, the buttons and two full-screen black layers for
 * fading out and in.
 */
package welvotia.ui;

import cyrator.core.Core;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.ImmediateContent;
import cyrator.time.ProgressTimer;
import cyrator.util.Color;

import welvotia.Game;
import welvotia.Main;
import welvotia.ShipEditor;
import welvotia.ShipSelectorMenu;

public class TemporaryLosingScreen extends ImmediateContent{
    Button playButton;
    Button menuButton;
    Button quitButton;

    ProgressTimer fadeOutTimer;
    ProgressTimer fadeInTimer;

    public TemporaryLosingScreen(){
        Vec2f screenSize = Core.currentScreen.getAspect();

        // Play and menu share a row: play spans center-0.51 to center-0.01 and menu spans
        // center+0.01 to center+0.51, leaving a 0.02 gap around the center, while quit sits
        // centered on the lower row.
        playButton = new Button(new Vec2f(screenSize.x/2 - 0.51F, 0.275F), new Vec2f(0.5F, 0.11F), "play again");
        menuButton = new Button(new Vec2f(screenSize.x/2 + 0.01F, 0.275F), new Vec2f(0.5F, 0.11F), "main menu");
        quitButton = new Button(new Vec2f(screenSize.x/2 - 0.25F, 0.145F), new Vec2f(0.5F, 0.11F), "quit");

        fadeOutTimer = new ProgressTimer(0.75);
        // The fade-out waits for a click, but the fade-in starts running as soon as the screen is
        // built.
        fadeOutTimer.pause();
        fadeInTimer = new ProgressTimer(1);
    }

    public void update(){
        playButton.update(); menuButton.update(); quitButton.update();

        if(playButton.wasClicked() || menuButton.wasClicked() || quitButton.wasClicked())
            fadeOutTimer.unpause();

        // Once the fade is done, hasBeenClicked picks the action, checked in play, menu, quit
        // order.
        if(fadeOutTimer.completed()){
            if(playButton.hasBeenClicked) {
                Game game = new Game();
                ShipSelectorMenu menu = new ShipSelectorMenu(game);
                game.timer.pause();
                new ShipEditor(this, menu.selectedShip){
                    @Override
                    public void update(){
                        super.update();
                        // The editor returns to this screen by default; once scroller completes,
                        // the target becomes the ship selector, and the instanceof test limits the
                        // swap to when the target is still this screen.
                        if(scroller.completed() && this.returnContent instanceof TemporaryLosingScreen){
                            this.returnContent = menu;
                        }
                    }
                };
            }else if(menuButton.hasBeenClicked){
                Core.currentScreen.bindContent(new MainMenu());
            }else if(quitButton.hasBeenClicked){
                Core.destroy();
            }
        }
    }

    public void render(){
        Vec2f screenSize = Core.currentScreen.getAspect();

        float width = Main.font.getStringWidth("game over");
        // The title is centered by subtracting half its width at scale 0.08, e.g. aspect x 1.6 and
        // width 5 give 0.8 - 0.2 = 0.6.
        drawString("game over", Main.font, new Vec2f(screenSize.x/2-width*0.5f*0.08f, 0.6f), 0.08f, Color.WHITE);

        playButton.render(this); menuButton.render(this); quitButton.render(this);

        // Alpha is progress doubled, so the screen is fully black halfway through the 0.75 timer.
        drawQuad(new Vec4f(new Vec2f(0, 0), Core.currentScreen.getAspect()), new Color(Color.BLACK, (float)fadeOutTimer.getProgress()*2), null);
        // Drawn last, this layer starts opaque and clears as fade-in progress goes from 0 to 1.
        drawQuad(new Vec4f(new Vec2f(0, 0), Core.currentScreen.getAspect()), new Color(Color.BLACK, 1-(float)fadeInTimer.getProgress()), null);
    }
}
