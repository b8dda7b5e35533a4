// Stand-in for ShareSDK (not served by any registry): a sign-in and share service. No client app
// or account exists here, so every request answers onError on the main thread; the Wechat
// stand-in can be given an account by a test.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Asks for the signed-in user's info; answers through the listener with ACTION_USER_INFOR. */
    public void showUser(String account) {
        String[] user = takeAccount();
        if (user != null) {
            db.set(user[0], user[1], user[2]);
            HashMap<String, Object> res = new HashMap<>();
            res.put("openid", user[0]);
            res.put("nickname", user[1]);
            res.put("headimgurl", user[2]);
            answer(ACTION_USER_INFOR, res);
        } else {
            answer(ACTION_USER_INFOR, null);
        }
    }

    public void share(ShareParams params) {
        answer(ACTION_SHARE, null);
    }

    /** The account a test has signed in for the next request, or null. */
    protected String[] takeAccount() {
        return null;
    }

    private void answer(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (res != null) {
                    l.onComplete(Platform.this, action, res);
                } else {
                    l.onError(Platform.this, action, new IllegalStateException(name + ": no account signed in"));
                }
            }
        });
    }

    public static class ShareParams {
        private String title;
        private String text;
        private String imagePath;
        private String imageUrl;
        private Bitmap imageData;
        private String url;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
