/*
 * Renders heart-rate records as rows, each showing a time cut from createDate, the numeric rate
 * and a normal, high or low label taken from errorStatus. getView builds every row from scratch
 * instead of recycling the row it is offered.
 */
package com.mirodex.xdwswatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.modle.Rate;

import java.util.ArrayList;

//心率数据适配器
public class RateAdapter extends BaseAdapter {

    private ArrayList<Rate> mylist;
    private LayoutInflater mInflater;
    private Context context;

    public RateAdapter(Context context, ArrayList<Rate> list) {
        super();
        this.context = context;
        this.mylist = list;
        this.mInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // A null list yields no rows.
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

        ViewHold holder = null;
        // convertView is overwritten with a fresh inflation each time, so the holder is never
        // stored in a tag or reused.
        convertView = mInflater.inflate(R.layout.item_rate_data, null);
        holder = new ViewHold();
        holder.tv1 = (TextView) convertView.findViewById(R.id.tv_time);
        holder.tv2 = (TextView) convertView.findViewById(R.id.tv_rate);
        holder.tv3 = (TextView) convertView.findViewById(R.id.tv_ismorml);

        Rate rate = mylist.get(position);
        // Takes characters 11 through 15 of createDate; a string shorter than 16 characters throws
        // StringIndexOutOfBoundsException.
        holder.tv1.setText(rate.createDate.substring(11, 16));
        holder.tv2.setText(rate.rateValue + "");
        // Status 1 maps to normal, 2 to high and 3 to low; any other value leaves the label empty.
        String normal = "";

        if (rate.errorStatus == 1) {
            normal = "正常";
        } else if (rate.errorStatus == 2) {
            normal = "偏高";
        } else if (rate.errorStatus == 3) {
            normal = "偏低";
        }
        holder.tv3.setText(normal);

        return convertView;
    }


    class ViewHold {
        TextView tv1;
        TextView tv2;
        TextView tv3;

    }

}
