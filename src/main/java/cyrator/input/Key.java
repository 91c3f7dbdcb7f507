package cyrator.input;

/**
 * A simple enum that wraps every acknowledged keyboard key.
 */
public enum Key {
    /**
     * These ids are LWJGL key codes. They are passed to isKeyDown and compared with the buffered
     * key events.
     */
    ESC(org.lwjgl.input.Keyboard.KEY_ESCAPE),
    ENTER(org.lwjgl.input.Keyboard.KEY_RETURN),
    SPACE(org.lwjgl.input.Keyboard.KEY_SPACE),
    DELETE(org.lwjgl.input.Keyboard.KEY_DELETE),
    PAUSE(org.lwjgl.input.Keyboard.KEY_PAUSE),
    UP(org.lwjgl.input.Keyboard.KEY_UP),
    DOWN(org.lwjgl.input.Keyboard.KEY_DOWN),
    LEFT(org.lwjgl.input.Keyboard.KEY_LEFT),
    RIGHT(org.lwjgl.input.Keyboard.KEY_RIGHT),
    W(org.lwjgl.input.Keyboard.KEY_W),
    A(org.lwjgl.input.Keyboard.KEY_A),
    S(org.lwjgl.input.Keyboard.KEY_S),
    D(org.lwjgl.input.Keyboard.KEY_D),
    E(org.lwjgl.input.Keyboard.KEY_E),
    R(org.lwjgl.input.Keyboard.KEY_R),
    LCTRL(org.lwjgl.input.Keyboard.KEY_LCONTROL),
    RCTRL(org.lwjgl.input.Keyboard.KEY_RCONTROL);

    Key(int id) {
        this.id = id;
    }

    /**
     * 
     * @return The LWJGL key code of the key.
     */
    public int id() {
        return id;
    }

    /**
     * This method is equivalent to invoking Keyboard.isKeyDown(this).
     * 
     * @return True if the key is pressed, false if not.
     */
    public boolean isDown() {
        return Keyboard.isKeyDown(this);
    }

    /**
     * This method is equivalent to invoking Keyboard.wasKeyTyped(this).
     * 
     * @return True if the key was typed within the last update frame, false if not.
     */
    public boolean wasTyped() {
        return Keyboard.wasKeyTyped(this);
    }

    private int id;
}
