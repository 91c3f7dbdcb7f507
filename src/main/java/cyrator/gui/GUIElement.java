package cyrator.gui;

import cyrator.math.vector.Vec2f;
import cyrator.surface.Content;

/**
 * An interface defining how GUI Elements should be structured and how each element should behave.
 */
public interface GUIElement {
	/**
	 * Render the GUI Element, this method should be overriden and act as a normal render method, including a draw context that should be used to draw the GUI Element.
	 * @param drawCtx The context you want to draw the element on.
	 */
	void render (Content drawCtx);
	
	/**
	 * Update the state of the GUI Element.
	 */
	void update();

	/**
	 * 
	 * @return The GUI Element's parent.
	 */
	GUIContainer parentElement();
	
	/**
	 * Set the GUI Element's parent element.
	 * @param parent The object that should become the GUI Element's parent.
	 */
	void setParent(GUIContainer parent);
	
	/**
	 * Sets the position of the GUI Element.
	 * @param pos The new position the GUI Element should be moved to, relative to its parent.
	 */
	void setPos (Vec2f pos);
	
	/**
	 * Sets the GUI Element's dimensions relative to its parent element.
	 * @param dim The new dimensions for the GUI Element.
	 */
	void setDim (Vec2f dim);
}
