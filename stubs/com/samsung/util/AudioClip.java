package com.samsung.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the Samsung handset sound API, which no registry serves. It opens the clip's
 * resource, as the device does, and plays nothing: this host has no MMF player.
 */
public class AudioClip {
    public AudioClip(int type, String resource) throws IOException {
        InputStream in = AudioClip.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IOException(resource);
        }
        in.close();
    }

    /**
     * Empty here, so no sound plays, unlike the handset, which plays the clip.
     */
    public void play(int loop, int volume) {
    }

    public void stop() {
    }
}
