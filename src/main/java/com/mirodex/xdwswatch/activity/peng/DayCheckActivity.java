/*
 * Shows one day's heart-rate and blood-pressure readings for the device ID stored in preferences.
 * Each reading type gets a line chart and a detail list, under two tabs. Every resume rebuilds the
 * views and requests that day's data from the server. The response callback sorts the records into
 * rateArray and bloodArray, then draws the chart for whichever panel is visible. Tab clicks redraw
 * from those same lists without sending a new request. Both chart builders reuse the shared
 * mAxisXValues and mPointValues lists and clear them first, so they only ever hold one chart's
 * data.
 */
package com.mirodex.xdwswatch.activity.peng;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.activity.BaseActivity;
import com.mirodex.xdwswatch.adapter.BloodAdapter;
import com.mirodex.xdwswatch.adapter.RateAdapter;
import com.mirodex.xdwswatch.http.DayCheckVolleyHttp;
import com.mirodex.xdwswatch.modle.Blood;
import com.mirodex.xdwswatch.modle.Rate;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.MyDate;
import com.mirodex.xdwswatch.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONArray;
import org.json.JSONObject;

public class DayCheckActivity extends BaseActivity implements View.OnClickListener {
    private ViewTitleBar viewtitle_day_check;
    private LineChartView lineChart;
    private TextView rateText, bloodText;
    private LinearLayout rateLinear, bloodLinear;
    private ListView rateListView, bloodListView;
    private RequestQueue mRequestQueue;
    /**
     * Read once in onCreate; when nothing is stored it is a single space, and that value is sent
     * unchanged as the deviceId parameter.
     */
    private String diviceId;


    String[] xDate = new String[]{};
    int[] yScore = new int[]{};
    /**
     * These lists are filled only by the request callback and are cleared before each new request;
     * tab clicks redraw from whatever they hold at that moment.
     */
    private ArrayList<Rate> rateArray = new ArrayList<Rate>();
    private ArrayList<Blood> bloodArray = new ArrayList<Blood>();
    /**
     * Shared by both chart builders: it holds rate values for the rate chart and high readings for
     * the blood chart, and each builder clears it before refilling.
     */
    private List<PointValue> mPointValues = new ArrayList<PointValue>();
    /**
     * Holds the low blood readings; only the blood chart uses it.
     */
    private List<PointValue> mPointValues2 = new ArrayList<PointValue>();
    private List<AxisValue> mAxisXValues = new ArrayList<AxisValue>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_check);
        // Must run before onResume, because getDayCheckData hands mRequestQueue to the HTTP
        // helper.
        mRequestQueue = getQueen();

        //获取设备ID
        diviceId = (String) SharedPreferencesUtils.get(this, "interact_device_id", " ");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen finds the views again, resets the
        // listeners and sends a fresh request.
        initView();
    }

    public void initView() {
        viewtitle_day_check = (ViewTitleBar) findViewById(R.id.viewtitle_day_check);
        viewtitle_day_check.setCancleListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lineChart = (LineChartView) findViewById(R.id.lineChart);
        rateText = (TextView) findViewById(R.id.rateText);
        bloodText = (TextView) findViewById(R.id.bloodText);
        rateLinear = (LinearLayout) findViewById(R.id.rate_linear);
        bloodLinear = (LinearLayout) findViewById(R.id.blood_linear);
        rateListView = (ListView) findViewById(R.id.rate_list);
        bloodListView = (ListView) findViewById(R.id.blood_list);
        rateText.setOnClickListener(this);
        bloodText.setOnClickListener(this);
        // The day string from MyDate.getFileName is passed unchanged as the day request parameter.
        String day = MyDate.getFileName();
        getDayCheckData(diviceId, day);
    }

    /**
     * 心率图表
     */

    private void initRateLineChart(ArrayList<Rate> rateArray) {
        // Clearing both lists first keeps earlier points, including the other tab's, out of this
        // chart.
        mAxisXValues.clear(); //重置X轴
        mPointValues.clear();
        for (int i = 0; i < rateArray.size(); i++) {
            Rate rate = rateArray.get(i);
            // The x position is the list index, not a time, so readings are spaced evenly whatever
            // the gaps between them. The label is characters 11 to 15 of createDate, which for a
            // yyyy-MM-dd HH:mm:ss value is HH:mm. A createDate shorter than 16 characters makes
            // substring throw.
            mAxisXValues.add(new AxisValue(i).setLabel(rate.createDate.substring(11, 16)));
            mPointValues.add(new PointValue(i, rate.rateValue));

        }

        Line line = new Line(mPointValues).setColor(Color.parseColor("#86E3C7"));
        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);//折线图上每个数据点的形状  这里是圆形 （有三种 ：ValueShape.SQUARE  ValueShape.CIRCLE  ValueShape.DIAMOND）
        line.setCubic(false);//曲线是否平滑，即是曲线还是折线
        line.setFilled(false);//是否填充曲线的面积
        line.setHasLabels(false);//曲线的数据坐标是否加上备注
        line.setHasLines(true);//是否用直线显示。如果为false 则没有曲线只有点显示
        line.setHasPoints(true);//是否显示圆点 如果为false 则没有原点只有点显示
        lines.add(line);

        LineChartData lineChartData = new LineChartData();
        lineChartData.setLines(lines);

        //坐标轴
        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);
        axisX.setTextColor(Color.parseColor("#949595"));
        axisX.setTextSize(10);
        axisX.setMaxLabelChars(24);
        axisX.setValues(mAxisXValues);
        lineChartData.setAxisXBottom(axisX);
        axisX.setHasLines(false); //设置是否在X轴画线
        Axis axisY = new Axis();
        axisY.setName("");//竖坐标
        axisY.setTextSize(10);
        lineChartData.setAxisYLeft(axisY);


        // 设置行为属性，支持缩放、滑动以及平移
        lineChart.setInteractive(true);
        lineChart.setZoomType(ZoomType.HORIZONTAL);
        lineChart.setMaxZoom((float) 2);//最大放大比例
        lineChart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        lineChart.setLineChartData(lineChartData);
        lineChart.setVisibility(View.VISIBLE);

        // Copies the full data extent, then narrows x to 0 through 100. Because x is the index, at
        // most the first 101 points start in view. The rest are reached by horizontal scrolling,
        // with zoom capped at 2x.
        Viewport v = new Viewport(lineChart.getMaximumViewport());
        v.left = 0;
        v.right = 100;
        lineChart.setCurrentViewport(v);


        //设置心率明细列表
        RateAdapter rateAdapter = new RateAdapter(this, rateArray);
        // A new adapter is set on every draw, so the list shows the array passed in.
        rateListView.setAdapter(rateAdapter);
    }

    /**
     * 血压图表
     */
    private void initBloodLineChart(ArrayList<Blood> bloodArray) {
        mAxisXValues.clear(); //重置X轴
        mPointValues.clear();
        mPointValues2.clear();
        // Both series use index i as x, so each reading's high value (in mPointValues) and low
        // value (in mPointValues2) line up vertically.
        for (int i = 0; i < bloodArray.size(); i++) {
            Blood blood = bloodArray.get(i);
            mAxisXValues.add(new AxisValue(i).setLabel(blood.createDate.substring(11, 16)));
            mPointValues2.add(new PointValue(i, blood.bloodL));
            mPointValues.add(new PointValue(i, blood.bloodH));

        }

        Line line = new Line(mPointValues).setColor(Color.parseColor("#86E3C7"));
        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);//折线图上每个数据点的形状  这里是圆形 （有三种 ：ValueShape.SQUARE  ValueShape.CIRCLE  ValueShape.DIAMOND）
        line.setCubic(false);//曲线是否平滑，即是曲线还是折线
        line.setFilled(false);//是否填充曲线的面积
        line.setHasLabels(false);//曲线的数据坐标是否加上备注
        line.setHasLines(true);//是否用直线显示。如果为false 则没有曲线只有点显示
        line.setHasPoints(true);//是否显示圆点 如果为false 则没有原点只有点显示

        // Second series, for the low readings, styled the same as the first, colour included.
        Line line2 = new Line(mPointValues2).setColor(Color.parseColor("#86E3C7"));
        line2.setShape(ValueShape.CIRCLE);//折线图上每个数据点的形状  这里是圆形 （有三种 ：ValueShape.SQUARE  ValueShape.CIRCLE  ValueShape.DIAMOND）
        line2.setCubic(false);//曲线是否平滑，即是曲线还是折线
        line2.setFilled(false);//是否填充曲线的面积
        line2.setHasLabels(false);//曲线的数据坐标是否加上备注
        line2.setHasLines(true);//是否用直线显示。如果为false 则没有曲线只有点显示
        line2.setHasPoints(true);//是否显示圆点 如果为false 则没有原点只有点显示
        lines.add(line);
        lines.add(line2);
        LineChartData lineChartData = new LineChartData();
        lineChartData.setLines(lines);

        //坐标轴
        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);
        axisX.setTextColor(Color.parseColor("#949595"));
        axisX.setTextSize(10);
        axisX.setMaxLabelChars(100);
        axisX.setValues(mAxisXValues);
        lineChartData.setAxisXBottom(axisX);
        axisX.setHasLines(false); //设置是否在X轴画线
        Axis axisY = new Axis();
        axisY.setName("");//竖坐标
        axisY.setTextSize(10);
        lineChartData.setAxisYLeft(axisY);


        // 设置行为属性，支持缩放、滑动以及平移
        lineChart.setInteractive(true);
        lineChart.setZoomType(ZoomType.HORIZONTAL);
        lineChart.setMaxZoom((float) 2);//最大放大比例
        lineChart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        lineChart.setLineChartData(lineChartData);
        lineChart.setVisibility(View.VISIBLE);

        // Uses the same 0 to 100 index window as the rate chart.
        Viewport v = new Viewport(lineChart.getMaximumViewport());
        v.left = 0;
        v.right = 100;
        lineChart.setCurrentViewport(v);


        //设置血压明细列表
        BloodAdapter bloodAdapter = new BloodAdapter(this, bloodArray);
        bloodListView.setAdapter(bloodAdapter);
    }


    @Override
    public void onClick(View v) {
        // Each branch marks its tab as selected, hides the other panel and redraws from the stored
        // list. No request is sent, so the chart shows what the last response supplied, or nothing
        // if it has not arrived yet.
        int id = v.getId();
        //点击心率标签
        if (id == R.id.rateText) {
            rateText.setTextColor(Color.parseColor("#ffffff"));
            rateText.setBackgroundColor(Color.parseColor("#0bb672"));
            bloodText.setTextColor(Color.parseColor("#949595"));
            bloodText.setBackgroundColor(Color.parseColor("#86E3C7"));
            rateLinear.setVisibility(View.VISIBLE);
            bloodLinear.setVisibility(View.GONE);
            initRateLineChart(rateArray);
        }
        //点击血压标签
        if (id == R.id.bloodText) {
            rateText.setTextColor(Color.parseColor("#949595"));
            rateText.setBackgroundColor(Color.parseColor("#86E3C7"));
            bloodText.setTextColor(Color.parseColor("#ffffff"));
            bloodText.setBackgroundColor(Color.parseColor("#0bb672"));
            rateLinear.setVisibility(View.GONE);
            bloodLinear.setVisibility(View.VISIBLE);
            initBloodLineChart(bloodArray);

        }
    }

    /**
     * 初始化请求队列
     **/
    public RequestQueue getQueen() {
        // Only the first call builds a Volley queue; later calls return the same instance.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers before the activity is torn down, so requests still
        // waiting in it are not processed.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * 获取每日对比数据
     */

    private void getDayCheckData(String deviceId, String day) {

        // The lists are emptied here and refilled only when the response arrives; a tab click in
        // between draws an empty chart.
        rateArray.clear();
        bloodArray.clear();
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("day", day);
        String url = Constats.ZXHD_HTTP_URL + "api/device/health/his/day/count";
        DayCheckVolleyHttp dayCheckVolleyHttp = new DayCheckVolleyHttp(this, mRequestQueue);

        //回调接口
        dayCheckVolleyHttp.setCallback(new DayCheckVolleyHttp.DayCheckCallBack() {
            @Override
            public void postdayCheckCallBack(JSONObject response) {
                boolean success;
                try {
                    // getBoolean throws if success is missing or not a boolean; the catch below
                    // then ends handling with nothing redrawn.
                    success = response.getBoolean("success");
                    // After parsing, the chart of the tab that is showing is drawn.
                    if (success) {

                        // Each element is routed by healthType: 1 becomes a Rate and 2 a Blood.
                        // Anything else, including a missing type that optInt reads as 0, is
                        // skipped. Missing numeric fields read as 0.
                        JSONArray array = response.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject data = array.getJSONObject(i);
                            int type = data.optInt("healthType");
                            if (type == 1) {
                                Rate rate = new Rate();
                                rate.id = data.optString("id");
                                rate.deviceId = data.optLong("deviceId");
                                rate.createDate = data.optString("createDate");
                                rate.rateValue = data.optInt("rateValue");
                                rate.errorStatus = data.optInt("errorStatus");
                                rateArray.add(rate);
                            } else if (type == 2) {
                                Blood blood = new Blood();
                                blood.id = data.optString("id");
                                blood.deviceId = data.optLong("deviceId");
                                blood.createDate = data.optString("createDate");
                                blood.bloodH = data.optInt("bloodH");
                                blood.bloodL = data.optInt("bloodL");
                                blood.errorStatus = data.optInt("errorStatus");
                                bloodArray.add(blood);
                            }

                        }

                        //更新图表数据
                        if (rateLinear.getVisibility() == View.GONE) {
                            // The blood chart is drawn only when the rate panel is GONE; any other
                            // visibility of the rate panel draws the rate chart.
                            initBloodLineChart(bloodArray);
                        } else {
                            initRateLineChart(rateArray);
                        }

                    }
                } catch (Exception e) {

                }

            }
        });
        // The callback is registered before the request is queued, so it is in place when the
        // response comes back.
        dayCheckVolleyHttp.addJsonObjectRequest(url, params);
    }

}
