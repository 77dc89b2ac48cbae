package com.mirodex.xdwswatch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.Request;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.BabyEducateActivity;
import com.mirodex.xdwswatch.application.MyApplication;
import com.mirodex.xdwswatch.http.InstructionVolleyHttp;
import com.mirodex.xdwswatch.modle.Song;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One row per song found; tapping a row sends the play instruction for it to the watch, in the
 * current play mode.
 */
public class AdapterSongSearch extends BaseAdapter {
    private Context context;
    private List<Song> songs;

    public AdapterSongSearch(Context context, List<Song> songs) {
        this.context = context;
        this.songs = songs;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_song, null);
        }
        final Song song = songs.get(position);
        ((TextView) convertView).setText(song.getName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(song);
            }
        });
        return convertView;
    }

    /** Plays the song on the watch; AdapterSong hands it to BabyEducateActivity instead. */
    protected void play(Song song) {
        InstructionVolleyHttp http = new InstructionVolleyHttp(context, MyApplication.mQueue, false);
        http.setCallback(new InstructionVolleyHttp.InstructionCallback() {
            @Override
            public void successCallback(int code) {
                ToastUtil.showToast(context, R.string.play, 3000);
            }

            @Override
            public void faileCallbakc(int code) {
                if (31112 == code) {
                    ToastUtil.showToast(context, R.string.isnot_manager_send_faile, 3000);
                }
            }

            @Override
            public void responseCallback() {
            }
        });
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceId", ZxhdCommonConstants.INTERACT_DEVICE_ID);
        params.put("instruction", "WORD,PLAY," + BabyEducateActivity.getmusicplaymode() + "," + song.getName());
        http.addJsonObjectRequest(Request.Method.POST, Constats.ZXHD_HTTP_URL + "api/device/cwatch/instruction", params);
    }
}
