/*
 * When playback ends, releases the finished player and the controller's player, then clears the
 * controller's reference through SoundController's static accessors.
 */
package unnamed;

import android.media.MediaPlayer;

import com.valtetro.androidspeed.controller.SoundController;

public final class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
	private SoundController controller;

	public SoundCompletionListener(SoundController controller) {
		this.controller = controller;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		mp.release();
		SoundController.getMediaPlayer(controller).release();
		SoundController.clearMediaPlayer(controller);
	}
}
