/*
 * Shows one day's step total and its busiest hour on a DayArc chart, for the day picked by the
 * page number the host sets. On each resume it works out that day's date and sends a request for
 * it to the server. It then at once builds a new DayArc from the locally stored hourly record, or
 * from zeros when there is none. When the reply arrives, the callback moves to the UI thread and
 * writes its values into the DayArc held in the field at that moment, so server values replace the
 * local ones. Nothing is drawn when no step device id is saved.
 */
package com.mirodex.xdwswatch.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.BabyCareStepActivity;
import com.mirodex.xdwswatch.http.GetBabyStepsDayVolleyHttp;
import com.mirodex.xdwswatch.modle.DetailStepforDay;
import com.mirodex.xdwswatch.sqlite.dao.BabayStepsdetailDBDao;
import com.mirodex.xdwswatch.util.AndroidUtil;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.SharedPreferencesUtils;
import com.mirodex.xdwswatch.view.DayArc;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BabyCareStepday_Frament1_item extends Fragment {



    private SharedPreferences sp;
    private Handler handler = new Handler();
    private RequestQueue mRequestQueue;
    private BabayStepsdetailDBDao babaystepsdetaildbdao;
    private FragmentActivity mActivity;
    private RelativeLayout chart_linearlayout_item;
    /**
     * Day index: 99 is today and each lower value is one day earlier. It must be set through
     * setPageNum before the fragment resumes.
     */
    private int pageNum;
    /**
     * Replaced with a new instance on every resume. The server callback updates whichever instance
     * this field holds when it runs.
     */
    private DayArc dayArc;

    private ArrayList<Integer> data;
    public void setPageNum(int i) {
        this.pageNum = i;
    }
    public void setData(ArrayList<Integer> data) {
        this.data=data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fram = inflater.inflate(R.layout.fragment_baby_step_day_item, container, false);
        chart_linearlayout_item = (RelativeLayout) fram.findViewById(R.id.chart_linearlayout_item);
        return fram;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity=getActivity();
        // The host must be BabyCareStepActivity or this cast throws. The fragment sends its
        // requests on the activity's shared Volley queue.
        mRequestQueue = ((BabyCareStepActivity) getActivity()).getQueen();
        sp = mActivity.getSharedPreferences("preferences_key", Context.MODE_PRIVATE);
        babaystepsdetaildbdao=BabayStepsdetailDBDao.getInstants(mActivity);
    }

    @Override
    public void onResume() {
        super.onStart();
        // Example of the day offset: pageNum 97 gives 97 - 99 = -2, so the chart shows the day
        // before yesterday.
        String strDate = AndroidUtil.getCurrentDate();
        Date today = AndroidUtil.toDate(strDate);//转date
        Date Today = AndroidUtil.getDateAfter(today, pageNum - 99);
        String date = AndroidUtil.toString(Today);

        // An empty default means no device has been stored, and the whole resume step is skipped,
        // leaving any earlier chart in place.
        String deviceid = (String) SharedPreferencesUtils.get(mActivity, "step_deviceid", "");
        if(!TextUtils.isEmpty(deviceid)){
         // The request is sent before the local chart is built. The local values appear first and
         // the server reply overwrites them later.
         getDaySteps(""+deviceid,date);
            // Local rows are keyed by the day's midnight timestamp and the numeric device id.
            DetailStepforDay detailStepforDay = babaystepsdetaildbdao.getDayDetailSteps(date + " 00:00:00", Integer.parseInt(deviceid));
            if (detailStepforDay != null) {
                // The 24 hourly buckets, midnight to 23:00. Only their maximum is used, as the
                // chart's history value.
                int[] datas = new int[]{detailStepforDay.time0, detailStepforDay.time1, detailStepforDay.time2,
                        detailStepforDay.time3, detailStepforDay.time4, detailStepforDay.time5,
                        detailStepforDay.time6, detailStepforDay.time7, detailStepforDay.time8, detailStepforDay.time9,
                        detailStepforDay.time10, detailStepforDay.time11, detailStepforDay.time12,
                        detailStepforDay.time13, detailStepforDay.time14, detailStepforDay.time15, detailStepforDay.time16,
                        detailStepforDay.time17, detailStepforDay.time18, detailStepforDay.time19, detailStepforDay.time20,
                        detailStepforDay.time21,detailStepforDay.time22,detailStepforDay.time23};
                int step=detailStepforDay.steps;
                int  maxdata = 0;

                // Starts at 0, so a day with only zero buckets gives a maximum of 0.
                for (int i = 0; i < datas.length; i++) {
                    if (maxdata < datas[i]) {
                        maxdata = datas[i];
                    }
                }
                // Clears the previous chart so that repeated resumes do not stack several DayArcs
                // in the container.
                if(chart_linearlayout_item.getChildCount()>0){
                    chart_linearlayout_item.removeAllViews();
                }
                dayArc=new DayArc(mActivity, step, maxdata);
                chart_linearlayout_item.addView(dayArc);
            }else{
                if(chart_linearlayout_item.getChildCount()>0){
                    chart_linearlayout_item.removeAllViews();
                }
                // With no stored row, a zeroed chart still appears so that the server callback has
                // a view to update.
                dayArc=new DayArc(mActivity, 0, 0);
                chart_linearlayout_item.addView(dayArc);
            }
        }
    }

    /**
     * Builds the day request with the device id and the day as yyyy-style date text. The reply is
     * handled asynchronously and only changes the on-screen DayArc; the local database is not
     * written here.
     */
    private void getDaySteps(String deviceId, String day) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("day", day);
        String baby_url = Constats.ZXHD_HTTP_URL + "api/device/steps/day";

        GetBabyStepsDayVolleyHttp getbabystepsdayvolleyhttp = new GetBabyStepsDayVolleyHttp(getActivity(), mRequestQueue);

        getbabystepsdayvolleyhttp.setCallback(new GetBabyStepsDayVolleyHttp.SongListCallBack() {
            @Override
            public void getSongCallback(final JSONObject response) {
                // The reply is applied on the UI thread because it changes a view.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A reply without a true "success" flag resets the chart to zero
                            // rather than leaving the local values.
                            if (response.optBoolean("success")) {
                                JSONArray array = response.getJSONArray("data");
                                // Only the first record of the "data" array is read, as the record
                                // for the requested day.
                                JSONObject jso1 = array.getJSONObject(0);
                                int stepSum = jso1.optInt("steps");

                                JSONObject jso2 = jso1.getJSONObject("detailsJson");

                                int maxdata = 0;
                                if (jso2 != null) {
                                    // optInt gives 0 for any hour key missing from "detailsJson",
                                    // so absent hours count as zero steps.
                                    int[] datas = new int[]{jso2.optInt("0:00:00"), jso2.optInt("1:00:00"),
                                            jso2.optInt("2:00:00"), jso2.optInt("3:00:00"),
                                            jso2.optInt("4:00:00"), jso2.optInt("5:00:00"),
                                            jso2.optInt("6:00:00"), jso2.optInt("7:00:00"),
                                            jso2.optInt("8:00:00"), jso2.optInt("9:00:00"),
                                            jso2.optInt("10:00:00"), jso2.optInt("11:00:00"),
                                            jso2.optInt("12:00:00"), jso2.optInt("13:00:00"),
                                            jso2.optInt("14:00:00"), jso2.optInt("15:00:00"),
                                            jso2.optInt("16:00:00"), jso2.optInt("17:00:00"),
                                            jso2.optInt("18:00:00"), jso2.optInt("19:00:00"),
                                            jso2.optInt("20:00:00"), jso2.optInt("21:00:00"),
                                            jso2.optInt("22:00:00"), jso2.optInt("23:00:00")};

                                    for (int i = 0; i < datas.length; i++) {
                                        if (maxdata < datas[i]) {
                                            maxdata = datas[i];
                                        }
                                    }
                                }

                                dayArc.setScore(stepSum);
                                dayArc.setHistory(maxdata);
                            } else {
                                dayArc.setScore(0);
                                dayArc.setHistory(0);
                            }
                        } catch (Exception e) {
                            dayArc.setScore(0);
                            dayArc.setHistory(0);
                        }

                    }
                });
            }
        });

        getbabystepsdayvolleyhttp.addJsonObjectRequest(baby_url, params);
    }



}
