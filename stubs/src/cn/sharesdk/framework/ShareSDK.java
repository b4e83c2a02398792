/**
 * Stand-in for the ShareSDK social-share service: only the members this app calls. It sends
 * nothing over the network; each Platform keeps the last ShareParams it was given.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    private static Platform[] platforms = new Platform[0];

    /** Creates a fresh set of platforms, with nothing shared yet. */
    public static void initSDK(Context context) {
        platforms = new Platform[]{new Platform("Wechat"), new Platform("WechatMoments"), new Platform("QQ"), new Platform("SinaWeibo")};
    }

    public static Platform[] getPlatformList() {
        return platforms;
    }

    /** The platform of that name, or null. */
    public static Platform getPlatform(String name) {
        for (Platform platform : platforms) {
            if (platform.getName().equals(name)) {
                return platform;
            }
        }
        return null;
    }
}
