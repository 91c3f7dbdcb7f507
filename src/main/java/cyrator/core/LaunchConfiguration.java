package cyrator.core;

import java.util.ArrayList;

import cyrator.audio.Sound;
import cyrator.font.Font;
import cyrator.math.vector.Vec2f;
import cyrator.math.vector.Vec2i;
import cyrator.math.vector.Vec4f;
import cyrator.texture.Sampler2D;
import cyrator.texture.Texture;
import cyrator.util.io.Address;

/**
 * LaunchConfigurations are used to make a setup for cyraTor. Extend this to use
 * it.
 */
public abstract class LaunchConfiguration {

    /**
     * These are the inner Display, Soundset, Textureset and Fontset classes below, not the
     * same-named classes of other packages.
     */
    public Display    display        = new Display();
    public Textureset textureset;
    public Soundset   soundset       = new Soundset();
    public Fontset    fontset;

    /**
     * The constructor is called directly when passing instance to
     * {@link Core#initiate} method. So it calls {@link #launch()} which
     * should be filled with your settings.
     * 
     * @throws ManagerException
     */
    public LaunchConfiguration() throws ManagerException {
        // Field initializers run before this body, so all four settings objects exist when
        // launch() is called.
        textureset = new Textureset();
        fontset = new Fontset();

        // Called from the constructor: a subclass's own field initializers have not run yet, so
        // launch() cannot rely on them.
        launch();
    }

    /**
     * Created to be overwritten. You can setup your LaunchConfiguration from
     * here. Replace all the values you want to change here, and {@link #apply()}
     * applies your settings to Display, etc. You may want to set the
     * {@link Display#size} to something.
     * 
     * @throws ManagerException
     */
    public abstract void launch() throws ManagerException;

    /**
     * This applies given settings to specified addon. E.g.
     * {@link cyrator.core.LaunchConfiguration#display} goes to
     * {@link cyrator.core.Display} if given. This should be
     * called from {@link Core#initiate(LaunchConfiguration)}.
     * 
     * @throws ManagerException
     */
    void apply() throws ManagerException {

        // A null size opens a 0 by 0 window.
        if (display.size != null) {
            // The window must exist first; title, icon, maximize and resize settings act on its
            // JFrame.
            cyrator.core.Display.initiate(display.size.x, display.size.y);
        } else {
            cyrator.core.Display.initiate(0, 0);
        }

        if (display.title != null) {
            cyrator.core.Display.setTitle(display.title);
        }
        if (display.icon != null) {
            cyrator.core.Display.setIcon(cyrator.core.Display.jFrame, display.icon);
        }
        cyrator.core.Display.setMaximized(display.maximized);
        cyrator.core.Display.setResizable(display.resizable);

        // The lists are parallel: index i of ids, sources and smoothed describes one font.
        for (int i = 0; i < fontset.ids.size(); i++) {
            cyrator.font.Fontset.addFont(new Font(
                    fontset.sources.get(i), fontset.smoothed.get(i)),
                    fontset.ids.get(i));
        }

        // Sound creates an OpenAL buffer, so OpenAL must be running; Core.initiate() creates it
        // before calling apply().
        for (int i = 0; i < soundset.ids.size(); i++) {
            cyrator.audio.Soundset.addSound(
                    new Sound(soundset.sources.get(i)), soundset.ids.get(i));
        }

        // Built in loadSampler() order, so list index equals Sampler.id; each sampler is built
        // once however many textures use it.
        ArrayList<Sampler2D> samplers = new ArrayList<Sampler2D>();
        for (Sampler sampler : this.textureset.samplers) {
            samplers.add(new Sampler2D(sampler.adress));
        }

        for (int i = 0; i < textureset.texIds.size(); i++) {
            // texSources holds the Sampler.id; a texture from the second loaded sampler reads
            // samplers.get(1).
            cyrator.texture.Textureset.addTexture(new Texture(
                    samplers.get(textureset.texSources.get(i)),
                    textureset.texCoords.get(i),
                    textureset.texAntiAliasing.get(i)),
                    textureset.texIds.get(i));
        }

    }

    /**
     * Used to describe sounds. Nevertheless everything is mainly in
     * {@link Soundset}.
     * 
     */
    public class Soundset {

        private ArrayList<Address> sources = new ArrayList<Address>();
        private ArrayList<String>  ids     = new ArrayList<String>();

        /**
         * Loads sound with given address and id together in field.
         * 
         * @param adress
         * @param id
         */
        public void loadSound(Address adress, String id) {
            // Both lists grow together so the same index pairs an id with its address. A repeated
            // id replaces the earlier sound when applied.
            this.ids.add(id);
            this.sources.add(adress);
        }
    }

    /**
     * Used to describe fonts. Nevertheless everything is mainly in
     * {@link Font}.
     * 
     */
    public class Fontset {

        private ArrayList<Address> sources  = new ArrayList<Address>();
        private ArrayList<Boolean> smoothed = new ArrayList<Boolean>();
        private ArrayList<String>  ids      = new ArrayList<String>();

        /**
         * Loads font with given address and id together in list. Smoothing
         * applies antialiasing.
         * 
         * @param source
         * @param smoothed
         * @param id
         */
        public void addFont(Address source, boolean smoothed, String id) {
            this.ids.add(id);
            this.smoothed.add(smoothed);
            this.sources.add(source);
        }
    }

    /**
     * Used to describe settings for {@link Texture} and {@link Sampler2D}.
     * Nevertheless everything is not so much in here. The functions you need
     * are in {@link #loadSampler(Address)} and
     * {@link #addTexture(Sampler, Vec2f[], boolean, String)}.
     * 
     */
    public class Textureset {

        // Describing samplers and textures
        private ArrayList<Sampler>   samplers       = new ArrayList<Sampler>();
        private ArrayList<Boolean>   texAntiAliasing = new ArrayList<Boolean>();
        private ArrayList<Vec2f[]>   texCoords      = new ArrayList<Vec2f[]>();
        private ArrayList<Integer>   texSources     = new ArrayList<Integer>();
        private ArrayList<String>    texIds         = new ArrayList<String>();

        /**
         * Adds sampler for given picture. A sampler can also be used more than
         * once. Texture initiation is moved to {@link #apply()} and will be
         * done there to prepare method call on sample use.
         * 
         * @param adress
         *            of picture for sampler.
         * @return the prepared sampler.
         */
        public Sampler loadSampler(Address adress) {
            Sampler sampler = new Sampler(adress);
            // The id is the list size before adding: the first sampler gets 0, the second 1.
            sampler.id = this.samplers.size();
            samplers.add(sampler);
            return sampler;
        }

        /**
         * Adds a texture with given {@link Sampler} and texture coordinates of
         * where the sample is used. Texture coordinates are the specific 4
         * corners on the texturized object (e.g. Quad, Image) at which the
         * separate colors of the sample texture is located. To take the whole
         * sample texture of a Quad-object you can use (x/y)-dimensions like:
         * {0.0f, 0.0f}, {1.0f, 0.0f}, {0.0f, 1.0f}, {1.0f, 1.0f}. But it also
         * works for only a part of the texture. </br></br><br/>
         * Example on usage:
         * 
         * <pre>
         * class Demo extends LaunchConfiguration {
         * 
         *      public Demo() throws ManagerException {
         * 
         *      }
         * 
         *      public void launch() {
         *               // Create sampler from file`
         *               Sampler sampler = textureset.loadSampler(new Address(
         *               "texture.png"));
         *               
         *               // Add texture with texture coordinates, ana aliasing
         *               // off and string id
         *               textureset
         *               .addTexture(
         *               // Your sampler created before.
         *               sampler, 
         *               
         *               // Coordinates of the object the sample is put on:
         *               {{ 0.0f, 0.0f },{ 0.5f, 0.0f },{ 0.5f, 0.5f },{ 0.0f,
         *               0.5f }}, 
         *               
         *               // Say if you want to enforce anti aliasing
         *               // on the specific texture? (The sampler itself
         *               // should be set properly)
         *               false, 
         *               
         *               // And finally the id to get the texture from the set when needed
         *               "Mytextureid");
         *  }
         *  </pre>
         * 
         * @param sampler
         *            to take the sample-information from.
         * @param texCoords
         *            specifying texture coordinates as described.
         * @param antiAliasing
         *            Setting in here overwrites the setting in the sampler.
         * @param id
         *            String to get the texture from set after build.
         */
        public void addTexture(Sampler sampler, Vec2f[] texCoords,
                boolean antiAliasing, String id) {
            // The id is an index into this set's samplers list, resolved in apply().
            this.texSources.add(sampler.id);
            this.texAntiAliasing.add(antiAliasing);
            this.texIds.add(id);
            this.texCoords.add(texCoords);
        }

        /**
         * Explained in {@link #addTexture(Sampler, Vec2f[], boolean, String)}.
         * 
         * @param sampler
         *            to take the sample-information from.
         * @param texCoords
         *            given similar to {@link #addTexture(Sampler, Vec2f[], boolean, String)}.
         * @param antiAliasing
         *            Setting in here overwrites the setting in the sampler.
         * @param id
         *            String to get the texture from set after build.
         */
        public void addTexture(Sampler sampler, float[][] texCoords,
                boolean antiAliasing, String id) {
            // Each inner array needs at least two entries, u and v; further entries are ignored,
            // fewer throw ArrayIndexOutOfBoundsException.
            Vec2f[] vecs = new Vec2f[texCoords.length];
            for (int i = 0; i < texCoords.length; i++) {
                vecs[i] = new Vec2f(texCoords[i][0], texCoords[i][1]);
            }
            addTexture(sampler, vecs, antiAliasing, id);
        }

        /**
         * Explained in {@link #addTexture(Sampler, Vec2f[], boolean, String)}.
         * 
         * @param sampler
         *            to take the sample-information from.
         * @param excerpt
         *            ({@link Vec4f}) coordinates and dimensions of sample on
         *            texture coordinates.
         * @param antiAliasing
         *            Setting in here overwrites the setting in the sampler.
         * @param id
         *            String to get the texture from set after build.
         */
        public void addTexture(Sampler sampler, Vec4f excerpt,
                boolean antiAliasing, String id) {
            // x and y give the corner, z the width and w the height. Excerpt (0.5, 0, 0.5, 0.5)
            // gives (0.5, 0), (1, 0), (1, 0.5), (0.5, 0.5).
            this.addTexture(sampler, new Vec2f[] {
                    new Vec2f(excerpt.x, excerpt.y),
                    new Vec2f(excerpt.x + excerpt.z, excerpt.y),
                    new Vec2f(excerpt.x + excerpt.z, excerpt.y + excerpt.w),
                    new Vec2f(excerpt.x, excerpt.y + excerpt.w) }, antiAliasing,
                    id);
        }

        /**
         * Explained in {@link #addTexture(Sampler, Vec2f[], boolean, String)}.
         * 
         * @param sampler
         *            to take the sample-information from.
         * @param antiAliasing
         *            Setting in here overwrites the setting in the sampler.
         * @param id
         *            String to get the texture from set after build.
         * 
         */
        public void addTexture(Sampler sampler, boolean antiAliasing,
                String id) {
            // The whole sampler, in the same corner order as the excerpt form.
            this.addTexture(sampler, new Vec2f[] { new Vec2f(0, 0),
                                new Vec2f(1, 0), new Vec2f(1, 1), new Vec2f(0, 1) },
                    antiAliasing, id);
        }
    }

    /**
     * An internal class used to store sampler information into. Used to
     * describe samplers which only become built as soon as
     * {@link LaunchConfiguration#apply()} is
     * called.
     * 
     */
    public class Sampler {

        Address adress;
        Integer id;

        Sampler(Address adress) {
            this.adress = adress;
        }
    }

    /**
     * Internal class which provides config info already internally used by
     * {@link cyrator.core.Display} to be set up properly after {@link #apply()}.
     * 
     */
    public class Display {

        /**
         * Left null, apply() opens a 0 by 0 window.
         */
        public Vec2i   size;
        public String  title;
        public Address icon;
        public boolean resizable = true;
        public boolean maximized = false;
    }
}
