/*
 * Embeds a map activity in this fragment by running it in a LocalActivityManager and returning
 * that activity's window decor view as the fragment's view. onCreate builds the manager from any
 * saved state, and each later lifecycle callback forwards to the matching dispatch call, so the
 * embedded activity follows the fragment's lifecycle. The fragment registers itself with
 * ListenersContext on create and clears that on destroy.
 */
package com.valtetro.androidspeed.fragments;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.ui.newui.NewFragmentMapActivity;

import unnamed.ExitDialogListener;
import unnamed.MarketOpenListener;

/**
 * This fragment shows the map screen
 */
public class MapFragment extends Fragment {

	/**
	 * Created in onCreate; every later lifecycle method uses it, so all of them rely on onCreate
	 * having run first.
	 */
	private LocalActivityManager localActivityManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Check for instance state 
		Bundle state = savedInstanceState != null 
				? savedInstanceState.getBundle("localActivityManagerState") 
						: null;
				// Create a local activity manager in single mode
				localActivityManager = new LocalActivityManager(getActivity(), true);
				// State is null on first creation, so the manager starts fresh; otherwise it
				// restores the bundle stored under "localActivityManagerState" in
				// onSaveInstanceState.
				localActivityManager.dispatchCreate(state);
				// Register this fragment as listener
				ListenersContext.INSTANCE.setMapFragment(this);
				
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Stays null if starting the activity throws InflateException, so the fragment then
		// returns no view and shows only the non-cancelable dialog.
		View contentView = null;
		Intent intent = new Intent(getActivity(),NewFragmentMapActivity.class);
		try{

		contentView = localActivityManager.startActivity("tag", intent).getDecorView();
		contentView.setVisibility(View.VISIBLE);
		contentView.setFocusableInTouchMode(true);
		}
		catch (InflateException e) {
			// Missing google apps dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Google play services error");
			builder.setMessage("Please log in with your google account or create a new account now !")
			.setCancelable(false)
			.setPositiveButton("Log in/ Create", new MarketOpenListener(this))
			.setNegativeButton("Exit", new ExitDialogListener(this));
			builder.create().show();

		}

		return contentView;
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBundle("localActivityManagerState",
				localActivityManager.saveInstanceState());
	}
	@Override
	public void onResume() {
		super.onResume();
		localActivityManager.dispatchResume();
	}
	@Override
	public void onPause() {
		super.onPause();
		// Passes whether the host activity is finishing, matching the flag given to
		// dispatchDestroy in onDestroy.
		localActivityManager.dispatchPause(getActivity().isFinishing());
	}

	@Override
	public void onStop() {
		super.onStop();
		localActivityManager.dispatchStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		localActivityManager.dispatchDestroy(getActivity().isFinishing());
		// Drops the registration made in onCreate so ListenersContext no longer points at a
		// destroyed fragment.
		ListenersContext.INSTANCE.setMapFragment(null);
	}
}
