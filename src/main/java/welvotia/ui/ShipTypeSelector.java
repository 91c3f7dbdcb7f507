/*
 * A button that previews one ship type and, when clicked, makes that ship the menu's selection.
 * The constructor builds a Ship of the given type on the game's player team and timer. render
 * draws a border that turns white on hover and draws the ship centered in the bounds. update saves
 * the old selection, stores this ship, and restarts the menu's selection transition.
 */
package welvotia.ui;

import cyrator.gui.GUIButton;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.Content;
import cyrator.surface.ImmediateContent;
import cyrator.util.Color;

import welvotia.DeviceType;
import welvotia.Game;
import welvotia.Ship;
import welvotia.ShipSelectorMenu;
import welvotia.ShipType;

public class ShipTypeSelector extends GUIButton{
    
    Ship ship;
    ShipSelectorMenu menu;
    
    public ShipTypeSelector(Vec4f dim, ShipType type, Game game, ShipSelectorMenu menu){
        super(new Vec2f(dim.x, dim.y), new Vec2f(dim.z, dim.w));
        this.ship = new Ship(type, game.playerTeam, game.timer);
        this.menu = menu;
    }
    public void render(Content content){
        ImmediateContent immContent = (ImmediateContent) content;
        Vec4f screenBounds = this.screenBounds();
        immContent.drawQuad(screenBounds, isHovered() ? Color.WHITE : Color.BLACK, null);
        immContent.drawQuad(screenBounds.add(new Vec4f(0.01f, 0.01f, -0.02f, -0.02f)), Color.BLACK, null);
        
        immContent.pushMatrix();
        // Moves the origin to the center of the bounds so the ship is drawn centered.
        immContent.translate(screenBounds.x + screenBounds.z*0.5f, screenBounds.y + screenBounds.w*0.5f);
        // The scale is chosen so that outerRange × RENDER_SIZE maps to a quarter of the bounds
        // width, which fits ships of different sizes into the same button.
        ship.render(immContent, screenBounds.z/4 / ship.outerRange / DeviceType.RENDER_SIZE);
        immContent.popMatrix();
    }
    
    public void update(){
       super.update();
       
       if(wasClicked()){
           // The current choice is saved before being overwritten, so the restarted transition can
           // use both the old and the new ship.
           menu.previousSelectedShip = menu.selectedShip;
           menu.selectedShip = ship;
           menu.selectionTransition.reset();
       }
    }
    
}
