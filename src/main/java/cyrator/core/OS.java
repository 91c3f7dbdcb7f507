package cyrator.core;

/**
 * The operating system the program runs on, as read from the "os.name" property.
 */
public enum OS {
    WINDOWS,
    UNIX,
    MACOSX,
    /**
     * Any other system; Core.setupNatives() refuses it.
     */
    UNKNOWN;

    public static OS current() {
        String name = System.getProperty("os.name", "").toLowerCase();

        if (name.startsWith("windows")) return WINDOWS;
        if (name.startsWith("mac")) return MACOSX;
        if (name.contains("nux") || name.contains("nix") || name.contains("bsd")) return UNIX;
        return UNKNOWN;
    }
}
