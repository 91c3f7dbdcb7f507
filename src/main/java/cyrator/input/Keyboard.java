package cyrator.input;

import java.util.ArrayList;

/**
 * A class for detecting keyboard inputs.
 */
public class Keyboard {
	/**
	 * All of the keys that were pressed within the last update frame.
	 */
	private static ArrayList<Integer> pressedKeys;
	/**
	 * All of the keys that were released within the last update frame.
	 */
	private static ArrayList<Integer> releasedKeys;
	
	/**
	 * Update the status of the keyboard keys. You should call this method in the updating thread.
	 */
	public static void update() {
		// Creation is retried on every update; failures are ignored.
		try {
			if (!org.lwjgl.input.Keyboard.isCreated()) org.lwjgl.input.Keyboard.create();
		} catch (Exception e) { }
		
		if (pressedKeys == null) pressedKeys = new ArrayList<Integer>();
		// The lists are cleared on every call, so the queries report only events from the most
		// recent update.
		pressedKeys.clear();
		if (releasedKeys == null) releasedKeys = new ArrayList<Integer>();
		releasedKeys.clear();
		
		if (org.lwjgl.input.Keyboard.isCreated()) {
			// This drains the whole LWJGL event queue. Each event goes to pressed or released
			// according to its key state.
			while (org.lwjgl.input.Keyboard.next()) {
				if (org.lwjgl.input.Keyboard.getEventKeyState()) {
					pressedKeys.add(org.lwjgl.input.Keyboard.getEventKey());
				} else {
					releasedKeys.add(org.lwjgl.input.Keyboard.getEventKey());
				}
			}
		} else {
			return;
		}
	}
	
	/**
	 * 
	 * @param key The key you want to check.
	 * @return True if the specified key is already being pressed, false if not.
	 */
	public static boolean isKeyDown(Key key) {
		return org.lwjgl.input.Keyboard.isKeyDown(key.id());
	}
	
	/**
	 * 
	 * @param key The key you want to check.
	 * @return True if the specified key was typed within the last update frame, false if not.
	 */
	public static boolean wasKeyTyped (Key key) {
		// Before the first update, this returns false.
		if (pressedKeys == null) return false;
		for (int i = 0; i < pressedKeys.size(); i++) {
			// The Integer is unboxed, so values are compared, not references.
			if (pressedKeys.get(i) == key.id()) return true;
		}
		return false;
	}
	
	/**
	 * 
	 * @param key The key you want to check.
	 * @return True if the specified key was released within the last update frame, false if not.
	 */
	public static boolean wasKeyReleased (Key key) {
		if (releasedKeys == null) return false;
		for (int i = 0; i < releasedKeys.size(); i++) {
			if (releasedKeys.get(i) == key.id()) return true;
		}
		return false;
	}
	
	/**
	 * 
	 * @return The character of the current keyboard event.
	 */
	public static char pressedChar() {
		// This is the character of the last event read by next(). After update it is the last
		// event drained.
		return org.lwjgl.input.Keyboard.getEventCharacter();
	}
}
