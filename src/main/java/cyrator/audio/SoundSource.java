package cyrator.audio;

import org.lwjgl.openal.AL10;

import cyrator.core.ManagerException;

public class SoundSource {

    int id;

    private float gain;
    private float pitch;
    private boolean looping;
    private Sound sound;

    /**
     *  A SoundSource is a sound cyrator.audio source. It consists of a sound buffer ({@link Sound}), which includes the sound data samples and
     *  contains parameters for playing that sound buffer in a certain way.
     *  @param sound - {@link Sound Sound} which is used to make noise, spooky noise
     */
    public SoundSource(Sound sound) throws ManagerException {
        int id = AL10.alGenSources();
        // The local id shadows the field. Only an id below 1000 is stored; otherwise the field
        // keeps 0, no buffer is attached and the object is only queued in Audio.sourcesToInitiate.
        if (id < 1000) {
            this.id = id;

            // Setup for default parameters 
            if (sound != null) {
                this.sound = sound;
                AL10.alSourcei(this.id, AL10.AL_BUFFER, this.sound.getID());
            }
            // Registered so Audio.destroy() deletes this OpenAL source on shutdown.
            Audio.sources.add(this);
        } else {
            // If default openAL sources amount is depleted, but there are still
            // many sounds to play (think of bustling a big city), thats when
            // this is useful.
            Audio.sourcesToInitiate.add(this);
        }
    }

    /**
     * Checks if the sound this source is playing is currently playing. This may also return false
     * if this is paused or has never been played.
     * @return Boolean indicating if the the sound of this source is playing.
     */
    public boolean isPlaying() {
        // AL_INITIAL, AL_PAUSED and AL_STOPPED all count as not playing, so Audio.update() also
        // deletes a paused direct sound.
        if (AL10.alGetSourcei(this.id, AL10.AL_SOURCE_STATE) == AL10.AL_PLAYING) {
            return true;
        }
        return false;
    }

    /**
     * Plays the sound of this source. If the sound is nothing to play for the moment, all there is is silence.
     */
    public void play() {
       AL10.alSourcePlay(this.getId());
    }

    /**
     * Pauses this sound
     */
    public void pause() {
        AL10.alSourcePause(this.id);
    }

    /**
     * Stops the sound
     */
    public void stop() {
        AL10.alSourceStop(this.id);
    }

    /**
     * Deletes the current sound source cyrator.audio
     */
    public void destroy() {
        AL10.alDeleteSources(this.id);
        Audio.sources.remove(this);
    }

    /**
     * Sets the volume. Endless possibilities
     * @param gain Volume. A higher value than 1 is louder. Between 0 and 1 its softer.
     */
    public void setGain(float gain) {
        // Cached so getGain() needs no OpenAL query; cache and source agree only while changes go
        // through this setter.
        this.gain = gain;
        AL10.alSourcef(this.id, AL10.AL_GAIN, gain);
    }

    /**
     * Sets the sound pitch. If 2 the sound becomes an octave higher. Endless posibilities.
     * @param pitch Wah, wah, wah, wah, wah.....
     */
    public void setPitch(float pitch) {
        this.pitch = pitch;
        // Pitch is a playback-rate factor: 2 is an octave up, 0.5 an octave down.
        AL10.alSourcef(this.id, AL10.AL_PITCH, pitch);
    }

    /**
     * If for some reason we don't want to hear that annoying sound loop again and again. Set loop true or false.
     * @param looping The hammer of music: The krrkrrkkr-Whoosh-loop.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
        // OpenAL takes the flag as an int: 1 is AL_TRUE, 0 is AL_FALSE.
        AL10.alSourcei(this.id, AL10.AL_LOOPING, (looping) ? 1 : 0);
    }

    /**
     * Sets the Sound for this source
     * @param sound The sound which will be played when calling {@link #play}
     */
    public void setSound(Sound sound) {
        this.sound = sound;
        // Unlike the constructor, a null sound here throws NullPointerException on getID().
        AL10.alSourcei(this.id, AL10.AL_BUFFER, this.sound.getID());
    }

    /**
     * Returns the set volume
     * @return Volume setting
     */
    public float getGain() {
        return gain;
    }

    /**
     * Returns theset pitch
     * @return pitchsetting
     */
    public float getPitch() {
        return pitch;
    }

    /**
     * Gets the assigned sound source.
     * @return The sound
     */
    public Sound getSound() {
        return sound;
    }

    /**
     *  To get the current looping set of this source
     * @return true or false
     */
    public boolean isLooping() {
        return looping;
    }

    /**
     * Gets the ID of this source
     * @return The id
     */
    public int getId() {
        return id;
    }

}
