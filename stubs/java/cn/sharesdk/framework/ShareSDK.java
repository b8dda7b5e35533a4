// Stand-in for ShareSDK (not served by any registry): hands out the platforms by name.
package cn.sharesdk.framework;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return Wechat.NAME.equals(name) ? new Wechat() : new Platform(name);
    }
}
