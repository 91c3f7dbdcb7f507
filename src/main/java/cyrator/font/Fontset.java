package cyrator.font;

import java.util.HashMap;

/**
 * Used to manage fonts and offer access to them by an id, like {@link cyrator.audio.Soundset}.
 */
public class Fontset {

    private static HashMap<String, Font> fonts = new HashMap<String, Font>();

    /**
     * Adding under an existing id replaces the earlier font.
     */
    public static void addFont(Font font, String id) {
        fonts.put(id, font);
    }

    /**
     * Returns null for an id that was never added.
     */
    public static Font get(String id) {
        return fonts.get(id);
    }
}
