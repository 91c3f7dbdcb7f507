package cyrator.surface;

import java.util.Stack;

import cyrator.core.Display;
import cyrator.core.ManagerException;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.math.vector.Vec4f;
import cyrator.texture.FrameBufferObject;

/**
 * Embeddable screen container.
 */
public class Container extends Screen
{
    /**
     * Screens push themselves here before a container redraw and pop afterwards, so the bottom
     * element is the outermost screen.
     */
    static Stack<Screen> screens = new Stack<Screen>(); // sequence of applied parents,
                                                        // accessible for any container

    Vec4f bounds;

    FrameBufferObject fbo;

    boolean forceRedraw;

    Screen parent;

    /**
     * Constructs a new container.
     * 
     * @param bounds
     *            the relative bounds the container will be rendered to
     * @param aspect
     *            the space on which the container will be rendered
     * @throws ManagerException
     */
    public Container(Vec4f bounds, Vec2f aspect) throws ManagerException
    {
        // Cloned so later changes to the caller's vectors don't affect the container.
        super(aspect.clone());

        this.bounds = bounds.clone();

        // initializing framebuffer object
        fbo = new FrameBufferObject(new Vec2i(0, 0), aspect);

        // Forces the first render to fill the framebuffer.
        forceRedraw = true;
    }

    @Override
    public void update() throws ManagerException
    {
        if (content != null) content.update();

        // The framebuffer starts at 0 x 0, so it is also sized on the first update.
        if (Display.wasResized() || fbo.dimensions().x == 0)
        {
            // The container's pixel size is its share of the lowest screen, e.g. res 1280x720,
            // aspect 16x9 and bounds.z 8 give a width of 1280 / 16 * 8 = 640.
            Screen screen = getLowestScreen();
            Vec2i res = screen.getResolution();
            Vec2f asp = screen.getAspect();

            // pixel size of the container's width and height on the lowest screen
            Vec2i resolution = new Vec2i((int) (res.x / asp.x * bounds.z), (int) (res.y / asp.y * bounds.w));

            // The old framebuffer is disposed before being replaced at the new size.
            fbo.dispose();

            fbo = new FrameBufferObject(resolution, getAspect());

            forceRedraw = true;
        }
    }

    /**
     * Redraws the container.
     */
    public void redraw()
    {
        fbo.bindToRender();

        if (content != null) content.render();

        FrameBufferObject.releaseAny();
    }

    /**
     * Returns the lowest parent screen.
     */
    public Screen getLowestScreen()
    {
        // Throws NoSuchElementException when the stack is empty.
        return screens.firstElement();
    }
}
