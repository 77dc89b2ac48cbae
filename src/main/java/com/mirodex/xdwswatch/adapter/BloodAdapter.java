/*
 * Shows a list of blood pressure readings, one row each with the time, the two values and a status
 * label derived from the reading's error status.
 */
package com.mirodex.xdwswatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.modle.Blood;

import java.util.ArrayList;

/**
 * 血压显示Adapter
 */
public class BloodAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private ArrayList<Blood> mylist;

    public BloodAdapter(Context context, ArrayList<Blood> list) {
        super();
        this.context = context;
        mylist = list;
        mInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mylist != null ? mylist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is not reused.
        convertView = mInflater.inflate(R.layout.item_blood_data, null);
        ViewHold viewHold = new ViewHold();
        viewHold.tv1 = (TextView) convertView.findViewById(R.id.tv_time);
        viewHold.tv2 = (TextView) convertView.findViewById(R.id.tv_bloodl);
        viewHold.tv3 = (TextView) convertView.findViewById(R.id.tv_bloodl_ismorml);
        viewHold.tv4 = (TextView) convertView.findViewById(R.id.tv_bloodh);
        viewHold.tv5 = (TextView) convertView.findViewById(R.id.tv_bloodh_ismorml);
        Blood blood = mylist.get(position);
        // For a createDate laid out as "yyyy-MM-dd HH:mm:ss", characters 11 to 15 are "HH:mm"; a
        // shorter string throws.
        viewHold.tv1.setText(blood.createDate.substring(11, 16));
        viewHold.tv2.setText(blood.bloodL + "");
        String isNormal = "";
        // Statuses 1, 2 and 3 map to the three labels, and any other value leaves the label empty.
        // The same label is shown next to both values.
        if (blood.errorStatus == 1) {
            isNormal = "正常";
        } else if (blood.errorStatus == 2) {
            isNormal = "偏高";
        } else if (blood.errorStatus == 3) {
            isNormal = "偏低";
        }
        viewHold.tv3.setText(isNormal);
        viewHold.tv4.setText(blood.bloodH + "");
        viewHold.tv5.setText(isNormal);

        return convertView;
    }

    class ViewHold {
        TextView tv1, tv2, tv3, tv4, tv5;
    }
}
