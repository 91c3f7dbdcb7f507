package cyrator.input;

/**
 * A simple enum that wraps every acknowledged mouse button.
 */
public enum MouseButton {
    /**
     * These ids are LWJGL button indices. They are passed to isButtonDown and compared with the
     * buffered event buttons.
     */
    LEFT(0),
    RIGHT(1),
    CENTER(2),
    BACK(3),
    FORWARD(4);

    MouseButton(int id) {
        this.id = id;
    }

    /**
     * 
     * @return The id of the mouse button.
     */
    public int id() {
        // Mouse compares this value against the button numbers it recorded during the last update.
        return id;
    }

    /**
     * Convenience method to check if the mouse button was clicked.
     * This method is equivalent to invoking Mouse.wasButtonClicked(this).
     * 
     * @return True if the mouse button was clicked, false if not.
     */
    public boolean wasClicked() {
        // This reflects only events gathered by the most recent Mouse.update call.
        return Mouse.wasButtonClicked(this);
    }

    /**
     * Convenience method to check if the mouse button was released.
     * This method is equivalent to invoking Mouse.wasButtonReleased(this).
     * 
     * @return True if the mouse button was released, false if not.
     */
    public boolean wasReleased() {
        return Mouse.wasButtonReleased(this);
    }

    /**
     * Convenience method to check if the mouse button is pressed.
     * This method is equivalent to invoking Mouse.isButtonDown(this).
     * 
     * @return True if the mouse button is pressed, false if not.
     */
    public boolean isDown() {
        return Mouse.isButtonDown(this);
    }

    private int id;
}
