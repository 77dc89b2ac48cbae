/*
 * Shows a device's pushed notices in a pull-to-refresh list and pages older ones in from the local
 * notice store. run() reads a page from DeviceNoticeDao and posts it as a sticky DeviceNoticeList
 * event. DeviceService is asked for the list on create and on refresh. onGetDataRequest takes each
 * event on the main thread and merges it into the shared data list the adapter shows. The list is
 * locked on itself because run() is posted to DeviceService.newThreadHandler as well as called
 * from load-more.
 */
package com.mirodex.xdwswatch.activity.lang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.adapter.DeviceNiticeAdapter;
import com.mirodex.xdwswatch.fragment.main.DeviceContentInfoList;
import com.mirodex.xdwswatch.service.DeviceService;
import com.mirodex.xdwswatch.sqlite.dao.DeviceNoticeDao;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.view.refreshlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备推送消息列表
 */
public class NoticeActivity extends com.mirodex.xdwswatch.activity.BaseFragmentActivity
        implements AdapterView.OnItemClickListener, Runnable {

    private ViewTitleBar myViewTitleBar;
    private XListView xListView;
    private View noDataView;
    private DeviceService deviceService;
    DeviceNiticeAdapter deviceNiticeAdapter;
    private int CURRENT_PAGE = 0;
    public static String INTENT_DEVICEID = "deviceId";
    /**
     * Notices in display order; the adapter wraps this same list, so in-place merges show up after
     * notifyDataSetChanged.
     */
    List<DeviceContentInfoList.PushRecordVo> data = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_notice_list);
        myViewTitleBar = (ViewTitleBar) findViewById(R.id.viewtitle_my_set);
        xListView = new XListView(this);
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setDividerHeight(0);
        xListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                xListView.setRefreshTime("");
                // The refresh spinner is only stopped in onGetDataRequest, so it keeps spinning
                // until a DeviceNoticeList event arrives.
                deviceService.getNoticeList(ZxhdCommonConstants.USER_ID);
            }

            @Override
            public void onLoadMore() {
                // Load-more reads the next page right in the callback, starting after the oldest
                // notice listed.
                NoticeActivity.this.run();
            }
        });
        xListView.setOnItemClickListener(this);

        myViewTitleBar.setBackVisible(false);
        myViewTitleBar.setTitle(getString(R.string.notifation));
        myViewTitleBar.setSureImageViewDrawable(R.drawable.nav_set);
        myViewTitleBar.setSureListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //消息设置
                Intent intent = new Intent(NoticeActivity.this, DeviceNoticeSetActivity.class);
                startActivityX(intent);
            }
        });

        FrameLayout flContent = (FrameLayout) findViewById(R.id.fl_content);
        flContent.addView(xListView);
        //没有消息提示
        noDataView = View.inflate(this, R.layout.no_family_notice_layout, null);
        // Kept invisible until a result comes back empty while nothing is listed yet.
        noDataView.setVisibility(View.INVISIBLE);
        ((TextView) noDataView.findViewById(R.id.tv_info)).setText(R.string.no_device_notice);
        flContent.addView(noDataView);

        deviceService = new DeviceService(null);
        deviceService.getNoticeList(ZxhdCommonConstants.USER_ID);
        // The first local read happens with data still empty, so it queries with pushId 0.
        DeviceService.newThreadHandler.post(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetDataRequest(DeviceService.DeviceNoticeList event) {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        // The event and the subscriber are both sticky, so without removal the next register() in
        // onResume would deliver the same page again and add it twice.
        EventBus.getDefault().removeStickyEvent(event);
        if (event.content != null && event.content.size() > 0) {
            synchronized (data) {
            if (data.size() == 0) {
                data.addAll(event.content);
                if (deviceNiticeAdapter != null) {
                    xListView.setSelection(0);
                }
            } else {
                // Compares the newest listed notice with the first incoming one: with 120 listed
                // first, an incoming page starting at 70 is older and appended, while one starting
                // at 130 is newer, inserted at the front and scrolled to.
                if (data.get(0).pushId > event.content.get(0).pushId) {
                    data.addAll(event.content);
                } else {
                    data.addAll(0, event.content);
                    if (deviceNiticeAdapter != null) {
                        xListView.setSelection(0);
                    }
                }
            }
            }
            // Built on the first non-empty result only; later merges need just
            // notifyDataSetChanged.
            if (deviceNiticeAdapter == null) {
                deviceNiticeAdapter = new DeviceNiticeAdapter(this, data);
                xListView.setAdapter(deviceNiticeAdapter);
            }
            deviceNiticeAdapter.notifyDataSetChanged();
            noDataView.setVisibility(View.INVISIBLE);
        } else {
            // An empty result leaves existing rows alone; the empty view appears only when nothing
            // is listed at all.
            if (data.size() == 0) {
                noDataView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        myViewTitleBar.setBackllListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void run() {
        // With no data loaded, the query is made with pushId 0; else the page older than the
        // oldest notice listed is read and shown.
        int pushId = 0;
        synchronized (data) {
        if (data.size() > 0) {
            DeviceContentInfoList.PushRecordVo pushRecordVo = data.get(data.size() - 1);
            pushId = pushRecordVo.pushId;
        }
        }
        DeviceService.DeviceNoticeList list = DeviceNoticeDao.getInstants(NoticeActivity.this).getDeviceNoticeWithPushId(pushId, ZxhdCommonConstants.USER_ID);
        EventBus.getDefault().postSticky(list);
        // A page under 50 items, empty included, is taken as the last and turns pull-to-load off:
        // 32 items disables it, 50 keeps it. runOnUiThread is used since run() may execute off the
        // main thread.
        if (list.content.size() == 0 || list.content.size() < 50) {
            runOnUiThread(new Runnable() {
                public void run() {
                    xListView.setPullLoadEnable(false);
                }
            });
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions run one ahead of data indices, so position 0 is ignored and position 3
        // opens data index 2.
        if (position>=1){
            DeviceContentInfoList.PushRecordVo pushRecordVo = data.get(position-1);
            Intent intent = new Intent(this, DeviceNoticeDetailActivity.class);
            intent.putExtra("info", pushRecordVo);
            startActivityForResult(intent, 0);
            this.overridePendingTransition(R.anim.slide_in_left,R.anim.slide_no_anim);
        }

    }

    public void setTitle(String title) {
        myViewTitleBar.setTitle(title);
    }

    @Override
    public void finish() {
        super.finish();
        finishWithY();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detail screen returning result code 10086 closes this list as well.
        if(resultCode == 10086){
            finish();
        }
    }

}
