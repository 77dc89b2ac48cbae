// Stand-in for ShareSDK's Platform (a social sharing service): one named target, with no client app.
package cn.sharesdk.framework;

import android.content.Context;

public class Platform {
    private final Context context;
    private final String name;

    public Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Context getContext() {
        return context;
    }

    /** The stand-in hands shares to no platform's client app. */
    public boolean isClientValid() {
        return false;
    }

    /** Filled in for a platform; the stand-in sends nothing through one, so nothing is kept. */
    public static class ShareParams {

        public void setText(String text) {
        }

        public void setTitle(String title) {
        }

        public void setUrl(String url) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setImagePath(String imagePath) {
        }
    }
}
