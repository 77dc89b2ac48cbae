/*
 * Shows a child's step counts one day at a time, for any of the 100 days ending today. A
 * horizontal strip of 100 date cells and a ViewPager of 100 pages share the same index, and a
 * sliding indicator image marks the selected cell. For a given day, the hourly counts cached in
 * the local database are drawn on a DayLineView first. The same day is then requested from the
 * server, and the reply is written back to the database. The chart is redrawn only if that day is
 * still the most recently requested one. The page listener shares the indicator offsets and the
 * selected index. Page selection also writes the chosen date and daily total to preferences.
 */
package com.mirodex.xdwswatch.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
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
import com.mirodex.xdwswatch.modle.DetailStepforDay;
import com.mirodex.xdwswatch.sqlite.dao.BabayStepsdetailDBDao;
import com.mirodex.xdwswatch.util.AndroidUtil;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.LogUtil;
import com.mirodex.xdwswatch.util.SharedPreferencesUtils;
import com.mirodex.xdwswatch.view.zhexian.DayLineView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BabyCareStepday_Frament1 extends Fragment implements View.OnClickListener {
    /**
     * Tag passed to LogUtil in the lifecycle logs.
     */
    private static final String TAG = "BabyCareStepday_Frament1";

    private View view;
    private HorizontalScrollView mHorizontalScrollView;
    private ImageView mImageView;
    private DayLineView lineView;
    private ViewPager babystep_viewpager_day;

    private List<Fragment> views;

    private BabyCareStepday_Frament1_item view1;


    private FragmentActivity mActivity;
    private LinearLayout mLinearLayout;
    /**
     * Screen width in pixels from the display metrics; it sets the cell width.
     */
    private int mScreenWidth;
    /**
     * One fifth of the screen width, so five date cells fit across the strip.
     */
    private int item_width;
    /**
     * Pixel x offsets of the indicator image; onPageScrolled animates from beginPosition to
     * endPosition and then moves beginPosition forward.
     */
    private int beginPosition;
    private int endPosition;
    /**
     * Index of the last selected page, as set in onPageSelected.
     */
    private int currentFragmentIndex;
    /**
     * Becomes true once the pager starts settling, which stops onPageScrolled from moving the
     * indicator.
     */
    private boolean isEnd;

    /**
     * Scale factor against a 720x1280 layout; the smaller axis ratio is used so scaled sizes fit
     * both ways.
     */
    private float RATIO;

    private SharedPreferences sp;
    private BabayStepsdetailDBDao babaystepsdbdao;
    private RequestQueue mRequestQueue;
    private String deviceId;
    /**
     * The day passed to the latest getDaySteps call; callbacks compare their own day against it.
     */
    private String requestedDay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_baby_step_day, container, false);
        mActivity = getActivity();
        int screenWidth = AndroidUtil.getScreenWidth(mActivity);
        int screenHeight = AndroidUtil.getScreenHeight(mActivity);
        // For example, 1080x2400 gives 1.5 and 1.875, so RATIO is 1.5.
        float ratioWidth = screenWidth / 720.0f;
        float ratioHeight = screenHeight / 1280.0f;
        RATIO = Math.min(ratioWidth, ratioHeight);
        // The cast requires the host activity to be a BabyCareStepActivity; any other host throws
        // ClassCastException.
        mRequestQueue=((BabyCareStepActivity)getActivity()).getQueen();
        sp = mActivity.getSharedPreferences("preferences_key", Activity.MODE_PRIVATE);
        // Defaults to an empty string when no device is stored; initBrokenline then uses device id
        // 0.
        deviceId = (String) SharedPreferencesUtils.get(mActivity, "step_deviceid", "");
        babaystepsdbdao=BabayStepsdetailDBDao.getInstants(mActivity);
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;

        mHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.hsv_view_day);
        lineView=(DayLineView)view.findViewById(R.id.day_line_view);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.hsv_content_day);
        mImageView = (ImageView) view.findViewById(R.id.img1_day);
        // Rounds to the nearest pixel, e.g. 1080 / 5.0 + 0.5 = 216.5, giving 216.
        item_width = (int) (mScreenWidth / 5.0 + 0.5);
        // The indicator is exactly one cell wide, so moving it by item_width steps one cell.
        mImageView.getLayoutParams().width = item_width;
        // The Volley reply comes back later on the main thread, so the cached draw in
        // initBrokenline below shows first.
        getDaySteps(deviceId,AndroidUtil.getCurrentDate());
        initNav();
        initBrokenline(AndroidUtil.getCurrentDate());
        initViewPager();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @SuppressLint("NewApi")
    private void initNav() {
        String today = AndroidUtil.getCurrentDate();
        Date Today = AndroidUtil.toDate(today);
        for (int i = 0; i < 100; i++) {
            RelativeLayout layout = new RelativeLayout(mActivity);
            layout.setBackgroundResource(R.drawable.selector_no_round_corners_in_bg);
            TextView view = new TextView(mActivity);
            view.setTextColor(getResources().getColor(R.color.color4));
            Date date = AndroidUtil.getDateAfter(Today, i - 99);
            String weeksday = AndroidUtil.getWeekOfDate(date);
            String dates = AndroidUtil.toString(date);
            view.setGravity(Gravity.CENTER);
            String dateFormat = "";
            // substring(5, 10) takes characters 5 to 9 of the formatted date; for a yyyy-MM-dd
            // string that is the MM-dd part.
            if (i < 98) {
                dateFormat = dates.substring(5, 10) + "\n" + weeksday;
            } else if (i == 98) {
                dateFormat = dates.substring(5, 10) + "\n" + getResources().getString(R.string.yesterday);
            } else if (i==99) {
                dateFormat = dates.substring(5, 10) + "\n" + getResources().getString(R.string.today);
            }
            Spannable WordtoSpan = new SpannableString(dateFormat);
            // The first five characters (the month-day part) use 28 * RATIO pixels, and the rest
            // (newline and day label) uses 22 * RATIO; at RATIO 1.5 that is 42 and 33.
            WordtoSpan.setSpan(new AbsoluteSizeSpan((int) (28 * RATIO)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            WordtoSpan.setSpan(new AbsoluteSizeSpan((int) (22 * RATIO)), 5, dateFormat.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(WordtoSpan);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(view, params);
            // Each cell is item_width wide and 85 * RATIO high, e.g. 216 by 127 at RATIO 1.5.
            mLinearLayout.addView(layout, item_width,
                    (int) (85 * RATIO));
            layout.setOnClickListener(this);
            // The tag holds the cell index; onClick reads it back as a page number, so cell order
            // must match page order.
            layout.setTag(i);
        }

        // The 500 ms delay gives the strip time to lay out its 100 cells before the scroll to
        // today.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Scrolls to the left edge of today's cell, e.g. 216 * 99 = 21384 pixels.
                mHorizontalScrollView.scrollTo(item_width * 99, 0);
            }
        }, 500);
    }

    /**
     * Loads one day's cached hourly counts into the chart. The row is looked up by date plus "
     * 00:00:00" and the numeric device id, and 24 zeros are drawn when no row is found.
     */
    private void initBrokenline(String date) {
        int deviceid=0;
        if(!TextUtils.isEmpty(deviceId)){
            // A non-numeric stored id makes parseInt throw NumberFormatException.
            deviceid=Integer.parseInt(deviceId);
        }
        DetailStepforDay stepofday= babaystepsdbdao.getDayDetailSteps(date+" 00:00:00",deviceid);
        ArrayList<Integer> lists=new ArrayList<Integer>();
        if(stepofday!=null){
            lists.add(stepofday.time0);
            lists.add(stepofday.time1);
            lists.add(stepofday.time2);
            lists.add(stepofday.time3);
            lists.add(stepofday.time4);
            lists.add(stepofday.time5);
            lists.add(stepofday.time6);
            lists.add(stepofday.time7);
            lists.add(stepofday.time8);
            lists.add(stepofday.time9);
            lists.add(stepofday.time10);
            lists.add(stepofday.time11);
            lists.add(stepofday.time12);
            lists.add(stepofday.time13);
            lists.add(stepofday.time14);
            lists.add(stepofday.time15);
            lists.add(stepofday.time16);
            lists.add(stepofday.time17);
            lists.add(stepofday.time18);
            lists.add(stepofday.time19);
            lists.add(stepofday.time20);
            lists.add(stepofday.time21);
            lists.add(stepofday.time22);
            lists.add(stepofday.time23);
        }else {
            for (int i = 0; i <24 ; i++) {
                lists.add(0);
            }
        }
        // Only a cached row updates STEPS_DAY; with no row the previous total is left unchanged.
        if(stepofday!=null){
            sp.edit().putString("STEPS_DAY",stepofday.steps+"").commit();
        }

        // Bottom labels run 1 to 24, one per hourly value, so the 0:00 bucket is labelled "1".
        ArrayList<String> strList = new ArrayList<String>();
        for (int i=0;i<24;i++){
            strList.add((i+1)+"");
        }
        lineView.setBottomTextList(strList);
        lineView.setDataList(lists);
    }

    /**
     * Builds 100 pages whose index matches the strip cell index.
     */
    private void initViewPager() {
        babystep_viewpager_day = (ViewPager) view.findViewById(
                R.id.babystep_viewpager_day);
        views = new ArrayList<Fragment>();
        for (int i = 0; i < 100; i++) {
            view1 = new BabyCareStepday_Frament1_item();
            // Each page is told its own index through setPageNum.
            view1.setPageNum(i);
            views.add(view1);
        }
        // Uses the child fragment manager because the pages live inside this fragment.
        babystep_viewpager_day.setAdapter(new ViewPagerAdapter(
                getChildFragmentManager()));
        babystep_viewpager_day.setOnPageChangeListener(new PageChangeLisener());
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume");
        // The listener fires before the next draw: it selects page 99 (today) and scrolls the
        // strip there. It then removes itself so it does not run on every frame, and returning
        // true lets that draw go ahead.
        view.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        babystep_viewpager_day.setCurrentItem(99);
                        mHorizontalScrollView.smoothScrollTo(item_width * 99, 0);
                        view.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause");
    }

    /**
     * 得到按天计算的步数
     *
     */
    private void getDaySteps(String deviceId, final String day) {
        // Recorded before the request is sent, so any later call replaces the day that earlier
        // replies are checked against.
        requestedDay = day;
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceId", deviceId);
        params.put("day", day);
        String url = Constats.ZXHD_HTTP_URL + "api/device/steps/day";
        // A new helper is made for each call, and all of them share the activity's request queue.
        GetBabyStepsDayVolleyHttp  getbabystepsdayvolleyhttp=new GetBabyStepsDayVolleyHttp(getActivity(),mRequestQueue);
        getbabystepsdayvolleyhttp.setCallback(new GetBabyStepsDayVolleyHttp.SongListCallBack() {
            @Override
            public void getSongCallback(JSONObject response) {
                try {
                    // optBoolean gives false for a missing flag, and then nothing is changed.
                    boolean success=response.optBoolean("success");
                    if(success){
                        DetailStepforDay stepofday=new DetailStepforDay();
                        // Only the first element of the data array is used; a missing array or
                        // object throws and is caught below, leaving everything as it was.
                        JSONObject    object = response.getJSONArray("data").getJSONObject(0);
                        stepofday.stepsDate=object.optString("stepsDate");
                        stepofday.steps=object.optInt("steps");
                        stepofday.deviceId=object.optInt("deviceId");
                        JSONObject data = object.getJSONObject("detailsJson");
                        // day is the date this request was made for; if another day has been
                        // selected since, neither STEPS_DAY nor the chart is touched.
                        boolean isCurrentDay = day.equals(requestedDay);
                        if (isCurrentDay) {
                            sp.edit().putString("STEPS_DAY", stepofday.steps+"").commit();
                        }
                        if (data != null) {
                            // Hour keys have no leading zero ("0:00:00" to "23:00:00"), and optInt
                            // gives 0 for any missing hour.
                            stepofday.time0=data.optInt("0:00:00");
                            stepofday.time1=data.optInt("1:00:00");
                            stepofday.time2=data.optInt("2:00:00");
                            stepofday.time3=data.optInt("3:00:00");
                            stepofday.time4=data.optInt("4:00:00");
                            stepofday.time5=data.optInt("5:00:00");
                            stepofday.time6=data.optInt("6:00:00");
                            stepofday.time7=data.optInt("7:00:00");
                            stepofday.time8=data.optInt("8:00:00");
                            stepofday.time9=data.optInt("9:00:00");
                            stepofday.time10=data.optInt("10:00:00");
                            stepofday.time11=data.optInt("11:00:00");
                            stepofday.time12=data.optInt("12:00:00");
                            stepofday.time13=data.optInt("13:00:00");
                            stepofday.time14=data.optInt("14:00:00");
                            stepofday.time15=data.optInt("15:00:00");
                            stepofday.time16=data.optInt("16:00:00");
                            stepofday.time17=data.optInt("17:00:00");
                            stepofday.time18=data.optInt("18:00:00");
                            stepofday.time19=data.optInt("19:00:00");
                            stepofday.time20=data.optInt("20:00:00");
                            stepofday.time21=data.optInt("21:00:00");
                            stepofday.time22=data.optInt("22:00:00");
                            stepofday.time23=data.optInt("23:00:00");
                            ArrayList<Integer> lists=new ArrayList<Integer>();
                            if(stepofday!=null){
                                lists.add(stepofday.time0);
                                lists.add(stepofday.time1);
                                lists.add(stepofday.time2);
                                lists.add(stepofday.time3);
                                lists.add(stepofday.time4);
                                lists.add(stepofday.time5);
                                lists.add(stepofday.time6);
                                lists.add(stepofday.time7);
                                lists.add(stepofday.time8);
                                lists.add(stepofday.time9);
                                lists.add(stepofday.time10);
                                lists.add(stepofday.time11);
                                lists.add(stepofday.time12);
                                lists.add(stepofday.time13);
                                lists.add(stepofday.time14);
                                lists.add(stepofday.time15);
                                lists.add(stepofday.time16);
                                lists.add(stepofday.time17);
                                lists.add(stepofday.time18);
                                lists.add(stepofday.time19);
                                lists.add(stepofday.time20);
                                lists.add(stepofday.time21);
                                lists.add(stepofday.time22);
                                lists.add(stepofday.time23);
                            }else {
                                for (int i = 0; i <24 ; i++) {
                                    lists.add(0);
                                }
                            }
                            if (isCurrentDay) {
                                lineView.setDataList(lists);
                            }
                        }
                        // The database is updated even for a day that is no longer shown, so a
                        // later initBrokenline for that day reads the fetched values.
                        babaystepsdbdao.updateDaySteps(stepofday);
                    }
                } catch (Exception e) {
                }
            }
        });
        getbabystepsdayvolleyhttp.addJsonObjectRequest(url, params);

    }

    @Override
    public void onClick(View v) {
        // Switches to the page whose index was stored as the cell's tag; the page change then
        // fires onPageSelected.
        babystep_viewpager_day.setCurrentItem((Integer) v.getTag());
    }

    /**
     * Keeps the indicator image under the cell that matches the pager, following drags and page
     * changes.
     */
    class PageChangeLisener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Dragging clears isEnd so onPageScrolled follows the finger; settling sets it and
            // stops that tracking.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isEnd = false;
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                isEnd = true;
                // If the pager settles back on the same page, the indicator snaps from endPosition
                // to that page's cell with a 1 ms animation.
                beginPosition = currentFragmentIndex * item_width;
                if (babystep_viewpager_day.getCurrentItem() == currentFragmentIndex) {
                    mImageView.clearAnimation();
                    Animation animation = new TranslateAnimation(endPosition,
                            currentFragmentIndex * item_width, 0, 0);
                    animation.setFillAfter(true);
                    animation.setDuration(1);
                    mImageView.startAnimation(animation);
                    mHorizontalScrollView.invalidate();
                    endPosition = currentFragmentIndex * item_width;
                }
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            if (!isEnd) {
                // Moving toward the next page: with item_width 216, index 5 and offset 0.25,
                // endPosition = 1080 + 54 = 1134.
                if (currentFragmentIndex == position) {
                    endPosition = item_width
                            * currentFragmentIndex
                            + (int) (item_width * positionOffset);
                }
                // Moving back toward the previous page: with index 5 and offset 0.25, endPosition
                // = 1080 - 162 = 918.
                if (currentFragmentIndex == position + 1) {
                    endPosition = item_width
                            * currentFragmentIndex
                            - (int) (item_width * (1 - positionOffset));
                }
                // A zero-length animation with fillAfter moves the image at once and keeps it
                // there; beginPosition then carries the new spot into the next frame.
                Animation mAnimation = new TranslateAnimation(beginPosition,
                        endPosition, 0, 0);
                mAnimation.setFillAfter(true);
                mAnimation.setDuration(0);
                mImageView.startAnimation(mAnimation);
                mHorizontalScrollView.invalidate();
                beginPosition = endPosition;
            }

        }

        @Override
        public void onPageSelected(int position) {
            // Moves the indicator from its last spot to the selected cell, e.g. page 10 is at 2160
            // pixels when item_width is 216.
            Animation animation = new TranslateAnimation(endPosition, item_width
                    * position, 0, 0);
            beginPosition = item_width * position;
            currentFragmentIndex = position;
            if (animation != null) {
                animation.setFillAfter(true);
                animation.setDuration(0);
                mImageView.startAnimation(animation);
                // Scrolls the strip so the selected cell is the second one visible; for page 0 the
                // negative x is clamped by the scroll view.
                mHorizontalScrollView.smoothScrollTo((currentFragmentIndex - 1)
                        * item_width, 0);
            }

            // The page's date is today plus (page - 99) days, e.g. page 97 is two days before
            // today.
            final String date=AndroidUtil.toString(AndroidUtil.getDateAfter(AndroidUtil.toDate(AndroidUtil.getCurrentDate()),babystep_viewpager_day.getCurrentItem()-99));
            // Stores the chosen day as STEP_DATE_DAY.
            sp.edit().putString("STEP_DATE_DAY", date).commit();

            // After 80 ms, the cached values for the day are drawn first and then the server
            // request is sent.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initBrokenline(date);
                    getDaySteps(deviceId,date);

                }
            }, 80);
        }

    }


    /**
     * Serves the same fragment instances built in initViewPager, by index.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> views;

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
            // Holds the outer list by reference, not a copy.
            views = BabyCareStepday_Frament1.this.views;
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


}
