package cyrator.core;

import java.io.File;
import java.lang.reflect.Field;

import org.lwjgl.opengl.GLContext;

import cyrator.audio.Audio;
import cyrator.input.Keyboard;
import cyrator.input.Mouse;
import cyrator.surface.Screen;
import cyrator.util.io.Address;
import cyrator.util.io.IOUtil;

/**
 * The Core class is the main part of cyraTor. It handles things like native
 * extraction, which is necessary for running the library. It also provides
 * methods for initiating the library and getting libraries which are only used
 * internally. Distribution: Linux 32-Bit, 64-Bit Windows 32-Bit, 64-Bit
 * MacOSX 32-Bit, 64-Bit
 * 
 */
public class Core {

    /**
     * The current version of cyraTor.
     */
    public static final double VERSION     = 2.01;

    // determines if the render loop is running
    static boolean             alive       = false;
    /**
     * Only a screen set here is updated and rendered by update(); null skips both.
     */
    public static Screen        currentScreen;
    private static String       libraryPath;

    /**
     * Activates a new Screen in the core.
     * 
     * @param screen
     *            The new screen to apply.
     */
    public static void applyScreen(Screen screen) {
        currentScreen = screen;
        screen.apply();
    }

    /**
     * Updates the render loop. This method should be called on every render
     * step (frame in games).
     * 
     * @throws Exception
     */
    public static void update() throws Exception {
        // When the screen is closed by user, end the loop
        if (!Display.jFrame.isEnabled()) {
            // The rest of this pass still runs; Display.update() then sees alive false, disposes
            // the frame and exits the process.
            destroy();
        }

        // Display.update() calls System.exit when the core is no longer alive or the window was
        // never created, so nothing after it runs then.
        try {
            // Update the display and audio sources.
            Display.update();
            Audio.update();
            Keyboard.update();
            Mouse.update();

            // Update and render the current screen.
            if (currentScreen != null) {
                currentScreen.update();
                currentScreen.render();
            }

        } catch (ManagerException x) {
            throw x;
        } catch (Exception x) {
            throw x;
        }
    }

    /**
     * Call this method to ensure that the program recognizes every keyboard
     * event.
     */
    public static void updateInputs() {
        Keyboard.update();
    }

    /**
     * Initiates the Core. This has to be called before its using to prevent
     * native-errors.
     * 
     * @param config
     *            LaunchConfiguration with settings initiated in
     *            {@link LaunchConfiguration#launch()}. If null, default values
     *            are used.
     * @throws ManagerException
     */
    public static void initiate(LaunchConfiguration config)
            throws ManagerException {
        // Display.update() exits the process while this is false, so it must be true before the
        // first frame.
        alive = true;

        // To prevent crashing on system shutdown.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                // Errors while deleting OpenAL objects are ignored so halt() is still reached.
                try {
                    Audio.destroy();
                } catch (Exception e) {
                    // Will be thrown after exiting.
                }
            }
        });

        // Get all natives.
        setupNatives();
        // Start managing audio.
        Audio.create();

        // Natives and OpenAL must be ready first: apply() builds Sound objects, which create
        // OpenAL buffers. A null config opens a 0 by 0 window.
        if (config != null) {
            config.apply();
        } else {
            Display.initiate(0, 0);
        }
    }

    /**
     * Shutdown the core
     */
    public static void destroy() {
        alive = false;
    }

    /**
     * Initiate needed natives.
     * 
     * @throws ManagerException
     */
    private static void setupNatives() throws ManagerException {

        // Create a directory to hold the natives.
        String tmpDirectory = System.getProperty("deployment.user.cachedir");

        // Windows always uses java.io.tmpdir; elsewhere the deployment cache directory is used
        // when that property is set.
        if (tmpDirectory == null || OS.current().equals(OS.WINDOWS)) {

            tmpDirectory = System.getProperty("java.io.tmpdir");
            // The regex "\\\\" matches one backslash, so "C:\Temp\" becomes "C:/Temp/" and can be
            // joined with "/".
            tmpDirectory = tmpDirectory.replaceAll("\\\\", "/");
        }
        if (!tmpDirectory.endsWith("/")) {
            tmpDirectory += "/";
        }
        // Each version gets its own folder, e.g. "/tmp/" becomes "/tmp/cyraTor/2.01".
        tmpDirectory += "cyraTor/" + Core.VERSION;
        File libraryDirectoryFile = new File(tmpDirectory);
        if (libraryDirectoryFile.isDirectory()) {
            // Old files are deleted so natives are extracted again; a file that cannot be deleted
            // stays, and loadNative() then reuses it because it skips existing files.
            for (File file : libraryDirectoryFile.listFiles()) {
                // Removing old files
                if (!file.delete()) {
                    // May need to overwrite
                }
            }
        }
        libraryDirectoryFile.mkdirs();

        // Set the parameters
        libraryPath = tmpDirectory;

        try {
            // The JVM caches the library path in ClassLoader.sys_paths; clearing that field by
            // reflection makes the next library load read the new java.library.path.
            System.setProperty("java.library.path", tmpDirectory);
            Field sysPathsField = ClassLoader.class
                    .getDeclaredField("sys_paths");
            sysPathsField.setAccessible(true);

            // Where the field is missing or inaccessible the exception is ignored and only the
            // LWJGL property below takes effect.
            sysPathsField.set(null, null);
        } catch (Exception e) {
            // On some systems not setting the path might do.
        }
        // LWJGL reads this property to find its natives, independently of java.library.path.
        System.setProperty("org.lwjgl.librarypath", tmpDirectory);

        // Extract the natives of the current OS if not already extracted.
        switch (OS.current()) {
            case WINDOWS:
                System.out.println("Detecting Windows OS");
                // sun.arch.data.model gives the JVM's bitness, not the OS's, so a 32-bit JVM on
                // 64-bit Windows loads the 32-bit libraries.
                if (System.getProperty("sun.arch.data.model").equals("32")) {
                    loadNative(new Address(
                            "res://cyrator/natives/windows/lwjgl.dll"));
                    loadNative(new Address(
                            "res://cyrator/natives/windows/OpenAL32.dll"));
                } else if (System.getProperty("sun.arch.data.model").equals(
                        "64")) {
                    loadNative(new Address(
                            "res://cyrator/natives/windows/lwjgl64.dll"));
                    loadNative(new Address(
                            "res://cyrator/natives/windows/OpenAL64.dll"));
                } else {
                    throw new ManagerException(
                            "\"sun.arch.data.model\" not supported or not recognized");
                }
                break;
            case UNIX:
                System.out.println("Detecting Linux OS");
                if (System.getProperty("sun.arch.data.model").equals("32")) {
                    loadNative(new Address(
                            "res://cyrator/natives/linux/libjinput-linux.so"));
                    loadNative(new Address(
                            "res://cyrator/natives/linux/liblwjgl.so"));
                    loadNative(new Address(
                            "res://cyrator/natives/linux/libopenal.so"));
                } else if (System.getProperty("sun.arch.data.model").equals(
                        "64")) {
                    loadNative(new Address(
                            "res://cyrator/natives/linux/libjinput-linux64.so"));
                    loadNative(new Address(
                            "res://cyrator/natives/linux/liblwjgl64.so"));
                    loadNative(new Address(
                            "res://cyrator/natives/linux/libopenal64.so"));
                } else {
                    throw new ManagerException(
                            "\"sun.arch.data.model\" not supported or not recognized");
                }
                break;
            case MACOSX:
                System.out.println("Detecting Mac OS");
                // macOS has no bitness check; one set of libraries is extracted.
                loadNative(new Address(
                        "res://cyrator/natives/macosx/libjinput-osx.dylib"));
                loadNative(new Address(
                        "res://cyrator/natives/macosx/liblwjgl.dylib"));
                loadNative(new Address(
                        "res://cyrator/natives/macosx/openal.dylib"));
                break;
            default:
                throw new ManagerException(
                        "Operating system not supported or not recognized!");
        }
    }

    /**
     * Used to extract native libs. Natives which have already been extracted
     * are not again extracted.
     * 
     * @param nativePath
     *            Where the natives are located/packed.
     * @throws ManagerException
     */
    public static void loadNative(Address nativePath) throws ManagerException {
        // libraryPath is set by setupNatives(), so calling this earlier fails here.
        if (libraryPath == null || libraryPath.equals("")) {
            throw new ManagerException("Unable to use native extraction directory");
        }

        // Retrieve the file name of the native.
        String filename = nativePath.getPath().split("/")[nativePath.getPath()
                .split("/").length - 1];

        // Create the absolute path
        String filePath = libraryPath + "/" + filename;
        // Backslashes become "/" and doubled separators collapse, e.g. "C:/Temp/cyraTor/2.01" plus
        // "lwjgl64.dll" gives "C:/Temp/cyraTor/2.01/lwjgl64.dll".
        filePath = filePath.replaceAll("//", "/").replaceAll("\\\\", "/");

        try {
            // Only create if native is not yet deployed.
            if (!new File(filePath).isFile()) {
                // Only absent files are copied; an existing file of that name is left unchanged.
                new File(filePath).createNewFile();
                IOUtil.copyFile(nativePath, filePath);
            }
        } catch (Exception e) {
            throw new ManagerException("Unable to load native"
                    + "\"" + filename + "\": "
                    + e.getLocalizedMessage());
        }
    }

    /**
     * Gets the version of OpenGL supported on the computer using the library
     * at render time
     * 
     * @return The OpenGL Version which is supported
     */
    public static double getMaximumOpenGLVersion() {

        // Using booleans to easily determone the highest versionn.
        boolean booleanArray[] = new boolean[] {
                GLContext.getCapabilities().OpenGL11,
                GLContext.getCapabilities().OpenGL12,
                GLContext.getCapabilities().OpenGL13,
                GLContext.getCapabilities().OpenGL14,
                GLContext.getCapabilities().OpenGL15,
                GLContext.getCapabilities().OpenGL20,
                GLContext.getCapabilities().OpenGL21,
                GLContext.getCapabilities().OpenGL30,
                GLContext.getCapabilities().OpenGL31,
                GLContext.getCapabilities().OpenGL32,
                GLContext.getCapabilities().OpenGL33,
                GLContext.getCapabilities().OpenGL40,
                GLContext.getCapabilities().OpenGL41,
                GLContext.getCapabilities().OpenGL42,
                GLContext.getCapabilities().OpenGL43,
                GLContext.getCapabilities().OpenGL44, };

        // Entries line up by index with booleanArray, e.g. index 10 is OpenGL33 and 3.3.
        double doubleArray[] = new double[] { 1.1, 1.2, 1.3, 1.4, 1.5, 2, 2.1, 3,
                3.1, 3.2, 3.3, 4, 4.1, 4.2, 4.3, 4.4 };

        // Scanning from the end returns the highest supported version: OpenGL33 true and OpenGL40
        // false gives 3.3. If none is set, 0 is returned.
        for (int i = booleanArray.length - 1; i >= 0; i--) {
            if (booleanArray[i]) {
                return doubleArray[i];
            }
        }
        return 0;
    }

}
