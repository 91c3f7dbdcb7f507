package cyrator.audio;

import java.util.LinkedList;
import java.util.Queue;

import org.lwjgl.openal.AL;
import org.lwjgl.openal.AL10;

import cyrator.core.ManagerException;

/**
 * This class provides general audio-functions. Right now, it only acts to
 * access {@link SoundSource} and {@link Sound}.
 */
public class Audio {

    /**
     * Buffers of every Sound built; the Sound constructor adds itself here, and destroy() deletes
     * each buffer's OpenAL id.
     */
    static LinkedList<Sound>       sounds              = new LinkedList<Sound>();
    /**
     * Sources registered by the SoundSource constructor; destroy() deletes their OpenAL ids before
     * closing OpenAL.
     */
    static LinkedList<SoundSource> sources             = new LinkedList<SoundSource>();

    // Managed source for direct sounds
    static LinkedList<SoundSource> directSounds        = new LinkedList<SoundSource>();

    // Queue for situation when usable sources are depleted.
    static Queue<SoundSource>      sourcesToInitiate   = new LinkedList<SoundSource>();

    // Says if OpenAL has been started.
    static boolean                 alCreated           = false;

    /**
     * Initiates OpenAL. This method is called from {@link Core#initiate(LaunchConfiguration)}.
     * 
     * @throws ManagerException
     */
    public static void create() throws ManagerException {
        // Already loaded? Then do nothing.
        if (alCreated) {
            return;
        }

        try {
            // Initiate OpenAL via LWJGL.
            AL.create();

            // Set only after AL.create() succeeds, so a failed start leaves create() able to try
            // again.
            alCreated = true;
        } catch (Exception e) {
            // Something went wrong, throw e.g. if loading native libraries
            // failed.
            throw new ManagerException("Unable to initiate OpenAL: "
                    + e.getLocalizedMessage());
        }
    }

    /**
     * Destroy all OpenAL objects and is called when the system shouts down.
     */
    public static void destroy() {
        // Cannot be destroyed, when not been initiated.
        if (!alCreated) {
            return;
        }

        for (Sound sound : sounds) {
            AL10.alDeleteBuffers(sound.getID());
        }

        for (SoundSource source : sources) {
            AL10.alDeleteSources(source.getId());
        }

        // Buffers and sources are deleted while the OpenAL context still exists, so closing it
        // comes last.
        AL.destroy();
        // Reset so a later create() starts OpenAL again.
        alCreated = false;
    }

    /**
     * To get rid of finished sounds played with {@link Audio#playSound(Sound, float)}
     * their {@link SoundSource SoundSources} are removed from the managed audio
     * sources-list.
     * 
     * @see {@link Core#update()}
     * @see {@link Display#update()}
     */
    public static void update() {
        // Cannot be updated when not created
        if (!alCreated) {
            return;
        }

        // After a removal the index steps back, so the element that slid into slot i is checked
        // too. With sources A, B, C and A finished, B moves to index 0 and is checked next.
        for (int i = 0; i < directSounds.size(); i++) {
            if (!directSounds.get(i).isPlaying()) {
                directSounds.get(i).destroy();
                directSounds.remove(i);
                --i;
            }
        }
    }

    /**
     * Plays a sound directly without any further effort.
     * 
     * @param sound
     *            Sound to play.
     * @param gain
     *            Volumetric gain.
     * @throws ManagerException
     */
    public static void playSound(Sound sound, float gain)
            throws ManagerException {

        // Throw exception but with add. description.
        if (!alCreated) {
            throw new ManagerException("Audio not created");
        }

        // Each call gets its own source, so the same Sound can play several times at once;
        // update() deletes it once it stops.
        SoundSource source = new SoundSource(sound);
        source.setGain(gain);
        directSounds.add(source);
        source.play();
    }
}
