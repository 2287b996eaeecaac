/*
 * Touch handler for the three-part Facebook login button. On ACTION_DOWN it shows pressed images
 * on the left, centre and right parts. On ACTION_UP it restores the normal images and asks the
 * activity to log in. Other actions leave the images unchanged.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.valtetro.androidspeed.ui.newui.NewFacebookActivity;

public final class FacebookTouchListener
    implements android.view.View.OnTouchListener
{

    public FacebookTouchListener(NewFacebookActivity newfacebookactivity)
    {
        activity = newfacebookactivity;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        synchronized(motionevent)
        {
            // ACTION_DOWN swaps all three button parts to pressed images; ACTION_UP
            // restores them and then starts the login.
            switch(motionevent.getAction())
            {
            case MotionEvent.ACTION_DOWN:
                NewFacebookActivity.getFacebookLogoLeft(activity).setImageResource(com.valtetro.androidspeed.free.R.drawable.new_isch_facebook_btn_left_pressed);
                // The centre part takes its image as a background, while the two side parts take
                // theirs as image content.
                NewFacebookActivity.getFacebookLogoCenter(activity).setBackgroundResource(com.valtetro.androidspeed.free.R.drawable.new_isch_facebook_btn_center_pressed);
                NewFacebookActivity.getFacebookLogoRight(activity).setImageResource(com.valtetro.androidspeed.free.R.drawable.new_isch_facebook_btn_right_pressed);
                break;

            case MotionEvent.ACTION_UP:
                NewFacebookActivity.getFacebookLogoLeft(activity).setImageResource(com.valtetro.androidspeed.free.R.drawable.new_isch_facebook_btn_left);
                NewFacebookActivity.getFacebookLogoCenter(activity).setBackgroundResource(com.valtetro.androidspeed.free.R.drawable.new_isch_facebook_btn_center);
                NewFacebookActivity.getFacebookLogoRight(activity).setImageResource(com.valtetro.androidspeed.free.R.drawable.new_isch_facebook_btn_right);
                activity.loginToFacebook();
                break;
            }
        }
        // Returning true for every action consumes the gesture. A view that returns false on
        // ACTION_DOWN receives no later events of that gesture, so ACTION_UP would never arrive.
        return true;
    }

    private NewFacebookActivity activity;
}
