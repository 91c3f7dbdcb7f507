/*
 * Checks how GUI groups turn an element's local position and size into screen bounds. One shared
 * button at (0.2, 0.2) with size 0.4 is checked first alone, then nested in two groups, then
 * inside a scroll pane whose third vector sets its inner extent.
 */
package cyrator.gui;

import static org.junit.Assert.*;

import org.junit.Test;

import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.surface.Content;

public class GUIGroupTest {

    /**
     * Only the button's bounds are tested, so render draws nothing.
     */
    GUIButton button = new GUIButton(new Vec2f(0.2f, 0.2f), new Vec2f(0.4f, 0.4f)) {
        @Override
        public void render(Content drawCtx) {
        }
    };

    /**
     * Compares each component with a tolerance, because the nested float products are not exact.
     */
    static void assertBounds(Vec4f expected, Vec4f actual) {
        assertEquals(expected.x, actual.x, 1e-5);
        assertEquals(expected.y, actual.y, 1e-5);
        assertEquals(expected.z, actual.z, 1e-5);
        assertEquals(expected.w, actual.w, 1e-5);
    }

    @Test
    public void nestedGroupsScaleAndMoveAButtonsBounds() {
        GUIGroup outer = new GUIGroup(new Vec2f(0.2f, 0.1f), new Vec2f(0.8f, 0.8f), new Vec2f(1, 1));
        GUIGroup inner = new GUIGroup(new Vec2f(0.5f, 0.5f), new Vec2f(1, 1), new Vec2f(2, 2));
        // Without a parent, the screen bounds are the button's own position and size.
        assertBounds(new Vec4f(0.2f, 0.2f, 0.4f, 0.4f), button.screenBounds());
        inner.addElement(button);
        outer.addElement(inner);
        // (0.2, 0.2) -> inner (0.6, 0.6) -> outer (0.68, 0.58); the size halves, then shrinks by 0.8
        assertBounds(new Vec4f(0.68f, 0.58f, 0.16f, 0.16f), button.screenBounds());
        // Adding an element sets its parent and counts as a child of the group.
        assertSame(outer, inner.parentElement());
        assertEquals(1, outer.childElements().size());
    }

    @Test
    public void aScrollPaneMovesItsElementsByItsScrollPosition() {
        GUIScrollPane pane = new GUIScrollPane(new Vec2f(0, 0), new Vec2f(1, 1), new Vec2f(1, 2));
        pane.addElement(button);
        // An inner extent of (1, 2) in a 1 x 1 pane halves only y: 0.2 becomes 0.1 and 0.4 becomes
        // 0.2, while x stays the same.
        assertBounds(new Vec4f(0.2f, 0.1f, 0.4f, 0.2f), button.screenBounds());
        assertEquals(0, pane.getScrollPosition(), 0);
    }
}
