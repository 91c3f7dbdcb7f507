/*
 * Builds a font from a resource address and a smoothing flag, then fills the inherited chars map.
 * This constructor adds one Vec4f entry for each lowercase letter from a to z and one for the
 * space character, 27 entries in all. The titles drawn by the two screens, "game over" and "system
 * captured", use only these characters.
 */
package welvotia.ui;

import java.io.IOException;

import cyrator.core.ManagerException;
import cyrator.font.Font;
import cyrator.math.vector.Vec4f;
import cyrator.util.io.Address;

public class WaukeganLDOFont extends Font{

    public WaukeganLDOFont(Address resourceAddress, boolean smoothed) throws ManagerException, IOException{
        // The superclass constructor runs first, and its ManagerException or IOException passes to
        // the caller, so no entries are added if it fails.
        super(resourceAddress, smoothed);

        // The letter entries follow one pattern. The first component rises in alphabet order from
        // 0.0 at a to 0.9649837 at z, the second is always 0.0 and the fourth always 1.0, so only
        // the first and third change from letter to letter.
        chars.put('a', new Vec4f(0.0f, 0.0f, 0.042345278f, 1.0f));
        chars.put('b', new Vec4f(0.043159608f, 0.0f, 0.03664495f, 1.0f));
        chars.put('c', new Vec4f(0.080618896f, 0.0f, 0.038273614f, 1.0f));
        chars.put('d', new Vec4f(0.11970684f, 0.0f, 0.03990228f, 1.0f));
        chars.put('e', new Vec4f(0.16042346f, 0.0f, 0.030944625f, 1.0f));
        chars.put('f', new Vec4f(0.1921824f, 0.0f, 0.028501628f, 1.0f));
        chars.put('g', new Vec4f(0.22149837f, 0.0f, 0.039087947f, 1.0f));
        chars.put('h', new Vec4f(0.26140064f, 0.0f, 0.039087947f, 1.0f));
        chars.put('i', new Vec4f(0.30130294f, 0.0f, 0.008957655f, 1.0f));
        chars.put('j', new Vec4f(0.3110749f, 0.0f, 0.030130293f, 1.0f));
        chars.put('k', new Vec4f(0.34201956f, 0.0f, 0.03990228f, 1.0f));
        chars.put('l', new Vec4f(0.38273615f, 0.0f, 0.029315962f, 1.0f));
        chars.put('m', new Vec4f(0.41286644f, 0.0f, 0.051302932f, 1.0f));
        chars.put('n', new Vec4f(0.4649837f, 0.0f, 0.041530944f, 1.0f));
        chars.put('o', new Vec4f(0.507329f, 0.0f, 0.037459284f, 1.0f));
        chars.put('p', new Vec4f(0.5456026f, 0.0f, 0.03583062f, 1.0f));
        chars.put('q', new Vec4f(0.58224756f, 0.0f, 0.04071661f, 1.0f));
        chars.put('r', new Vec4f(0.6237785f, 0.0f, 0.039087947f, 1.0f));
        chars.put('s', new Vec4f(0.6636808f, 0.0f, 0.03583062f, 1.0f));
        chars.put('t', new Vec4f(0.7003257f, 0.0f, 0.035016287f, 1.0f));
        chars.put('u', new Vec4f(0.73615634f, 0.0f, 0.03664495f, 1.0f));
        chars.put('v', new Vec4f(0.77361566f, 0.0f, 0.04071661f, 1.0f));
        chars.put('w', new Vec4f(0.81514657f, 0.0f, 0.065960914f, 1.0f));
        chars.put('x', new Vec4f(0.8819218f, 0.0f, 0.041530944f, 1.0f));
        chars.put('y', new Vec4f(0.9242671f, 0.0f, 0.03990228f, 1.0f));
        chars.put('z', new Vec4f(0.9649837f, 0.0f, 0.034201954f, 1.0f));
        // Space breaks the letter pattern: its first component is 0.0, its second is 1.0, its
        // third is a small 0.0025 and its fourth is 0.1.
        chars.put(' ', new Vec4f(0.0f, 1.0f, 0.0025f, 0.1f));
    }
}
