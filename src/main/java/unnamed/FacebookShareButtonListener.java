/*
 * Gives the share button pressed feedback across its left image, center layout and right image,
 * and opens the activity's share dialog when the finger lifts. It keeps only the activity
 * reference and looks up the three views through the activity's static getters on each event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.ui.newui.NewFacebookAvailableActivity;

/**
 * Draws the three-piece share button as pressed while touched and opens the share dialog on
 * release.
 */
public final class FacebookShareButtonListener implements View.OnTouchListener {
	private NewFacebookAvailableActivity activity;

	public FacebookShareButtonListener(NewFacebookAvailableActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		// Other actions are ignored.
		synchronized (motionevent) {
			// Actions are compared unmasked, so a second finger's ACTION_POINTER_DOWN or
			// ACTION_POINTER_UP matches neither case.
			switch (motionevent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					NewFacebookAvailableActivity.getFacebookShareLeft(activity).setImageResource(R.drawable.new_isch_facebook_btn_left_pressed);
					NewFacebookAvailableActivity.getFacebookShareCenterLayout(activity).setBackgroundResource(R.drawable.new_isch_facebook_btn_center_pressed);
					NewFacebookAvailableActivity.getFacebookShareRight(activity).setImageResource(R.drawable.new_isch_facebook_btn_right_pressed);
					break;

				case MotionEvent.ACTION_UP:
					NewFacebookAvailableActivity.getFacebookShareLeft(activity).setImageResource(R.drawable.new_isch_facebook_btn_left);
					NewFacebookAvailableActivity.getFacebookShareCenterLayout(activity).setBackgroundResource(R.drawable.new_isch_facebook_btn_center);
					NewFacebookAvailableActivity.getFacebookShareRight(activity).setImageResource(R.drawable.new_isch_facebook_btn_right);
					// The dialog opens only after the normal drawables are back, so the button is
					// not left pressed behind it.
					activity.openShareDialog();
					break;
			}
		}
		// Returning true keeps the gesture, so ACTION_UP arrives here.
		return true;
	}
}
