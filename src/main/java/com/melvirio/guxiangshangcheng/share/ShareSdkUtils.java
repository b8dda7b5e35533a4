package com.melvirio.guxiangshangcheng.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * ShareSDK 分享和第三方登录. Platform codes: 1 QQ, 2 QQ空间, 3 微信, 4 微信朋友圈.
 */
public class ShareSdkUtils {

    private static Platform getPlatform(int platform) {
        switch (platform) {
            case 1:
                return ShareSDK.getPlatform("QQ");
            case 2:
                return ShareSDK.getPlatform("QZone");
            case 4:
                return ShareSDK.getPlatform("WechatMoments");
            // Code 3 and any code not listed above go to Wechat.
            default:
                return ShareSDK.getPlatform(Wechat.NAME);
        }
    }

    /**
     * 分享链接; the result comes back to listener.
     */
    public static void shareUrl(int platform, ShareData data, PlatformActionListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(data.title);
        sp.setText(data.text);
        sp.setImagePath(data.imagePath);
        sp.setImageUrl(data.imageUrl);
        sp.setImageData(data.imageData);
        sp.setUrl(data.url);
        Platform p = getPlatform(platform);
        // Set on every call before the action, so results reach this call's listener.
        p.setPlatformActionListener(listener);
        p.share(sp);
    }

    /**
     * 第三方登录: asks for the user's info, so listener gets Platform.ACTION_USER_INFOR and the
     * platform's PlatformDb holds the account.
     */
    public static void thirdLogin(int platform, PlatformActionListener listener) {
        Platform p = getPlatform(platform);
        p.setPlatformActionListener(listener);
        p.showUser(null);
    }
}
