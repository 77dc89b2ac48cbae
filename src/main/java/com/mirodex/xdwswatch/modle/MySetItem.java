/*
 * Settings-list row holding three resource ids: an image, a title string and a button image.
 */
package com.mirodex.xdwswatch.modle;

public class MySetItem {
	public int mImageResId;
	public int mStringResid;
	public int mImagebtnResId;

	public MySetItem(int resid, int titleid, int showbtn) {
		super();
		this.mImageResId = resid;
		this.mStringResid = titleid;
		this.mImagebtnResId = showbtn;
	}
}
