// Stand-in for the face-liveness SDK's screen (not served by any registry): shows the SDK's circle
// widgets and plays the blink prompt; no camera frames are read, so no face is ever detected and
// the result broadcast to the processor is an error ("not passed"), unless the auth params carry
// KEY_TEST_PASS (set by a test through RPSDK.passNextForTest). Leaving early (back) also fails.
package com.alibaba.security.biometrics.face.auth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.security.biometrics.auth.processor.AuthActivityProcessor;
import com.alibaba.security.biometrics.broadcast.LocalBroadcaster;
import com.alibaba.security.biometrics.face.auth.sound.SoundPlayer;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.face.auth.widget.Circle;
import com.alibaba.security.biometrics.face.auth.widget.CircleMaskFrameLayout;
import com.alibaba.security.biometrics.facelivenesssdk.R;

public class FaceLivenessActivity extends Activity {
    public static final String KEY_TEST_PASS = "K_TEST_PASS";
    /** How long the screen waits for a face after the prompt, in ms. */
    public static final int WAIT_MS = 3000;

    private final Handler handler = new Handler();
    private SoundPlayer soundPlayer;
    private String processorName;
    private boolean passed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        processorName = getIntent().getStringExtra("K_PROCESSOR_NAME");
        Bundle params = getIntent().getBundleExtra("KEY_FACE_PARAMS");
        final boolean pass = params != null && params.getBoolean(KEY_TEST_PASS);
        AuthActivityProcessor.removeAuthContext(FaceLivenessActivity.class.getName());

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        int side = DisplayUtil.dip2px(this, 240);
        CircleMaskFrameLayout mask = new CircleMaskFrameLayout(this, null);
        mask.setEnable(true);
        mask.addView(new Circle(this, null), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        root.addView(mask, new FrameLayout.LayoutParams(side, side, Gravity.CENTER));
        TextView prompt = new TextView(this);
        prompt.setText("请眨眨眼");
        prompt.setTextSize(20);
        prompt.setTextColor(Color.BLACK);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        lp.topMargin = DisplayUtil.dip2px(this, 48);
        root.addView(prompt, lp);
        setContentView(root);

        soundPlayer = new SoundPlayer(this);
        int promptMs = soundPlayer.playDelayed(R.raw.face_blink);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                passed = pass;
                finish();
            }
        }, promptMs + WAIT_MS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        soundPlayer.release();
        Bundle result = new Bundle();
        result.putInt("K_CALLBACK_TYPE", passed ? 1 : 2);
        LocalBroadcaster.getInstance(getApplicationContext())
                .sendBroadcast(new Intent(processorName).putExtra("K_CALLBACK_RESULTDATA", result));
        super.onDestroy();
    }
}
