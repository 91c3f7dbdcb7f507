/*
 * Options screen that binds itself as the current content when constructed and slides in over the
 * screen it came from, which it keeps drawing underneath. Each update eases scrollPosition toward
 * 1, or toward 0 once Escape or the return button is used, and rebinds returnContent when the
 * value is nearly 0. Arrow keys, WASD and the mouse wheel move the selector and step the selected
 * Option, and every row's Option receives mouse input on its value box. Touching the screenshake
 * row sets a decaying strength that render uses to jitter the whole menu.
 */
package welvotia.ui;

import cyrator.core.Core;
import cyrator.input.Key;
import cyrator.input.Mouse;
import cyrator.input.MouseButton;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.Content;
import cyrator.surface.ImmediateContent;
import cyrator.util.Color;
import cyrator.util.MathUtil;

import welvotia.Main;
import welvotia.ScreenBuffer;

public class OptionsMenu extends ImmediateContent{
    
    /**
     * The screen drawn behind this menu and bound again when the slide-out ends.
     */
    Content returnContent;
    float scrollPosition;
    boolean scrollIn = true;
    Button returnButton;
    /**
     * A float row index eased halfway toward selectorPosition on each update, so the selector
     * markers glide between rows.
     */
    float selectorHeight = 0;
    int selectorPosition = 0;
    /**
     * Shake strength. A key or wheel step sets it to 20; render caps it at 1, so it stays at full
     * strength for about 29 updates of the 0.9 decay before fading.
     */
    float screenShakeEffect = 0;
    
    /**
     * Order matters: the constructor disables index 1 (brightness), and screenshakeOptionIndex
     * refers to index 2.
     */
    OptionLine[] options = {
        new OptionLine("spawn rate", Option.spawnRate),
        new OptionLine("brightness", Option.brightness),
        new OptionLine("screenshake", Option.screenshake),
        new OptionLine("fullscreen", Option.fullscreen)
    };
    
    private static int screenshakeOptionIndex = 2;
    
    public OptionsMenu(Content returnContent){
        super();
        this.returnContent = returnContent;
        // Binding here means constructing the menu switches screens, which is why MainMenu only
        // needs to call new OptionsMenu(this).
        Core.currentScreen.bindContent(this);
        returnButton = new Button(new Vec2f(0.9f, 0.1f), new Vec2f(0.35f, 0.1f), "return");
        if(!ScreenBuffer.useShader){
            // Greys out the brightness row; Option.brightness also ignores changes while there is
            // no shader.
            options[1].enabled = false;
        }
    }
    
    public void update(){
        // Moves an eighth of the way toward the target on each update; from 0 it goes 0.125, then
        // 0.234.
        scrollPosition = (7*scrollPosition + (scrollIn?1:0))/8f;
        if(Key.ESC.wasTyped() || returnButton.wasClicked()){
            scrollIn = false;
        }
        // The easing only approaches 0, so a small threshold ends the slide-out.
        if(!scrollIn && scrollPosition < 0.0001f){
            Core.currentScreen.bindContent(returnContent);
        }
        
        selectorHeight = (selectorHeight + selectorPosition)/2;
        
        if(Key.DOWN.wasTyped() || Key.S.wasTyped()) selectorPosition = (selectorPosition+1)%options.length;
        // Adding the length before taking the remainder keeps the result non-negative, so with
        // four rows, going up from 0 gives 3.
        if(Key.UP.wasTyped() || Key.W.wasTyped()) selectorPosition = (selectorPosition-1+options.length)%options.length;
        
        if(Key.RIGHT.wasTyped() || Key.D.wasTyped() || Mouse.wheelDelta() > 0){
            options[selectorPosition].option.increase();
            if(selectorPosition == screenshakeOptionIndex){
                screenShakeEffect = 20;
            }
        }
        if(Key.LEFT.wasTyped() || Key.A.wasTyped() || Mouse.wheelDelta() < 0){
            options[selectorPosition].option.decrease();
            if(selectorPosition == screenshakeOptionIndex){
                screenShakeEffect = 20;
            }
        }
        
        for(int i = 0; i < options.length; i++){
            OptionLine option = options[i];
            // Label box at x 0.25; the value box passed to the Option is the same box shifted
            // right by 0.525, to x 0.775.
            Vec4f box = new Vec4f(0.25f, optionY(i), 0.4f, 0.04f);
            // The selection hit area runs from the label across to the value box: 0.925 wide,
            // starting at x 0.25.
            if(MouseButton.LEFT.isDown() && Mouse.insideScreenArea(box.add(new Vec4f(0, 0, 0.525f, 0)))){
                selectorPosition = i;
            }
            option.option.update(box.add(new Vec4f(0.525f, 0, 0, 0)));
        }
        // While the mouse is held on the screenshake value box (x 0.775), the effect is kept at 1,
        // so the jitter lasts as long as the drag.
        if(MouseButton.LEFT.isDown() && Mouse.insideScreenArea(new Vec4f(0.775f, optionY(screenshakeOptionIndex), 0.4f, 0.04f)) && selectorPosition == screenshakeOptionIndex){
            screenShakeEffect = 1;
        }
        screenShakeEffect *= 0.9f;
    }
    
    public void render(){
        pushMatrix();
        // Random jitter of up to 0.005*screenShake on each axis, scaled by the effect strength
        // capped at 1.
        translate((float) Math.random()*0.005f*Options.screenShake*MathUtil.min(1f, screenShakeEffect), (float) Math.random()*0.005f*Options.screenShake*MathUtil.min(1f, screenShakeEffect));
        Vec2f screenSize = Core.currentScreen.getAspect();
        pushMatrix();
        // Pushes the previous screen right by scrollPosition × 1.01 screen widths and darkens it
        // with black at alpha scrollPosition.
        translate(screenSize.x*1.01f*scrollPosition, 0);
        returnContent.render();
        drawQuad(new Vec4f(0, -0.005f, screenSize.x, screenSize.y + 0.005f), new Color(Color.BLACK, scrollPosition), null);
        popMatrix();
        
        // The panel slides in from the left: at scrollPosition 0 it is a full screen width off to
        // the left, and at 1 it starts at 0.1 of the width.
        Vec4f box = new Vec4f(-(1-scrollPosition)*screenSize.x + screenSize.x*0.1f, 0, 0.7f*screenSize.x, screenSize.y);
        drawQuad(box.add(new Vec4f(-0.005f, -0.01f, 0.01f, 0.02f)), Color.WHITE, null);
        drawQuad(box.add(new Vec4f(0, -0.01f, 0, 0.02f)), Color.BLACK, null);
        pushMatrix();
        // Moves every menu element by the same offset as the panel, so they slide in together.
        translate(-(1-scrollPosition)*screenSize.x, 0);
        Vec4f box1 = new Vec4f(0.25f, 0.6f, 1.085f, 0.04f);
        // The bracket markers follow the eased selectorHeight instead of the integer
        // selectorPosition.
        drawQuad(new Vec4f(box1.x - 0.05f, optionY(selectorHeight) - 0.015f, 0.04f, 0.07f), Color.WHITE, null);
        drawQuad(new Vec4f(box1.x - 0.05f + 0.01f, optionY(selectorHeight) - 0.01f, 0.04f, 0.06f), Color.BLACK, null);
        drawQuad(new Vec4f(box1.x + box1.z - 0.05f, optionY(selectorHeight) - 0.015f, 0.04f, 0.07f), Color.WHITE, null);
        drawQuad(new Vec4f(box1.x + box1.z - 0.05f - 0.01f, optionY(selectorHeight) - 0.01f, 0.04f, 0.06f), Color.BLACK, null);
        for(int i = 0; i < options.length; i++){
            OptionLine option = options[i];
            Color color = option.enabled ? Color.WHITE : new Color(0.25f, 0.25f, 0.25f, 1);
            Vec4f box2 = new Vec4f(0.25f, optionY(i), 0.4f, 0.04f);
            drawString(option.label, Main.font, box2.add(new Vec2f(0, 0.04f)), 0.04f, color);
            box2.x += 0.525f;
            drawQuad(box2.add(new Vec4f(-0.01f, -0.01f, 0.02f, 0.02f)), color, null);
            drawQuad(box2.add(new Vec4f(-0.005f, -0.005f, 0.01f, 0.01f)), Color.BLACK, null);
            options[i].option.render(this, box2, color);
            if(selectorPosition == i){
                drawTriangle(new Vec2f(box2.x - 0.02f, optionY(selectorHeight)), new Vec2f(box2.x - 0.02f, optionY(selectorHeight) + box2.w), new Vec2f(box2.x - 0.04f, optionY(selectorHeight) + box2.w*0.5f), color, null);
                drawTriangle(new Vec2f(box2.x + box2.z + 0.02f, optionY(selectorHeight)), new Vec2f(box2.x + box2.z + 0.02f, optionY(selectorHeight) + box2.w), new Vec2f(box2.x + box2.z + 0.04f, optionY(selectorHeight) + box2.w*0.5f), color, null);
            }
        }
        returnButton.render(this);
        popMatrix();
        popMatrix();
    }
    
    /**
     * Takes a float so the eased selectorHeight can be passed in; rows 0–3 sit at 0.65, 0.57, 0.49
     * and 0.41.
     */
    private float optionY(float index){
        return 0.65f - 0.08f*index;
    }
    
    private class OptionLine{
        String label;
        Option option;
        boolean enabled = true;
        public OptionLine(String label, Option option){
            this.label = label;
            this.option = option;
        }
    }
    
}
