/*
 * Shows steps per month. A strip of 100 month tabs sits above a 100-page ViewPager of
 * BabyCareStepMonth_Frament3_item pages, and index 99 is the current month. A tab click or a swipe
 * selects a page. The page listener slides an indicator image under the tabs using the shared
 * fields currentFragmentIndex, beginPosition, endPosition and isEnd. After a short delay it
 * redraws the MonthLineView from the local database and requests the month from the server. The
 * server reply is saved to the database, and only if its month is still the latest one requested
 * does it replace the line data and the month total kept in SharedPreferences.
 */
package com.mirodex.xdwswatch.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.BabyCareStepActivity;
import com.mirodex.xdwswatch.http.GetBabyStepsDayVolleyHttp;
import com.mirodex.xdwswatch.modle.Step;
import com.mirodex.xdwswatch.sqlite.dao.BabayStepsDBDao;
import com.mirodex.xdwswatch.util.AndroidUtil;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.LogUtil;
import com.mirodex.xdwswatch.util.SharedPreferencesUtils;
import com.mirodex.xdwswatch.view.zhexian.MonthLineView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 月
 */
public class BabyCareStepmonth_Frament3 extends Fragment implements View.OnClickListener {

    private static final String TAG = "BabyCareStepmonth_Frament3";

    private List<Fragment> views;
    private ViewPager babystep_viewpager_month;
    private int mScreenWidth;
    private  int currentFragmentIndex = 0;// 当前页卡编号
    private int beginPosition = 0;// 单个条目起始值
    private int endPosition = 0;// 单个条目结束值
    /**
     * Set to false while the user drags and true once the pager settles. onPageScrolled only
     * follows the finger while it is false.
     */
    private boolean isEnd;// 是否完成本次动画切换
    private SharedPreferences sp;
    /**
     * Read once when the view is created. It is empty when no device is stored, and initzhexian
     * then queries with id -1.
     */
    private String deviceId;
    private RequestQueue mRequestQueue;
    private BabayStepsDBDao babaystepsdbdao;
    private FragmentActivity mActivity;

    private MonthLineView lineView;

    private HorizontalScrollView mHorizontalScrollView; // 上面的滑动条
    private LinearLayout mLinearLayout;
    private int item_width = 0; // 单个条目的宽度
    private ImageView mImageView;
    private BabyCareStepMonth_Frament3_item view1;

    private View view;
    /**
     * Layout scale against a 720x1280 reference screen, taking the smaller of the width and height
     * ratios.
     */
    private float RATIO;
    /**
     * The month most recently passed to getMonthSteps. Replies for any other month skip the UI
     * update.
     */
    private String latestMonth;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fragment_baby_step_month, null);

        LogUtil.i(TAG,TAG);
        mActivity=getActivity();
        int width = AndroidUtil.getScreenWidth(mActivity);
        int height = AndroidUtil.getScreenHeight(mActivity);
        // hh is the width ratio and ww the height ratio. For example, a 1080x1800 screen gives hh
        // = 1.5 and ww = 1.40625, so RATIO is 1.40625.
        float hh = (float) width / 720f;
        float ww = (float) height / 1280f;
        float basic;
        basic = (hh > ww ? ww : hh);
        RATIO = basic;

        sp = mActivity.getSharedPreferences("preferences_key", Context.MODE_PRIVATE);
        deviceId = (String) SharedPreferencesUtils.get(mActivity, "step_deviceid", "");
        mRequestQueue = ((BabyCareStepActivity) getActivity()).getQueen();
        babaystepsdbdao = BabayStepsDBDao.getInstants(mActivity);

        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay()
                .getMetrics(dm);

        mScreenWidth = dm.widthPixels;

        mHorizontalScrollView = (HorizontalScrollView) view
                .findViewById(R.id.hsv_view_month);
        lineView= (MonthLineView) view.findViewById(R.id.month_line_view);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.hsv_content_month);
        mImageView = (ImageView) view.findViewById(R.id.img1_month);

        // Five tabs fill the screen width. For example, 1080 px gives 216.0 + 0.5, which truncates
        // to 216.
        item_width = (int) ((mScreenWidth / 5.0) + 0.5); // 将像素值四舍五入

        // The indicator image is given exactly one tab's width so that its translations line up
        // with the tab positions.
        ViewGroup.LayoutParams para = mImageView.getLayoutParams();
        para.width = item_width;
        // initNav needs item_width and RATIO already set. initzhexian needs lineView, sp, the DAO
        // and deviceId, all set above.
        initNav();

        initViewPager();
        // Draws the current month (index 99) from local data before any server reply arrives.
        initzhexian(99);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Waits until layout is done before jumping to the last page. The listener removes itself
        // after its first run, so each resume resets the view to the current month once.
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                babystep_viewpager_month.setCurrentItem(99);
                // The scroll view clamps this target. With 100 tabs each a fifth of the screen,
                // the furthest it can go is about 95 tab widths, which shows the last five tabs.
                mHorizontalScrollView.smoothScrollTo(item_width*99, 0);

                view.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    @SuppressLint({"NewApi", "ResourceAsColor"})
    private void initNav() {

        String strDate = AndroidUtil.getCurrentDate();
        Date Today = AndroidUtil.toDate(strDate);//转date
        // Tab i is i - 99 months from now, so tab 0 is 99 months back and tab 99 is the current
        // month.
        for (int i = 0; i < 100; i++) {

            RelativeLayout relativeLayout = new RelativeLayout(mActivity);

            relativeLayout.setBackgroundResource(R.drawable.selector_no_round_corners_in_bg);

            TextView text = new TextView(mActivity);
            text.setTextSize(14);
            text.setTextColor(getResources().getColor(R.color.color4));

            // Characters 5 to 7 of the returned date text are taken as the two-digit month, which
            // witchMonth turns into a month name.
            String Nextmonth = AndroidUtil.getnextmonth(Today, i - 99).substring(5, 7);
            Nextmonth = witchMonth(Nextmonth);

            text.setGravity(Gravity.CENTER);

            text.setText(Nextmonth);

            RelativeLayout.LayoutParams p_text = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            p_text.addRule(RelativeLayout.CENTER_IN_PARENT);

            relativeLayout.addView(text, p_text);

            // Tab height scales with RATIO. For example, a RATIO of 1.5 gives 127 px.
            mLinearLayout.addView(relativeLayout, item_width, (int) (RATIO * 85));
            relativeLayout.setOnClickListener(this);
            // The tab's index, which onClick reads back to choose the matching page.
            relativeLayout.setTag(i);
        }
        mHorizontalScrollView.scrollTo(item_width * 99, 0);//上边条下标


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 500);

    }

    //数据当前月份
    private String witchMonth(String str) {
        String monthName = null;
        switch (str) {
            case "01":
                monthName = getResources().getString(R.string.january);
                break;
            case "02":
                monthName = getResources().getString(R.string.february);
                break;
            case "03":
                monthName = getResources().getString(R.string.march);
                break;
            case "04":
                monthName = getResources().getString(R.string.april);
                break;
            case "05":
                monthName = getResources().getString(R.string.may);
                break;
            case "06":
                monthName = getResources().getString(R.string.june);
                break;
            case "07":
                monthName = getResources().getString(R.string.july);
                break;
            case "08":
                monthName = getResources().getString(R.string.august);
                break;
            case "09":
                monthName = getResources().getString(R.string.september);
                break;
            case "10":
                monthName = getResources().getString(R.string.october);
                break;
            case "11":
                monthName = getResources().getString(R.string.november);
                break;
            case "12":
                monthName = getResources().getString(R.string.december);
                break;
        }
        return monthName;
    }

    //曲线
    private void initzhexian(int posto) {
        // posto - 99 is the month offset. For example, posto 97 gives the first day of the month
        // two months back, and i is that month's day count, 28 to 31.
        String firstDay = AndroidUtil.getFirstDay(posto - 99);
        Date firstDate = AndroidUtil.toDate(firstDay);
        int i = AndroidUtil.howMuchDayInMonth(firstDay);
        //得到所有时间列表
        final List<String> ListDate = new ArrayList<String>();
        for (int j = 0; j < i; j++) {
            Date Today = AndroidUtil.getDateAfter(firstDate, j);
            String date = AndroidUtil.toString(Today);//得到一个一个的时间
            ListDate.add(date);
        }
        final List<Step> steps = new ArrayList<Step>();
        int deviceId1 = -1;
        if (!TextUtils.isEmpty(deviceId)) {
            deviceId1 = Integer.parseInt(deviceId);
        }

        for (int j = 0; j < i; j++) {
            // One database lookup per day. The result is null when no row exists for that day and
            // device.
            Step stepOfDay = babaystepsdbdao.getDaySteps(ListDate.get(j) + " 00:00:00", deviceId1);
            steps.add(stepOfDay);
        }
        ArrayList<Integer> sumSteps = new ArrayList<Integer>();

        // Missing days become 0, so sumSteps has exactly one entry per day of the month, with
        // index 0 for day 1.
        for (int j = 0; j < i; j++) {
            if (steps.get(j) != null) {
                int step = steps.get(j).steps;
                sumSteps.add(step);
            } else {
                sumSteps.add(0);
            }
        }
        int stepAll = 0;
        for (int j = 0; j < sumSteps.size(); j++) {
            stepAll += sumSteps.get(j);
        }
        // The local month total. getMonthSteps later overwrites it with the server total if that
        // month is still the latest requested.
        sp.edit().putString("STEPS_MONTH", "" + stepAll).commit();

        String lan = AndroidUtil.getLanguage(mActivity);
        String day = "";
        // The day suffix is added only when the language is Chinese.
        if ("zh".equals(lan)) {
            day = "日";
        }
        ArrayList<String> xList = new ArrayList<String>();
        // Always 31 axis labels, even though the data list has only as many entries as the month
        // has days.
        for (int month = 1; month <= 31; month++) {
            xList.add(month + day);
        }
        lineView.setBottomTextList(xList);
        lineView.setDataList(sumSteps);

    }


    // 初始化ViewPager
    private void initViewPager() {
        babystep_viewpager_month = (ViewPager) view
                .findViewById(R.id.babystep_viewpager_month);
        String strDate = AndroidUtil.getCurrentDate();
        Date today = AndroidUtil.toDate(strDate);//转date
        String date = AndroidUtil.toString(today);//转string
        // The first seven characters of the date text, meaning year and month, are the first month
        // sent to the server.
        String yeamont = date.substring(0, 7);
        // Requested before the adapter is set. The reply only touches lineView, the DAO and sp,
        // which are all ready by now.
        getMonthSteps(deviceId, yeamont);
        views = new ArrayList<>();
        // Each page learns its index from setPageNum. view1 ends up pointing at the last page
        // built, index 99.
        for (int i = 0; i < 100; i++) {
            view1 = new BabyCareStepMonth_Frament3_item();
            view1.setPageNum(i);
            views.add(view1);

        }


        babystep_viewpager_month.setAdapter(new ViewPagerAdapter(
                getChildFragmentManager()));
        babystep_viewpager_month.setOnPageChangeListener(new PageChangeLisener());
    }

    /**
     * Serves the pre-built fragments from the outer list. FragmentPagerAdapter calls getItem only
     * for positions its manager does not already hold.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> views;

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
            // Uses the same list object as the outer field, so the pager and this fragment see the
            // same pages.
            this.views = BabyCareStepmonth_Frament3.this.views;
        }

        @Override
        public Fragment getItem(int position) {
            return views.get(position);
        }


        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

        }

    }

    /**
     * 头标点击监听
     */
    @Override
    public void onClick(View v) {
        // The tag holds the tab index set in initNav. Changing the page fires onPageSelected as a
        // swipe would.
        int position = (Integer) v.getTag();
        babystep_viewpager_month.setCurrentItem(position);
    }

    /**
     * 为选项卡绑定监听器
     */
    class PageChangeLisener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isEnd = false;
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                isEnd = true;
                // When settling begins, the drag start point is reset to the current tab's x
                // position.
                beginPosition = currentFragmentIndex * item_width; // 将当前背景图的下标与位移绑定
                // A drag that settles back on the same page snaps the indicator back under the
                // current tab.
                if (babystep_viewpager_month.getCurrentItem() == currentFragmentIndex) {

                    mImageView.clearAnimation();
                    // 平移动画
                    TranslateAnimation animation = new TranslateAnimation(
                            endPosition, currentFragmentIndex * item_width,
                            0, 0);
                    animation.setFillAfter(true);// True:图片停在动画结束位置
                    animation.setDuration(1);
                    mImageView.startAnimation(animation);
                    mHorizontalScrollView.invalidate();
                    endPosition = currentFragmentIndex * item_width;
                }
            }
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (!isEnd) {
                if (currentFragmentIndex == position) {

                    // Dragging toward the next page. For example, with item_width 216, current
                    // index 5 and offset 0.25, the indicator goes to 1080 + 54 = 1134.
                    endPosition = item_width * currentFragmentIndex + (int) (item_width * positionOffset);

                }
                // Dragging toward the previous page, where position is one less than the current
                // index.
                if (currentFragmentIndex == position + 1) {
                    // For example, with index 5, position 4 and offset 0.75, the result is 1080 -
                    // (int)(216 * 0.25) = 1026.
                    endPosition = item_width * currentFragmentIndex
                            - (int) (item_width * (1 - positionOffset));

                }
                // A zero-length translation with fill-after simply moves the image. Copying
                // endPosition into beginPosition makes the next step start where this one ended.
                Animation mAnimation = new TranslateAnimation(beginPosition,
                        endPosition, 0, 0);
                mAnimation.setFillAfter(true);// True:图片停在动画结束位置
                mAnimation.setDuration(0);
                mImageView.startAnimation(mAnimation);
                mHorizontalScrollView.invalidate();
                beginPosition = endPosition;
            }


        }

        public void onPageSelected(int position) {

            // Moves the indicator from where it was last drawn to the newly selected tab.
            Animation animation = new TranslateAnimation(endPosition,
                    item_width * position, 0, 0);


            // These updates come after the animation is built, because the animation's start point
            // is the old endPosition.
            beginPosition = position * item_width;

            currentFragmentIndex = position;

            if (animation != null) {
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(0);


                mImageView.startAnimation(animation);
                // Scrolls so that the tab before the selected one sits at the left edge. For page
                // 0 the target is negative, and the scroll view clamps it to 0.
                mHorizontalScrollView.smoothScrollTo(
                        (currentFragmentIndex - 1) * item_width, 0);

            }
            // The 80 ms delay reads the current item when it runs, not position, so quick swipes load
            // only the page the pager lands on.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Month offset from the current month. For example, item 97 gives -2.
                    int monthOffset = babystep_viewpager_month.getCurrentItem() - 99;

                    String strDate = AndroidUtil.getCurrentDate();
                    Date today = AndroidUtil.toDate(strDate);//转date
                    // This month text is sent as the request parameter and also stored as the
                    // selected month.
                    String date = AndroidUtil.getnextmonth(today, monthOffset);//转string

                    // Redraws from local data at once, and the server reply may then replace the
                    // line data.
                    initzhexian(babystep_viewpager_month.getCurrentItem());
                    getMonthSteps(deviceId, date);
                    sp.edit().putString("STEP_DATE_MONTH", date).commit();
                }
            }, 80);

        }

    }

    /**
     * Sets latestMonth before sending, so any later call marks this reply as stale when it
     * arrives.
     */
    private void getMonthSteps(String deviceId,String month) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("month", month);
        latestMonth = month;
        final String requestedMonth = month;
        String baby_url = Constats.ZXHD_HTTP_URL + "api/device/steps/month";

        GetBabyStepsDayVolleyHttp getbabystepsdayvolleyhttp = new GetBabyStepsDayVolleyHttp(getActivity(), mRequestQueue);

        getbabystepsdayvolleyhttp.setCallback(new GetBabyStepsDayVolleyHttp.SongListCallBack() {
            @Override
            public void getSongCallback(final JSONObject response) {
                try {
                    JSONArray array=response.getJSONArray("data");
                    ArrayList<Integer> stepsMouth = new ArrayList<>();
                    //先初始化一个天数集合
                    for(int i = 0;i < 31;i++){
                        stepsMouth.add(0);
                    }
                    int totalSteps=0;
                    for(int i=0;i<array.length();i++) {
                        JSONObject json= array.getJSONObject(i);
                        // Each record's stepsDate gives its day of the month, 1 to 31, which picks
                        // its slot.
                        Date date = AndroidUtil.to2Date(json.optString("stepsDate"));
                        Calendar c = Calendar.getInstance();
                        c.setTime(date);
                        int day = c.get(Calendar.DAY_OF_MONTH);
                        Step step=new Step();
                        step.setStepsDate(json.optString("stepsDate"));
                        step.setSteps(json.optInt("steps"));
                        step.setDeviceId(json.optInt("deviceId"));
                        totalSteps+=step.steps;
                        // Each record is written to the local database before the staleness check,
                        // so even replies for months no longer shown refresh the cache.
                        babaystepsdbdao.updateDaySteps(step);
                        stepsMouth.set(day-1,step.steps)   ;

                    }
                    // A reply for a month other than the latest requested stops here, so a slow
                    // reply cannot overwrite the chart of the month now shown.
                    if (!TextUtils.equals(requestedMonth, latestMonth)) {
                        return;
                    }
                    sp.edit().putString("STEPS_MONTH", totalSteps + "").commit();  // 本月总步数
                    // Replaces only the data points, not the axis labels. This list always has 31
                    // entries, while initzhexian supplies one per day of the month.
                    lineView.setDataList(stepsMouth);

                }catch (Exception e){
                    // Any failure, such as a missing "data" array or a date that cannot be parsed,
                    // leaves the chart unchanged. Database writes made before the failure remain.
                    e.printStackTrace();
                }

            }
        });

        getbabystepsdayvolleyhttp.addJsonObjectRequest(baby_url, params);
    }

}
