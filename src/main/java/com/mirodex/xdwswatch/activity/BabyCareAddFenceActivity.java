/*
 * Runs fence creation and editing inside one container. CreateFenceFragment reports a fence chosen
 * from its grid, and an edit fragment then lets the user change it before saving. The chosen fence
 * is held in mFence, updated by the edit callbacks, and turned into a NewFenceInfo request sent
 * through DeviceService. DeviceService reports the result as messages to handler, which shows a
 * toast and, on success, sets result 1 for the caller. mFence is saved in the instance state so a
 * recreated activity can hand it back to the restored fragments.
 */
package com.mirodex.xdwswatch.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.fragment.CreateFenceFragment;
import com.mirodex.xdwswatch.fragment.EditFenceFragment;
import com.mirodex.xdwswatch.fragment.EditFenceFragmentGoogle;
import com.mirodex.xdwswatch.fragment.EditFenceNoticeFragment;
import com.mirodex.xdwswatch.modle.Fence;
import com.mirodex.xdwswatch.modle.NewFenceInfo;
import com.mirodex.xdwswatch.service.DeviceService;
import com.mirodex.xdwswatch.util.AndroidUtil;
import com.mirodex.xdwswatch.util.LogUtil;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

public class BabyCareAddFenceActivity extends BaseFragmentActivity implements CreateFenceFragment.OnFenceGridClickCallback
                            ,EditFenceFragment.OnEditFenceSureCallback,EditFenceFragmentGoogle.OnEditFenceGoogleSureCallback,EditFenceNoticeFragment.OnEditFenceCompleteCallback {

    private static final String TAG = "BabyCareAddFenceActivity";
    private CreateFenceFragment createFenceFragment;
    private EditFenceFragment editFenceFragment;
    private EditFenceFragmentGoogle editFenceFragmentGoogle;
    private DeviceService deviceService;
    private Fence mFence;
    private SharedPreferences sp;
    /**
     * Created during activity construction on the main thread, so this Handler binds to the main
     * looper and its toasts run on the UI thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case DeviceService.MESSAGE_ADD_NEW_FENCE:
                    ToastUtil.showToast(BabyCareAddFenceActivity.this, R.string.save_fence_success, 3000);
                    setResult(1);//表示电子围栏的更新
                    break;

                case DeviceService.MESSAGE_ADD_NEW_FENCE_ERROR:
                    ToastUtil.showToast(BabyCareAddFenceActivity.this, R.string.save_fence_fail, 3000);
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        deviceService = new DeviceService(handler);
        sp = getSharedPreferences("preferences_key",Context.MODE_PRIVATE);
        //开始创建电子围栏
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the FragmentManager restores the fragments itself, but not the data or
        // callbacks set through setters. They are looked up by the tags used when they were added
        // and rewired here.
        if (savedInstanceState != null) {
            mFence = (Fence) savedInstanceState.getSerializable("fence");
            createFenceFragment = (CreateFenceFragment) fm.findFragmentByTag("CreateFenceFragment");
            editFenceFragment = (EditFenceFragment) fm.findFragmentByTag("EditFenceFragment");
            // This tag starts lower-case, matching the one passed to replace in onSelectcallBack.
            editFenceFragmentGoogle = (EditFenceFragmentGoogle) fm.findFragmentByTag("editFenceFragmentGoogle");
            if (createFenceFragment != null) {
                createFenceFragment.setFenceGridClickCallback(this);
            }
            if (editFenceFragment != null) {
                editFenceFragment.setData(mFence);
                editFenceFragment.setOnEditFenceSureCallback(this);
            }
            if (editFenceFragmentGoogle != null) {
                editFenceFragmentGoogle.setData(mFence);
                editFenceFragmentGoogle.setOnEditFenceGoogleSureCallback(this);
            }
            // Returning skips the initial transaction, which would otherwise stack a second
            // CreateFenceFragment over the restored ones.
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        createFenceFragment = new CreateFenceFragment();
        transaction.add(R.id.rl_fragment_container, createFenceFragment, "CreateFenceFragment");
        createFenceFragment.setFenceGridClickCallback(this);
        transaction.commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("fence", mFence);
    }

    @Override
    public void onSelectcallBack(Fence fence) {
        LogUtil.i(TAG, "onSelectcallBack");
        mFence = fence;
        // AndroidUtil.isZh chooses between EditFenceFragment and the Google map version. Both
        // replace the grid and go on the back stack, so Back returns to the grid.
        if(AndroidUtil.isZh(BabyCareAddFenceActivity.this)){
	        //	编辑电子围栏
	        FragmentManager fm = getSupportFragmentManager();
	        FragmentTransaction transaction = fm.beginTransaction();
	        editFenceFragment = new EditFenceFragment();
	        editFenceFragment.setData(mFence);
	        editFenceFragment.setOnEditFenceSureCallback(this);
	        transaction.replace(R.id.rl_fragment_container, editFenceFragment, "EditFenceFragment");
	        transaction.addToBackStack(null);
	        transaction.commit();
	    }else{
	    	//	编辑电子围栏 (谷歌地图）
	    	FragmentManager fm = getSupportFragmentManager();
	        FragmentTransaction transaction = fm.beginTransaction();
	        editFenceFragmentGoogle = new EditFenceFragmentGoogle();
	        editFenceFragmentGoogle.setData(mFence);
	        editFenceFragmentGoogle.setOnEditFenceGoogleSureCallback(this);
	        transaction.replace(R.id.rl_fragment_container, editFenceFragmentGoogle, "editFenceFragmentGoogle");
	        transaction.addToBackStack(null);
	        transaction.commit();
	    }
    }
    @Override
    public void onSureCallback(Fence fence) {
        LogUtil.i(TAG, "onSureCallback");
        // Copies the edited name, position and radius onto the chosen fence. Its type and
        // geofenceID stay, and the id decides in addFenceRequest whether this is an add or an
        // edit.
        if(mFence != null){
            mFence.fenceName = fence.fenceName;
            mFence.lat = fence.lat;
            mFence.lng = fence.lng;
            mFence.radius = fence.radius;
        }
        addFenceRequest();
    }

    @Override
    public void onEditFenceComplete() {
        LogUtil.i(TAG, "onEditFenceComplete");
        addFenceRequest();
    }

    /**
     * Builds the request from mFence and the globally selected device; without a selected device
     * it only shows a toast.
     */
    private void addFenceRequest(){
    	LogUtil.i(TAG, "addFenceRequest");
        if(!TextUtils.isEmpty(ZxhdCommonConstants.DEVICE_ID2)){
		        NewFenceInfo newFenceInfo = new NewFenceInfo();
		        newFenceInfo.deviceId = String.valueOf(ZxhdCommonConstants.DEVICE_ID2);
		        newFenceInfo.userId = ZxhdCommonConstants.USER_ID;
		        newFenceInfo.name = mFence.fenceName;
		        // Longitude goes first, e.g. lng 116.4 and lat 39.9 give "116.4,39.9".
		        newFenceInfo.location = mFence.lng + "," + mFence.lat;
		        // The radius string is parsed as a float and truncated, so "150.7" becomes 150.
		        newFenceInfo.radius = (int) Float.parseFloat(mFence.radius);
		        newFenceInfo.type = "" + mFence.type;
		        newFenceInfo.status = true;
		        newFenceInfo.enableEnterNotice = true;
		        newFenceInfo.enableLeaveNotice = true;
		        newFenceInfo.description = " ";
		        newFenceInfo.id = mFence.geofenceID;
		        // A geofenceID of 0 means the fence has no server id yet, so it is added; any
		        // other id edits that fence.
		        if(newFenceInfo.id == 0){
		            deviceService.addNewFence(newFenceInfo);
		        }else{
		            deviceService.editFence(newFenceInfo);
		        }
        }else{
        	ToastUtil.showToast(this,R.string.no_selected_device,3000);
        }
    }
}
