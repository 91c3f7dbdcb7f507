package cyrator.gui;

import cyrator.input.Mouse;
import cyrator.input.MouseButton;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.Content;

/**
 * Abstract class that represents a GUI Button.
 */
public abstract class GUIButton implements GUIElement {
	/**
	 * Position of the element, relative to the parents position (if there's a parent object).
	 */
	private Vec2f pos;
	/**
	 * Dimensions of the element, relative to the parent object.
	 */
	private Vec2f dim;
	/**
	 * The parent object of that GUIButton.
	 */
	GUIContainer parentElement;
	
	/**
	 * GUIButton constructor.
	 * @param pos Position of the element, relative to the parents position (if there's a parent object).
	 * @param dim Dimensions of the element, relative to the parent object.
	 */
	public GUIButton (Vec2f pos, Vec2f dim) {
		// Clones are stored, so later changes to the caller's vectors do not move or resize the
		// button.
		this.pos = pos.clone();
		this.dim = dim.clone();
	}

	public Vec2f pos() {
		return pos.clone();
	}

	public Vec2f dim() {
		return dim.clone();
	}

	@Override
	public abstract void render(Content drawCtx);

	@Override
	public void update() { }

	@Override
	public GUIContainer parentElement() {
		return parentElement;
	}
	
	/**
	 * 
	 * @return True if the button was clicked, false if not.
	 */
	public boolean wasClicked() {
		if (Mouse.wasButtonClicked(MouseButton.LEFT)) {
			// A click counts only if the left button went down during the last Mouse.update and
			// the pointer is inside the bounds now.
			if (pointInsideScreenBounds(Mouse.posInScreen())) return true;
		}
		return false;
	}
	
	/**
	 * 
	 * @return True if the mouse is hovering over the button, false if not.
	 */
	public boolean isHovered() {
		return pointInsideScreenBounds(Mouse.posInScreen());
	}
	
	public Vec4f screenBounds() {
		Vec2f xy0 = screenPosition(pos);
		// Both corners are converted, so width and height include any scaling applied by the
		// parents.
		Vec2f xy1 = screenPosition(pos.add(dim));
		return new Vec4f(xy0.x,xy0.y,xy1.sub(xy0).x,xy1.sub(xy0).y);
	}
	
	public Vec2f screenPosition(Vec2f point) {
		GUIContainer parent;
		// The parent == this check stops endless recursion when an element is its own parent.
		// Without a parent, local coordinates are used as screen coordinates.
		if ((parent = parentElement()) == null || parent == this) {
			return point.clone();
		} else {
			return parent.screenPosition(point);
		}
	}
	
	/**
	 * 
	 * @param point The position you want to check.
	 * @return True if a certain point is inside UI Elements' bounds, false if point is outside those bounds.
	 */
	private boolean pointInsideScreenBounds (Vec2f point) {
		// The edges are inclusive. The test assumes dim is non-negative; a negative dim matches no
		// point.
		Vec2f xy0 = parentElement() != null ? parentElement().screenPosition(pos) : pos ;
		Vec2f xy1 = parentElement() != null ? parentElement().screenPosition(pos.add(dim)) : pos.add(dim) ;
		
		if (point.x >= xy0.x && point.y >= xy0.y && point.x <= xy1.x && point.y <= xy1.y) return true;
		return false;
	}
	
	@Override
	public void setParent(GUIContainer parent) {
		this.parentElement = parent;
	}

	@Override
	public void setPos(Vec2f pos) {
		this.pos = pos.clone();
	}

	@Override
	public void setDim(Vec2f dim) {
		this.dim = dim.clone();
	}
}
