package com.mirodex.xdwswatch.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.BabyEducateActivity;
import com.mirodex.xdwswatch.modle.Song;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import java.util.List;

/**
 * One row per song of the watch; tapping a row plays it on the watch through the host
 * BabyEducateActivity, in the current play mode.
 */
public class AdapterSong extends BaseAdapter {
    private FragmentActivity activity;
    private List<Song> songs;

    public AdapterSong(FragmentActivity activity, List<Song> songs) {
        this.activity = activity;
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
            convertView = View.inflate(activity, R.layout.item_song, null);
        }
        final Song song = songs.get(position);
        ((TextView) convertView).setText(song.getName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BabyEducateActivity) activity).songInstruction(ZxhdCommonConstants.INTERACT_DEVICE_ID,
                        "WORD,PLAY," + BabyEducateActivity.getmusicplaymode() + "," + song.getName());
            }
        });
        return convertView;
    }
}
