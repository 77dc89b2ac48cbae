/*
 * Shows a child's step counts week by week. onCreateView builds a scrollable strip of 100 week
 * tabs, a ViewPager of 100 pages and a seven-point line chart, then draws the current week (index
 * 99) from the local step database; each lower index is one more week back. Selecting a page, by
 * swiping or tapping a tab, slides an indicator image under the strip, redraws the chart from the
 * database and asks the server for that week, whose reply is written back to the database. The
 * selected week's total and date range are shared through the "preferences_key" shared preferences
 * as STEPS_WEEK and STEP_DATE_WEEK.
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
import com.mirodex.xdwswatch.modle.Step;
import com.mirodex.xdwswatch.sqlite.dao.BabayStepsDBDao;
import com.mirodex.xdwswatch.util.AndroidUtil;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.LogUtil;
import com.mirodex.xdwswatch.util.SharedPreferencesUtils;
import com.mirodex.xdwswatch.view.zhexian.WeekLineView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyCareStepweek_Frament2 extends Fragment implements
		View.OnClickListener {
	private static final String TAG = "BabyCareStepweek_Frament2";
	private WeekLineView lineView;
	private RequestQueue mRequestQueue;
	private String deviceId;// 配对的设备号
	/**
	 * Start day of the newest week request; a reply for any other start day may not overwrite
	 * STEPS_WEEK.
	 */
	private String latestWeek;

	private FragmentActivity mActivity;
	/**
	 * Indicator x offset in pixels where the next translate animation begins; with endPosition it
	 * lets each drag frame move the image on from where the previous frame left it.
	 */
	private int beginPosition;
	/**
	 * Set once the pager starts settling, so scroll callbacks after the finger lifts no longer
	 * move the indicator; cleared when a new drag starts.
	 */
	private boolean isEnd;
	private ImageView mImageView;
	/**
	 * Width in pixels of one week tab and of the indicator image, a fifth of the screen, so five
	 * tabs fit across.
	 */
	private int item_width;

	private HorizontalScrollView mHorizontalScrollView;
	private List<Fragment> views;
	private LinearLayout mLinearLayout;
	/**
	 * currentFragmentIndex is the selected page; endPosition is the indicator's latest target
	 * offset in pixels.
	 */
	private int currentFragmentIndex, endPosition;
	private BabyCareStepWeek_Frament2_item view1;
	private int mScreenWidth;// 屏幕的宽度

	private ViewPager babystep_viewpager_week;// ViewPager轮换图
	/**
	 * Scale factor against a 720 x 1280 layout, used for tab height and text sizes.
	 */
	private float RATIO;
	private BabayStepsDBDao babaystepsdbdao;
	private SharedPreferences sp;

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_baby_step_week, container,
				false);

		mActivity = getActivity();

		// RATIO takes the smaller of the two factors so sizes fit both ways; on a 1080 x 1920
		// screen both are 1.5, so 28 px text becomes 42 px.
		int screenWidth = AndroidUtil.getScreenWidth(mActivity);
		int screenHeight = AndroidUtil.getScreenHeight(mActivity);
		float ratioWidth = screenWidth / 720.0f;
		float ratioHeight = screenHeight / 1280.0f;
		RATIO = Math.min(ratioWidth, ratioHeight);

		// The host must be BabyCareStepActivity, or this cast throws; requests go through that
		// activity's queue.
		mRequestQueue = ((BabyCareStepActivity) getActivity()).getQueen();

		sp = mActivity.getSharedPreferences("preferences_key", Context.MODE_PRIVATE);
		// An empty device id becomes -1 when the database is queried.
		deviceId = (String) SharedPreferencesUtils
				.get(mActivity, "step_deviceid", "");

		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;

		mHorizontalScrollView = (HorizontalScrollView) view
				.findViewById(R.id.hsv_view_week);
		lineView = (WeekLineView) view.findViewById(R.id.week_line_view);
		mLinearLayout = (LinearLayout) view.findViewById(R.id.hsv_content_week);
		mImageView = (ImageView) view.findViewById(R.id.img1_week);
		// 给动画滚动条赋值
		item_width = (int) (mScreenWidth / 5.0 + 0.5f);
		// item_width rounds the fifth to the nearest pixel, e.g. 1080 gives 216 and 720 gives 144;
		// the indicator is sized to one tab.
		mImageView.getLayoutParams().width = item_width;

		babaystepsdbdao = BabayStepsDBDao.getInstants(mActivity);
		// Order matters: initNav needs item_width and RATIO set above, and initBrokenline(99)
		// fills the chart with this week once the pager exists.
		initNav();
		initViewPager();
		initBrokenline(99);

		return view;
	};

	@SuppressLint({ "NewApi", "ResourceAsColor" })
	private void initNav() {

		/**
		 * 
		 * 1.得到今天 2.算出本周的首尾日期 3.依次生成之前各周的标签
		 * 
		 */
		String today = AndroidUtil.getCurrentDate();
		Date Today = AndroidUtil.toDate(today);
		// Every tab's range is this week's first and last day shifted back by whole weeks.
		Date fristday = AndroidUtil.getFirstDayOfWeek(Today);
		Date lastday = AndroidUtil.getLastDayOfWeek(Today);

		RelativeLayout layout = null;
		TextView view = null;
		for (int i = 0; i < 100; i++) {

			layout = new RelativeLayout(mActivity);
			layout.setBackgroundResource(R.drawable.selector_no_round_corners_in_bg);

			view = new TextView(mActivity);
			view.setTextColor(getResources().getColor(R.color.color4));

			// Tab i lies (99 - i) weeks before this one: for i = 97 both ends move back 14 days.
			Date start = AndroidUtil.getDateAfter(fristday, (i - 99) * 7);
			Date end = AndroidUtil.getDateAfter(lastday, (i - 99) * 7);

			String Fristday = AndroidUtil.toString(start);
			String Lastday = AndroidUtil.toString(end);
			// The substrings take characters 5–6 of the start date as the month and 8–9 of each
			// end as the day, so a week crossing a month boundary is labeled with its start month.
			String month = Fristday.substring(5, 7);
			String fri = Fristday.substring(8, 10);
			String las = Lastday.substring(8, 10);

			view.setGravity(Gravity.CENTER);

			month = witchMonth(month);
			String language = AndroidUtil.getLanguage(mActivity);

			if (i < 98) {
				String dateFormat = null;
				// Only an exact "zh" language code gets the 日 suffixes; every other language shows
				// bare day numbers.
				if (!language.equals("zh")) {
					dateFormat = month + "\n" + fri + "~" + las;
				} else {
					dateFormat = month + "\n" + fri + "日~" + las + "日";

				}

				Spannable WordtoSpan = new SpannableString(dateFormat);
				// The month name, up to month.length(), is drawn at RATIO * 28 px; the newline and
				// day range after it at RATIO * 22 px.
				WordtoSpan.setSpan(new AbsoluteSizeSpan((int) (RATIO * 28)),
						0, month.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体大小（像素）

				WordtoSpan.setSpan(
						new AbsoluteSizeSpan((int) (RATIO * 22)), month.length(),
						dateFormat.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				view.setText(WordtoSpan);
			} else if (i == 98) {
				view.setText(getResources().getString(R.string.last_week));
			} else if (i == 99) {
				view.setText(getResources().getString(R.string.this_week));
			}

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(view, params);

			// Each tab is item_width wide and RATIO * 85 px high, so tab i starts at item_width *
			// i, the offset the pager listener moves the indicator to.
			mLinearLayout.addView(layout, item_width,
					(int) (RATIO * 85));
			layout.setOnClickListener(this);
			// The tag carries the page index that onClick selects.
			layout.setTag(Integer.valueOf(i));
		}

		// Delayed so the strip has been laid out before scrolling toward the current-week tab at
		// item_width * 99.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				// 初始定位到本周
				mHorizontalScrollView.scrollTo(item_width * 99, 0);

			}
		}, 500);
	}

	/**
	 * Maps a two-digit month string "01" to "12" to its localized name; any other value returns
	 * null.
	 */
	private String witchMonth(String month) {
		String string = null;
		switch (month) {
		case "01":
			string = getResources().getString(R.string.january);
			break;

		case "02":
			string = getResources().getString(R.string.february);
			break;

		case "03":
			string = getResources().getString(R.string.march);
			break;

		case "04":
			string = getResources().getString(R.string.april);
			break;

		case "05":
			string = getResources().getString(R.string.may);
			break;

		case "06":
			string = getResources().getString(R.string.june);
			break;

		case "07":
			string = getResources().getString(R.string.july);
			break;

		case "08":
			string = getResources().getString(R.string.august);
			break;

		case "09":
			string = getResources().getString(R.string.september);
			break;

		case "10":
			string = getResources().getString(R.string.october);
			break;

		case "11":
			string = getResources().getString(R.string.november);
			break;

		case "12":
			string = getResources().getString(R.string.december);
			break;
		}
		return string;
	}

	/**
	 * 
	 * description: 初始化折线图
	 * 
	 */
	private void initBrokenline(int pageNum) {

		// Chart labels are the day numbers 1 to 7 within the week, not dates.
		ArrayList<String> strList = new ArrayList<String>();
		for (int i = 0; i < 7; i++) {
			strList.add(i + 1 + "");
		}
		lineView.setBottomTextList(strList);

		String today = AndroidUtil.getCurrentDate();
		Date Today = AndroidUtil.toDate(today);
		// date6 is the last day of the week shown on page pageNum and date0 six days earlier; for
		// pageNum 98 the offset is -7, so date6 is -7 days and date0 -13 days from this week's
		// last day.
		Date Lastday = AndroidUtil.getLastDayOfWeek(Today);
		/**
		 * 算出所选周七天的步数
		 */
		String date6 = AndroidUtil.toString(AndroidUtil.getDateAfter(Lastday,
				(pageNum - 99) * 7 + 0));
		String date5 = AndroidUtil.toString(AndroidUtil.getDateAfter(Lastday,
				(pageNum - 99) * 7 - 1));
		String date4 = AndroidUtil.toString(AndroidUtil.getDateAfter(Lastday,
				(pageNum - 99) * 7 - 2));
		String date3 = AndroidUtil.toString(AndroidUtil.getDateAfter(Lastday,
				(pageNum - 99) * 7 - 3));
		String date2 = AndroidUtil.toString(AndroidUtil.getDateAfter(Lastday,
				(pageNum - 99) * 7 - 4));
		String date1 = AndroidUtil.toString(AndroidUtil.getDateAfter(Lastday,
				(pageNum - 99) * 7 - 5));
		String date0 = AndroidUtil.toString(AndroidUtil.getDateAfter(Lastday,
				(pageNum - 99) * 7 - 6));
		// -1 stands for no paired device; a non-numeric id makes parseInt throw.
		int deviceIds = -1;
		if (!TextUtils.isEmpty(deviceId)) {
			deviceIds = Integer.parseInt(deviceId);
		}

		// Each day is looked up by its date at midnight.
		Step stepofday0 = babaystepsdbdao.getDaySteps(date0 + " 00:00:00",
				deviceIds);
		Step stepofday1 = babaystepsdbdao.getDaySteps(date1 + " 00:00:00",
				deviceIds);
		Step stepofday2 = babaystepsdbdao.getDaySteps(date2 + " 00:00:00",
				deviceIds);
		Step stepofday3 = babaystepsdbdao.getDaySteps(date3 + " 00:00:00",
				deviceIds);
		Step stepofday4 = babaystepsdbdao.getDaySteps(date4 + " 00:00:00",
				deviceIds);
		Step stepofday5 = babaystepsdbdao.getDaySteps(date5 + " 00:00:00",
				deviceIds);
		Step stepofday6 = babaystepsdbdao.getDaySteps(date6 + " 00:00:00",
				deviceIds);

		// Days missing from the database count as 0, so the list always holds seven values, oldest
		// first.
		ArrayList<Integer> lists = new ArrayList<Integer>();
		if (stepofday0 != null) {
			lists.add(stepofday0.steps);
		} else {
			lists.add(0);
		}
		if (stepofday1 != null) {
			lists.add(stepofday1.steps);
		} else {
			lists.add(0);
		}
		if (stepofday2 != null) {
			lists.add(stepofday2.steps);
		} else {
			lists.add(0);
		}
		if (stepofday3 != null) {
			lists.add(stepofday3.steps);
		} else {
			lists.add(0);
		}
		if (stepofday4 != null) {
			lists.add(stepofday4.steps);
		} else {
			lists.add(0);
		}
		if (stepofday5 != null) {
			lists.add(stepofday5.steps);
		} else {
			lists.add(0);
		}
		if (stepofday6 != null) {
			lists.add(stepofday6.steps);
		} else {
			lists.add(0);
		}

		int steps = 0;
		for (int i = 0; i < lists.size(); i++) {
			steps += lists.get(i);
		}

		// This total comes from the database only; a later server reply for the same week
		// overwrites it.
		sp.edit().putString("STEPS_WEEK", steps + "").commit();
		lineView.setDataList(lists);
	}

	private void initViewPager() {

		babystep_viewpager_week = (ViewPager) view
				.findViewById(R.id.babystep_viewpager_week);
		// startdate holds this week's last day and enddate its first, which is why they are passed
		// in swapped order below.
		String startdate = AndroidUtil.toString(AndroidUtil.getDateAfter(
				AndroidUtil.getLastDayOfWeek(AndroidUtil.toDate(AndroidUtil.getCurrentDate())), 0));
		String enddate = AndroidUtil.toString(AndroidUtil.getDateAfter(
				AndroidUtil.getLastDayOfWeek(AndroidUtil.toDate(AndroidUtil.getCurrentDate())), -6));
		// Argument order is deviceId, startDay, endDay, so this asks for the first through the
		// last day of this week.
		getWeekSteps(deviceId, enddate, startdate);

		views = new ArrayList<Fragment>();

		// One item fragment per week tab, page i matching tab i.
		for (int i = 0; i < 100; i++) {

			view1 = new BabyCareStepWeek_Frament2_item();
			view1.setPageNum(i);
			views.add(view1);
		}

		// The child fragment manager is used because the pages are nested inside this fragment.
		babystep_viewpager_week.setAdapter(new ViewPagerAdapter(
				getChildFragmentManager()));
		babystep_viewpager_week.setOnPageChangeListener(new PageChangeLisener());
	}

	/**
	 * viewpager适配器
	 */
	class ViewPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> views;

		// 构造函数
		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
			// Refers to the outer list itself, so the adapter hands out the 100 prebuilt pages
			// instead of creating new ones.
			this.views = BabyCareStepweek_Frament2.this.views;
		}

		@Override
		public Fragment getItem(int position) {

			return views.get(position);

		}

		@Override
		public int getCount() {
			return views.size();
		}

		// 删除当前位置的View对象
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);

		}
	}

	// 设置里面空间的动画效果
	class PageChangeLisener implements ViewPager.OnPageChangeListener {
		// 当页面在滑动的时候会调用此方法，在滑动被停止之前，此方法回一直得到调用。
		// position : 当前页面，及你点击滑动的页面
		// positionOffset :当前页面偏移的百分比
		// positionOffsetPixels : 当前页面偏移的像素位置
		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {

			// 可以发现positionOffset是从0.0~1，再变为0.0，这是一个从不显示到显示再到不显示的过程

			// positionOffsetPixels是从0~某个值，再变为0，这是一个从不显示到显示再到不显示的过程

			if (!isEnd) {
				// 只看第一个界面
				if (currentFragmentIndex == position) {
					// 可以发现endPosition一直在变大，那么下面代码中的translate的toXDelta也在变大
					endPosition = item_width
							* currentFragmentIndex
							+ (int) (item_width * positionOffset);
				}
				// 只看第二个界面
				if (currentFragmentIndex == position + 1) {
					// 可以发现endPosition一直在变小，那么下面代码中的translate的toXDelta也在变小
					endPosition = item_width
							* currentFragmentIndex
							- (int) (item_width * (1 - positionOffset));
				}

				// endPosition follows the finger: with item_width 144 and currentFragmentIndex 5,
				// dragging toward page 6 at offset 0.25 gives 720 + 36 = 756, while dragging
				// toward page 4 (position 4) at offset 0.75 gives 720 - 36 = 684. A zero-length
				// animation with fillAfter puts the image straight there.
				Animation mAnimation = new TranslateAnimation(beginPosition,
						endPosition, 0, 0);
				mAnimation.setFillAfter(true);
				mAnimation.setDuration(0);
				mImageView.startAnimation(mAnimation);
				mHorizontalScrollView.invalidate();
				// 记录上一次滑动的坐标，下次滑动时起始坐标就使用此值
				beginPosition = endPosition;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Dragging re-enables tracking; settling freezes it and resets beginPosition to the
			// selected tab.
			if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				isEnd = false;// 手势滑动开始
			} else if (state == ViewPager.SCROLL_STATE_SETTLING) {
				isEnd = true;// 界面切换中
				beginPosition = currentFragmentIndex * item_width;

				// If the drag ended on the same page, the image is returned from its dragged
				// offset to the current tab.
				if (babystep_viewpager_week.getCurrentItem() == currentFragmentIndex) {
					// 仍停留在当前页面，把指示条移回当前页面的位置
					mImageView.clearAnimation();// 清除动画效果
					Animation animation = new TranslateAnimation(endPosition,
							currentFragmentIndex * item_width, 0, 0);
					animation.setFillAfter(true);
					animation.setDuration(1);
					mImageView.startAnimation(animation);//在停止的时候把每个滑动的item的递增位移偏移量累加后再发起位移到item的位置偏移量斌调整好各个item坐标
					mHorizontalScrollView.invalidate();
					endPosition = currentFragmentIndex * item_width;
				}
			}
		}

		// 用于通知用户：这个页面被选中了，相当与对ListView设置OnItemSelectedListener
		@Override
		public void onPageSelected(int position) {

			// position就是当前选中的页面id，
			Animation animation = new TranslateAnimation(endPosition,
					item_width * position, 0, 0);// 左右平移图片的位置
			// currentFragmentIndex must change here, since onPageScrolled and the settling branch
			// compare against it.
			beginPosition = item_width * position;
			currentFragmentIndex = position;
			if (animation != null) {
				animation.setFillAfter(true);// 图片停在动画结束位置
				animation.setDuration(0);// 每次图片切换就是一次滑动,在这里动画初始时间没有意义,因为真正发起这次动画前会根据滑动的偏移量位置累计算出并控制好每个item在滑动过程中的坐标位置
				mImageView.startAnimation(animation);
				// Scrolling to the tab before the selected one keeps one tab visible to its left;
				// page 99 scrolls to 98 * item_width.
				mHorizontalScrollView.smoothScrollTo((currentFragmentIndex - 1) * item_width, 0);
			}
			// After 80 ms the week is read back from the pager: the chart is redrawn from the
			// database, the server is asked for date0 to date6, and that range is stored as
			// STEP_DATE_WEEK.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {

					/**
					 * 算出所选周的首尾日期
					 */
					String today = AndroidUtil.getCurrentDate();
					Date Today = AndroidUtil.toDate(today);
					Date Lastday = AndroidUtil.getLastDayOfWeek(Today);
					// Same week arithmetic as initBrokenline, using the pager's current page.
					String date6 = AndroidUtil
							.toString(AndroidUtil.getDateAfter(
									Lastday,
									(babystep_viewpager_week
											.getCurrentItem() - 99)
											* 7 + 0));
					String date0 = AndroidUtil
							.toString(AndroidUtil.getDateAfter(
									Lastday,
									(babystep_viewpager_week
											.getCurrentItem() - 99)
											* 7 - 6));

					initBrokenline(babystep_viewpager_week.getCurrentItem());
					getWeekSteps(deviceId, date0, date6);
					sp.edit()
							.putString("STEP_DATE_WEEK", date0 + "~" + date6)
							.commit();

				}
			}, 80);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.i(TAG, "onResume");
		// On every resume, just before the next draw, the view jumps back to this week: page 99
		// and its tab. The listener removes itself so it runs once per resume, and returning true
		// lets that draw go ahead.
		view.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						babystep_viewpager_week.setCurrentItem(99);
						mHorizontalScrollView
								.smoothScrollTo(item_width * 99, 0);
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
	 * 
	 * description:指定时间段内的用户步数数据
	 * 
	 * @param deviceId
	 * @param startDay
	 * @param endDay
	 */
	private void getWeekSteps(String deviceId, String startDay, String endDay) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceId", deviceId);
		params.put("startDay", startDay);
		params.put("endDay", endDay);
		// latestWeek marks this request as the newest; the final copy lets the callback tell
		// whether a later call has replaced it.
		latestWeek = startDay;
		final String requestedWeek = startDay;

		final String url = Constats.ZXHD_HTTP_URL + "api/device/steps/week";

		GetBabyStepsDayVolleyHttp getbabystepsdayvolleyhttp = new GetBabyStepsDayVolleyHttp(
				getActivity(), mRequestQueue);
		getbabystepsdayvolleyhttp
				.setCallback(new GetBabyStepsDayVolleyHttp.SongListCallBack() {
					@Override
					public void getSongCallback(JSONObject response) {
						try {
							// Each entry in "data" is saved through updateDaySteps and its steps
							// added to the total; missing keys read as "" or 0 through the opt
							// methods.
							JSONArray array = response.getJSONArray("data");
                            ArrayList<Integer> lists = new ArrayList<>();

							int steps = 0;

							for (int i = 0; i < array.length(); i++) {
                                Step stepofweek = new Step();
								JSONObject data = array.getJSONObject(i);
								stepofweek
										.setStepsDate(data.optString("stepsDate"));
								stepofweek.setSteps(data.optInt("steps"));
								stepofweek.setDeviceId(data.optInt("deviceId"));

								lists.add(data.optInt("steps"));
								babaystepsdbdao.updateDaySteps(stepofweek);

								steps += stepofweek.steps;
							}
							// Rows are already saved by now, but a reply for a week other than the
							// latest request leaves STEPS_WEEK alone, so a slow reply cannot show
							// another week's total.
							if (!TextUtils.equals(requestedWeek, latestWeek)) {
								return;
							}
							sp.edit().putString("STEPS_WEEK", steps + "")
									.commit();

						} catch (JSONException e) {
							// A malformed reply leaves STEPS_WEEK unchanged; rows saved before the
							// error stay in the database.
							e.printStackTrace();
						}

					}
				});

		// The request runs on the activity's shared queue; the callback fires later, after this
		// method returns.
		getbabystepsdayvolleyhttp.addJsonObjectRequest(url, params);
	}

	@Override
	public void onClick(View v) {

		// The tab's tag is its page index; a page change fires onPageSelected, which moves the
		// indicator and loads that week.
		babystep_viewpager_week.setCurrentItem((int) v.getTag());

	}

}
