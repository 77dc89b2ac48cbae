/*
 * Lists camera shots with a cached thumbnail and creation time, and supports a check mode for
 * selecting several items. The mCheckStates array holds that mode's state: null means normal mode,
 * and otherwise it holds one flag per item, sized when the mode starts. reverseCheck enters the
 * mode and toggles items. getCheckedIds turns the selection into a quoted id list, and
 * delCheckedItems drops the checked items and their cached images.
 */
package com.mirodex.xdwswatch.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.OtherUtils;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.modle.Camerashooting;
import com.mirodex.xdwswatch.service.ImageCacheService;

import java.util.ArrayList;
import java.util.List;

public class CamerashootingListAdapter extends BaseAdapter {

    private final Context context;
    private List<Camerashooting> camerashootings;
    private final ImageCacheService imageService;
    private boolean[] mCheckStates;

    public CamerashootingListAdapter(Context context, List<Camerashooting> camerashootings) {
        super();
        this.context = context;
        this.camerashootings = camerashootings;
        // Thumbnails are cached in the "jp_imgs" disk cache directory.
        String cachePath = OtherUtils.getDiskCacheDir(context, "jp_imgs");
        imageService = new ImageCacheService(cachePath);
    }

    @Override
    public int getCount() {
        return camerashootings.size();
    }

    @Override
    public Camerashooting getItem(int position) {
        return camerashootings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_camerashooting_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_create_time);
            viewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.check_box);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 检查框
        viewHolder.checkbox.setVisibility(isCheckMode() ? View.VISIBLE : View.GONE);
        if (isCheckMode())
            viewHolder.checkbox.setChecked(isChecked(position));

        Camerashooting item = getItem(position);
        imageService.setCamerashootingImage(viewHolder.iconView, item.dbid);
        // An empty or null createTime shows the haveno string instead.
        viewHolder.timeView.setText(TextUtils.isEmpty(item.createTime) ?
                context.getString(R.string.haveno) : item.createTime);

        // The last row shows the fgx2 divider in place of fgx.
        if (position == getCount() - 1) {
            convertView.findViewById(R.id.fgx2).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.fgx).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.fgx2).setVisibility(View.GONE);
            convertView.findViewById(R.id.fgx).setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private boolean isChecked(int position) {
        return isCheckMode() && mCheckStates[position];
    }

    public boolean isCheckMode() {
        return mCheckStates != null;
    }

    /**
     * The first call outside check mode allocates one flag per current item, checks this position
     * and redraws every row so the checkboxes appear. Later calls flip the flag, and the mode ends
     * when no item stays checked.
     */
    public void reverseCheck(int position, View convertView) {
        if (mCheckStates != null) {
            mCheckStates[position] = !mCheckStates[position];

            // 一个都不选时取消CheckMode
            boolean hasCheck = false;
            for (int i = 0; i < mCheckStates.length; i++) {
                if (mCheckStates[i]) {
                    hasCheck = true;
                    break;
                }
            }

            if (!hasCheck) {
                mCheckStates = null;
                notifyDataSetChanged();
            } else {
                // 不需全部刷新，只将当前项目改成选中状态
                ViewHolder viewHolder = (ViewHolder) convertView.getTag();
                viewHolder.checkbox.setChecked(isChecked(position));
            }
        } else {
            mCheckStates = new boolean[camerashootings.size()];
            mCheckStates[position] = true;
            notifyDataSetChanged();
        }
    }

    public void exitCheck() {
        mCheckStates = null;
        notifyDataSetChanged();
    }

    /**
     * Builds a parenthesized, comma-separated list of quoted dbids in list order. For example,
     * checked items with dbids a and c give ("a","c"), and with none checked the result is "()".
     */
    public String getCheckedIds() {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        boolean first = true;
        for (int i = 0; i < mCheckStates.length; i++) {
            if (mCheckStates[i]) {
                if (first)
                    first = false;
                else
                    sb.append(",");
                sb.append("\"").append(getItem(i).dbid).append("\"");
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Unchecked items are kept in order in a new list, and the cached images of checked ones are
     * deleted; the returned list is the adapter's new data list.
     */
    public ArrayList<Camerashooting> delCheckedItems() {
        List<Camerashooting> newCamerashootings = new ArrayList<>();
        for (int i = 0; i < mCheckStates.length; i++) {
            if (!mCheckStates[i])
                newCamerashootings.add(camerashootings.get(i));
            else
                imageService.delCameraShootingCachedImage(camerashootings.get(i).dbid);
        }
        camerashootings = newCamerashootings;
        notifyDataSetChanged();

        // The cast holds because the new list is created as an ArrayList.
        return (ArrayList<Camerashooting>) camerashootings;
    }

    private static class ViewHolder {
        public ImageView iconView;
        public TextView timeView;
        public CheckBox checkbox;

    }

}
