/*
 * Gives the activity's three-piece like button a pressed look. On touch down the left, center and
 * right pieces switch to pressed drawables; on release they switch back and the activity launches
 * the Facebook intent. The activity owns the views, and each event fetches them again through its
 * static getters.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.ui.newui.NewFacebookAvailableActivity;

/**
 * Draws the three-piece like button as pressed while touched and launches the Facebook intent on
 * release.
 */
public final class FacebookLikeButtonListener implements View.OnTouchListener {
	private NewFacebookAvailableActivity activity;

	public FacebookLikeButtonListener(NewFacebookAvailableActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		// Other actions are ignored.
		synchronized (motionevent) {
			// getAction is compared unmasked, so only the first finger's down and the last
			// finger's up match these cases.
			switch (motionevent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					NewFacebookAvailableActivity.getFacebookLikeLeft(activity).setImageResource(R.drawable.new_isch_facebook_btn_left_pressed);
					NewFacebookAvailableActivity.getFacebookLikeCenterLayout(activity).setBackgroundResource(R.drawable.new_isch_facebook_btn_center_pressed);
					NewFacebookAvailableActivity.getFacebookLikeRight(activity).setImageResource(R.drawable.new_isch_facebook_btn_right_pressed);
					break;

				case MotionEvent.ACTION_UP:
					NewFacebookAvailableActivity.getFacebookLikeLeft(activity).setImageResource(R.drawable.new_isch_facebook_btn_left);
					NewFacebookAvailableActivity.getFacebookLikeCenterLayout(activity).setBackgroundResource(R.drawable.new_isch_facebook_btn_center);
					NewFacebookAvailableActivity.getFacebookLikeRight(activity).setImageResource(R.drawable.new_isch_facebook_btn_right);
					// The launch comes after the pieces are reset, so the button shows its normal
					// look once the press ends.
					activity.launchFacebookIntent();
					break;
			}
		}
		// Returning true keeps the gesture, so ACTION_UP arrives here.
		return true;
	}
}
