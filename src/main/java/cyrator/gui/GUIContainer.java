package cyrator.gui;

import java.util.ArrayList;

import cyrator.math.vector.Vec2f;

/**
 * Elements that implement this interface can store and handle other elements issuing from the GUIElement interface.
 */
public interface GUIContainer {
	/**
	 * 
	 * @return All of the group's elements.
	 */
	public ArrayList<GUIElement> childElements();
	
	/**
	 * Converts a point in the GUIContainers' local coordinate system to an absolute coordinate in the screen based on its own and its parent's position and dimensions.
	 * @param point The position you want to convert to a screen position.
	 * @return The given position as a screen position.
	 */
	public Vec2f screenPosition (Vec2f point);
	
	/**
	 * @return The GUIContainer's aspect ratio.
	 */
	public Vec2f aspect();
	
	/**
	 * 
	 * @return Dimensions of the GUIContainer, relative to the parent element (if there is any).
	 */
	public Vec2f dim();
	
	/**
	 * 
	 * @return Position of the GUIContainer, relative to the parent element (if there is any).
	 */
	public Vec2f pos();
}
