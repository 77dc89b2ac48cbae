/*
 * Edits, adds or deletes one watch contact and lets it be marked as first or second emergency
 * contact. onCreateView binds the views, labels the two emergency slots by the current device
 * model, and loads the contact and the two slot holders from the fragment arguments. onResume
 * copies the contact into the fields, installs the title-bar save action and registers for
 * EventBus messages until onPause. Saving copies the fields back through checkContact and, if they
 * pass, hands the contact to DeviceService; the outcome arrives later as a Message in
 * handleMessage. The contact picker and the emergency-slot clicks write straight into the shared
 * contact object, so the next onResume shows picked values.
 */
package com.mirodex.xdwswatch.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.http.IContactVolleyHttpCallBack;
import com.mirodex.xdwswatch.modle.ShuosuoContact;
import com.mirodex.xdwswatch.service.DeviceService;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.util.ZxhdUtils;
import com.mirodex.xdwswatch.view.dialog.HintDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetContactModifyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code for the system contact picker; onActivityResult acts only on this value.
     */
    private final static int NUMBER_REQUEST = 0;

    private EditText etContactName;
    private EditText etContactNumber;
    private EditText etContactRemark;
    private View llRemark;
    private TextView contactNameInfo;
    private TextView contactNumberInfo;
    private View ivContact;
    private CheckBox cbJjContact;

    private View llJjCheckContent;
    private View llJj1Content;
    private TextView tvJj1Info;
    private View ivJj1Check;

    private View llJj2Content;
    private TextView tvJj2Info;
    private View ivJj2Check;
    private DeviceService deviceService;

    /**
     * Contacts holding the first and second emergency slot, read from the "sos1" and "sos2"
     * arguments in onCreateView.
     */
    private ShuosuoContact sos1;
    private ShuosuoContact sos2;
    /**
     * The contact being edited, shared by every handler here: onCreateView replaces it with the
     * "data" argument, and onResume recreates it when that argument was null. checkContact, the
     * slot clicks, the checkbox listener and the picker result all write into it before it is
     * sent.
     */
    ShuosuoContact contact = new ShuosuoContact();
    private View deleteContact;

    /**
     * Runs on the main thread for Messages posted while the fragment is registered, between
     * onResume and onPause. Each of the three success codes leaves the screen, while the
     * 50-contact limit shows a hint dialog and keeps the form open; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case IContactVolleyHttpCallBack.MODIFY_SUCCESS:
            case IContactVolleyHttpCallBack.ADD_SUCCESS:
            case IContactVolleyHttpCallBack.DELETE_SUCCESS:
                activity.onBackPressed();
                break;
            case IContactVolleyHttpCallBack.CONTACT_MAX_50:
                HintDialog dialog = new HintDialog(activity);
                dialog.setHintText(activity.getString(R.string.max_50_contact));
                dialog.show();
                break;
        }
    }

    /**
     * The DeviceService made here is used by both the save action and the delete button.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        deviceService = new DeviceService();
    }

    /**
     * Unregisters so no Messages arrive while paused; onResume registers again, keeping the two
     * calls paired.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fills the form from contact every time the fragment resumes, including after returning from
     * the contact picker, so values set in onActivityResult appear here. Text typed into the
     * fields but not yet saved is replaced by the values stored in contact.
     */
    @Override
    public void onResume() {
        super.onResume();
        String title = "";
        // contact is null when the "data" argument was missing, because getSerializable then
        // returns null without throwing.
        if (contact == null) {
            contact = new ShuosuoContact();
        }
        // Source "1": name and number are recoloured and locked, the remark field carries the
        // editable name, and both the picker icon and delete button are hidden.
        if ("1".equals(contact.source)) {
            title = activity.getString(R.string.famaly_contact);
            int color = activity.getResources().getColor(R.color.color4);
            contactNameInfo.setTextColor(color);
            contactNumberInfo.setTextColor(color);
            etContactName.setTextColor(color);
            etContactNumber.setTextColor(color);

            etContactName.setEnabled(false);
            etContactNumber.setEnabled(false);
            etContactName.setText(contact.userName);
            etContactNumber.setText(contact.number);
            etContactRemark.setText(contact.name);
            ivContact.setVisibility(View.INVISIBLE);
            deleteContact.setVisibility(View.INVISIBLE);
        } else {
            // Other contacts edit name and number directly and have no remark row; without a
            // contactsId the delete button is hidden, since deleteContact is called with that id.
            title = activity.getString(R.string.contact_contact);
            etContactName.setText(contact.name);
            etContactNumber.setText(contact.number);
            llRemark.setVisibility(View.GONE);
            if (TextUtils.isEmpty(contact.contactsId)) {
                deleteContact.setVisibility(View.INVISIBLE);
            }
        }
        // Checking the box fires its listener, which selects slot 1, and the explicit onClick
        // afterwards sets the slot that urgent names. Example: urgent "2" with an unchecked box
        // becomes "1" in the listener, then "2" again here. If the box was already checked, the
        // listener does not fire and only the onClick runs.
        if ("1".equals(contact.urgent)) {
            cbJjContact.setChecked(true);
            onClick(llJj1Content);
        } else if ("2".equals(contact.urgent)) {
            cbJjContact.setChecked(true);
            onClick(llJj2Content);
        } else {
            // The listener fires only if the box was checked before; it then sets urgent to "0"
            // and hides the slot choice.
            cbJjContact.setChecked(false);
        }
        // The title and save action are set only when the host is a BaseFragmentActivity; under
        // any other host the form has no save action.
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setTitle(title);
            ((BaseFragmentActivity) activity).setTitleBarBackEnable(true);
            ((BaseFragmentActivity) activity).setTitleBarSure(activity.getString(R.string.preservation), new BaseFragmentActivity.SureTitleClickListener() {
                @Override
                public boolean onClick() {
                    // The contact is sent only when checkContact passes; the result comes back
                    // through handleMessage, which leaves the screen on success.
                    if (checkContact()) {
                        deviceService.modifySetContact(contact);
                    }
                    return false;
                }
            });
        }
        // Registered last, after the form has been filled.
        EventBus.getDefault().register(this);
    }

    /**
     * Copies the form into contact and validates it, returning true only when every rule passes;
     * the first failing rule shows a five-second toast and returns false. The rules in order are:
     * name not empty, name accepted by ZxhdUtils.checkNickNameSize, number not empty, and number
     * length from 3 to 20. Example: number "12" passes the empty check but fails the length check.
     * The fields are written into contact even when validation fails.
     */
    private boolean checkContact() {
        // Family contacts (source "1") take the remark field, the only one onResume shows them;
        // every other contact, a new one too, takes the name field.
        if (!"1".equals(contact.source)) {
            contact.name = etContactName.getText().toString().trim();
        } else {
            contact.name = etContactRemark.getText().toString().trim();
        }
        // A new contact belongs to the watch whose contacts are being set.
        if (TextUtils.isEmpty(contact.deviceId)) {
            contact.deviceId = ZxhdCommonConstants.INTERACT_DEVICE_ID;
        }
        // Trimmed before the checks, so "  123 " counts as length 3.
        contact.number = etContactNumber.getText().toString().trim();
        if (TextUtils.isEmpty(contact.name)) {
            ToastUtil.showToast(activity, R.string.personal_set_nickname_notempty, 5 * 1000);
        } else if (!ZxhdUtils.checkNickNameSize(contact.name)) {
            ToastUtil.showToast(activity, R.string.name_to_long, 5 * 1000);
        } else if (TextUtils.isEmpty(contact.number)) {
            ToastUtil.showToast(activity, R.string.number_is_null, 5 * 1000);
        } else if (contact.number.length() > 20 || contact.number.length() < 3) {
            ToastUtil.showToast(activity, R.string.error_phone_number, 5 * 1000);
        } else {
            return true;
        }

        return false;
    }

    /**
     * Binds the views, wires the click and checkbox listeners and loads the arguments; onResume
     * relies on every one of these views being set.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.fragment_modify_set_contact_layout, null);
        contactNameInfo = (TextView) view.findViewById(R.id.tv_contact_name_info);
        contactNumberInfo = (TextView) view.findViewById(R.id.tv_contact_number_info);
        etContactName = (EditText) view.findViewById(R.id.tv_contact_name);
        etContactNumber = (EditText) view.findViewById(R.id.et_contact_number);
        etContactRemark = (EditText) view.findViewById(R.id.et_contact_remark);
        llRemark = view.findViewById(R.id.ll_remark);
        ivContact = view.findViewById(R.id.iv_contacts);
        cbJjContact = (CheckBox) view.findViewById(R.id.cb_emergency_contact);

        llJjCheckContent = view.findViewById(R.id.ll_jj_check_content);
        llJj1Content = view.findViewById(R.id.ll_jj1);
        tvJj1Info = (TextView) view.findViewById(R.id.tv_jj1_info);
        ivJj1Check = view.findViewById(R.id.iv_jj1_check);

        llJj2Content = view.findViewById(R.id.ll_jj2);
        tvJj2Info = (TextView) view.findViewById(R.id.tv_jj2_info);
        ivJj2Check = view.findViewById(R.id.iv_jj2_check);
        deleteContact = view.findViewById(R.id.tv_delete_contact);

        ivContact.setOnClickListener(this);
        deleteContact.setOnClickListener(this);
        llJj1Content.setOnClickListener(this);
        llJj2Content.setOnClickListener(this);
        // Checking shows the slot choice and selects slot 1 by default; unchecking marks the
        // contact as not urgent with "0".
        cbJjContact.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llJjCheckContent.setVisibility(View.VISIBLE);
                    onClick(llJj1Content);
                } else {
                    contact.urgent = "0";
                    llJjCheckContent.setVisibility(View.GONE);
                }
            }
        });
        // The description and both slot labels depend on the device model: "z37" uses the
        // fast-contact texts, "z2", "z3", "z8", "l1" and "l2" use the SOS texts, and any other
        // model leaves all three empty.
        TextView jjDesc = (TextView) view.findViewById(R.id.tv_jj_desc);
        String jjDescStr = "";
        String sos1 = "";
        String sos2 = "";
        switch (ZxhdCommonConstants.INTERACT_DEVICE_MODLE) {
            case "z37":
                jjDescStr = activity.getString(R.string.set_fast_contact);
                sos1 = activity.getString(R.string.fast_contact_mom);
                sos2 = activity.getString(R.string.fast_contact_dad);
                break;
            case "z2":
            case "z3":
                jjDescStr = activity.getString(R.string.set_sos_contact);
                sos1 = activity.getString(R.string.emergency_contact1);
                sos2 = activity.getString(R.string.emergency_contact2);
                break;
            case "z8":
                jjDescStr = activity.getString(R.string.set_sos_contact);
                sos1 = activity.getString(R.string.emergency_contact1);
                sos2 = activity.getString(R.string.emergency_contact2);
                break;
            case "l1":
                jjDescStr = activity.getString(R.string.set_sos_contact);
                sos1 = activity.getString(R.string.emergency_contact1);
                sos2 = activity.getString(R.string.emergency_contact2);
                break;
            case "l2":
                jjDescStr = activity.getString(R.string.set_sos_contact);
                sos1 = activity.getString(R.string.emergency_contact1);
                sos2 = activity.getString(R.string.emergency_contact2);
                break;
        }
        jjDesc.setText(jjDescStr);
        tvJj1Info.setText(sos1);
        tvJj2Info.setText(sos2);
        // Both slots start unhighlighted; onResume or a click then highlights one.
        resetJJ();

        // getArguments() is null when no arguments were set, which throws on the first read; the
        // catch then leaves contact as the new empty ShuosuoContact.
        try {
            contact = (ShuosuoContact) getArguments().getSerializable("data");
            // this. is needed because the local label strings sos1 and sos2 shadow these fields.
            this.sos1 = (ShuosuoContact) getArguments().getSerializable("sos1");
            this.sos2 = (ShuosuoContact) getArguments().getSerializable("sos2");
        } catch (Exception e) {

        }
        return view;
    }

    /**
     * Handles the picker icon, the delete button and both slot rows; onResume and the checkbox
     * listener also call it directly to select a slot.
     */
    @Override
    public void onClick(android.view.View v) {
        int id = v.getId();
        //点击选着手机联系人
        if (id == R.id.iv_contacts) {
            try {
                // If the picker cannot be started, for example when no app handles ACTION_PICK, a
                // toast is shown instead.
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), NUMBER_REQUEST);
            } catch (Exception e) {
                ToastUtil.showToast(getActivity(), R.string.open_contacts_permiss, 5 * 1000);
            }
        }
        if (id == R.id.tv_delete_contact) {
            // The outcome arrives as DELETE_SUCCESS in handleMessage, which then leaves the
            // screen.
            deviceService.deleteContact(contact.contactsId);
        }
        // Slot selection: resetJJ greys both slots, then the chosen one is highlighted and urgent
        // is set to "1" or "2", so at most one slot is marked.
        if (id == R.id.ll_jj1) {
            resetJJ();
            int color = activity.getResources().getColor(R.color.color1);
            tvJj1Info.setTextColor(color);
            ivJj1Check.setVisibility(View.VISIBLE);
            contact.urgent = "1";
        }
        if (id == R.id.ll_jj2) {
            resetJJ();
            int color = activity.getResources().getColor(R.color.color1);
            tvJj2Info.setTextColor(color);
            ivJj2Check.setVisibility(View.VISIBLE);
            contact.urgent = "2";
        }
    }

    /**
     * Shows both slots unselected, with back_text_25 text and hidden check marks; urgent is left
     * unchanged.
     */
    private void resetJJ() {
        int color = activity.getResources().getColor(R.color.back_text_25);
        tvJj1Info.setTextColor(color);
        tvJj2Info.setTextColor(color);
        ivJj1Check.setVisibility(View.INVISIBLE);
        ivJj2Check.setVisibility(View.INVISIBLE);
    }

    /**
     * Fills contact from the picked phone contact. The picked row gives the display name and _ID,
     * and the phone table is then searched by that id. Spaces and hyphens are removed, so "12-34
     * 56" becomes "123456". Name and number replace the stored ones only when non-empty, and
     * onResume later puts them into the fields. Any exception, such as reading from an empty
     * cursor, shows the permission toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case NUMBER_REQUEST:
                    try {
                        /**
                         * 先取所选联系人的id，再按id查询该联系人的电话号码
                         */

                        String usernumber = "";
                        ContentResolver reContentResolverol = getActivity().getContentResolver();
                        Uri contactData = data.getData();
                        Cursor cursor = getActivity().managedQuery(contactData, null, null,
                                null, null);
                        cursor.moveToFirst();
                        String username = cursor.getString(cursor
                                .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        String contactId = cursor.getString(cursor
                                .getColumnIndex(ContactsContract.Contacts._ID));
                        Cursor phone = reContentResolverol.query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
                                        + contactId, null, null);
                        try {
                            // Every row overwrites usernumber, so with several numbers the last
                            // one wins.
                            while (phone.moveToNext()) {
                                usernumber = phone.getString(phone
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            }
                        } finally {
                            // Closed in finally so the cursor is released even if reading a row
                            // throws.
                            phone.close();
                        }
                    /*
                     * 去掉号码里面的空格和横线
					 */
                        if (!TextUtils.isEmpty(usernumber)) {
                            String number = usernumber.replaceAll(" ", "")
                                    .replaceAll("-", "").trim();
                	/*
					 * 只有当电话号码不为空字符串的时候，才更新联系人号码
					 */
                            if (!TextUtils.isEmpty(number)) {
                                contact.number = number;
                            }
                        }
                 	/*
				 	 * 昵称也是一样
					 */
                        if (!TextUtils.isEmpty(username)) {
                            contact.name = username;
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(getActivity(), R.string.open_contacts_permiss, 5 * 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
