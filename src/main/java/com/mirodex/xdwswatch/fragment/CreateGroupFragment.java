/*
 * Shows a screen for entering a group name, with cancel and confirm buttons in the title bar. On
 * confirm, a non-blank trimmed name is handed to CreateGroupCallback, and cancel acts as a back
 * press.
 */
package com.mirodex.xdwswatch.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.util.AndroidUtil;

public class CreateGroupFragment extends BaseFragment {

    /**
     * The callback must be set for confirm to have any effect; without one, the entered name is
     * dropped.
     */
    public void setCallback(CreateGroupCallback callback) {
        mCallback = callback;
    }

    private CreateGroupCallback mCallback;


    /**
     * The square image is sized to this fraction of the screen width. For example, 0.5 on a
     * 1080-pixel-wide screen gives 540 by 540.
     */
    private static final float IMAGE_SCALE = 0.5f;

    /**
     * 标题栏
     */
    private ViewTitleBar viewtitle_create_group;

    private ImageView imagev_create_group;

    private EditText et_group_name;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_create_group_layout,container,false);
        viewtitle_create_group= (ViewTitleBar) view.findViewById(R.id.viewtitle_create_group);
        imagev_create_group= (ImageView) view.findViewById(R.id.imagev_create_group);
        et_group_name= (EditText) view.findViewById(R.id.et_group_name);
        // Focus goes to the name field right away, so the user can start typing without tapping
        // it.
        et_group_name.requestFocus();
        initView();
        return view;
    }


    private void initView(){
        viewtitle_create_group.setCancleListen(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        viewtitle_create_group.setSureListen(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Trimming means that input made only of spaces counts as empty and gets no
                // response.
                String name = et_group_name.getText().toString().trim();
                if (mCallback != null && !TextUtils.isEmpty(name)) {
                    mCallback.createGroup(name);
                }
            }
        });

        imagev_create_group.getLayoutParams().width=(int)(AndroidUtil.getScreenWidth(getActivity())*IMAGE_SCALE);
        imagev_create_group.getLayoutParams().height=(int)(AndroidUtil.getScreenWidth(getActivity())*IMAGE_SCALE);


    }
    public interface CreateGroupCallback {
        public void createGroup(String groupName);
    }

}
