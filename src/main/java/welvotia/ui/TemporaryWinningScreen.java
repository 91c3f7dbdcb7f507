/*
 * Shows a win screen titled "system captured" with play again, main menu and quit buttons. A click
 * starts a fade to black, and the chosen action runs only when the fade completes. The constructor
 * positions the buttons relative to the screen aspect. Update handles clicks and the fade, and
 * render paints the title, the buttons and the fade layers in that order.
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

public class TemporaryWinningScreen extends ImmediateContent{
    Button playButton;
    Button menuButton;
    Button quitButton;

    ProgressTimer fadeOutTimer;
    ProgressTimer fadeInTimer;

    public TemporaryWinningScreen(){
        Vec2f screenSize = Core.currentScreen.getAspect();

        // The two top buttons each span 0.5 and sit 0.01 either side of the horizontal center, and
        // quit is centered (center-0.25 to center+0.25) on the row below.
        playButton = new Button(new Vec2f(screenSize.x/2 - 0.51F, 0.275F), new Vec2f(0.5F, 0.11F), "play again");
        menuButton = new Button(new Vec2f(screenSize.x/2 + 0.01F, 0.275F), new Vec2f(0.5F, 0.11F), "main menu");
        quitButton = new Button(new Vec2f(screenSize.x/2 - 0.25F, 0.145F), new Vec2f(0.5F, 0.11F), "quit");

        fadeOutTimer = new ProgressTimer(0.75);
        // Pausing here keeps the fade-out from running before any button is clicked.
        fadeOutTimer.pause();
        fadeInTimer = new ProgressTimer(1);
    }

    public void update(){
        playButton.update(); menuButton.update(); quitButton.update();

        if(playButton.wasClicked() || menuButton.wasClicked() || quitButton.wasClicked())
            fadeOutTimer.unpause();

        // Until fadeOutTimer completes, clicks only drive the fade; after it completes, the first
        // button found with hasBeenClicked set, in play, menu, quit order, is acted on.
        if(fadeOutTimer.completed()){
            if(playButton.hasBeenClicked) {
                Game game = new Game();
                ShipSelectorMenu menu = new ShipSelectorMenu(game);
                // The new game's timer is paused so the round does not run while the player is
                // still in the editor.
                game.timer.pause();

                new ShipEditor(this, menu.selectedShip){
                    @Override
                    public void update(){
                        super.update();
                        // After the editor's scroller completes, its return target switches from
                        // this screen to the selector menu. The instanceof test makes the swap
                        // happen only while the target is still this screen.
                        if(scroller.completed() && this.returnContent instanceof TemporaryWinningScreen){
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

        float width = Main.font.getStringWidth("system captured");
        // Centering: with aspect x 2.0 and width 4, x = 1.0 - 4*0.5*0.08 = 0.84.
        drawString("system captured", Main.font, new Vec2f(screenSize.x/2-width*0.5f*0.08f, 0.6f), 0.08f, Color.WHITE);

        playButton.render(this); menuButton.render(this); quitButton.render(this);

        // Doubling progress makes this layer opaque by the midpoint of the fade-out.
        drawQuad(new Vec4f(new Vec2f(0, 0), Core.currentScreen.getAspect()), new Color(Color.BLACK, (float)fadeOutTimer.getProgress()*2), null);
        // The fade-in layer goes on top and its alpha drops from 1 to 0 as progress rises.
        drawQuad(new Vec4f(new Vec2f(0, 0), Core.currentScreen.getAspect()), new Color(Color.BLACK, 1-(float)fadeInTimer.getProgress()), null);
    }
}
