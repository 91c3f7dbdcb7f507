/*
 * Decodes WAVE data read from an Address into a new OpenAL buffer and records it in Audio.sounds,
 * so Audio.destroy deletes that buffer; playDirectly passes the sound to Audio.playSound, which
 * throws ManagerException until Audio.create has run.
 */
package cyrator.audio;

import java.io.BufferedInputStream;
import java.io.InputStream;

import org.lwjgl.openal.AL10;
import org.lwjgl.util.WaveData;

import cyrator.core.ManagerException;
import cyrator.util.io.Address;

public class Sound {

    private int id;

    public Sound(Address adress) {
        InputStream encoded = adress.openInputStream();
        InputStream buffered = new BufferedInputStream(encoded);
        WaveData waveData = WaveData.create(buffered);

        this.id = AL10.alGenBuffers();
        AL10.alBufferData(id, waveData.format, waveData.data,
                waveData.samplerate);
        Audio.sounds.add(this);
        // Released only after alBufferData, which copies the samples into the OpenAL buffer.
        waveData.dispose();
    }

    int getID() {
        return this.id;
    }

    /**
     * Uses a new SoundSource to play.
     * @param gain - the gain (volume) of the played sound
     * @throws ManagerException
     */
    public void playDirectly(float gain) throws ManagerException {
        Audio.playSound(this, gain);
    }
}
