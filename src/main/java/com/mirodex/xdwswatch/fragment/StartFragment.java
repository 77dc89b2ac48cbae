/*
 * Inflates the start screen layout and fills its single image with one of two drawables, chosen by
 * AndroidUtil.isZh for the hosting activity: start_page when it returns true and e_start_page
 * otherwise. No state is kept beyond the image reference, and the choice is made again each time
 * the view is created.
 */
package com.mirodex.xdwswatch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.util.AndroidUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

public class StartFragment extends BaseFragment {
    private ImageView imagev_start_load;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so that the fragment manager, not the inflater, adds this view to
        // the container.
        View view = inflater.inflate(R.layout.fragment_start_image, container, false);

        imagev_start_load = (ImageView) view.findViewById(R.id.imagev_start_load);
        // Only this check decides which drawable is shown. The watch-type value read in either
        // branch does not change the image that is set afterwards.
        if (AndroidUtil.isZh(getActivity())) {

            switch (ZxhdCommonConstants.getWatchType()) {
                case "z1":
                    break;
                case "z8":
                    break;
                case "z3":
                    break;
                case "l1":
                    break;
                case "l2":
                    break;
                case "zl1":
                    break;
                case "zl2":
                    break;
            }
            imagev_start_load.setImageResource(R.drawable.start_page);
        }else{
            switch (ZxhdCommonConstants.getWatchType()) {
                case "z1":
                    break;
                case "z8":
                    break;
                case "z3":
                    break;
                case "l1":
                    break;
                case "l2":
                    break;
                case "zl1":
                    break;
                case "zl2":
                    break;
            }
            imagev_start_load.setImageResource(R.drawable.e_start_page);
        }

        return view;
    }
}
