/*
 * Starts password recovery for a phone number. The server first checks that the number exists, the
 * user then confirms sending a code, and a verification SMS is requested. On success the number
 * goes to the registered callback. Each step starts only from the previous step's success path,
 * and mNumber carries the number read when the check began. Requests use a Volley queue created
 * with the view and stopped in onDestroyView, and cancel finishes the whole activity.
 */
package com.mirodex.xdwswatch.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.http.CheckPhoneVolleyHttp;
import com.mirodex.xdwswatch.http.GetSmsVolleyHttp;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.view.DialogEditCustom;
import com.mirodex.xdwswatch.view.dialog.HintDialog;
import com.mirodex.xdwswatch.view.dialog.TitleSureAndCancelDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 查找密码
 * 
 */
public class FindPasswordFragment extends BaseFragment {

	private ViewTitleBar viewtitle_forget_password;
	private EditText editt_find_password_number;
	private TextView tv_reset_sure;
	/**
	 * Trimmed number captured by checkPhone. The confirmation dialog and the SMS callbacks use
	 * this copy, so editing the field afterwards changes nothing in a running flow.
	 */
	private String mNumber;
	private RequestQueue mRequestQueue;
	DialogEditCustom mSmsDialog = null;
	private OnFindPasswordSure mCallback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_find_password_layout, container, false);
		mRequestQueue = Volley.newRequestQueue(getActivity());
		viewtitle_forget_password = (ViewTitleBar) view.findViewById(R.id.viewtitle_forget_password);
		editt_find_password_number = (EditText) view.findViewById(R.id.editt_find_password_number);
		tv_reset_sure = (TextView) view.findViewById(R.id.tv_reset_sure);
		initView();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mRequestQueue != null) {
			// Stops the queue's dispatching when the view goes away; a fresh queue is built with
			// the next view.
			mRequestQueue.stop();
			mRequestQueue = null;
		}
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		viewtitle_forget_password.setCancleListen(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FindPasswordFragment.this.getActivity().finish();
			}
		});
		editt_find_password_number.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The sure button is enabled only for 7 to 15 characters after trimming. "1234567"
				// enables it, while "123456" or a 16-character entry disables it.
				int length = s.toString().trim().length();
				if (length >= 7 && length <= 15) {
					tv_reset_sure.setEnabled(true);
				} else {
					tv_reset_sure.setEnabled(false);
				}
			}
		});
		tv_reset_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a registered callback the click does nothing, because the flow ends by
				// calling it.
				if (mCallback != null) {
					checkPhone();
				}
			}
		});
	}

	/**
	 * 检查手机号码是否存在
	 */
	private void checkPhone() {
		mNumber = editt_find_password_number.getText().toString().trim();
		// The number goes into the path as typed, e.g. ZXHD_HTTP_URL +
		// "api/user/logincheck/1234567"; params stays empty.
		String url = Constats.ZXHD_HTTP_URL + "api/user/logincheck/" + mNumber;
		Map<String, String> params = new HashMap<String, String>();
		CheckPhoneVolleyHttp checkPhoneVolleyHttp = new CheckPhoneVolleyHttp(getActivity(), mRequestQueue);
		checkPhoneVolleyHttp.setCallBack(new CheckPhoneVolleyHttp.CheckPhoneCallBack() {
			@Override
			public void checkPhoneNoExist() {
				// An unknown number only shows a hint that the user dismisses, and the flow stops
				// here.
				final HintDialog hintdialog = new HintDialog(getActivity(), R.layout.dialog_hint, R.style.Theme_dialog);
				hintdialog.setHintText(getResources().getString(R.string.account_no_exist));
				hintdialog.setCenterSureListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hintdialog.dismiss();
					}
				});
				hintdialog.show();
			}

			@Override
			public void checkPhoneExist() {
				// A known number moves on to the confirmation dialog before any SMS is sent.
				showSmsCodeDialog();
			}
		});
		checkPhoneVolleyHttp.addJsonObjectRequest(url, params);
	}
	/**
	 * 显示获取验证码对话框
	 */
	private void showSmsCodeDialog() {
		final TitleSureAndCancelDialog sureandcanceldialog = new TitleSureAndCancelDialog(getActivity(), R.layout.dialog_sure_and_cancel, R.style.Theme_dialog);
		sureandcanceldialog.setsure_and_cancel_title_text(getResources().getString(R.string.send_code_to) + mNumber);
		sureandcanceldialog.setSureListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only confirming requests the code. "2" becomes the last path segment, giving
				// ".../api/user/SMS/<number>/2", and the dialog closes without waiting for the
				// reply.
				getSmsCode(mNumber ,"2");
				sureandcanceldialog.dismiss();
			}
		});
		sureandcanceldialog.setCancleListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sureandcanceldialog.dismiss();
			}
		});
		sureandcanceldialog.show();
	}
	/**
	 * 获取验证码
	 */
	private void getSmsCode(String number,String type) {
		String url = Constats.ZXHD_HTTP_URL+ "api/user/SMS/"+number+"/"+type;
		Map<String, String> params = new HashMap<String, String>();
		GetSmsVolleyHttp smshttp = new GetSmsVolleyHttp(getActivity(),mRequestQueue);
		smshttp.setCallback(new GetSmsVolleyHttp.SmsCodeCallBack() {

			@Override
			public void getSmsSuccess() {
				if(mCallback != null){
					// Reached only after the server accepts the SMS request; passes the number
					// captured in checkPhone, not the field's current text.
					mCallback.findPasswordSure(FindPasswordFragment.this.mNumber);
				}
			}

			@Override
			public void getSmsFaile() {
				// A failed request leaves the user on this screen with a toast, free to tap sure
				// and start again.
				ToastUtil.showToast(getActivity(), R.string.get_code_faile, 3000);
			}
		});
		smshttp.addJsonObjectRequest(url, params);
	}
	
	public interface OnFindPasswordSure{
		void findPasswordSure(String number);
	}

	/**
	 * Must be set before sure is tapped, or checkPhone never runs.
	 */
	public void setOnFindPasswordSure(OnFindPasswordSure callback) {
		mCallback = callback;
	}

}
