// Stand-in for ShareSDK (a social sharing service): there is no service to start or stop.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(context, name);
    }
}
