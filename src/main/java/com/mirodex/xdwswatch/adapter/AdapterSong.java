package com.mirodex.xdwswatch.adapter;

import android.support.v4.app.FragmentActivity;

import com.mirodex.xdwswatch.activity.BabyEducateActivity;
import com.mirodex.xdwswatch.modle.Song;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import java.util.List;

/**
 * One row per song of the watch, as AdapterSongSearch shows them; tapping a row plays it on the
 * watch through the host BabyEducateActivity, in the current play mode.
 */
public class AdapterSong extends AdapterSongSearch {
    private FragmentActivity activity;

    public AdapterSong(FragmentActivity activity, List<Song> songs) {
        super(activity, songs);
        this.activity = activity;
    }

    @Override
    protected void play(Song song) {
        ((BabyEducateActivity) activity).songInstruction(ZxhdCommonConstants.INTERACT_DEVICE_ID,
                "WORD,PLAY," + BabyEducateActivity.getmusicplaymode() + "," + song.getName());
    }
}
