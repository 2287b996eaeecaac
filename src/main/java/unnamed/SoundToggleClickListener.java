/*
 * Sets the shared ProximityNotifier's muted flag and stops SoundController playback. Nothing here
 * ever unmutes.
 */
package unnamed;

import android.view.View;

import com.valtetro.androidspeed.controller.SoundController;

public final class SoundToggleClickListener implements View.OnClickListener
{
    @Override
    public final void onClick(View v)
    {
        ProximityNotifier.getInstance().muted = true;
        SoundController.INSTANCE.stopPlayback();
    }
}
