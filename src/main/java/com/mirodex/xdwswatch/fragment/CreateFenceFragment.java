/*
 * Shows the watch's geofences as a grid of tiles and lets the user pick one or delete one. Each
 * onResume asks DeviceService for the fence list, and the reply comes back to this fragment's
 * handler as a message. The handler turns each NewFenceInfo into a Fence in mFences, then
 * initFence sorts those fences into home, school and custom groups, fills empty groups with
 * placeholder tiles, and installs a new AdapterGridFence. A tap passes the chosen Fence to the
 * registered callback. A long press switches the adapter into edit mode, and a successful delete
 * triggers a fresh fetch that rebuilds the grid.
 */
package com.mirodex.xdwswatch.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.modle.Fence;
import com.mirodex.xdwswatch.modle.NewFenceInfo;
import com.mirodex.xdwswatch.service.DeviceService;
import com.mirodex.xdwswatch.util.AndroidUtil;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 新建电子围栏的Fragment
 */
public class CreateFenceFragment extends BaseFragment{

    private static final String TAG = "CreateFenceFragment";
    /**
     * Set in onAttach before super runs; onCreateView, initFence and the handler all depend on it
     * already being set.
     */
    private Activity activity;
    private SharedPreferences sp;
    private DeviceService deviceService;
    private AdapterGridFence mAdapter;
    private OnFenceGridClickCallback mCallback;

    //围栏操作viewtitle
    private ViewTitleBar viewtitle_create_fence;
    private GridView gridview_create_fence;
    private TextView fence_list_hint_text;
    /**
     * The fences most recently returned by the server. The adapter only shows a delete icon for
     * items that are in this list, so placeholder tiles can never be deleted.
     */
    private ArrayList<Fence> mFences = new ArrayList<Fence>();


    /**
     * Built with the no-argument Handler constructor, so it runs messages on the looper of the
     * thread that creates the fragment. DeviceService gets this handler in onCreateView and posts
     * its results to it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                // After a delete, the list is fetched again, and that fetch rebuilds the adapter
                // through case 14. The rebuild also turns off edit mode, because the new adapter
                // starts with mIsEdit false.
                case 16:
                    ToastUtil.showToast(activity,R.string.deletefence_success,3000);
                    getFenceList();
                    break;
                case 14:
                    // mFences is cleared first, so the grid always shows the latest server list
                    // and never an accumulation of earlier ones.
                    List<NewFenceInfo> fenceInfos = (List<NewFenceInfo>) msg.obj;
                    mFences.clear();
                    for(NewFenceInfo newFenceInfo : fenceInfos ){
                        Fence f = new Fence();
                        f.geofenceID = newFenceInfo.id;
                        f.fenceName = newFenceInfo.name;
                        // The location is read as "lng,lat". For example "113.9,22.5" gives lng
                        // "113.9" and lat "22.5". A location without a comma throws
                        // ArrayIndexOutOfBoundsException at splits[1].
                        String[] splits = newFenceInfo.location.split(",");
                        f.lng = splits[0];
                        f.lat = splits[1];
                        f.radius = ""+newFenceInfo.radius;
                        f.createTime = newFenceInfo.createDate;
                        mFences.add(f);
                    }

                    initFence(mFences);
                    break;
            }

        }
    };


    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sp = activity.getSharedPreferences("preferences_key",
                activity.MODE_PRIVATE);
        // The service gets this fragment's handler, so its list and delete results arrive in
        // handleMessage above.
        deviceService = new DeviceService(handler);
        View view = inflater.inflate(R.layout.fragment_create_fence_layout,container,false);
        viewtitle_create_fence = (ViewTitleBar) view.findViewById(R.id.viewtitle_create_fence);
        viewtitle_create_fence.setBackllListen(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
        gridview_create_fence = (GridView) view.findViewById(R.id.gridview_create_fence);
        fence_list_hint_text = (TextView) view.findViewById(R.id.fence_list_hint_text);
        // The hint text depends on the watch type, but the view is hidden right after, so the
        // chosen text is only seen if something later makes it visible.
        switch (ZxhdCommonConstants.getWatchType()) {
            case "zl1":
            case "zl2":
                fence_list_hint_text.setText(activity.getResources().getString(R.string.add_fence_info_zl1));
                break;
            default:
                fence_list_hint_text.setText(activity.getResources().getString(R.string.add_fence_info));
                break;
        }
        fence_list_hint_text.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume means that changes made on another screen appear when the
        // user comes back.
        getFenceList();
    }

    /**
     * Without a callback, tapping a tile does nothing; only long press (edit mode) still works.
     */
    public void setFenceGridClickCallback(OnFenceGridClickCallback callback){
        mCallback = callback;
    }

    /**
     * Orders the tiles as home fences, then school fences, then custom fences, then one "add" tile
     * at the end. A missing home or school group gets a placeholder with no geofenceID. For
     * example, server fences "Home", "Gym" and "Park" produce [Home, School placeholder, Gym,
     * Park, add].
     */
    private ArrayList<Fence> initFence(ArrayList<Fence> list){
        ArrayList<Fence> mList = new ArrayList<Fence>();
        if(list == null || list.size() ==0){
            Fence f1 = new Fence();
            f1.type = Fence.FENCE_HOME;
            f1.fenceName = activity.getString(R.string.home);
            Fence f2 = new Fence();
            f2.type = Fence.FENCE_SCHOOL;
            f2.fenceName = activity.getString(R.string.school);
            Fence f3 = new Fence();
            f3.type = Fence.FENCE_ADD;
            f3.fenceName = activity.getString(R.string.custom);
            mList.add(f1);
            mList.add(f2);
            mList.add(f3);
        }else{
            if(list != null && list.size() >0){
                ArrayList<Fence> home_list = new ArrayList<Fence>();
                ArrayList<Fence> school_list = new ArrayList<Fence>();
                ArrayList<Fence> custom_list = new ArrayList<Fence>();
                Iterator<Fence> i=list.iterator();
                while(i.hasNext()){
                    Fence fence = i.next();
                    // A name counts as home if it matches the localized string or either literal,
                    // so names saved in another language still sort correctly.
                    if(activity.getString(R.string.home).equals(fence.fenceName)||"Home".equals(fence.fenceName)||"家".equals(fence.fenceName)){
                        fence.type = Fence.FENCE_HOME;
                        home_list.add(fence);
                    }else if(activity.getString(R.string.school).equals(fence.fenceName)||"School".equals(fence.fenceName)||"学校".equals(fence.fenceName)){
                        fence.type = Fence.FENCE_SCHOOL;
                        school_list.add(fence);
                    }else{
                        fence.type = Fence.FENCE_CUSTOM;
                        custom_list.add(fence);
                    }
                }
                if(home_list.size() > 0){
                    mList.addAll(home_list);
                }else{
                    Fence fence = new Fence();
                    fence.type = Fence.FENCE_HOME;
                    fence.fenceName = activity.getString(R.string.home);
                    mList.add(fence);
                }
                if(school_list.size() > 0){
                    mList.addAll(school_list);
                }else{
                    Fence fence = new Fence();
                    fence.type = Fence.FENCE_SCHOOL;
                    fence.fenceName = activity.getString(R.string.school);
                    mList.add(fence);
                }
                // Both branches add the "add" tile, so it is always the last item, whether or not
                // any custom fences exist.
                if(custom_list.size() > 0){
                    mList.addAll(custom_list);
                    Fence fence = new Fence();
                    fence.type = Fence.FENCE_ADD;
                    fence.fenceName = activity.getString(R.string.custom);
                    mList.add(fence);
                }else{
                    Fence fence = new Fence();
                    fence.type = Fence.FENCE_ADD;
                    fence.fenceName = activity.getString(R.string.custom);
                    mList.add(fence);
                }
            }
        }
        // The adapter constructor may remove the school tile from mList itself. Because mList is
        // the same object, the list this method returns shrinks too.
        mAdapter = new AdapterGridFence(activity,mList);
        gridview_create_fence.setAdapter(mAdapter);

        gridview_create_fence.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                if(mCallback != null){
                    Fence fence = (Fence) mAdapter.getItem(postion);
                    mCallback.onSelectcallBack(fence);
                }
            }
        });
        gridview_create_fence.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Edit mode applies to the whole adapter, not just the pressed item, and it stays
                // on until the adapter is replaced.
                mAdapter.setIsEdit(true);
                mAdapter.notifyDataSetChanged();
                return true;
            }
        });

        return mList;
    }

    //获取围栏列表
    private void getFenceList(){
        // The guard checks the stored "last_device_id", but the request sends
        // ZxhdCommonConstants.DEVICE_ID2.
        if(!TextUtils.isEmpty(sp.getString("last_device_id", ""))){
            deviceService.getDeviceFenceList(ZxhdCommonConstants.DEVICE_ID2);
        }else{
            ToastUtil.showToast(activity,R.string.babycare_set_hint_bind_device, 3000);
        }
    }

    //删除围栏
    private void deleteFence(final Fence fence){
        if(!TextUtils.isEmpty(sp.getString("last_device_id", ""))){
            // The id is turned into a string by concatenation. The result arrives in the handler
            // as message 16.
            deviceService.deleteFence(fence.geofenceID + "");
        }else{
            ToastUtil.showToast(activity,R.string.babycare_set_hint_bind_device, 3000);
        }
    }

    class AdapterGridFence extends BaseAdapter{

        private boolean mIsEdit = false;
        private Context mContext;
        private LayoutInflater mInflater;
        private ArrayList<Fence> mList;
        TextView temp_textView;
        ImageView temp_imageView;
        ImageView temp_delete_icon;
        private int deletePosition = -1;

        public void setDeletePosition(int postion){
            deletePosition = postion;
        }

        public int getDeletePosition(){
            return deletePosition;
        }

        public void remove(int postion){
            if(mList != null){
                mList.remove(postion);
                notifyDataSetChanged();
            }
        }


        /**
         * For the "zl1" watch type, removes the first school-type entry from the list passed in,
         * so that list is changed for the caller as well. Other types, including "zl2", keep the
         * school tile.
         */
        public AdapterGridFence(Context context,ArrayList<Fence> list){
            this.mContext = context;
            this.mList = list;
            mInflater = LayoutInflater.from(context);
            if(ZxhdCommonConstants.getWatchType().equals("zl1")){
                for(int i =0;i<list.size();i++){
                    if(list.get(i).type==Fence.FENCE_SCHOOL){
                        list.remove(i);
                        break;
                    }
                }
            }
        }

        public void setIsEdit(boolean isEdit){
            mIsEdit = isEdit;
        }


        @Override
        public int getCount() {
            return mList != null?mList.size():0;
        }

        @Override
        public Object getItem(int postion) {
            return mList != null?mList.get(postion):null;
        }

        @Override
        public long getItemId(int postion) {
            // The position doubles as the id, so ids move whenever the list changes.
            return postion;
        }

        @Override
        public View getView(int postion, View contentView, ViewGroup parent) {
            // A new row view is inflated on every call and contentView is never reused. The temp_
            // fields therefore only ever point at the row built most recently.
            View view = mInflater.inflate(R.layout.item_grid_fence,null);
             temp_textView = (TextView) view.findViewById(R.id.tv_item_grid_fence);
             temp_imageView = (ImageView) view.findViewById(R.id.imagev_item_grid_fence);
            // Each icon is a quarter of the screen width on both sides. On a 1080-pixel-wide
            // screen that is 270 by 270.
            temp_imageView.getLayoutParams().width = AndroidUtil.getScreenWidth(mContext)/4;
            temp_imageView.getLayoutParams().height = AndroidUtil.getScreenWidth(mContext)/4;
             temp_delete_icon = (ImageView) view.findViewById(R.id.image_fence_item_delete);
            final Fence temp_fence = mList.get(postion);
            temp_textView.setText(temp_fence.fenceName);
            // The delete icon shows and responds only in edit mode, and only for fences from the
            // server list. Otherwise it stays INVISIBLE, which keeps its space in the layout.
            if(mIsEdit && mFences.contains(temp_fence)){
                temp_delete_icon.setVisibility(View.VISIBLE);
                temp_delete_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteFence(temp_fence);
                    }
                });
            }else{
                temp_delete_icon.setVisibility(View.INVISIBLE);
            }

            // Each tile's type is set in initFence and chooses its icon. Any type not listed here
            // keeps the layout's default image.
            switch (temp_fence.type) {
                case Fence.FENCE_HOME:
                    temp_imageView.setImageResource(R.drawable.fence_home);
                    break;
                case Fence.FENCE_SCHOOL:
                    temp_imageView.setImageResource(R.drawable.fence_school);
                    break;
                case Fence.FENCE_ADD:
                    temp_imageView.setImageResource(R.drawable.fence_add);
                    break;
                case Fence.FENCE_CUSTOM:
                    temp_imageView.setImageResource(R.drawable.fence_custom);
                    break;
            }

            return view;
        }

    }

    /**
     * Receives the Fence behind a tapped tile. That may be a placeholder or the "add" tile, whose
     * type tells the receiver which one it is.
     */
    public interface OnFenceGridClickCallback{
        void onSelectcallBack(Fence fence);
    }

}
