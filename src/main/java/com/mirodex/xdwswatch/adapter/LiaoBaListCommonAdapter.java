/*
 * Backs a list of chat users: each row is inflated once and then reused through a ViewHolder kept
 * in the view's tag, and tapping any row opens the chat activity. Avatars load through Volley's
 * ImageLoader, which pairs one request queue shared by every instance with a bitmap cache owned by
 * this adapter. setUserIcon and enterLiaoBaChatActivity are public helpers that callers invoke for
 * a given user or device pair.
 */
package com.mirodex.xdwswatch.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.LiaoBaChatActivity;
import com.mirodex.xdwswatch.http.imageload.BitmapCache;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.LogUtil;
import com.mirodex.xdwswatch.view.RoundImageViewByXfermode;

import java.util.List;

/**
 * 聊吧adapter
 */
public class LiaoBaListCommonAdapter<T> extends BaseAdapter {
    public Activity mActivity;
    public List<T> mList;
    //닉네임,나이,성별,거주지주소,업무설명
    //加载头像
    public RequestQueue mRequestQueue;
    public BitmapCache mBitmapCache;
    public ImageLoader imageLoader;

    private static final String TAG = "UserInfo";

    /**
     * Static, so one queue serves every instance of this adapter for the life of the process; it
     * is created lazily on first use.
     */
    private static RequestQueue sRequestQueue;

    /**
     * Synchronized so that two adapters built at the same moment cannot each create a queue; the
     * application context keeps the long-lived queue from holding on to the activity.
     */
    private static synchronized RequestQueue getSharedQueue(Activity activity) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        }
        return sRequestQueue;
    }

    /**
     * Adapters share one Volley request queue, but each builds its own bitmap cache, so loaded
     * avatars are not shared with other adapters.
     */
    public LiaoBaListCommonAdapter(Activity activity, List<T> list) {
        mActivity = activity;
        mList = list;

        mRequestQueue = getSharedQueue(activity);
        mBitmapCache = new BitmapCache();
        imageLoader = new ImageLoader(mRequestQueue, mBitmapCache);

    }

    @Override
    public int getCount() {
        // A null list is treated as empty rather than failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        // Expects a position below getCount; a null list or an out-of-range index throws here.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are only inflated and looked up when the list has no recycled row to offer.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.list_item_liaoba_current_online, null);
            holder.userIcon = (RoundImageViewByXfermode) convertView.findViewById(R.id.imagev_item_liaoba_icon);
            holder.userName = (TextView) convertView.findViewById(R.id.tv_username);
            holder.userAge = (TextView) convertView.findViewById(R.id.tv_age);
            holder.ivSex = (ImageView) convertView.findViewById(R.id.iv_sex);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tvOther = (TextView) convertView.findViewById(R.id.tv_other);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A new listener replaces the old one on every bind, so a recycled row never keeps a stale
        // handler; this intent carries no extras, unlike the one built in enterLiaoBaChatActivity.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, LiaoBaChatActivity.class);
                mActivity.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Shows baby_head both while loading and if the request fails; for appUserId 42 the URL ends
     * in "api/user/faceimg/42/2".
     */
    public void setUserIcon(ImageView imageView, int appUserId) {
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView,
                R.drawable.baby_head, R.drawable.baby_head);
        String url = Constats.ZXHD_HTTP_URL + "api/user/faceimg/" + appUserId + "/2";
        imageLoader.get(url, listener);
    }

    class ViewHolder {
        RoundImageViewByXfermode userIcon;
        TextView userName;

        ImageView ivSex;
        TextView userAge;
        TextView tvAddress;
        TextView tvOther;
    }


    /**
     * Passes both ids as intent extras under the keys "deviceId" and "takerDeviceId", which the
     * chat activity reads by those names.
     */
    public void enterLiaoBaChatActivity(String deviceId, String takerDeviceId) {
        LogUtil.i(TAG, "deviceId:" + deviceId + "---takerDeviceId:" + takerDeviceId);
        Intent intent = new Intent(mActivity, LiaoBaChatActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("takerDeviceId", takerDeviceId);
        mActivity.startActivity(intent);
    }


}
