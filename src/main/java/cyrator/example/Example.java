package cyrator.example;

import java.io.File;

import cyrator.audio.Sound;
import cyrator.audio.SoundSource;
import cyrator.audio.Soundset;
import cyrator.core.Core;
import cyrator.core.LaunchConfiguration;
import cyrator.core.ManagerException;
import cyrator.font.Fontset;
import cyrator.input.Key;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec4f;
import cyrator.math.vector.Vector;
import cyrator.surface.Container;
import cyrator.surface.ImmediateContent;
import cyrator.surface.Screen;
import cyrator.surface.VBOContent;
import cyrator.texture.Textureset;
import cyrator.util.Color;
import cyrator.util.io.Address;

/**
 * A short example of what the engine offers a caller beyond the game's use:
 * java -cp &lt;jar&gt; cyrator.example.Example image.png sound.wav
 * <p>
 * It shows the image whole, the text "cyrator" in the image used as a 16 x 16 font sheet, a
 * container with the image's lower left quarter, and a white quad of a VBO content. SPACE plays the
 * sound once; ENTER plays and pauses it looping, higher and softer; DELETE stops that.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        Core.initiate(configuration(new File(args[0]), new File(args[1])));
        Core.applyScreen(screen());

        Sound sound = Soundset.get("sound");
        SoundSource source = new SoundSource(sound);
        source.setLooping(true);
        source.setPitch(1.5f);
        source.setGain(0.5f);

        while (true) {
            Core.update();

            if (Key.SPACE.wasTyped()) sound.playDirectly(1);
            if (Key.ENTER.wasTyped()) {
                if (source.isPlaying()) source.pause();
                else source.play();
            }
            if (Key.DELETE.wasTyped()) source.stop();
        }
    }

    /**
     * The window and the resources by id: textures "whole", "quarter" and "corners" of one sampler,
     * the font "font" and the sound "sound".
     */
    public static LaunchConfiguration configuration(File image, File sound) throws ManagerException {
        Address imageAddress = new Address(image.toURI().toString());
        Address soundAddress = new Address(sound.toURI().toString());

        return new LaunchConfiguration() {
            @Override
            public void launch() {
                display.size = Vector.vec2i(640, 480);
                display.title = "cyraTor example";
                display.icon = imageAddress;
                display.resizable = false;

                Sampler sampler = textureset.loadSampler(imageAddress);
                textureset.addTexture(sampler, false, "whole");
                textureset.addTexture(sampler, new Vec4f(0, 0, 0.5f, 0.5f), false, "quarter");
                textureset.addTexture(sampler, new float[][] { { 0, 0 }, { 1, 0 }, { 1, 1 }, { 0, 1 } }, true, "corners");

                fontset.addFont(imageAddress, false, "font");
                soundset.loadSound(soundAddress, "sound");
            }
        };
    }

    /**
     * A 4 x 3 screen: the image and the text on the left, the container on the right and the VBO
     * quad at the bottom right (in OpenGL's -1 to 1 coordinates, since its shader has no
     * projection).
     */
    public static Screen screen() throws ManagerException {
        Screen screen = new Screen(Vector.vec2f(4, 3));
        ImmediateContent immediate = new ImmediateContent();

        screen.bindContent(new VBOContent() {
            @Override
            public void render() {
                immediate.drawQuad(new Vec4f(0.2f, 1.6f, 1.2f, 1.2f), Color.WHITE, Textureset.get("whole"));
                immediate.drawString("cyrator", Fontset.get("font"), new Vec2f(0.2f, 1.2f), 0.3f, Color.WHITE);

                Color[] white = { Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE };
                drawQuad(new Vec2f[] { new Vec2f(0.5f, -0.9f), new Vec2f(0.9f, -0.9f), new Vec2f(0.9f, -0.5f), new Vec2f(0.5f, -0.5f) },
                        white, null, null, null, null);
            }
        });

        Container container = new Container(new Vec4f(2.2f, 1.6f, 1.2f, 1.2f), Vector.vec2f(1, 1));
        container.bindContent(new ImmediateContent() {
            @Override
            public void render() {
                drawQuad(new Vec4f(0, 0, 1, 1), Color.WHITE, Textureset.get("quarter"));
            }
        });
        screen.addContainer(container, "quarter");

        return screen;
    }
}
