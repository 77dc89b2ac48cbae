package com.mirodex.xdwswatch.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Bluetooth picker of the anti-lost setting: lists the phone's paired devices and returns the one
 * tapped as BluetoothDevice.EXTRA_DEVICE.
 */
public class SelectDevice extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
    private final List<BluetoothDevice> devices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_device);
        ((ViewTitleBar) findViewById(R.id.viewtitle_select_device)).setBackllListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        List<String> names = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.getBondedDevices() != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                devices.add(device);
                names.add(device.getName() + "\n" + device.getAddress());
            }
        }
        ListView list = (ListView) findViewById(R.id.listv_select_device);
        list.setEmptyView(findViewById(R.id.tv_select_device_empty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setResult(RESULT_OK, new Intent().putExtra(BluetoothDevice.EXTRA_DEVICE, devices.get(position)));
        finish();
    }
}
