package cyrator.input;

import java.util.ArrayList;

import cyrator.core.Core;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.math.vector.Vec4f;
import cyrator.math.vector.Vec4i;
import cyrator.surface.Screen;

/**
 * An object for detecting mouse inputs.
 */
public class Mouse {
	/**
	 * All of the buttons that were clicked within the last update frame.
	 */
	private static ArrayList<Integer> pressedButtons;
	/**
	 * All of the buttons that were released within the last update frame.
	 */
	private static ArrayList<Integer> releasedButtons;
	
	/**
	 * The scroll wheel's scrolling delta within the last update frame.
	 */
	private static int scrollWheelDelta;
	
	/**
	 * Updates the status of the mouse buttons and the scroll wheel. You should call this method in the updating thread.
	 */
	public static void update() {
		// Creation failures are ignored and retried on later updates.
		try {
			if (!org.lwjgl.input.Mouse.isCreated()) org.lwjgl.input.Mouse.create();
		} catch (Exception e) { }
		
		if (pressedButtons == null) pressedButtons = new ArrayList<Integer>();
		pressedButtons.clear();
		if (releasedButtons == null) releasedButtons = new ArrayList<Integer>();
		releasedButtons.clear();
		
		if (org.lwjgl.input.Mouse.isCreated()) {
			// getDWheel returns the movement since its previous call, so it is read once per
			// update.
			scrollWheelDelta = org.lwjgl.input.Mouse.getDWheel();
			
			// Events that involve no button report button -1. They end up in releasedButtons and
			// match no MouseButton id.
			while (org.lwjgl.input.Mouse.next()) {
				if (org.lwjgl.input.Mouse.getEventButtonState()) {
					pressedButtons.add(org.lwjgl.input.Mouse.getEventButton());
				} else {
					releasedButtons.add(org.lwjgl.input.Mouse.getEventButton());
				}
			}
		} else {
			// If the mouse is unavailable, the lists stay empty and scrollWheelDelta keeps its
			// last value.
			try {
				org.lwjgl.input.Mouse.create();
			} catch (Exception e) { }
		}
	}
	
	/**
	 * 
	 * @param button The mouse button you want to have checked.
	 * @return True if the given mouse button is currently pressed, false if not.
	 */
	public static boolean isButtonDown (MouseButton button) {
		return org.lwjgl.input.Mouse.isButtonDown(button.id());
	}
	
	/**
	 * 
	 * @param button The mouse button you want to have checked.
	 * @return True if the given mouse button was clicked within the last update frame, false if not.
	 */
	public static boolean wasButtonClicked (MouseButton button) {
		if (pressedButtons == null) return false;
		for (int i = 0; i < pressedButtons.size(); i++) {
			if (pressedButtons.get(i) == button.id()) return true;
		}
		return false;
	}
	
	/**
	 * 
	 * @param button The mouse button you want to have checked.
	 * @return True if the given mouse button was released within the last update frame, false if not.
	 */
	public static boolean wasButtonReleased (MouseButton button) {
		if (releasedButtons == null) return false;
		for (int i = 0; i < releasedButtons.size(); i++) {
			if (releasedButtons.get(i) == button.id()) return true;
		}
		return false;
	}
	
	/**
	 * 
	 * @return The scrollwheel's scroll delta within the last update frame.
	 */
	public static int wheelDelta() {
		return scrollWheelDelta;
	}
	
	/**
	 * 
	 * @return The position of the mouse pointer in the Display's local coordinate system in pixels.
	 */
	public static Vec2i posInWindow() {
		// LWJGL measures from the lower-left corner of the display.
		return new Vec2i(org.lwjgl.input.Mouse.getX(), org.lwjgl.input.Mouse.getY());
	}
	
	/**
	 * Gets the position of the mouse pointer in a screen in that screen's local coordinate system.
	 * @param screen The screen you want to have the mouse's position in as a reference.
	 * @return The position of the mouse pointer, relative to the given screen.
	 */
	public static Vec2f posInScreen (Screen screen) {
		Vec2f screenAspect = screen.getAspect();
		Vec4i pixelBounds = screen.getPixelBounds();
		Vec2i posInWindow = posInWindow();
		
		// Pixels are mapped to the screen's aspect units. Bounds (100,50,400,300), aspect (4,3)
		// and a pointer at (300,200) give (2, 1.5). A zero-sized bound gives an infinite or NaN
		// float, not an exception.
		return new Vec2f(((float) (posInWindow.x-pixelBounds.x) / (float) pixelBounds.z) * screenAspect.x, ((float) (posInWindow.y-pixelBounds.y) / (float) pixelBounds.w) * screenAspect.y);
	}
	
	/**
	 * Use this method if you only need the mouses position in Core.currentScreen's coordinate system.
	 * @return The position of the mouse pointer in Core.currentScreen's local coordinate system.
	 */
	public static Vec2f posInScreen () {
		// This depends on Core.currentScreen being set.
		return posInScreen(Core.currentScreen);
	}
	
	/**
	 * 
	 * @param absoluteArea The absolute screen area you want to check for. Make sure to use the screen's absolute bounds.
	 * @return True if the mouse pointer is inside the given area, false if it isn't.
	 */
	public static boolean insideScreenArea (Vec4f absoluteArea) {
		Vec2f pos = posInScreen();
		
		// The area is x, y, width, height, and its edges are inclusive.
		if (pos.x >= absoluteArea.x && pos.y >= absoluteArea.y && pos.x <= absoluteArea.x + absoluteArea.z && pos.y <= absoluteArea.y + absoluteArea.w) return true;
		return false;
	}
}
