/*
 * Title screen. It draws a scrolling star background, a bordered panel on the right with four
 * stacked buttons, a boxed game title, and then a full-screen black fade over everything. Clicking
 * play or quit starts a fade-out. Once the ProgressTimer completes, update acts on whichever
 * button has latched hasBeenClicked: play opens the ship editor for a fresh Game, and quit shuts
 * the engine down. Options creates an OptionsMenu, which binds itself and later returns here,
 * while Escape binds a new Game directly.
 */
package welvotia.ui;

import cyrator.core.Core;
import cyrator.font.Fontset;
import cyrator.input.Key;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.ImmediateContent;
import cyrator.time.ProgressTimer;
import cyrator.time.Time;
import cyrator.util.Color;

import welvotia.Game;
import welvotia.Main;
import welvotia.ShipEditor;
import welvotia.ShipSelectorMenu;
import welvotia.StarBackground;

public class MainMenu extends ImmediateContent{
    
    StarBackground background;
    Button playButton;
    Button optionsButton;
    Button quitButton;
    Button tutorialButton;
    
    ProgressTimer fade;
    /**
     * True while fading in from black. Clicking play or quit sets it false, so the same timer then
     * drives a fade-out.
     */
    boolean fadeIn = true;
    
    public MainMenu(){
        super();
        this.fade = new ProgressTimer(0.5);
        Vec2f screenSize = Core.currentScreen.getAspect();
        background = new StarBackground();
        playButton = mainMenuButton("play", 3, screenSize);
        tutorialButton = mainMenuButton("introduction", 2, screenSize);
        optionsButton = mainMenuButton("options", 1, screenSize);
        quitButton = mainMenuButton("quit", 0, screenSize);
        tutorialButton.enabled = false;
    }
    
    public void render(){
        // The vertical scroll works out to millis*0.05, which is 50 units per second, and wraps
        // back to 0 after 10,000,000 ms, when it has reached 500,000.
        background.render(this, new Vec2f(0, (Time.millis() % 10000000) / 10000f * 500));
        Vec2f screenSize = Core.currentScreen.getAspect();
        drawQuad(new Vec4f(0.6f*screenSize.x, 0, screenSize.x/2, 1), Color.WHITE, null);
        drawQuad(new Vec4f(0.6f*screenSize.x + 0.005f, 0, screenSize.x/2, 1), Color.BLACK, null);
        playButton.render(this);
        optionsButton.render(this);
        quitButton.render(this);
        tutorialButton.render(this);
        
        // Measured with the font used below at size 0.1, which is why every title box scales its
        // width by fontWidth*0.1.
        float fontWidth = Fontset.get("waukegan").getStringWidth(Main.gameTitle.toLowerCase());
        drawQuad(new Vec4f(0.6f*screenSize.x, 0.76f, fontWidth*0.1f - (0.6f*screenSize.x - 0.8f) + 0.03f, 0.18f), Color.WHITE, null);
        drawQuad(new Vec4f(0.6f*screenSize.x, 0.765f, fontWidth*0.1f - (0.6f*screenSize.x - 0.8f) + 0.025f, 0.17f), Color.BLACK, null);
        drawQuad(new Vec4f(0.78f, 0.77f, fontWidth*0.1f + 0.04f, 0.16f), Color.WHITE, null);
        drawQuad(new Vec4f(0.79f, 0.78f, fontWidth*0.1f + 0.02f, 0.14f), Color.BLACK, null);
        drawQuad(new Vec4f(0.9f, 0.935f, fontWidth*0.1f - 0.1f, 0.1f), Color.WHITE, null);
        drawQuad(new Vec4f(0.905f, 0.94f, fontWidth*0.1f - 0.1f, 0.1f), Color.BLACK, null);
        drawString(Main.gameTitle.toLowerCase(), Fontset.get("waukegan"), new Vec2f(0.8f, 0.9f), 0.1f, Color.WHITE);
        // Fading in, alpha falls from 1 to 0 as the timer runs. Fading out, it is 2×progress,
        // reaching 1 at half progress, so the screen is fully black before the timer completes.
        drawQuad(new Vec4f(0, 0, screenSize.x, screenSize.y), new Color(Color.BLACK, fadeIn ? 1-(float)fade.getProgress() : 2*(float)fade.getProgress()), null);
        drawQuad(new Vec4f(0.6f*screenSize.x, 0, 1f, -0.005f), Color.WHITE, null);
    }
    
    public void update(){
        if(Key.ESC.isDown()){
            Game game = new Game();
            Core.currentScreen.bindContent(game);
        }
        if(playButton.wasClicked()){
            fadeIn = false;
            fade.reset();
        }
        if(quitButton.wasClicked()){
            fadeIn = false;
            fade.reset();
        }
        if(optionsButton.wasClicked()){
            new OptionsMenu(this);
        }
        // Acts only after the fade-out finishes. The latches are set by the button updates at the
        // end of this method, so they are read on a later call.
        if(!fadeIn && fade.completed()){
            if(playButton.hasBeenClicked){
                Game game = new Game();
                ShipSelectorMenu menu = new ShipSelectorMenu(game);
                // Holds the new game's clock still while the player is in the editor and the ship
                // selector.
                game.timer.pause();
                // once the editor has scrolled in, leaving it goes to the ship selector instead of back here
                new ShipEditor(this, menu.selectedShip) {
                    @Override
                    public void update() {
                        super.update();
                        // The instanceof test lets the swap happen once; after it, returnContent
                        // is already the selector menu.
                        if (this.scroller.completed() && this.returnContent instanceof MainMenu) {
                            this.returnContent = menu;
                        }
            
                    }
                };
            }
            if(quitButton.hasBeenClicked){
                Core.destroy();
            }
        }
        
        // Updates run after the checks above, so a click is latched here and acted on in a later
        // call once the fade is done.
        playButton.update();
        tutorialButton.update();
        optionsButton.update();
        quitButton.update();
    }
    
    /**
     * height is a slot counted up from the bottom: y = (0.2 + 0.125*height)*screen height, so quit
     * (0) sits at 0.2 and play (3) at 0.575. Each button is 0.375 of the screen width wide and
     * starts at 0.5625 of it.
     */
    private Button mainMenuButton(String text, int height, Vec2f screenSize){
        return new Button(new Vec2f(0.5625f*screenSize.x, (0.2f + height*0.125f)*screenSize.y), new Vec2f(0.5f*0.75f*screenSize.x, 0.105f*screenSize.y), text){
            @Override
            public void update(){
                super.update();
                // Eases offset a quarter of the way toward -0.01 while hovered, or toward 0
                // otherwise. From rest it goes 0 → -0.0025 → -0.004375, sliding the drawn button
                // slightly left.
                this.offset.x = ((isHovered()?-0.01f:0) + this.offset.x*3)/4;
                if(wasClicked()){
                    hasBeenClicked = true;
                }
            }
        };
    }
}
