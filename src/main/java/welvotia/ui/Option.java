/*
 * Four shared Option instances, each tying one Options field to stepwise keyboard changes
 * (increase and decrease), drawing inside a box, and mouse editing within that box. The sliders
 * draw a bar whose width is the box width times value/maximum, and dragging maps the mouse's x
 * fraction across the box onto 0..maximum. Brightness changes only while ScreenBuffer.useShader is
 * set. Fullscreen flips on any step or click and passes the new state to Display. OptionsMenu
 * calls update and render with each row's value box.
 */
package welvotia.ui;

import cyrator.core.Display;
import cyrator.input.Mouse;
import cyrator.input.MouseButton;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.ImmediateContent;
import cyrator.util.Color;
import cyrator.util.MathUtil;

import welvotia.Main;
import welvotia.ScreenBuffer;

public abstract class Option {
    
    public static Option brightness = new Option(){
        void increase(){
            if(ScreenBuffer.useShader){
                // Steps of 0.5, capped at 4; from the default of 1, three increases give 2.5.
                Options.brightness = MathUtil.min(4f, Options.brightness + 0.5f);
            }
        }
        void decrease(){
            if(ScreenBuffer.useShader){
                // Floor of 0.25; from 1, two decreases give 0.5 and then 0.25 (0 clamped up).
                Options.brightness = MathUtil.max(0.25f, Options.brightness - 0.5f);
            }
        }
        public void render(ImmediateContent content, Vec4f box, Color color){
            // The bar fills brightness/4 of the box, so the default of 1 fills a quarter.
            content.drawQuad(box.mul(new Vec4f(1, 1, Options.brightness/4, 1)), color, null);
        }
        public void update(Vec4f box){
            if(!ScreenBuffer.useShader) return;
            // The hit area is narrowed by a sixteenth of the width on the left only. The leftmost
            // drag point therefore yields (1/16)*4 = 0.25, matching the lower clamp in decrease,
            // and the right edge yields 4.
            if(MouseButton.LEFT.isDown() && Mouse.insideScreenArea(box.add(new Vec4f(box.z*0.0625f, 0, -0.0625f*box.z, 0)))){
                Options.brightness = (Mouse.posInScreen().x - box.x)/box.z*4;
            }
        }
    };
    
    public static Option screenshake = new Option(){
        void increase(){
            // Steps of 0.25 within 0..2; the bar below fills screenShake/2 of the box.
            Options.screenShake = MathUtil.min(2f, Options.screenShake + 0.25f);
        }
        void decrease(){
            Options.screenShake = MathUtil.max(0f, Options.screenShake - 0.25f);
        }
        public void render(ImmediateContent content, Vec4f box, Color color){
            content.drawQuad(box.mul(new Vec4f(1, 1, Options.screenShake/2, 1)), color, null);
        }
        public void update(Vec4f box){
            if(MouseButton.LEFT.isDown() && Mouse.insideScreenArea(box)){
                // Maps the mouse across the box onto 0..2; the midpoint gives 1.
                Options.screenShake = (Mouse.posInScreen().x - box.x)/box.z*2;
            }
        }
    };
    
    public static Option fullscreen = new Option(){
        void increase(){
            Options.fullscreen = !Options.fullscreen;
            // Both directions flip the flag, so any step toggles it.
            Display.setFullscreen(Options.fullscreen);
        }
        void decrease(){
            Options.fullscreen = !Options.fullscreen;
            Display.setFullscreen(Options.fullscreen);
        }
        public void render(ImmediateContent content, Vec4f box, Color color){
            String string = Options.fullscreen ? "enabled" : "disabled";
            // Centers the label using Main.font's width scaled by the text height box.w.
            content.drawString(string, Main.font, box.add(new Vec2f(box.z/2-Main.font.getStringWidth(string)*box.w/2, box.w)), box.w, color);
        }
        public void update(Vec4f box){
            // Uses wasClicked rather than the sliders' isDown, since this control flips state
            // instead of tracking a position.
            if(MouseButton.LEFT.wasClicked() && Mouse.insideScreenArea(box)){
                Options.fullscreen = !Options.fullscreen;
                Display.setFullscreen(Options.fullscreen);
            }
        }
    };
    
    public static Option spawnRate = new Option(){
        void increase(){
            Options.spawnRate = MathUtil.min(2f, Options.spawnRate + 0.125f);
        }
        void decrease(){
            Options.spawnRate = MathUtil.max(0.125f, Options.spawnRate - 0.125f);
        }
        public void render(ImmediateContent content, Vec4f box, Color color){
            content.drawQuad(box.mul(new Vec4f(1, 1, Options.spawnRate/2, 1)), color, null);
        }
        public void update(Vec4f box){
            if(MouseButton.LEFT.isDown() && Mouse.insideScreenArea(box)){
                // Dragging to the far left is clamped to 0.125, the same floor as decrease.
                Options.spawnRate = MathUtil.max(0.125f, (Mouse.posInScreen().x - box.x)/box.z*2);
            }
        }
    };
    
    /**
     * Package-private, so only classes in welvotia.ui such as OptionsMenu can call these.
     */
    abstract void increase();
    abstract void decrease();
    abstract void render(ImmediateContent content, Vec4f box, Color color);
    abstract void update(Vec4f box);
    
}
