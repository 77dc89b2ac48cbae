package com.mirodex.xdwswatch.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Place search of the fence editor: looks up the words of extra "INTENT_POI" (or typed ones) with
 * the platform geocoder and returns the place tapped as a one-item PoiItem list "data".
 */
public class POISearchActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
    private final ArrayList<PoiItem> items = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_search);
        ViewTitleBar titleBar = (ViewTitleBar) findViewById(R.id.viewtitle_poi_search);
        titleBar.setBackllListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setSureText(getString(R.string.poi_search));
        titleBar.setSureListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(edit.getText().toString().trim());
            }
        });
        edit = (EditText) findViewById(R.id.edit_poi_search);
        ListView list = (ListView) findViewById(R.id.listv_poi_search);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        String keyword = getIntent().getStringExtra("INTENT_POI");
        edit.setText(keyword);
        search(keyword);
    }

    /** Runs the look-up off the main thread; an empty word list does nothing. */
    private void search(final String keyword) {
        if (TextUtils.isEmpty(keyword) || !Geocoder.isPresent()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Address> found = null;
                try {
                    found = new Geocoder(POISearchActivity.this).getFromLocationName(keyword, 10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final List<Address> result = found;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        show(result);
                    }
                });
            }
        }).start();
    }

    private void show(List<Address> found) {
        items.clear();
        names.clear();
        if (found != null) {
            for (Address address : found) {
                items.add(new PoiItem(new LatLonPoint(address.getLatitude(), address.getLongitude())));
                names.add(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getFeatureName());
            }
        }
        adapter.notifyDataSetChanged();
        if (items.isEmpty()) {
            ToastUtil.showToast(this, R.string.no_search_result, 3000);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArrayList<PoiItem> data = new ArrayList<>();
        data.add(items.get(position));
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("data", data));
        finish();
    }
}
