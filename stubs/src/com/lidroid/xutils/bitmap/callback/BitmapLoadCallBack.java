// Stand-in for xUtils' BitmapLoadCallBack (image loading): told instead of the view when a load ends.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.view.View;

public abstract class BitmapLoadCallBack<T extends View> {

    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap);

    public abstract void onLoadFailed(T container, String uri);
}
