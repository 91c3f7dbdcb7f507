package cyrator.audio;

import java.util.HashMap;

/**
 * Used to manage sounds and offer access to them. When loading a new sound,
 * you can use this class to give it a id by which you can access it then.
 * You can just write the id instead of loading it into a variable.
 * 
 */
public class Soundset {

    /**
     * Shared by the whole program. One id maps to one Sound, so adding under an existing id
     * replaces the earlier entry.
     */
    private static HashMap<String, Sound> sounds = new HashMap<String, Sound>();

    /**
     * Add a sound here to be able to access it by using its id.
     * @param sound - the sound object to add
     * @param id - how would you call it? They call me their {@link Sound}
     */
    public static void addSound(Sound sound, String id) {
        sounds.put(id, sound);
    }

    /**
     * Gets the {@link Sound} by the corresponding id
     * @param id - how did u call him?
     * @return - the sound
     */
    public static Sound get(String id) {
        // Returns null for an id that was never added.
        return sounds.get(id);
    }
}
