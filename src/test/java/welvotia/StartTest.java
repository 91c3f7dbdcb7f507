/*
 * End-to-end startup checks through the GameWindow helpers. One test starts the window and binds a
 * MainMenu, then inspects the title, icon, an extracted native library, OpenAL, the registered
 * font and the rendered pixels. The other runs Core's native setup against a faked macOS
 * environment and checks the extracted files.
 */
package welvotia;

import static org.junit.Assert.*;
import static welvotia.GameWindow.*;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import cyrator.core.Core;
import cyrator.font.Fontset;
import cyrator.math.vector.Vec2f;
import welvotia.ui.MainMenu;
import welvotia.ui.WaukeganLDOFont;

public class StartTest {

    @Test
    public void mainOpensTheWindowAndShowsTheMainMenuWithScrollingStars() throws Exception {
        start();
        run(() -> Core.currentScreen.bindContent(new MainMenu()));
        assertEquals("Dominance alpha 1.1", frame().getTitle());
        assertNotNull(frame().getIconImage());
        assertTrue(new File(System.getProperty("java.io.tmpdir"), "cyraTor/2.01/liblwjgl64.so").isFile());
        assertTrue(org.lwjgl.openal.AL.isCreated());
        assertTrue(Fontset.get("waukegan") instanceof WaukeganLDOFont);
        assertSame(Fontset.get("waukegan"), Main.font);

        // Only the left third of the first content component is captured. Two captures taken one
        // second apart must differ, which shows the star background moves on its own.
        Rectangle stars = frame().getContentPane().getComponent(0).getBounds();
        stars.setLocation(frame().getContentPane().getComponent(0).getLocationOnScreen());
        stars.width /= 3;
        Thread.sleep(1000);
        BufferedImage first = robot().createScreenCapture(stars);
        Thread.sleep(1000);
        BufferedImage second = robot().createScreenCapture(stars);
        assertFalse(Arrays.equals(first.getRGB(0, 0, stars.width, stars.height, null, 0, stars.width),
                second.getRGB(0, 0, stars.width, stars.height, null, 0, stars.width)));
        assertTrue(content() instanceof MainMenu);
        // upright: the title "dominance" is written at the top, nothing at the mirrored place
        assertEquals(java.awt.Color.WHITE, pixel(new Vec2f(0.85f, 0.85f)));
        assertTrue(pixel(new Vec2f(0.85f, 0.15f)).getRed() < 200);
    }

    @Test
    public void coreExtractsTheThreeMacNativesThatItLoads() throws Exception {
        // os.name and java.io.tmpdir are global system properties, and setupNatives is made to
        // read the faked values. The finally block restores them so that later tests in the same
        // JVM see the real platform and temp folder.
        String osName = System.getProperty("os.name"), tmpDir = System.getProperty("java.io.tmpdir");
        File folder = Files.createTempDirectory("natives").toFile();
        try {
            System.setProperty("os.name", "Mac OS X");
            System.setProperty("java.io.tmpdir", folder.getPath());
            // Reflection reaches setupNatives directly and invokes it with a null target, as a
            // static method, so only the extraction step runs.
            Method setupNatives = Core.class.getDeclaredMethod("setupNatives");
            setupNatives.setAccessible(true);
            setupNatives.invoke(null);
        } finally {
            System.setProperty("os.name", osName);
            System.setProperty("java.io.tmpdir", tmpDir);
        }
        // Each of the three macOS libraries must appear under cyraTor/2.01 in the temporary folder
        // with a non-zero length. File.length returns 0 for a missing file, so one check covers
        // both a missing file and an empty one.
        for (String name : new String[] {"libjinput-osx.dylib", "liblwjgl.dylib", "openal.dylib"}) {
            assertTrue(name, new File(folder, "cyraTor/2.01/" + name).length() > 0);
        }
    }
}
