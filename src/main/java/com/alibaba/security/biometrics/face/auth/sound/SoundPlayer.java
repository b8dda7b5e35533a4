/*
 * Plays short sound resources on its own handler thread and spaces them so a new sound waits until
 * the current one should have ended. beginTime and duration are shared between the methods:
 * playDelayed sets them to the estimated schedule, and play overwrites them with the real start
 * time and media length once playback begins. The muted flag makes both play methods return 0, and
 * setMuted(true) also stops the current sound. release frees the player and the open resource
 * descriptor.
 */
package com.alibaba.security.biometrics.face.auth.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.security.biometrics.face.auth.report.ExceptionReporter;
import com.alibaba.security.biometrics.facelivenesssdk.R;
import com.alibaba.security.biometrics.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;

public class SoundPlayer implements Playable {

    protected HandlerThread playThread;
    protected Handler playHandler;
    protected boolean muted = false;
    protected MediaPlayer player;
    protected Context context;
    protected ArrayList<Integer> queue = new ArrayList<>();
    protected int resId;
    protected AssetFileDescriptor descriptor;

    private long beginTime;
    private int duration;

    public SoundPlayer(Context context) {
        this.context = context;
        playThread = new HandlerThread("face-sound-play-thread");
        playThread.start();
        playHandler = new Handler(playThread.getLooper());
        player = new MediaPlayer();
    }

    @Override
    public int playDelayed(final int resId) {
        // Muted calls schedule nothing and report no play time.
        if (muted) {
            return 0;
        }
        // Example: a 1400 ms sound began at t=1000 and this call comes at t=2000, so the remaining
        // time is 400. beginTime becomes 2400 and the play is posted 400 ms later.
        final long delayTime = getRemainPlayTime();
        LogUtil.d("=play delayTime=" + delayTime);
        // Duration and start time (after the delay) are set now, before the posted play runs, so a
        // second call made in between still sees this sound as pending.
        beginTime = System.currentTimeMillis() + delayTime;
        int playTime = getResDuration(resId);
        duration = playTime;
        if (delayTime > 0) {
            playHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    play(resId, null);
                }

            }, delayTime);
        } else {
            playHandler.post(new Runnable() {

                @Override
                public void run() {
                    play(resId, null);
                }

            });
        }

        // Estimated milliseconds from now until this sound ends: its table duration plus the wait.
        return (int) (playTime + delayTime);
    }

    /**
     * Runs on the calling thread; playDelayed calls it on playThread. The callback is invoked only
     * on the muted path.
     */
    public int play(int resId, final PlayCallback callback) {
        LogUtil.d("=play:resid=" + resId);
        try {
            if (muted) {
                LogUtil.d("isMuted");
                if (callback != null) {
                    callback.onFinish();
                }
                return 0;
            }
            int playTime = getResDuration(resId);
            duration = playTime;
            this.resId = resId;

            // On KITKAT and later a fresh player is built for each sound after the old one is
            // released. On older versions the player made in the constructor is reused.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                release();
                player = MediaPlayer.create(context, resId);
            }

            // MediaPlayer.create returns null on failure. In that case nothing plays and the table
            // estimate is returned.
            if (player != null) {
                if (player.isPlaying()) {
                    player.pause();
                }
                // reset returns the player to the idle state, which setDataSource requires; a
                // player from create is already prepared.
                player.reset();
                try {
                    if (descriptor != null) {
                        descriptor.close();
                    }
                    // The previous descriptor is closed first so only one resource file stays
                    // open.
                    descriptor = context.getResources().openRawResourceFd(resId);
                    player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                            descriptor.getLength());
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            try {
                                if (descriptor != null) {
                                    descriptor.close();
                                    descriptor = null;
                                }
                            } catch (IOException e) {
                                LogUtil.e(e.toString());
                            }
                        }
                    });
                    player.prepare();
                    player.start();
                    // The estimates set by playDelayed are replaced with the actual start and the
                    // real media length, so getRemainPlayTime tracks real playback.
                    beginTime = System.currentTimeMillis();
                    playTime = player.getDuration();
                    duration = playTime;
                    LogUtil.i("media time t:" + playTime);

                } catch (Throwable e) {
                    ExceptionReporter.getInstance().report(e);

                    LogUtil.e("faild to play " + e.toString());
                }
            }

            return playTime;
        } catch (Throwable e) {
            ExceptionReporter.getInstance().report(e);

            LogUtil.e("faild to play:resid=" + resId);
            return 0;
        }

    }

    @Override
    public void stop() {
        // Pause and stop only while playing; reset runs for any non-null player and returns it to
        // idle.
        if (isPlaying()) {
            player.pause();
            player.stop();
        }
        if (player != null) {
            player.reset();
        }
    }

    @Override
    public void setMuted(boolean enabled) {
        muted = enabled;
        if (muted) {
            stop();
        }

    }

    @Override
    public void release() {
        if (player != null) {
            player.setOnCompletionListener(null);
            player.reset();
            player.release();
            player = null;
        }
        try {
            if (descriptor != null) {
                descriptor.close();
                descriptor = null;
            }
        } catch (IOException e) {
            LogUtil.e(e.toString());
        }
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    /**
     * Fixed length estimates in milliseconds, used before the real media length is known; unknown
     * ids get 200.
     */
    public int getResDuration(int resId) {
        if (resId == R.raw.face_blink) {
            return 1400;
        }

        if (resId == R.raw.face_ding) {
            return 200;
        }

        if (resId == R.raw.face_open_mouth) {
            return 1350;
        }

        if (resId == R.raw.face_pitch_up) {
            return 1620;
        }

        if (resId == R.raw.face_good) {
            return 720;
        }

        if (resId == R.raw.face_very_good) {
            return 1600;
        }

        if (resId == R.raw.face_yaw_left_right) {
            return 1600;
        }

        return 200;
    }

    public long getRemainPlayTime() {
        long remainTime = duration + beginTime - System.currentTimeMillis();
        // Both a finished sound (negative remaining time) and a remaining time above 3000 ms give
        // no wait. Example: duration 1600, beginTime 5000, now 7000 gives -400, so the result is
        // 0.
        if (remainTime < 0 || remainTime > 3000) {
            remainTime = 0;
        }
        LogUtil.d("=play getRemainPlayTime remainTime=" + remainTime + ",playtime=" + duration + ",playBeginTime="
                + beginTime);
        return remainTime;
    }

    public boolean isPlaying() {
        boolean res = false;
        try {
            // MediaPlayer.isPlaying throws IllegalStateException in some player states; such a
            // state is treated as not playing.
            res = player != null && player.isPlaying();
        } catch (Throwable e) {
            res = false;
        }
        return res;
    }

}
