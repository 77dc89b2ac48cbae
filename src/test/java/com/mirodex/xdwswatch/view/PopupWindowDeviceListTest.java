package com.mirodex.xdwswatch.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.modle.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home screen's watch picker: a red dot on a watch with a new notice, a tap picks the watch. */
@RunWith(RobolectricTestRunner.class)
public class PopupWindowDeviceListTest {

    private static Device device(String id, String name) {
        Device d = new Device();
        d.deviceId = id;
        d.userName = name;
        return d;
    }

    @Test
    public void newNoticeShowsADotAndATapPicksTheWatch() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        home.getSharedPreferences("preferences_key", Context.MODE_PRIVATE).edit().putBoolean("12,NOTICE_NEW", true).commit();
        List<Device> devices = Arrays.asList(device("11", "Tom"), device("12", "Amy"));
        PopupWindowDeviceList popup = new PopupWindowDeviceList(home, devices);
        List<Device> picked = new ArrayList<>();
        popup.setCallback(picked::add);
        popup.showAsDropDown(home.getWindow().getDecorView());

        ListView list = (ListView) popup.getContentView().findViewById(R.id.listv_pop_device_list);
        assertEquals(View.INVISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.iv_device_item_red_dot).getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.iv_device_item_red_dot).getVisibility());
        shadowOf(list).performItemClick(1);
        assertEquals("Amy", picked.get(0).userName);
        assertFalse(popup.isShowing());
    }
}
