package cyrator.gui;

import java.util.ArrayList;

import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.Content;

/**
 * A container class for UI Elements.
 */
public class GUIGroup implements GUIElement, GUIContainer {
	/**
	 * Wraps all elements that were added to the group.
	 */
	private ArrayList<GUIElement> elements;
	/**
	 * The parent element of the group.
	 */
	private GUIContainer parent;
	/**
	 * Aspect ratio of the group.
	 */
	private Vec2f aspect;
	/**
	 * Position of the group, relative to the parents position.
	 */
	private Vec2f pos;
	/**
	 * Dimensions of the group, relative to the parent object.
	 */
	private Vec2f dim;
	
	/**
	 * GUIGroup constructor. Cannot be widthless or heightless to properly render. Height and width have to be over 0.
	 * @param pos Position of the group, relative to the parent object.
	 * @param dim Dimension of the group, relative to the parent object.
	 * @param aspect The aspect ratio of the element.
	 */
	public GUIGroup (Vec2f pos, Vec2f dim, Vec2f aspect) {
		this.elements = new ArrayList<GUIElement>();
		this.pos = pos.clone();
		this.dim = dim.clone();
		this.aspect = aspect.clone();
	}
	
	/**
	 * Adds an element to the group and sets the group as the element's parent.
	 * @param element The element you want to add to the group.
	 */
	public void addElement (GUIElement element) {
		// The list accepts the same element twice, in which case it is rendered and updated twice.
		elements.add(element);
		element.setParent(this);
	}

	@Override
	public ArrayList<GUIElement> childElements() {
		// This returns a new list, so callers cannot add or remove children this way. The elements
		// themselves are shared.
		ArrayList<GUIElement> el = new ArrayList<GUIElement>();
		el.addAll(elements);
		return el;
	}
	
	@Override
	public GUIContainer parentElement() {
		return parent;
	}
	
	@Override
	public Vec2f screenPosition (Vec2f point) {
		// The point is scaled per axis by dim/aspect and then offset by pos. For example, dim
		// (0.5,0.5), aspect (1,1) and pos (0.1,0.2) map (1,1) to (0.6,0.7). The aspect must be
		// non-zero.
		Vec2f pos = point.mul(dim.div(aspect)).add(this.pos);
		GUIContainer parent;
		
		// Stops recursion when the group is its own parent.
		if ((parent = parentElement()) == null || parent == this) {
			return pos;
		} else {
			return parent.screenPosition(pos);
		}
	}
	
	@Override
	public void render(Content drawCtx) {
		// Children are drawn in insertion order.
		for (GUIElement element : elements) {
			element.render(drawCtx);
		}
	}
	
	@Override
	public void update() {
		for (GUIElement element : elements) {
			element.update();
		}
	}

	@Override
	public Vec2f aspect() {
		return aspect.clone();
	}

	@Override
	public Vec2f dim() {
		return dim.clone();
	}

	@Override
	public Vec2f pos() {
		return pos.clone();
	}

	@Override
	public void setParent(GUIContainer parent) {
		this.parent = parent;
	}

	public Vec4f screenBounds() {
		Vec2f xy0 = screenPosition(pos);
		Vec2f xy1 = screenPosition(pos.add(dim));
		return new Vec4f(xy0.x,xy0.y,xy1.sub(xy0).x,xy1.sub(xy0).y);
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
