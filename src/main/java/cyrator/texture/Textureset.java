package cyrator.texture;

import java.util.HashMap;

/**
 * Used to manage textures and offer access to them by an id, like {@link cyrator.audio.Soundset}.
 */
public class Textureset {

    private static HashMap<String, Texture> textures = new HashMap<String, Texture>();

    /**
     * Adding under an existing id replaces the earlier texture.
     */
    public static void addTexture(Texture texture, String id) {
        textures.put(id, texture);
    }

    /**
     * Returns null for an id that was never added.
     */
    public static Texture get(String id) {
        return textures.get(id);
    }
}
