/*
 * Fetches a watch's step counts from the server and passes the results to the caller's Handler as
 * Messages. getDaySteps and getWeekSteps each build a parameter map and attach a callback to a
 * GetBabyStepsDayVolleyHttp request on the shared mRequestQueue. The JSON reply is parsed inside
 * that callback, and the day result is also saved through the steps DAO before its message is
 * sent. The static Instruction method posts a device instruction and is rate-limited through the
 * static preStepInstructionTime, which is updated only when a send succeeds.
 */
package com.mirodex.xdwswatch.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.http.GetBabyStepsDayVolleyHttp;
import com.mirodex.xdwswatch.http.InstructionVolleyHttp;
import com.mirodex.xdwswatch.modle.DetailStepforDay;
import com.mirodex.xdwswatch.modle.Step;
import com.mirodex.xdwswatch.sqlite.dao.BabayStepsdetailDBDao;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.LogUtil;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StepService extends BaseService {
	private static final String TAG = "StepService";

	/**
	 * Singleton DAO obtained in the constructor; getDaySteps writes each parsed day into it before
	 * notifying the Handler.
	 */
	private BabayStepsdetailDBDao babaystepsdbdao;
    
	int GET = 0;
	int POST = 1;
	int PUT = 2;
	int DELETE = 3;
	
	/**
	 * Message.what codes the caller's Handler uses to tell the replies apart; day replies carry a
	 * DetailStepforDay as obj, week replies an ArrayList of Integer.
	 */
	public static final int GET_STEP_DAY_SUCC = 0x07B;
	public static final int GET_STEP_WEEK_SUCC = 0x07C;
	public static final int GET_STEP_MONTH_SUC = 0x07D;
	public static final int BABYCARE_STEP_INSTRUCTION_SUCC = 0x70;
	public static final int HEALTH_STEP_INSTRUCTION_SUCC = 0x71;
	/**
	 * Time in milliseconds of the last successful Instruction send, shared by all instances
	 * because it is static; the initial 0 lets the first call through.
	 */
	public static long preStepInstructionTime = 0;
	private Handler handler;
	private Context context;
	public StepService(Context context, Handler handler) {
		super(context);
				this.context = context;
		this.handler = handler;
		babaystepsdbdao = BabayStepsdetailDBDao.getInstants(context);
	}
	/**
	 * Requests one day's total and hourly breakdown; the result arrives later through the callback
	 * and the Handler, not as a return value.
	 */
	public void getDaySteps(String deviceId, final String day) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceId", deviceId);
		params.put("day", day);
		String url = Constats.ZXHD_HTTP_URL + "api/device/steps/day";
		GetBabyStepsDayVolleyHttp getbabystepsdayvolleyhttp = new GetBabyStepsDayVolleyHttp(
				context, mRequestQueue);
		getbabystepsdayvolleyhttp
				.setCallback(new GetBabyStepsDayVolleyHttp.SongListCallBack() {
					@Override
					public void getSongCallback(JSONObject respnse) {
						LogUtil.i(TAG, "计步天"+respnse.toString());
						try {
							// optBoolean gives false when the key is absent, so a reply without a
							// success field is ignored.
							boolean success = respnse.optBoolean("success");
							if (success) {
								DetailStepforDay stepofday = new DetailStepforDay();
								JSONArray array = respnse.getJSONArray("data");
								// Only the first entry of data is read; an empty array makes
								// getJSONObject(0) throw, the catch below swallows it, and nothing
								// is saved or sent.
								JSONObject data = array.getJSONObject(0);
								stepofday.stepsDate = data.optString("stepsDate");
								stepofday.steps = data.optInt("steps");
								stepofday.deviceId = data.optInt("deviceId");
								JSONObject detailsjson = data
										.getJSONObject("detailsJson");
								// Each hour key has no leading zero, e.g. "7:00:00" fills time7;
								// optInt returns 0 for a missing hour, so gaps become zero-step
								// hours rather than errors.
								if (detailsjson != null) {
									stepofday.time0 = detailsjson
											.optInt("0:00:00");
									stepofday.time1 = detailsjson
											.optInt("1:00:00");
									stepofday.time2 = detailsjson
											.optInt("2:00:00");
									stepofday.time3 = detailsjson
											.optInt("3:00:00");
									stepofday.time4 = detailsjson
											.optInt("4:00:00");
									stepofday.time5 = detailsjson
											.optInt("5:00:00");
									stepofday.time6 = detailsjson
											.optInt("6:00:00");
									stepofday.time7 = detailsjson
											.optInt("7:00:00");
									stepofday.time8 = detailsjson
											.optInt("8:00:00");
									stepofday.time9 = detailsjson
											.optInt("9:00:00");
									stepofday.time10 = detailsjson
											.optInt("10:00:00");
									stepofday.time11 = detailsjson
											.optInt("11:00:00");
									stepofday.time12 = detailsjson
											.optInt("12:00:00");
									stepofday.time13 = detailsjson
											.optInt("13:00:00");
									stepofday.time14 = detailsjson
											.optInt("14:00:00");
									stepofday.time15 = detailsjson
											.optInt("15:00:00");
									stepofday.time16 = detailsjson
											.optInt("16:00:00");
									stepofday.time17 = detailsjson
											.optInt("17:00:00");
									stepofday.time18 = detailsjson
											.optInt("18:00:00");								
									stepofday.time19 = detailsjson
											.optInt("19:00:00");
									stepofday.time20 = detailsjson
											.optInt("20:00:00");
									stepofday.time21 = detailsjson
											.optInt("21:00:00");
									stepofday.time22 = detailsjson
											.optInt("22:00:00");
									stepofday.time23 = detailsjson
											.optInt("23:00:00");
									// The row is stored before the Message is sent, so a Handler
									// that reads the database on GET_STEP_DAY_SUCC sees the new
									// values.
									babaystepsdbdao.updateDaySteps(stepofday);															
									Message message = Message.obtain();
									message.obj = stepofday;
									message.what = GET_STEP_DAY_SUCC;
									handler.sendMessage(message);
								}
							}
						} catch (Exception e) {
						}
					}
				});
		getbabystepsdayvolleyhttp.addJsonObjectRequest(url, params);
	}

	/**
	 * Requests per-day totals between startDay and endDay; unlike the day request, the success
	 * flag is not checked and the whole data array is walked.
	 */
	public void getWeekSteps(String deviceId, final String startDay,
			final String endDay) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceId", deviceId);
		params.put("startDay", startDay);
		params.put("endDay", endDay);
		String url = Constats.ZXHD_HTTP_URL + "api/device/steps/week";
		GetBabyStepsDayVolleyHttp getbabystepsdayvolleyhttp = new GetBabyStepsDayVolleyHttp(
				context, mRequestQueue);
		getbabystepsdayvolleyhttp
				.setCallback(new GetBabyStepsDayVolleyHttp.SongListCallBack() {
					@Override
					public void getSongCallback(JSONObject respnse) {
						LogUtil.i(TAG, "计步周"+respnse.toString());
						try {
							JSONArray array = respnse.getJSONArray("data");
							ArrayList<Integer> lists = new ArrayList<Integer>();
							for (int i = 0; i < array.length(); i++) {
								JSONObject data = array.getJSONObject(i);
								Step stepofweek = new Step();
								stepofweek.setStepsDate(data
										.optString("stepsDate"));
								stepofweek.setSteps(data.optInt("steps"));
								stepofweek.setDeviceId(data.optInt("deviceId"));
								// Only the step counts reach the Handler, in the server's array
								// order; a three-day reply with steps 1200, 0 and 860 gives the
								// list [1200, 0, 860].
								lists.add(data.optInt("steps"));
							}
							// Sent even when data is empty, giving the Handler an empty list; a
							// missing data key throws JSONException and nothing is sent.
							Message message = Message.obtain();
							message.obj = lists;
							message.what = GET_STEP_WEEK_SUCC;
							handler.sendMessage(message);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		getbabystepsdayvolleyhttp.addJsonObjectRequest(url, params);
	}
	
	/**
	 * Posts an instruction for a device and reports success to stepHandler with
	 * BABYCARE_STEP_INSTRUCTION_SUCC.
	 */
	public static void Instruction(String deviceId,  final String instruction,final Handler stepHandler) {		
		long t = System.currentTimeMillis();
		// 600000 ms is ten minutes: if the last successful send was at 10:00, any call before
		// 10:10 returns silently without a request.
		if(t - preStepInstructionTime<600000){
			return;
		}
		// The static request queue must already exist; otherwise the call is dropped without any
		// callback.
		if(null == mRequestQueue){
			return;
		}
		InstructionVolleyHttp instructionvolleyhttp = new InstructionVolleyHttp(
				ZxhdCommonConstants.context, mRequestQueue,false);

		String call_httpUrl = Constats.ZXHD_HTTP_URL
				+ "api/device/cwatch/instruction";
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceId", deviceId);
		params.put("instruction", instruction);
		instructionvolleyhttp.setCallback(new InstructionVolleyHttp.InstructionCallback() {

			@Override
			public void responseCallback() {

			}

			@Override
			public void successCallback(int code) {
				Message message = Message.obtain();
				message.what = BABYCARE_STEP_INSTRUCTION_SUCC;
				stepHandler.sendMessage(message);
				// The throttle timestamp is set only here, so a failed or unanswered send leaves
				// the next call free to retry immediately.
				preStepInstructionTime = System.currentTimeMillis();
			}

			@Override
			public void faileCallbakc(int code) {
				// Only failure code 31112 produces feedback, a toast with the
				// isnot_manager_send_faile string; other failure codes are silent.
				if(31112 == code){
					ToastUtil
					.showToast(
							ZxhdCommonConstants.context,
							ZxhdCommonConstants.context.getResources().getString(
									R.string.isnot_manager_send_faile), 3000);
				}
			}

		});

		// 1 = POST
		instructionvolleyhttp.addJsonObjectRequest(1,
				call_httpUrl, params);
	}
}
