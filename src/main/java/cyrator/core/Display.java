package cyrator.core;

import java.awt.Canvas;
import java.awt.Color;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

import org.lwjgl.opengl.GL11;

import cyrator.audio.Audio;
import cyrator.math.vector.Vec2i;
import cyrator.util.io.Address;

/**
 * Static window state. The JFrame holds an AWT Canvas that the LWJGL display renders into through
 * setParent().
 */
public class Display {

    // Screen-switch
    private static boolean changeFullscreen = false;
    /**
     * A requested mode is kept here and applied by the next update(), not by setFullscreen().
     */
    private static boolean fullscreen = false;

    // Window title and icon
    private static String title;
    private static Address icon;

    // Surface settings
    static JFrame jFrame;
    private static Canvas glSurface;

    // Internal data
    private static Vec2i dim = new Vec2i(0, 0); // Dimension
    /**
     * True only for the update() in which the size changed.
     */
    private static boolean resized = false; // was resized?
    private static boolean created = false; // was created?
    private static final String NOT_INIT = "Core is not initiated. Call Core.initiate() first."; // if not
                                                                                                 // initiated
                                                                                                 // yet

    /**
     * Updates stuff attached to the {@link Display}.
     */
    public static void update() {
        // System.exit runs the shutdown hooks, including the one in Core that deletes OpenAL
        // objects.
        if (!Core.alive) {

            // Properly dispose jFrame and exit
            jFrame.setVisible(false);
            jFrame.dispose();
            System.exit(0);
            return;
        }

        // Calling update() before initiate() ends the process.
        if (!created) {
            System.exit(0);
        }

        // Fullscreen...fullscreen...
        if (changeFullscreen) {
            // Applied once per update, before the LWJGL display is updated, so the frame swap
            // takes effect for this frame.
            applyFullscreen(fullscreen);
            changeFullscreen = false;
        }

        // Others
        org.lwjgl.opengl.Display.update();

        // Prepare the transformation matrix to be empty and ready for the
        // upcoming batch of transformations.
        GL11.glLoadIdentity();
        // Clear the window
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        // Prepare the transformation matrix to be empty and ready for the
        // upcoming batch of transformations.
        GL11.glLoadIdentity();

        // Updating Audio sources.
        Audio.update();

        // Check if resized, and store the new dimensions
        if (org.lwjgl.opengl.Display.getWidth() != dim.x
                || org.lwjgl.opengl.Display.getHeight() != dim.y) {
            // Compared with the size stored by the previous update(); the new size becomes the
            // reference for the next one.
            resized = true;
            dim.x = org.lwjgl.opengl.Display.getWidth();
            dim.y = org.lwjgl.opengl.Display.getHeight();
        } else {
            resized = false;
        }
    }

    /**
     * This method is called from {@link Core#initiate(LaunchConfiguration)}.
     * 
     * @param width
     *            of window
     * @param height
     *            of window
     * @throws ManagerException
     */
    public static void initiate(int width, int height) throws ManagerException {
        // Setting up the Objects (Surfaces)
        jFrame = defaultContentFrame(width, height, false);
        glSurface = new Canvas();

        jFrame.add(glSurface);
        // The canvas must be focusable and hold focus for keyboard input to reach it.
        glSurface.setFocusable(true);
        glSurface.requestFocus();
        glSurface.requestFocusInWindow();

        // Setup openGL
        try {
            // The frame is shown before setupGL() creates the display, since the parent canvas
            // must be displayable when LWJGL attaches to it.
            org.lwjgl.opengl.Display.setParent(glSurface);
            jFrame.setVisible(true);
            setupGL();
        } catch (Exception e) {
            throw new ManagerException("Unable to open window: \n"
                    + e.getLocalizedMessage());
        }

        // Initial reference size for the resize check in update().
        dim = new Vec2i(org.lwjgl.opengl.Display.getWidth(), org.lwjgl.opengl.Display.getHeight());
        // Set only after OpenGL is up; if setup throws it stays false and update() exits.
        created = true;
    }

    private static void setupGL() throws ManagerException {
        // Initiate OpenGL via LWJGL.
        try {
            org.lwjgl.opengl.Display.create();
            // VSync is on by default; useVSynch() changes it.
            org.lwjgl.opengl.Display.setVSyncEnabled(true);
        } catch (Exception e) {
            throw new ManagerException("Unable to initiate OpenGL: \n"
                    + e.getLocalizedMessage());
        }

        // Setup an orthographic projection from 0 to 1
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        // Coordinates run from 0 to 1 on both axes with the origin bottom-left, whatever the pixel
        // size; (0.5, 0.5) is the window centre.
        GL11.glOrtho(0, 1, 0, 1, -1, 1);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);

        // Some settings for a 2D graphical interface
        GL11.glShadeModel(GL11.GL_SMOOTH);
        // With depth testing off, drawing order alone decides what lies on top.
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        // Standard alpha blending: result = src * a + dst * (1 - a); with a = 0.25 the new colour
        // counts 25 %.
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glEnable(GL11.GL_BLEND);
    }

    // ---------------------------------------------------------------------------------------------------------------------------------<MODIFY>

    /**
     * Sets the frame icon.
     * 
     * @param frame
     *            to apply the icon to.
     * @param adress
     *            to image used for icon.
     */
    public static void setIcon(javax.swing.JFrame frame, Address adress) {
        try (InputStream stream = adress.openInputStream()) {
            // A null address or unreadable image is swallowed; defaultContentFrame() relies on
            // this when no icon has been set yet.
            frame.setIconImage(ImageIO.read(stream));

            // Remembered only on success, so frames rebuilt by applyFullscreen() get the same
            // icon.
            icon = adress;
        } catch (Exception e) {
            // Setting icon is optional
        }
    }

    /**
     * Sets the window title
     * 
     * @param title
     *            to apply
     */
    public static void setTitle(String title) {
        try {
            jFrame.setTitle(title);

            // Before initiate() jFrame is null; the NullPointerException is swallowed and the
            // title is not stored.
            Display.title = title;
        } catch (Exception e) {
            // Setting title is optional
        }
    }

    /**
     * Keep it simple. Sets frame size.
     * 
     * @param w
     *            width
     * @param h
     *            height
     * @throws ManagerException
     *             if not initiated
     */
    public static void setFrameSize(int w, int h) throws ManagerException {
        try {
            // jFrame is null until initiate(), so a NullPointerException here means the core is
            // not initiated.
            jFrame.setSize(w, h);
        } catch (NullPointerException e) {
            throw new ManagerException(NOT_INIT);
        }
    }

    /**
     * Sets resize-ability of the frame
     * 
     * @param resizable
     * @throws ManagerException
     */
    public static void setResizable(boolean resizable) throws ManagerException {
        try {
            jFrame.setResizable(resizable);
        } catch (NullPointerException e) {
            throw new ManagerException(NOT_INIT);
        }

    }

    /**
     * Sets if the frame should be maximized
     * 
     * @param maximized
     * @throws ManagerException
     */
    public static void setMaximized(boolean maximized) throws ManagerException {
        try {
            jFrame.setExtendedState(maximized ? JFrame.MAXIMIZED_BOTH
                    : JFrame.NORMAL);
        } catch (NullPointerException e) {
            throw new ManagerException(NOT_INIT);
        }
    }

    public static void useVSynch(boolean vSynch) throws ManagerException {
        try {
            org.lwjgl.opengl.Display.setVSyncEnabled(vSynch);
        } catch (NullPointerException e) {
            throw new ManagerException(NOT_INIT);
        }
    }

    // ------------------------------------------------------------------------------------------------------------------------------<RETRIEVAL>

    /**
     * Gives back the info if window was resized or not.
     * 
     * @return true if resized during previous {@link #update()}.
     */
    public static boolean wasResized() {
        return resized;
    }

    /**
     * Gets window dimensions.
     * 
     * @return current size of window.
     */
    public static Vec2i getSize() {
        // Size of the render canvas, not the frame. Throws NullPointerException before initiate().
        return new Vec2i(glSurface.getWidth(), glSurface.getHeight());
    }

    // ---------------------------------------------------------------------------------------------------------------------------------<EXTRA>

    public static void setFullscreen(boolean fullscreen) {
        // Only flags the change; the frame is swapped in the next update(), on the thread running
        // the render loop.
        changeFullscreen = true;
        Display.fullscreen = fullscreen;
    }

    private static void applyFullscreen(boolean fullscreen) {
        // 800 by 600 is the size before the frame is maximized below; a fullscreen frame is also
        // undecorated.
        JFrame frame = defaultContentFrame(800, 600,
                fullscreen);

        Canvas surface = new Canvas();
        frame.add(surface);
        frame.requestFocus();
        surface.setFocusable(true);
        surface.requestFocus();
        surface.requestFocusInWindow();

        try {
            // The new frame is shown before setParent(), since the canvas must be displayable for
            // LWJGL to move onto it.
            frame.setVisible(true);

            org.lwjgl.opengl.Display.setParent(surface);
            frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
            // The old frame goes only after LWJGL has left its canvas: disposing it first destroys
            // the display's window with it.
            jFrame.setVisible(false);
            jFrame.dispose();
            // The fields are replaced only after setParent() succeeds.
            jFrame = frame;
            glSurface = surface;

        } catch (Exception e) {
            frame.setVisible(false);
            frame.dispose();
        }
    }

    private static JFrame defaultContentFrame(int width, int height,
            boolean fullscreen) {
        JFrame frame = new JFrame();
        frame.getContentPane().setBackground(Color.BLACK);
        // Closing the window ends the JVM, which runs Core's shutdown hook.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(width, height);
        frame.setBackground(Color.BLACK);
        frame.setTitle(title);
        setIcon(frame, icon);
        // Decoration can only be changed before the frame is displayable; it is set here, before
        // any setVisible().
        frame.setUndecorated(fullscreen);

        return frame;
    }

}
