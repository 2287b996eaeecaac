package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.ui.newui.NewFacebookAvailableActivity;

/**
 * Draws the three-piece login button as pressed while touched and runs the login on release.
 */
public final class FacebookFirstButtonsListener
		implements android.view.View.OnTouchListener {
	private NewFacebookAvailableActivity activity;

	public FacebookFirstButtonsListener(NewFacebookAvailableActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		// Action 0 is MotionEvent.ACTION_DOWN and 1 is ACTION_UP; other actions leave the images
		// unchanged.
		synchronized (motionevent) {
			switch (motionevent.getAction()) {
				case 0: // '\0'
					NewFacebookAvailableActivity.getFacebookLogoLeft(activity).setImageResource(R.drawable.new_isch_facebook_btn_left_pressed);
					NewFacebookAvailableActivity.getFacebookLogoCenterLayout(activity).setBackgroundResource(R.drawable.new_isch_facebook_btn_center_pressed);
					NewFacebookAvailableActivity.getFacebookLogoRight(activity).setImageResource(R.drawable.new_isch_facebook_btn_right_pressed);
					break;

				case 1: // '\001'
					NewFacebookAvailableActivity.getFacebookLogoLeft(activity).setImageResource(R.drawable.new_isch_facebook_btn_left);
					NewFacebookAvailableActivity.getFacebookLogoCenterLayout(activity).setBackgroundResource(R.drawable.new_isch_facebook_btn_center);
					NewFacebookAvailableActivity.getFacebookLogoRight(activity).setImageResource(R.drawable.new_isch_facebook_btn_right);
					activity.loginToFacebook();
					break;
			}
		}
		// Consuming the event is needed to receive the ACTION_UP that follows the down.
		return true;
	}
}
