package com.mirodex.xdwswatch.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.BabyCareStepActivity;
import com.mirodex.xdwswatch.http.GetBabyStepsDayVolleyHttp;
import com.mirodex.xdwswatch.modle.Step;
import com.mirodex.xdwswatch.sqlite.dao.BabayStepsDBDao;
import com.mirodex.xdwswatch.util.AndroidUtil;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.SharedPreferencesUtils;
import com.mirodex.xdwswatch.view.DayArc;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of the weekly step pager: page 99 is this week (Monday to Sunday). Like the day page it
 * shows the stored days first, then the server's: the week's total and its best day.
 */
public class BabyCareStepWeek_Frament2_item extends Fragment {

    protected int pageNum;
    private RelativeLayout chart_linearlayout_item;
    private DayArc dayArc;

    public void setPageNum(int i) {
        this.pageNum = i;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fram = inflater.inflate(R.layout.fragment_baby_step_day_item, container, false);
        chart_linearlayout_item = (RelativeLayout) fram.findViewById(R.id.chart_linearlayout_item);
        return fram;
    }

    @Override
    public void onResume() {
        super.onResume();
        String deviceId = (String) SharedPreferencesUtils.get(getActivity(), "step_deviceid", "");
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        List<String> days = period(AndroidUtil.toDate(AndroidUtil.getCurrentDate()), params);
        BabayStepsDBDao dao = BabayStepsDBDao.getInstants(getActivity());
        ArrayList<Integer> steps = new ArrayList<>();
        for (String day : days) {
            Step step = dao.getDaySteps(day + " 00:00:00", Integer.parseInt(deviceId));
            steps.add(step == null ? 0 : step.steps);
        }
        chart_linearlayout_item.removeAllViews();
        dayArc = new DayArc(getActivity(), 0, 0);
        chart_linearlayout_item.addView(dayArc);
        show(steps);

        GetBabyStepsDayVolleyHttp http = new GetBabyStepsDayVolleyHttp(getActivity(),
                ((BabyCareStepActivity) getActivity()).getQueen());
        http.setCallback(new GetBabyStepsDayVolleyHttp.SongListCallBack() {
            @Override
            public void getSongCallback(JSONObject response) {
                JSONArray array = response.optJSONArray("data");
                ArrayList<Integer> steps = new ArrayList<>();
                for (int i = 0; array != null && i < array.length(); i++) {
                    steps.add(array.optJSONObject(i).optInt("steps"));
                }
                show(steps);
            }
        });
        http.addJsonObjectRequest(Constats.ZXHD_HTTP_URL + url(), params);
    }

    protected String url() {
        return "api/device/steps/week";
    }

    /** Puts this page's period into the request and returns its days, "yyyy-MM-dd". */
    protected List<String> period(Date today, Map<String, String> params) {
        Date first = AndroidUtil.getDateAfter(AndroidUtil.getFirstDayOfWeek(today), (pageNum - 99) * 7);
        List<String> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            days.add(AndroidUtil.toString(AndroidUtil.getDateAfter(first, i)));
        }
        params.put("startDay", days.get(0));
        params.put("endDay", days.get(6));
        return days;
    }

    private void show(List<Integer> steps) {
        int total = 0, best = 0;
        for (int step : steps) {
            total += step;
            best = Math.max(best, step);
        }
        dayArc.setScore(total);
        dayArc.setHistory(best);
    }
}
