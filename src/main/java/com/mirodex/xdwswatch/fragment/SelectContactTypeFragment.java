/*
 * Lets the user pick a contact relation as a type code "1" to "7" plus a display name, and hands
 * both to an OnSelectParentCallback. Each of seven icons shows its own selection marker, sets its
 * type and uses its label from STRING_IDS as the name. Code "7" also opens a dialog for a custom
 * name. When the watch type is "zl1", the icon grid is hidden, type is fixed to "7" and the name
 * comes from a text field. The title-bar confirm button passes type and name on only when both are
 * non-empty.
 */
package com.mirodex.xdwswatch.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.view.dialog.InputDialog;

public class SelectContactTypeFragment extends BaseFragment implements View.OnClickListener{
    /**
     * When null, neither the confirm button nor the custom-name dialog reports anything.
     */
    private OnSelectParentCallback mCallback;
    private View dadP;  //爸爸选中的padding
    private View momP;  //妈妈选中的padding
    private View broP;  //哥哥选中的padding
    private View sisP;  //姐姐选中的padding
    private View slefP; //自定义选中的padding
    private View grfP;  //爷爷选中的padding
    private View grmP;  //奶奶选中的padding
    /**
     * Last name chosen: the icon label, the text field's trimmed text, or the dialog's input,
     * whichever changed it last.
     */
    private String name;
    private ViewTitleBar viewtitle_select_parents;
    /**
     * Type code "1" to "7". It stays null until an icon is clicked, except on "zl1" watches, where
     * onResume sets "7".
     */
    private String type;
    private EditText etType;
    private View llTypeContent;
    private View llContent;

    /**
     * Index i matches type code i + 1 in onClick: index 0 is code "1", index 6 is code "7".
     */
    private static final int[] STRING_IDS
            = {R.string.baba,R.string.mama,R.string.brother,R.string.sister,
            R.string.grandfather,R.string.grandmother,R.string.custom};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_parents_layout, container, false);
        viewtitle_select_parents = (ViewTitleBar)view.findViewById(R.id.viewtitle_select_parents);
        viewtitle_select_parents.setCancleListen(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getActivity().onBackPressed();
            }
        });

        viewtitle_select_parents.setSureListen(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(mCallback != null) {
                    // Both must be non-empty, e.g. an icon click sets both, while a "zl1" screen
                    // with only blank spaces typed leaves name empty and shows the toast.
                    if(!TextUtils.isEmpty(type)&&!TextUtils.isEmpty(name)){//输入名字
                        mCallback.onSelectParentCallback(type, name);
                    }else{
                        ToastUtil.showToast(getActivity(), R.string.edit_type_or_name, 3000);
                    }
                }
            }
        });

        etType = (EditText) view.findViewById(R.id.et_type);
        llTypeContent = view.findViewById(R.id.ll_type_content);
        llContent = view.findViewById(R.id.ll_parents_type);

        etType.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so "  Ann " becomes "Ann" and text of only spaces becomes empty.
                name = etType.getText().toString().trim();

            }
        });

        // All seven icons share this fragment as listener; onClick tells them apart by view id.
        view.findViewById(R.id.imagev_parent_head_icon_dad).setOnClickListener(this);
        view.findViewById(R.id.imagev_parent_head_icon_mom).setOnClickListener(this);
        view.findViewById(R.id.imagev_parent_head_icon_bro).setOnClickListener(this);
        view.findViewById(R.id.imagev_parent_head_icon_sis).setOnClickListener(this);
        view.findViewById(R.id.imagev_parent_head_icon_slef).setOnClickListener(this);
        view.findViewById(R.id.imagev_parent_head_icon_grf).setOnClickListener(this);
        view.findViewById(R.id.imagev_parent_head_icon_grm).setOnClickListener(this);

        dadP = view.findViewById(R.id.imagev_parent_selected_dad);
        momP = view.findViewById(R.id.imagev_parent_selected_mom);
        broP = view.findViewById(R.id.imagev_parent_selected_bro);
        sisP = view.findViewById(R.id.imagev_parent_selected_sis);
        slefP = view.findViewById(R.id.imagev_parent_selected_slef);
        grfP = view.findViewById(R.id.imagev_parent_selected_grf);
        grmP = view.findViewById(R.id.imagev_parent_selected_grm);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The literal is on the left, so a null watch type goes to the else branch instead of
        // failing.
        if("zl1".equals(ZxhdCommonConstants.getWatchType())){//如果是zl1就显示自定义和编辑框
            // INVISIBLE rather than GONE keeps the hidden views' space in the layout.
            llContent.setVisibility(View.INVISIBLE);
            etType.setVisibility(View.VISIBLE);
            llTypeContent.setVisibility(View.VISIBLE);
            // Type is fixed to custom, so only a name needs to be typed.
            type = "7";
        }else{
            llContent.setVisibility(View.VISIBLE);
            etType.setVisibility(View.INVISIBLE);
            llTypeContent.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public void onClick(View v) {
        // Hides every marker first so that only the clicked icon's marker is visible.
        freshPoint();
        // Each registered icon matches one branch below, so id is never 0 when getString runs.
        int id = 0;
        int vid = v.getId();
        if(vid == R.id.imagev_parent_head_icon_dad) {
            dadP.setVisibility(View.VISIBLE);
            type = "1";
            id = STRING_IDS[0];
        }
        if(vid == R.id.imagev_parent_head_icon_mom) {
            momP.setVisibility(View.VISIBLE);
            type = "2";
            id = STRING_IDS[1];
        }
        if(vid == R.id.imagev_parent_head_icon_bro) {
            broP.setVisibility(View.VISIBLE);
            type = "3";
            id = STRING_IDS[2];
        }
        if(vid == R.id.imagev_parent_head_icon_sis) {
            sisP.setVisibility(View.VISIBLE);
            type = "4";
            id = STRING_IDS[3];
        }
        if(vid == R.id.imagev_parent_head_icon_grf) {
            grfP.setVisibility(View.VISIBLE);
            type = "5";
            id = STRING_IDS[4];
        }
        if(vid == R.id.imagev_parent_head_icon_grm) {
            grmP.setVisibility(View.VISIBLE);
            type = "6";
            id = STRING_IDS[5];
        }
        if(vid == R.id.imagev_parent_head_icon_slef){
            slefP.setVisibility(View.VISIBLE);
            type = "7";
            id = STRING_IDS[6];
            // The dialog opens without blocking, so the label assignment below runs first. The
            // custom label is the default name until the dialog's confirm replaces it.
            showEditCustomDialog();
        }
        // Overwrites any name typed in the text field with the selected icon's label.
        name = getResources().getString(id);
    }

    private void freshPoint(){
        // GONE rather than INVISIBLE, so unselected markers take no layout space.
        dadP.setVisibility(View.GONE);
        momP.setVisibility(View.GONE);
        broP.setVisibility(View.GONE);
        sisP.setVisibility(View.GONE);
        slefP.setVisibility(View.GONE);
        grfP.setVisibility(View.GONE);
        grmP.setVisibility(View.GONE);
    }

    /**
     * Must be set before the user confirms; otherwise confirmation does nothing.
     */
    public void setCallback(OnSelectParentCallback mCallback) {
        this.mCallback = mCallback;
    }

    public interface OnSelectParentCallback{
        /**
         * type is the code "1" to "7"; content is the chosen or typed name.
         */
        public void onSelectParentCallback(String type,String content) ;
    }

    //修改弹窗
    private void showEditCustomDialog() {
        final InputDialog inputdialog = new InputDialog(getActivity(), R.layout.dialog_input_dialog, R.style.Theme_dialog);
        EditText edittext = inputdialog.input;
        edittext.setSingleLine(true);
        // Caps the custom name at 7 characters.
        InputFilter[] filter = { new InputFilter.LengthFilter(7) };
        edittext.setFilters(filter);
        inputdialog.setdialog_input_title(getResources().getString(R.string.personalsdata_hintinputnewname_dialogcontent));
        inputdialog.setCancleListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                inputdialog.dismiss();
            }
        });
        inputdialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A name of only spaces trims to empty, and then the dialog stays open and nothing
                // is reported.
                name = inputdialog.input.getText().toString().trim();
                if(!TextUtils.isEmpty(name)){
                    if(mCallback != null) {
                        if(!TextUtils.isEmpty(type)&&!TextUtils.isEmpty(type)){//输入名字
                            mCallback.onSelectParentCallback(type, name);
                        }else{
                            ToastUtil.showToast(getActivity(), R.string.edit_name_Relationship, 3000);
                        }
                    }

                    // Closes the dialog only once a non-empty name was entered, whether or not a
                    // callback is set.
                    inputdialog.dismiss();
                }
            }
        });
        inputdialog.show();
    }
}
