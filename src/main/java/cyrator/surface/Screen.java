package cyrator.surface;

import java.util.ArrayList;
import java.util.HashMap;

import org.lwjgl.opengl.GL11;

import cyrator.core.Core;
import cyrator.core.Display;
import cyrator.core.ManagerException;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.math.vector.Vec4i;
import cyrator.texture.FrameBufferObject;
import cyrator.texture.Sampler2D;

/**
 * On-screen display engine.
 */
public class Screen
{
    private Vec2f      aspect;
    HashMap<String, Container> containerMap;
    ArrayList<Container>       containerList;

    Content content;

    /**
     * Set by apply so the next render redoes the viewport even without a resize.
     */
    private boolean applied;

    Vec2i resolution;

    /**
     * Constructs a new screen.
     * 
     * @param aspect
     *            the space to be rendered
     */
    public Screen(Vec2f aspect)
    {
        this.aspect = aspect.clone();

        containerMap = new HashMap<String, Container>();
        containerList = new ArrayList<Container>();
    }

    /**
     * Applies the screen to be rendered on the display.
     */
    public void apply()
    {
        Core.currentScreen = this;

        // Takes effect on the next render, which then reconfigures the viewport.
        applied = true;
    }

    /**
     * Updates all the screen's elements.
     * 
     * @throws ManagerException
     */
    public void update() throws ManagerException
    {
        if (content != null) content.update();

        // Containers size their framebuffers here, against the outermost screen.
        for (Container container : containerList)
        {
            Container.screens.add(this);
            container.update();
            Container.screens.pop();
        }
    }

    /**
     * Renders the screen to the display.
     * 
     * @throws ManagerException
     */
    public void render() throws ManagerException
    {
        // Containers redraw first: drawing into a framebuffer changes the viewport, which apply()
        // flags to be set up again below.
        for (int i = 0; i < containerList.size(); i++)
        {
            Container container = containerList.get(i);

            if (container.forceRedraw)
            {
                // Pushed so the container can reach the outermost screen through getLowestScreen,
                // and popped afterwards so the stack stays balanced.
                Container.screens.add(this);
                container.redraw();
                Container.screens.pop();
            }
        }

        if (Display.wasResized() || applied)
        {
            applied = false;

            Vec2i dim = Display.getSize();

            // True when the display is relatively taller than the aspect, so the width is filled
            // and bars appear above and below. E.g. 1920x1200 at 16x9: 1200 / 9 = 133.3 >= 1920 /
            // 16 = 120 gives 1920x1080.
            boolean vShrink = dim.y / aspect.y >= dim.x / aspect.x;

            this.resolution = new Vec2i((int) (vShrink ? dim.x : ((float) dim.y) / aspect.y * aspect.x), (int) (vShrink ? dim.x / aspect.x * aspect.y : dim.y));

            // configuring new viewport
            GL11.glMatrixMode(GL11.GL_PROJECTION);
            GL11.glLoadIdentity();

            // Centers the viewport; the example above leaves 60-pixel bars top and bottom.
            GL11.glViewport((dim.x - resolution.x) / 2, (dim.y - resolution.y) / 2, resolution.x, resolution.y);

            GL11.glMatrixMode(GL11.GL_MODELVIEW);
            GL11.glMatrixMode(GL11.GL_PROJECTION);
            GL11.glLoadIdentity();

            // The viewport spans aspect units with the origin bottom-left and y up; content and
            // container bounds use these units.
            GL11.glOrtho(0, aspect.x, 0, aspect.y, -1f, 1f);
            GL11.glMatrixMode(GL11.GL_MODELVIEW);
        }

        if (content != null)
        {
            content.render();
            // render runs before draw.
            content.draw();
        }

        for (int i = 0; i < containerList.size(); i++)
        {
            Container container = containerList.get(i);

            // Unbinds any framebuffer so the container's texture is not drawn into itself.
            FrameBufferObject.releaseAny();

            // Texture corners in the same order as the vertices below, so the whole framebuffer
            // fills bounds (x, y, width z, height w).
            float[][] coords = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};

            container.fbo.bindSmoothed();

            GL11.glBegin(GL11.GL_QUADS);
            for (int v = 0; v < 4; v++)
            {
                GL11.glTexCoord2f(coords[v][0], coords[v][1]);
                GL11.glVertex2f(container.bounds.x + container.bounds.z * coords[v][0], container.bounds.y + container.bounds.w * coords[v][1]);
            }
            GL11.glEnd();

            // Released after each container so later drawing is untextured.
            Sampler2D.releaseAny();
        }
    }

    /**
     * Binds the screen's content.
     * <p>
     * A screen's content manages the actual display of the screen. If the content
     * implements the {@link Content} class's update and render methods, they will be
     * called automatically by the screen.
     * 
     * @param content
     *            the content to bind
     */
    public void bindContent(Content content)
    {
        this.content = content;
    }

    /**
     * Adds a container to the screen.
     * <p>
     * Containers can be used to cache renderings.
     * 
     * @param container
     *            the container to add
     * @param id
     *            the container's identifier
     */
    public void addContainer(Container container, String id)
    {
        // A duplicate id replaces the map entry, but the list keeps both containers and both still
        // render.
        containerMap.put(id, container);
        containerList.add(container);

        container.parent = this;
    }

    /**
     * Retrieves the container specified with an identifier.
     * 
     * @param id
     *            the container's identifier
     * @return container identified or null if the identifier refers to no container
     */
    public Container getContainer(String id)
    {
        return containerMap.get(id);
    }

    /**
     * Calculates the screen's resolution in pixels.
     * <p>
     * If the display's resolution doesn't match the aspect ratio, black bars will be
     * rendered around the screen.
     * 
     * @return screen's resolution
     * @see #getPixelBounds()
     * @see #getAspect()
     */
    public Vec2i getResolution()
    {
        Vec2i dim = Display.getSize();
        Vec2f aspect = getAspect();

        boolean vShrink = dim.y / aspect.y >= dim.x / aspect.x;

        // The same computation as in render, but fresh from the current display size and not
        // stored.
        return new Vec2i((int) (vShrink ? dim.x : ((float) dim.y) / aspect.y * aspect.x), (int) (vShrink ? dim.x / this.aspect.x * aspect.y : dim.y));
    }

    /**
     * Retrieves the aspect ratio of the screen.
     * 
     * @return the screen's aspect ratio
     * @see #getResolution()
     */
    public Vec2f getAspect()
    {
        // A copy, so callers cannot alter the screen's aspect.
        return aspect.clone();
    }

    /**
     * Calculates and returns the screen's pixel bounds.
     * <p>
     * If the display's resolution doesn't match the aspect ratio, black bars will be
     * rendered around the screen's content, which is reflected in the returned bounds.
     * 
     * @return the screen's relative bounds description in comparison of the display's
     *         viewport
     * @see #getResolution()
     */
    public Vec4i getPixelBounds()
    {
        Vec2i dim = Display.getSize();
        Vec2i resolution = getResolution();

        // Offsets match the viewport set in render, e.g. 1920x1200 at 16x9 gives (0, 60, 1920,
        // 1080).
        return new Vec4i((dim.x - resolution.x) / 2, (dim.y - resolution.y) / 2, resolution.x, resolution.y);
    }

    /**
     * Retrieves the screen's bound content.
     * 
     * @return the screen's content
     */
    public Content getContent()
    {
        return content;
    }
}
