/*
 * Collects a parent's phone number, typed in or picked from the phone's contacts, and passes it to
 * a registered callback. A second field takes a short number, which can also be filled from the
 * picker. In onActivityResult the request code decides which field gets the picked number. A text
 * watcher enables the confirm button once the main number has three or more characters, and a
 * click hands the trimmed number to OnSetParentsNumberCallBack.
 */
package com.mirodex.xdwswatch.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.util.LogUtil;
import com.mirodex.xdwswatch.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetContactsSetNumberFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SetContactsSetNumberFragment";
    /** 列出手机通讯录请求码 */
    private final static int NUMBER_REQUEST = 0;
    /**
     * Request code for filling the short-number field; onActivityResult tests for the literals 0
     * and 1, which match these two constants.
     */
    private final static int SHORT_NUMBER_REQUEST = 1;

    /** 顶条******************/
    private ViewTitleBar viewtitle_set_parent_number;
    /** 家长联系方式******************/
    private EditText editt_parent_number, editt_parent_short_number;
    private ImageView imagev_number_contacts, imagev_short_number_contacts;
    private Button bt_set_parent_number_sure;

    /**
     * Wires the title-bar cancel, both picker icons and the confirm button; phoneTextWatcher is
     * attached to the main number field only, so typing in the short-number field never changes
     * the button.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_parent_number_layout, container, false);
        viewtitle_set_parent_number = (ViewTitleBar) view.findViewById(R.id.viewtitle_set_parent_number);
        viewtitle_set_parent_number.setCancleListen(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getActivity().onBackPressed();
            }
        });

        imagev_number_contacts = (ImageView) view.findViewById(R.id.imagev_number_contacts);
        imagev_number_contacts.setOnClickListener(this);
        imagev_short_number_contacts = (ImageView) view.findViewById(R.id.imagev_short_number_contacts);
        imagev_short_number_contacts.setOnClickListener(this);
        editt_parent_number = (EditText) view.findViewById(R.id.editt_parent_number);
        editt_parent_number.addTextChangedListener(phoneTextWatcher);
        editt_parent_short_number = (EditText) view.findViewById(R.id.editt_parent_short_number);

        bt_set_parent_number_sure = (Button) view.findViewById(R.id.bt_set_parent_number_sure);
        bt_set_parent_number_sure.setOnClickListener(this);

        return view;
    }

    /**
     * @Des 监听***************************
     */
    TextWatcher phoneTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable e) {
            LogUtil.d(TAG, "Editable.number = " + e.toString());
            if (e.toString().length() >= 3) {
                bt_set_parent_number_sure.setEnabled(true);
            } else if (e.toString().length() < 3) {
                bt_set_parent_number_sure.setEnabled(false);
            }
        }
    };


    /**
     * Receives the confirmed number; it stays null until setOnSetParentsNumberCallBack is called,
     * and until then a confirm click does nothing.
     */
    private OnSetParentsNumberCallBack mCallBack;

    /**
     * Implemented by the host to receive the number when the user confirms.
     */
    public interface OnSetParentsNumberCallBack {
        public void onSetPatentNumComplete(String num);
    }

    public void setOnSetParentsNumberCallBack(OnSetParentsNumberCallBack l) {
        mCallBack = l;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        //点击选着手机联系人
        if (id == R.id.imagev_number_contacts) {
            // ActivityNotFoundException, raised when no app answers ACTION_PICK, shows the toast;
            // any other exception is only printed.
            try {
                startActivityForResult(new Intent(
                        Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), NUMBER_REQUEST);
            } catch (Exception e) {
                e.printStackTrace();

                if (e instanceof ActivityNotFoundException) {
                    ToastUtil.showToast(getActivity(), R.string.open_contacts_permiss, 5 * 1000);
                }
            }
        }

        //点击选着手机联系人,爸爸妈妈的短号
        if (id == R.id.imagev_short_number_contacts) {
            // Only ActivityNotFoundException is caught here, and it shows the toast.
            try {
                startActivityForResult(new Intent(
                        Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), SHORT_NUMBER_REQUEST);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                ToastUtil.showToast(getActivity(), R.string.open_contacts_permiss, 5 * 1000);
            }
        }
        //设置给到配置界面
        if (id == R.id.bt_set_parent_number_sure) {
            // Only the main number is passed; the short-number field is not read. Nothing is sent
            // when the trimmed number is empty or no callback is set.
            String number = editt_parent_number.getText().toString().trim();
            if (null != mCallBack && !TextUtils.isEmpty(number)) {
                mCallBack.onSetPatentNumComplete(number);
            }
        }

    }

    /**
     * Reads the picked contact's _ID, then queries the phone table by that id, and with several
     * numbers the loop keeps the last. Both request codes share this lookup, and the target field
     * is chosen only at the end. The display name is read but not kept. Every exception is
     * printed, but only CursorIndexOutOfBoundsException, for example from an empty cursor after
     * moveToFirst, shows the toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //判断是否成功选择
        if (data != null && resultCode == Activity.RESULT_OK) {
            try {
                /**
                 * 先取所选联系人的id，再按id查询该联系人的电话号码
                 */

                String usernumber = "";
                ContentResolver reContentResolverol = getActivity().getContentResolver();
                Uri contactData = data.getData();
                @SuppressWarnings("deprecation")
                Cursor cursor = getActivity().managedQuery(contactData, null, null,
                        null, null);
                cursor.moveToFirst();
                cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String contactId = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts._ID));
                Cursor phone = reContentResolverol.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
                                + contactId, null, null);
                try {
                    while (phone.moveToNext()) {
                        usernumber = phone.getString(phone
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                } finally {
                    // Closed in finally so the cursor is released even if reading a row throws.
                    phone.close();
                }

                //用正则去掉号码中除数字外的其它字符
                if (0 == requestCode) {
                    String regEx = "[^0-9]";
                    Pattern p = Pattern.compile(regEx);
                    Matcher m = p.matcher(usernumber);
                    String content = (m.replaceAll("").trim());
                    editt_parent_number.setText(content);
                } else if (1 == requestCode) {
                    editt_parent_short_number.setText(usernumber);
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (e instanceof CursorIndexOutOfBoundsException) {
                    ToastUtil.showToast(getActivity(), R.string.open_contacts_permiss, 5 * 1000);
                }
            }
        }
    }
}
