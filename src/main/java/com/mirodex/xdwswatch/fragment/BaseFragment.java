package com.mirodex.xdwswatch.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.BaseFragmentActivity;

/** Base of the app's fragments: its host activity and a step into the next fragment. */
public class BaseFragment extends Fragment {
    protected String TAG = getClass().getSimpleName();
    public BaseFragmentActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseFragmentActivity) context;
    }

    /** Replaces the host's fl_content with the fragment, on the back stack. */
    public void enterFragment(BaseFragment fragment) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.lide_pop_in_left, R.anim.slide_pop_out_right);
        transaction.replace(R.id.fl_content, fragment);
        transaction.addToBackStack("");
        transaction.commit();
    }
}
