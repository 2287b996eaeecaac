package com.valtetro.androidspeed.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Fragment that sets its user visible hint
 * whenever its state is saved
 */

public class SimpleFragment extends Fragment {

	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		// After every state save, the fragment marks itself visible to the user again.
		setUserVisibleHint(true);
	}

}
