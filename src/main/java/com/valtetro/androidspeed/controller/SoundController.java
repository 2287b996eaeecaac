package com.valtetro.androidspeed.controller;

import android.media.MediaPlayer;
import android.util.Log;

import com.valtetro.androidspeed.contexts.SettingsContext;

import unnamed.SoundCompletionListener;

/**
 * Single enum instance that owns the one warning-sound player; every method below acts on whatever
 * player attachPlayer last stored.
 */
public enum SoundController {
	
	INSTANCE;
	
	/** The media player object for playing warning sound*/
	private MediaPlayer mediaPlayer;
	private boolean muteForActualCam                = false;

	/** Gives the completion listener access to the player*/
	public static MediaPlayer getMediaPlayer(SoundController controller) {
		return controller.mediaPlayer;
	}

	/** Lets the completion listener drop the player*/
	public static MediaPlayer clearMediaPlayer(SoundController controller) {
		// Clearing the field makes a later release() skip the player. Returning null lets the
		// caller assign the result in one line.
		controller.mediaPlayer = null;
		return null;
	}

	public final void attachPlayer(MediaPlayer player) {
		mediaPlayer =player;
		// Left and right channels both get the stored settings volume, so playback starts
		// balanced.
		mediaPlayer.setVolume(SettingsContext.INSTANCE.getSoundVolume(), SettingsContext.INSTANCE.getSoundVolume());
	}

	/** Stops the playback if the player is playing*/
	public final void stopPlayback() {
		// stop() can throw IllegalStateException when the player is in a state that does not allow
		// it; the error is only logged.
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
		} catch (IllegalStateException e) {
			Log.d("MediaPlayer", e.toString());
		}
	}
	/**
	 * Modes 1 and 2 come here: looping is switched on and the completion listener is set before
	 * start() begins playback.
	 */
	private void startPlaying() {
		mediaPlayer.setLooping(true);
		mediaPlayer.setOnCompletionListener(new SoundCompletionListener(this));
		mediaPlayer.start();

	}
	/**
	 * Determines from user prefs how the warning sound has to be played
	 */
	public final void playForMode(){
		// Mode 0 plays nothing. Mode 3 plays once with whatever looping and listener the player
		// already has. Any other value is ignored.
		switch (SettingsContext.INSTANCE.getSoundSettings()) {
		case 0:
			break;
		case 1:
			startPlaying();
			break;
		case 2:
			startPlaying();
			break;
		case 3:
			// No null check here: attachPlayer must have run, or this throws.
			mediaPlayer.start();
			break;
		}
	}
	/** Resumes the playback if the proximity sound is enabled*/
	public final void resumeIfEnabled() {
		if (SettingsContext.INSTANCE.getProximitySound()) {
			// Like playForMode, this needs an attached player.
			mediaPlayer.start();
		}
	}

	public final void setVolume(float volume){
		mediaPlayer.setVolume(volume,volume);
	}
	
	
	/** Dispose player mediaPlayer*/
	public final void release() {
		// The null check lets release() be called repeatedly or before any player was attached.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

}
