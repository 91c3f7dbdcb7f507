/*
 * Drives the engine end to end on the test thread and checks what appears on screen and what
 * OpenAL reports. JUnit runs the methods in name order, so test a sees the engine before
 * Core.initiate, and each later test calls started(). The first started() builds a temporary PNG
 * and WAV, starts the core with Example's configuration and screen, and creates the AWT Robot that
 * reads pixels back. The static fields carry that setup into every later test, so one test's
 * changes stay in effect for the next. Test b puts the example screen back after swapping it, and
 * test d then resizes the window and turns on fullscreen.
 */
package cyrator.example;

import static org.junit.Assert.*;
import static welvotia.GameWindow.frame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.lwjgl.openal.AL10;

import cyrator.audio.Audio;
import cyrator.audio.Sound;
import cyrator.audio.SoundSource;
import cyrator.audio.Soundset;
import cyrator.core.Core;
import cyrator.core.Display;
import cyrator.core.ManagerException;
import cyrator.font.Font;
import cyrator.font.Fontset;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.math.vector.Vector;
import cyrator.shader.GL2ShaderProgram;
import cyrator.surface.Screen;
import cyrator.surface.VBOContent;
import cyrator.texture.Textureset;
import cyrator.util.io.Address;
import welvotia.GameWindow;

/**
 * The engine's own jobs, run as the example joins them, on this test's thread: an image and a WAV
 * made here. The methods run in name order, the first before the core starts.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExampleTest {

    /**
     * Temporary files made once by started() and passed to Example.configuration.
     */
    static File image, sound;
    /**
     * Stays null until started() has initiated the core, so started() uses it as its run-once
     * flag; if initiation throws, it stays null and the next test tries again.
     */
    static Robot robot;

    /** A 64 x 64 image: red above, a blue lower left quarter and a green lower right one. */
    static File image() throws IOException {
        // On an RGB image without alpha, getRGB reports every pixel as fully opaque, so the
        // texture uploads with full alpha.
        BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 64; y++)
                picture.setRGB(x, y, y < 32 ? 0xff0000 : x < 32 ? 0x0000ff : 0x00ff00);
        File file = File.createTempFile("image", ".png");
        ImageIO.write(picture, "png", file);
        return file;
    }

    /** Half a second of a 440 Hz tone, 16 bit mono PCM. */
    static File sound() throws IOException {
        // 11025 samples at 22050 Hz give 0.5 s.
        int samples = 11025;
        // A 44-byte header plus 2 bytes per 16-bit sample, little endian as the WAV format
        // requires.
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF size is the file length minus 8: 44 + 22050 - 8 = 36 + 22050. The fmt chunk is 16
        // bytes: format 1 (PCM), 1 channel, 22050 Hz, byte rate 22050 * 2 = 44100, block align 2,
        // 16 bits; the data chunk holds 22050 bytes.
        wav.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(22050).putInt(44100).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        // Peak amplitude 8000 of the 32767 range; 22050 / 440 gives about 50 samples per cycle.
        for (int i = 0; i < samples; i++) wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 22050)));
        File file = File.createTempFile("sound", ".wav");
        // The buffer is filled exactly to capacity, so its whole backing array is the file.
        Files.write(file.toPath(), wav.array());
        return file;
    }

    /**
     * Starts the engine at most once for the whole class and leaves it running for later tests.
     */
    static void started() throws Exception {
        // Runs before the run-once check, so every test that calls started() goes through it.
        GameWindow.assumeNatives();
        if (robot != null) return;
        image = image();
        sound = sound();
        Core.initiate(Example.configuration(image, sound));
        Core.applyScreen(Example.screen());
        // The Robot is created only after the window exists; it is what pixel() reads colours
        // with.
        robot = new Robot();
        // 30 frames give the new window time to show and render before any pixel is sampled.
        frames(30);
    }

    static void frames(int count) throws Exception {
        // Each Core.update() is one frame; waitForIdle then lets the AWT event queue drain before
        // the Robot samples the screen.
        for (int i = 0; i < count; i++) Core.update();
        robot.waitForIdle();
    }

    /** The colour shown at a point of the 4 x 3 screen, which fills the 640 x 480 window. */
    static Color pixel(float x, float y) {
        // The content pane's first child is the drawing canvas; its on-screen origin anchors the
        // sample point.
        Component canvas = frame().getContentPane().getComponent(0);
        Point origin = canvas.getLocationOnScreen();
        // Screen x spans 0 to 4 across the canvas width, and y is flipped because screen units
        // grow upward while AWT grows downward. Example on 640 x 480: pixel(0.8, 2.5) reads x =
        // round(0.2 * 640) = 128 and y = round((1 - 2.5 / 3) * 480) = 80.
        return robot.getPixelColor(origin.x + Math.round(x / 4 * canvas.getWidth()), origin.y + Math.round((1 - y / 3) * canvas.getHeight()));
    }

    /**
     * Depends on running first: all three display setters and audio must refuse before
     * Core.initiate.
     */
    @Test
    public void a_beforeTheCoreStartsTheWindowAndAudioRefuse() {
        for (Call setter : new Call[] { () -> Display.setFrameSize(10, 10), () -> Display.setResizable(true),
                () -> Display.setMaximized(true) }) {
            try {
                setter.run();
                fail();
            } catch (ManagerException e) {
                // Every setter reports the same not-initiated message.
                assertEquals("Core is not initiated. Call Core.initiate() first.", e.getLocalizedMessage());
            }
        }
        try {
            // The missing-audio error is expected even with a null sound.
            Audio.playSound(null, 1);
            fail();
        } catch (ManagerException e) {
            assertEquals("Audio not created", e.getLocalizedMessage());
        }
    }

    /**
     * Like Runnable, but run() may throw ManagerException, which the display setters in the
     * lambdas declare.
     */
    interface Call {
        void run() throws ManagerException;
    }

    @Test
    public void b_resourcesAreFoundByIdAndTheScreenShowsThemWithItsContainerAndVBOQuad() throws Exception {
        started();
        assertEquals("cyraTor example", frame().getTitle());
        assertNotNull(frame().getIconImage());
        assertFalse(frame().isResizable());
        // The size set by the example's configuration in launch().
        assertEquals(new Vec2i(640, 480), Display.getSize());
        assertNotNull(Soundset.get("sound"));
        // The "quarter" excerpt (0, 0, 0.5, 0.5) puts its third corner at (x + z, y + w) = (0.5,
        // 0.5).
        assertEquals(0.5f, Textureset.get("quarter").getTextureExcerpts()[2].x, 0);
        // The third of the explicit corner coordinates passed for "corners" is (1, 1).
        assertEquals(1f, Textureset.get("corners").getTextureExcerpts()[2].y, 0);

        // the image, upright, in (0.2, 1.6, 1.2, 1.2)
        assertEquals(Color.RED, pixel(0.8f, 2.5f));
        // The image covers x 0.2 to 1.4 and y 1.6 to 2.8. Here (0.5, 1.9) lies a quarter across
        // and a quarter up, in the blue part; (1.1, 1.9) lies three quarters across, in the green;
        // (0.8, 2.5) lies three quarters up, in the red.
        assertEquals(Color.BLUE, pixel(0.5f, 1.9f));
        assertEquals(Color.GREEN, pixel(1.1f, 1.9f));
        // the text: "c" is red in the top quarter of the image used as a font sheet
        assertEquals(Color.RED, pixel(0.3f, 1.05f));
        // A point below the text's line, where the test expects nothing to be drawn.
        assertEquals(Color.BLACK, pixel(0.3f, 0.8f));
        // the container shows the lower left quarter in (2.2, 1.6, 1.2, 1.2)
        assertEquals(Color.BLUE, pixel(2.8f, 2.2f));
        // (2.8, 2.2) is the container's centre, while x 3.6 lies right of its edge at 2.2 + 1.2 =
        // 3.4.
        assertEquals(Color.BLACK, pixel(3.6f, 2.2f));
        // the VBO quad spans 0.5 to 0.9 by -0.9 to -0.5 of OpenGL's window coordinates
        assertEquals(Color.WHITE, pixel(3.4f, 0.45f));
        // a character without a cell in the font sheet adds no width
        assertEquals(Fontset.get("font").getStringWidth("c"), Fontset.get("font").getStringWidth("c\u0100"), 0);

        // a VBO content draws with nothing batched, and then every quad of a batch in its colours
        new VBOContent() {
            // Nothing is drawn in this render, so draw() runs with an empty batch and must return
            // without error.
            @Override
            public void render() {
            }
        }.draw();
        // A separate screen holding only two batched quads in OpenGL's -1 to 1 coordinates.
        Screen quads = new Screen(Vector.vec2f(4, 3));
        quads.bindContent(new VBOContent() {
            @Override
            public void render() {
                quad(-0.9f, cyrator.util.Color.RED);
                quad(0.5f, cyrator.util.Color.GREEN);
            }

            void quad(float from, cyrator.util.Color color) {
                // Each square has a side of 0.4, with its corners given counterclockwise from the
                // lower left.
                float to = from + 0.4f;
                drawQuad(new Vec2f[] { new Vec2f(from, from), new Vec2f(to, from), new Vec2f(to, to), new Vec2f(from, to) },
                        new cyrator.util.Color[] { color, color, color, color }, null, null, null, null);
            }
        });
        // Replaces the example screen, then runs frames so the new one is rendered before
        // sampling.
        Core.applyScreen(quads);
        frames(5);
        // A coordinate c from -1 to 1 maps to x = (c + 1) / 2 * 4 and y = (c + 1) / 2 * 3. The red
        // square, -0.9 to -0.5, spans x 0.2 to 1.0 and y 0.15 to 0.75, centred on (0.6, 0.45). The
        // green square, 0.5 to 0.9, spans x 3.0 to 3.8 and y 2.25 to 2.85, centred on (3.4, 2.55).
        assertEquals(Color.RED, pixel(0.6f, 0.45f));
        assertEquals(Color.GREEN, pixel(3.4f, 2.55f));
        // Puts the example screen back, because test d samples the image's red again.
        Core.applyScreen(Example.screen());
        frames(5);
    }

    @Test
    public void c_soundsPlayDirectlyAndOnSources() throws Exception {
        started();
        Sound tone = Soundset.get("sound");
        tone.playDirectly(1);
        // Reads the list named directSounds through GameWindow.field; its first entry is the
        // source that playDirectly has just started.
        SoundSource direct = ((java.util.List<SoundSource>) GameWindow.field(new Audio(), "directSounds")).get(0);
        assertTrue(direct.isPlaying());
        // 800 ms outlasts the 0.5 s tone, so after Audio.update() the finished source must be gone
        // from the list.
        Thread.sleep(800);
        Audio.update();
        assertTrue(((java.util.List<?>) GameWindow.field(new Audio(), "directSounds")).isEmpty());

        SoundSource source = new SoundSource(tone);
        source.setGain(0.5f);
        // At pitch 2 the tone plays in 0.25 s, so it can still be playing after 800 ms only
        // because it loops.
        source.setPitch(2);
        source.setLooping(true);
        // Gain and pitch are read back from OpenAL itself, not from the Java object.
        assertEquals(0.5f, AL10.alGetSourcef(source.getId(), AL10.AL_GAIN), 0);
        assertEquals(2f, AL10.alGetSourcef(source.getId(), AL10.AL_PITCH), 0);
        source.play();
        Thread.sleep(800);
        assertTrue(source.isPlaying());
        source.pause();
        assertEquals(AL10.AL_PAUSED, AL10.alGetSourcei(source.getId(), AL10.AL_SOURCE_STATE));
        source.play();
        // Stopping straight after play() must still leave OpenAL in the stopped state.
        source.stop();
        assertEquals(AL10.AL_STOPPED, AL10.alGetSourcei(source.getId(), AL10.AL_SOURCE_STATE));
    }

    @Test
    public void d_theDisplayTakesItsSettings() throws Exception {
        started();
        Display.setFrameSize(500, 400);
        boolean resized = false;
        // The new size is polled for over up to 60 single frames rather than expected at once.
        for (int i = 0; i < 60 && !resized; i++) {
            frames(1);
            resized = Display.wasResized();
        }
        assertTrue(resized);
        assertEquals(new Vec2i(500, 400), Display.getSize());
        Display.setResizable(true);
        assertTrue(frame().isResizable());
        Display.useVSynch(false);
        Display.setFullscreen(true);
        frames(5);
        // In fullscreen the frame is undecorated; pixel() scales to the canvas's current size, so
        // the image's red is still found at the same screen units.
        assertTrue(frame().isUndecorated());
        assertEquals(Color.RED, pixel(0.8f, 2.5f));
    }

    @Test
    public void e_errorsNameWhatFailed() throws Exception {
        started();
        // An empty file with a .png name cannot be read as an image, so the font reports the image
        // error inside its own message.
        File text = File.createTempFile("text", ".png");
        try {
            new Font(new Address(text.toURI().toString()), false);
            fail();
        } catch (ManagerException e) {
            assertTrue(e.getLocalizedMessage(), e.getLocalizedMessage().startsWith("Unable to load font: Unable to read image"));
        }
        try {
            // Compiling the vertex shader fails, and the exception carries OpenGL's compile log,
            // which names the undeclared identifier.
            new GL2ShaderProgram("void main() { gl_Position = undeclared; }", "void main() { }");
            fail();
        } catch (ManagerException e) {
            assertTrue(e.getLocalizedMessage(), e.getLocalizedMessage().startsWith("Unable to compile shader: ") && e.getLocalizedMessage().contains("undeclared"));
        }
    }
}
