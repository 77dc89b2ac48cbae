/*
 * Shows and edits one family member's contact details: remark name, member type and phone number.
 * The member is handed in through setmMember, and initView fills the three rows from it. Tapping
 * the remark row opens an input dialog; its confirmed value is posted through
 * ModifyContactsVolleyHttp and, on success, written back to the row and the member. Tapping the
 * type row only notifies SelectTypeCallback, and the chosen label comes back through setTypeName.
 * The phone row is display-only, and http_tag records which kind of change a request carries.
 */
package com.mirodex.xdwswatch.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.http.ModifyContactsVolleyHttp;
import com.mirodex.xdwswatch.modle.FamilyMember;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.view.dialog.InputDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 联系人信息  亲人资料fragmnet
 */
public class ContactsInfoFragment extends BaseFragment {

    private RelativeLayout layout_remark;
    private RelativeLayout layout_type;
    private RelativeLayout layout_phone;


    private SharedPreferences sp;
    private String userId;

    private ViewTitleBar viewtitle_contacts_info;


    private RequestQueue mRequestQueue;

    /**
     * Must be set through setmMember before onCreateView; initView fills the rows only when it is
     * non-null, and the remark dialog and success handler read it directly.
     */
    private FamilyMember mMember;
    private SelectTypeCallback mCallback;

    private String remarkName;

    /**
     * Set just before a request is started. Each request keeps the value it had when it was sent,
     * and the success handler branches on that value.
     */
    private String http_tag = "";
    private static final String REMARK = "REMARK"; //修改备注的http标签
    private static final String TYPE = "TYPE";//通讯录类型 联系人类型

    /**
     * The type row only reports its tap through this callback; the chosen label arrives later
     * through setTypeName.
     */
    public void setCallback(SelectTypeCallback mCallback) {
        this.mCallback = mCallback;
    }

    public void setmMember(FamilyMember mMember) {
        this.mMember = mMember;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts_info, container, false);

        // Each created view gets its own request queue, which onDestroyView stops.
        mRequestQueue = Volley.newRequestQueue(getActivity());

        sp = getActivity().getSharedPreferences("preferences_key", Context.MODE_PRIVATE);
        // Empty when no user id is stored; the value is sent as the userId parameter.
        userId = sp.getString("userid", "");

        layout_remark = (RelativeLayout) view.findViewById(R.id.layout_remark);
        layout_type = (RelativeLayout) view.findViewById(R.id.layout_type);
        layout_phone = (RelativeLayout) view.findViewById(R.id.layout_phone);

        // The phone row gets no click listener; hiding its arrow and greying its value show that
        // it cannot be edited.
        layout_phone.findViewById(R.id.iv_right_arrow).setVisibility(View.INVISIBLE);
        ((TextView) layout_phone.findViewById(R.id.tv_right_value)).setTextColor(getResources().getColor(R.color.light_gray));


        viewtitle_contacts_info = (ViewTitleBar) view.findViewById(R.id.viewtitle_contacts_info);

        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the queue when the view goes means its queued requests are no longer
        // dispatched.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    //类型资源
    private static final int[] STRING_IDS = {
            R.string.baba,
            R.string.mama,
            R.string.brother,
            R.string.sister,
            R.string.grandfather,
            R.string.grandmother,
            R.string.custom

    };

    private void initView() {
        viewtitle_contacts_info.setCancleListen(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        if (mMember != null) {
            //备注
            //隐藏图标
            layout_remark.findViewById(R.id.iv_left_icon).setVisibility(View.GONE);
            //设置value
            ((TextView) layout_remark.findViewById(R.id.tv_left_key)).setText(R.string.remark);
            ((TextView) layout_remark.findViewById(R.id.tv_right_value)).setText(mMember.remarkName);
            layout_remark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The tag is recorded before the dialog opens, so the request later sent from
                    // it is handled as a remark change.
                    http_tag = REMARK;
                    showEditRemarkDialog(); //修改备注dialog
                }
            });

            //类型
            //隐藏图标
            ((TextView) layout_type.findViewById(R.id.tv_left_key)).setText(R.string.member_attr);
            layout_type.findViewById(R.id.iv_left_icon).setVisibility(View.GONE);
            //设置value
            try {
                // userType is 1-based: "2" gives index 1, the second label. A non-numeric, null or
                // out-of-range value is caught, and the value text stays as the layout set it.
                int postion = Integer.valueOf(mMember.userType) - 1;
                ((TextView) layout_type.findViewById(R.id.tv_right_value)).setText(STRING_IDS[postion]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            layout_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only records the tag; this fragment sends no request for a type change, and
                    // a null callback means the tap does nothing more.
                    http_tag = TYPE;
                    if (mCallback != null) {
                        mCallback.selectCallback();
                    }
                }
            });

            //电话
            //隐藏图标
            layout_phone.findViewById(R.id.iv_left_icon).setVisibility(View.GONE);
            //设置value
            ((TextView) layout_phone.findViewById(R.id.tv_left_key)).setText(R.string.mobilephone);
            ((TextView) layout_phone.findViewById(R.id.tv_right_value)).setText(mMember.mobilePhone);
        }

    }

    /**
     * 选择类型后回调  设置参数
     */
    public void setTypeName(String typeName) {
        // Only changes the shown label; mMember is not updated here.
        TextView temt_text = (TextView) layout_type.findViewById(R.id.tv_right_value);
        if (temt_text != null) {
            temt_text.setText(typeName);
        }

    }




    /**
     * 弹出修改备注的dialog
     */
    private void showEditRemarkDialog() {

        final InputDialog dialog = new InputDialog(getActivity(), R.layout.dialog_input_dialog, R.style.Theme_dialog);
        dialog.setdialog_input_title(getString(R.string.modify_remard));
        dialog.input.setText(mMember.remarkName);
        dialog.setCanceledOnTouchOutside(false);
        dialog.input.setText(mMember.remarkName);

        // Limits typing to five characters; the prefilled remark is set before the filter is
        // attached.
        InputFilter [] filters = {new InputFilter.LengthFilter(5)};
        dialog.input.setFilters(filters);

        dialog.setCancleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimmed so that a remark of only spaces counts as empty and is not sent.
                remarkName = dialog.input.getText().toString().trim();

                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", userId);
                params.put("groupId", mMember.groupId);  //圈子的id
                params.put("updateUserId", mMember.userId);  //被修改的账户id
                params.put("remarkName", remarkName);  //修改后的备注名
                // The request is sent and the dialog closes only for a non-empty remark.
                if(!TextUtils.isEmpty(remarkName)) {
                    changeCanstactInfo(params);
                    dialog.dismiss();
                }
            }
        });

        dialog.show();

    }

    /**
     * 修改联系人信息后访问服务器 参数
     */

    private void changeCanstactInfo(Map<String, String> params) {

        // The tag is copied now, so a later tap that changes http_tag does not change how this
        // response is handled.
        final String requestTag = http_tag;
        final ModifyContactsVolleyHttp volleyHttp = new ModifyContactsVolleyHttp(getActivity(), mRequestQueue);
        volleyHttp.setCallBack(new ModifyContactsVolleyHttp.OnChangeCallBack() {
            @Override
            public void changeSuccess(JSONObject response) {

                // For a remark change, the row, the member object and a toast are updated from the
                // remarkName field, which holds the last confirmed input.
                if (REMARK.equals(requestTag)) {
                    ((TextView) layout_remark.findViewById(R.id.tv_right_value)).setText(remarkName);
                    mMember.remarkName = remarkName;
                    ToastUtil.showToast(getActivity(), R.string.success, 3000);
                } else if (TYPE.equals(requestTag)) {

                }
            }

            @Override
            public void changeFaile() {
            }

        });
        volleyHttp.addJsonObjectRequest(params);

    }




    /**
     * 接口  选择类型
     */
    public interface SelectTypeCallback {
        public void selectCallback(); //被点击的接口
    }
}
