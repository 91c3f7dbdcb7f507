package cyrator.gui;

import cyrator.input.Mouse;
import cyrator.math.vector.Vec2f;
import cyrator.util.MathUtil;

/**
 * A GUIGroup that can be scrolled with the mouse wheel.
 */
public class GUIScrollPane extends GUIGroup {
	/**
	 * The scroll position of the pane.
	 */
	private float scrollPosition = 0f;
	/**
	 * Scrolling distance per unit of mouse wheel delta.
	 */
	private float scrollPerTick = 0.001f;
	/**
	 * Upper scrolling limit. If it is greater than the pane's aspect height, the pane can be scrolled.
	 */
	public float upperLimit = 0f;
	/**
	 * Lower scrolling limit.
	 */
	public float lowerLimit = 0f;

	/**
	 * GUIScrollPane constructor.
	 * @param pos Position of the pane, relative to the parent object.
	 * @param dim Dimensions of the pane, relative to the parent object.
	 * @param aspect The aspect ratio of the element.
	 */
	public GUIScrollPane(Vec2f pos, Vec2f dim, Vec2f aspect) {
		super(pos, dim, aspect);
		this.scrollPosition = 0;
	}
	
	@Override
	public void update () {
		// Children update before the scroll changes, so they see the previous frame's scroll
		// position.
		super.update();
		// The wheel scrolls the pane only while the pointer is over it.
		if (pointInsideScreenBounds(Mouse.posInScreen())) {
			// A positive wheel delta lowers the position. A delta of 120 moves it by 0.12.
			scrollPosition -= Mouse.wheelDelta() * scrollPerTick;
			// Lower is applied after upper, so lowerLimit wins when upperLimit - aspect.y is below
			// it. With the default limits of 0, the position stays 0.
			scrollPosition = MathUtil.min(upperLimit - aspect().y, scrollPosition);
			scrollPosition = MathUtil.max(lowerLimit, scrollPosition);
		}
	}
	
	@Override
	public Vec2f screenPosition(Vec2f point) {
		// The offset is added in local units before the group mapping.
		return super.screenPosition(point.add(new Vec2f(0,scrollPosition)));
	}
	
	/**
	 * 
	 * @param point The position you want to check.
	 * @return True if a certain point is inside UI Elements' bounds, false if point is outside those bounds.
	 */
	private boolean pointInsideScreenBounds (Vec2f point) {
		// This uses the parent's mapping rather than the pane's own, so the hit area does not move
		// with the scroll.
		Vec2f xy0 = parentElement() != null ? parentElement().screenPosition(pos()) : pos() ;
		Vec2f xy1 = parentElement() != null ? parentElement().screenPosition(pos().add(dim())) : pos().add(dim()) ;
		
		if (point.x >= xy0.x && point.y >= xy0.y && point.x <= xy1.x && point.y <= xy1.y) return true;
		return false;
	}
	
	public float getScrollPosition() {
		return scrollPosition;
	}
}
