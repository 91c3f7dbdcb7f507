/*
 * Global mutable settings read and written by Option and OptionsMenu.
 */
package welvotia.ui;

public class Options {
    public static float brightness = 1f;
    public static float screenShake = 1f;
    public static boolean fullscreen = false;
    public static float spawnRate = 1f;
}
