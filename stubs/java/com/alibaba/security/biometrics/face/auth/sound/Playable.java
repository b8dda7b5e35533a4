// Stand-in for the face-liveness SDK (not served by any registry): a player of the prompt sounds.
package com.alibaba.security.biometrics.face.auth.sound;

public interface Playable {
    /** Plays after the current sound; returns the ms until this one ends. */
    int playDelayed(int resId);

    void stop();

    void setMuted(boolean muted);

    void release();

    boolean isMuted();
}
