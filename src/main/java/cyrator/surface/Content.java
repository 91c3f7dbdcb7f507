package cyrator.surface;

import cyrator.core.ManagerException;

/**
 * Abstract content to be drawn on a screen.
 */
public abstract class Content
{
    /**
     * Resets the content.
     */
    public void reset()
    {
        // The defaults do nothing, so subclasses override only what they need.
        return;
    }

    /**
     * Renders the content.
     */
    public void render()
    {
        return;
    }

    /**
     * Updates the content.
     * 
     * @throws ManagerException
     */
    public void update() throws ManagerException
    {
        return;
    }

    /**
     * Draws the content.
     * 
     * @throws ManagerException
     */
    void draw() throws ManagerException
    {
        // Package-private; Screen.render calls it right after render.
        return;
    }
}
