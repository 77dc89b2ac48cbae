/*
 * Searches the songs stored locally for the watch in ZxhdCommonConstants.INTERACT_DEVICE_ID. It
 * first lists the songs whose isIshome flag is "1". Each text change queries the database by name,
 * keeps only that device's songs, and replaces the adapter. A clear icon empties the field, which
 * triggers a fresh query. The input field and the icon are static, so onDestroy releases them only
 * when they still point at this instance's views.
 */
package com.mirodex.xdwswatch.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.adapter.AdapterSongSearch;
import com.mirodex.xdwswatch.modle.Song;
import com.mirodex.xdwswatch.sqlite.dao.BabyEduDBDao;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import java.util.ArrayList;
import java.util.List;

public class BabyEduSearchActivity extends BaseActivity {
    public LinearLayout imagev_search_back;
    /**
     * Static fields, so they outlive the activity until onDestroy nulls them.
     */
    public static EditText inputSongName;
    public static ImageView edittextdeleteimage;
    private ListView listView;
    private AdapterSongSearch adapter;
    private SharedPreferences sp;
    private String deviceId;
    private BabyEduDBDao babyEduDBServer;
    List<Song> names = new ArrayList<Song>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, or the window feature cannot be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_babyedu_search);

        imagev_search_back = (LinearLayout) findViewById(R.id.imagev_search_back);
        inputSongName = (EditText) findViewById(R.id.editt_poi_search);
        edittextdeleteimage = (ImageView) findViewById(R.id.imagev_regiest_number_delete);

        listView = (ListView) findViewById(R.id.song_search);

        sp = this.getSharedPreferences("preferences_key",
                Context.MODE_PRIVATE);
        deviceId = ZxhdCommonConstants.INTERACT_DEVICE_ID;
        babyEduDBServer = BabyEduDBDao.getInstants(this);

        List<Song> namess = new ArrayList<Song>();
        namess = babyEduDBServer.findAllMusic(deviceId);
        for (int i = 0; i < namess.size(); i++) {
            // Only songs flagged "1" are shown at first.
            if (namess.get(i).getisIshome().equals("1")) {
                names.add(namess.get(i));
            }
        }
        adapter = new AdapterSongSearch(BabyEduSearchActivity.this, names);
        listView.setAdapter(adapter);

        imagev_search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        inputSongName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                names = babyEduDBServer.findNameMusic(s + "", "1");
                // Only the selected watch's songs, as in the first list.
                for (int i = names.size() - 1; i >= 0; i--) {
                    // Iterating backward makes remove(i) safe: it shifts only the later entries,
                    // which have already been checked. The device id is compared as text.
                    if (!String.valueOf(names.get(i).getDeviceId()).equals(deviceId)) {
                        names.remove(i);
                    }
                }
                adapter = new AdapterSongSearch(BabyEduSearchActivity.this,
                        names);
                listView.setAdapter(adapter);
                // Deleting the text with the keyboard leaves the icon visible; only the clear
                // button hides it.
                if (!TextUtils.isEmpty(s)) {
                    edittextdeleteimage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edittextdeleteimage.setOnClickListener(new onDeleteTextlistener());
    }

    class onDeleteTextlistener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // setText fires onTextChanged, which reloads the list with an empty query.
            inputSongName.setText("");
            edittextdeleteimage.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public void finish() {
        // Exits through back or the header both call finish, so finishWithX runs after each of
        // them.
        super.finish();
        finishWithX();
    }

    @Override
    protected void onDestroy() {
        // Identity checks: a newer instance may already have stored its own views in these static
        // fields, and those must not be cleared.
        if (inputSongName == findViewById(R.id.editt_poi_search)) {
            inputSongName = null;
        }
        if (edittextdeleteimage == findViewById(R.id.imagev_regiest_number_delete)) {
            edittextdeleteimage = null;
        }
        super.onDestroy();
    }
}
