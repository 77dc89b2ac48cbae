// Stand-in for ShareSDK's OnekeyShare (a social sharing service): hands on to Android's share sheet.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

/**
 * show() passes the title, text and link to the system share sheet. No platform is picked there,
 * so the customize callback is not called.
 */
public class OnekeyShare {
    private String title;
    private String text;
    private String url;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The share sheet carries plain text only, so these are not passed on. */
    public void setTitleUrl(String titleUrl) {
    }

    public void setImagePath(String imagePath) {
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
    }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, url == null ? text : text + " " + url);
        context.startActivity(Intent.createChooser(send, title));
    }
}
