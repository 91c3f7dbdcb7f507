/*
 * A rectangular menu button drawn with the immediate renderer. It measures its caption once when
 * built and latches a click into hasBeenClicked during update. In render it stacks white and
 * background-colored quads to make a border, adds an inner ring while hovered, centers the
 * caption, and dims the whole button when disabled. render casts its content to ImmediateContent,
 * so it must be given one. offset is applied as a matrix translation that is pushed and popped
 * around all the drawing.
 */
package welvotia.ui;

import cyrator.font.Fontset;
import cyrator.gui.GUIButton;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.Content;
import cyrator.surface.ImmediateContent;
import cyrator.util.Color;

import welvotia.Main;

public class Button extends GUIButton{
    
    public float fontSize = 0.04f;
    public float fontStretch = 1.2f;
    
    public boolean enabled = true;
    public Color backgroundColor = Color.BLACK;
    /**
     * Set to true by update once a click is seen and never cleared here, so a caller can act on
     * the click later, as MainMenu does after its fade.
     */
    public boolean hasBeenClicked = false;
    public Vec2f offset = new Vec2f(0, 0);
    
    public String caption;
    /**
     * Caption width measured with Main.font, before scaling; render multiplies it by fontSize and
     * fontStretch to get the width on screen.
     */
    public float stringWidth;
    
    public Button(Vec2f pos, Vec2f dim, String caption){
        super(pos, dim);
        this.caption = caption;
        stringWidth = Main.font.getStringWidth(caption);
    }
    
    public void update(){
        super.update();
        
        if(wasClicked()){
            hasBeenClicked = true;
        }
    }
    
    public void render(Content content){
        ImmediateContent cont = (ImmediateContent) content;
        cont.pushMatrix();
        cont.translate(offset.x, offset.y);
        cont.drawQuad(screenBounds(), Color.WHITE, null);
        // Inset by 0.01 on every side (width and height shrink by 0.02), leaving a 0.01 white
        // border around the background color.
        cont.drawQuad(screenBounds().add(new Vec4f(0.01f, 0.01f, -0.02f, -0.02f)), backgroundColor, null);
        if(isHovered()){
            cont.drawQuad(screenBounds().add(new Vec4f(0.015f, 0.015f, -0.03f, -0.03f)), Color.WHITE, null);
            cont.drawQuad(screenBounds().add(new Vec4f(0.02f, 0.02f, -0.04f, -0.04f)), backgroundColor, null);
        }
        if(caption != null){
            Vec4f screenBounds = screenBounds();
            // Centers the text horizontally. For example, with stringWidth 5 the drawn width is
            // 5*0.04*1.2 = 0.24, so x starts at width/2 - 0.12; the baseline sits 0.0325 below the
            // top edge.
            cont.drawString(caption, Fontset.get("waukegan"), screenBounds().add(new Vec2f(screenBounds.z/2 - stringWidth*fontSize*fontStretch/2, screenBounds.w - 0.0325f)), fontSize, fontStretch, Color.WHITE);
        }
        if(!enabled){
            // A 75%-opaque black overlay drawn last, so it covers the border, the hover ring and
            // the caption.
            cont.drawQuad(screenBounds(), new Color(Color.BLACK, 0.75f), null);
        }
        cont.popMatrix();
    }
    
}
