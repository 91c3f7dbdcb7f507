/*
 * A GUI group built from an array of device types, keeping one count per type (each starting at
 * 15) and a selection index. render draws only a red square inside the group's screen bounds, and
 * update defers to GUIGroup.
 */
package welvotia.ui;

import cyrator.gui.GUIGroup;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.Content;
import cyrator.surface.ImmediateContent;
import cyrator.util.Color;

import welvotia.DeviceType;

public class DeviceTypeSelector extends GUIGroup{
    
    DeviceType[] availableDeviceTypes;
    int[] availableDevices;
    float scrollerPosition = 0;
    int selectedItem = 0;
    
    public DeviceTypeSelector(Vec2f pos, Vec2f dim, Vec2f aspect, DeviceType[] availableDeviceTypes){
        super(pos, dim, aspect);
        this.availableDeviceTypes = availableDeviceTypes;
        availableDevices = new int[availableDeviceTypes.length];
        for(int i = 0; i < availableDeviceTypes.length; i++){
            availableDevices[i] = 15;
        }
    }
    
    public void render(Content content){
        ImmediateContent c = (ImmediateContent) content;
        float scale = screenBounds().z;
        // Every term is scaled by the bounds width, so the square is 90% of that width on a side
        // and stays square whatever the bounds height.
        c.drawQuad(new Vec4f(screenBounds().x + 0.05f*scale, screenBounds().y + 0.05f*scale, 0.9f*scale, 0.9f*scale), Color.RED, null);
    }
    public void update(){
        super.update();
    }
    
    
}
