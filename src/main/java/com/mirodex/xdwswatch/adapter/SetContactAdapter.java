/*
 * Lists a device's contacts from the content of a SetContactDataList and groups them visually by
 * source, treating source "1" as family and everything else as ordinary contacts. A type header
 * appears at the start of each run of equal sources, and an extra block appears after the last
 * family row. Tapping a row's info area opens SetContactModifyFragment with that contact and any
 * SOS settings; another area asks the hosting fragment to show the family page.
 */
package com.mirodex.xdwswatch.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.fragment.SetContactFragment;
import com.mirodex.xdwswatch.fragment.SetContactModifyFragment;
import com.mirodex.xdwswatch.modle.ShuosuoContact;
import com.mirodex.xdwswatch.service.DeviceService;
import com.mirodex.xdwswatch.util.LogUtil;

import java.util.List;

public class SetContactAdapter extends BaseAdapter {
    private static final String TAG = "SetContactAdapter";
    private final Context context;
    private final List<ShuosuoContact> data;
    private SetContactFragment setContactFragment;
    DeviceService.SetContactDataList setContactDataList;

    public SetContactAdapter(Context context, SetContactFragment setContactFragment, DeviceService.SetContactDataList setContactDataList) {
        this.context = context;
        this.setContactFragment = setContactFragment;
        // Keeps the list object itself, so later changes to content show up after
        // notifyDataSetChanged; a null content makes getCount throw.
        this.data = setContactDataList.content;
        this.setContactDataList = setContactDataList;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ShuosuoContact getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Every call inflates a new view, so each visibility below starts from the layout's
        // defaults and never leaks across rows.
        View view = View.inflate(context, R.layout.item_set_contact_layout, null);
        final TextView tvType = (TextView) view.findViewById(R.id.tv_contact_type);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvSosType = (TextView) view.findViewById(R.id.tv_type);
        View tv_contact_type_fenge = view.findViewById(R.id.tv_contact_type_fenge);
        View ll = view.findViewById(R.id.ll);
        View llInfo = view.findViewById(R.id.ll_info);
        View toFamily = view.findViewById(R.id.rl_2_famaly);

        final ShuosuoContact item = getItem(position);
        // Writes the placeholder into the contact object itself, so it also appears in the bundle
        // built on click.
        if (TextUtils.isEmpty(item.userName)) {
            item.userName = context.getString(R.string.no_set_device_name);
        }
        String mName = null;
        // source "1" marks a family contact
        if ("1".equals(item.source)) {
            tvType.setText(R.string.famaly_contact);
            if (!TextUtils.isEmpty(item.name)) {
                // For userName "Dad" and name "Home" this shows "Dad  (Home)", with two spaces.
                mName = item.userName + "  (" + item.name + ")";
            } else {
                mName = item.userName;
            }
        } else {
            tvType.setText(R.string.contact_contact);
            mName = item.name;
        }
        tvName.setText(mName);
        tvSosType.setText(item.getSosDescribe());

        // The header shows only at the first row of a run; it relies on contacts with equal
        // sources being adjacent, otherwise a source gets several headers.
        if (position == 0 || !getItem(position - 1).source.equals(item.source)) {
            tvType.setVisibility(View.VISIBLE);
            tv_contact_type_fenge.setVisibility(View.VISIBLE);

        }
        // The last row hides its divider.
        if (position == data.size() - 1) {
            view.findViewById(R.id.item_fengexian).setVisibility(View.GONE);
        }

        // With sources "1","1","2", only position 1 is the last family row and shows ll.
        if (("1".equals(item.source)) &&
                (position == (getCount() - 1) || !getItem(position + 1).source.equals(item.source))) {
            ll.setVisibility(View.VISIBLE);

        }
        // The captured item is the same object stored in the list, and sos1 and sos2 go into the
        // bundle only when present, so the modify fragment must handle their absence.
        llInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i(TAG, "SetContactAdapter.onClick");
                SetContactModifyFragment setContactModifyFragment = new SetContactModifyFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", item);
                if (setContactDataList.sos1 != null)
                    bundle.putSerializable("sos1", setContactDataList.sos1);
                if (setContactDataList.sos2 != null)
                    bundle.putSerializable("sos2", setContactDataList.sos2);
                setContactModifyFragment.setArguments(bundle);
                setContactFragment.enterFragment(setContactModifyFragment);
            }
        });
        // Opening the family page is left entirely to the hosting fragment.
        toFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i(TAG, "SetContactAdapter.onClick");
                setContactFragment.enterToFamily();
            }
        });
        return view;
    }

}
