// Stand-in for ShareSDK's WeChat platform (not served by any registry): no WeChat account is
// signed in unless a test calls signInForTest, which makes the next showUser succeed.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";
    private static String[] testAccount;

    public Wechat() {
        super(NAME);
    }

    /** Test hook: the next showUser answers onComplete with a PlatformDb holding these. */
    public static synchronized void signInForTest(String openId, String nickName, String iconUrl) {
        testAccount = new String[]{openId, nickName, iconUrl};
    }

    @Override
    protected String[] takeAccount() {
        synchronized (Wechat.class) {
            String[] account = testAccount;
            testAccount = null;
            return account;
        }
    }
}
