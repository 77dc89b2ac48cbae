package com.mirodex.xdwswatch.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.peng.FamilyDetailActivity;
import com.mirodex.xdwswatch.modle.MyFamilygroupData;

import java.util.List;

/**
 * 我的家庭: one row per group, its name and member count; a tap opens the group.
 */
public class AdapterMyFamily extends BaseAdapter {
    private Context context;
    private List<MyFamilygroupData> list;

    public AdapterMyFamily(Context context, List<MyFamilygroupData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MyFamilygroupData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, android.R.layout.simple_list_item_2, null);
        }
        final MyFamilygroupData item = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getFamilyName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(
                item.getFamilyMemberNum() + context.getString(R.string.people_unit));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FamilyDetailActivity.class);
                intent.putExtra("groupId", item.getGroupId() + "");
                intent.putExtra("familyName", item.getFamilyName());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
