/*
 * Touch listener for a logout button drawn from three pieces: a left image, a center layout
 * background and a right image, each reached through static accessors of
 * NewFacebookAvailableActivity. A press swaps all three to their pressed drawables. A release
 * restores the normal drawables and then calls logoutFromFacebook.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.ui.newui.NewFacebookAvailableActivity;

/**
 * Draws the three-piece logout button as pressed while touched and logs out on release.
 */
public final class FacebookLogoutButtonListener
		implements android.view.View.OnTouchListener {
	private NewFacebookAvailableActivity activity;

	public FacebookLogoutButtonListener(NewFacebookAvailableActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		// Other actions leave the images unchanged.
		synchronized (motionevent) {
			// ACTION_UP arrives even if the finger slid off the button first, so logout still runs
			// then.
			switch (motionevent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					NewFacebookAvailableActivity.getFacebookLogoLeft(activity).setImageResource(R.drawable.new_isch_facebook_btn_left_pressed);
					NewFacebookAvailableActivity.getFacebookLogoCenterLayout(activity).setBackgroundResource(R.drawable.new_isch_facebook_btn_center_pressed);
					NewFacebookAvailableActivity.getFacebookLogoRight(activity).setImageResource(R.drawable.new_isch_facebook_btn_right_pressed);
					break;

				case MotionEvent.ACTION_UP:
					NewFacebookAvailableActivity.getFacebookLogoLeft(activity).setImageResource(R.drawable.new_isch_facebook_btn_left);
					NewFacebookAvailableActivity.getFacebookLogoCenterLayout(activity).setBackgroundResource(R.drawable.new_isch_facebook_btn_center);
					NewFacebookAvailableActivity.getFacebookLogoRight(activity).setImageResource(R.drawable.new_isch_facebook_btn_right);
					activity.logoutFromFacebook();
					break;
			}
		}
		// Returning true consumes the event, which Android needs after ACTION_DOWN before it
		// delivers the later ACTION_UP.
		return true;
	}
}
