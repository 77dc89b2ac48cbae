/*
 * Hosts a LocationModeFragment inside the no-margin layout. When the launching intent carries a
 * BabyCareSetState under "LBS_MODE", that state is wrapped in an InstructionLocationMode and
 * passed to the fragment as its "instruction" argument.
 */
package com.mirodex.xdwswatch.activity.lang;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.fragment.LocationModeFragment;
import com.mirodex.xdwswatch.modle.BabyCareSetState;
import com.mirodex.xdwswatch.modle.InstructionLocationMode;

/**
 * 定位方式设置
 */
public class LocationModeActivity extends BaseFragmentActivity {

	@Override
	public Fragment createFragment() {
		LocationModeFragment fragment = new LocationModeFragment();

		BabyCareSetState bcss = (BabyCareSetState) getIntent()
				.getSerializableExtra("LBS_MODE");
		// Without the extra, setArguments is never called, so the fragment's getArguments()
		// returns null and the fragment must handle that case.
		if (bcss != null) {
			Bundle args = new Bundle();
			InstructionLocationMode model = new InstructionLocationMode(bcss);
			args.putSerializable("instruction", model);
			fragment.setArguments(args);

		}

		return fragment;
	}
	@Override
	public int setLayout(){
		return R.layout.activity_no_margin_layout_lang;
	}
	@Override
	public void finish() {
		super.finish();
		finishWithX();
	}
}
