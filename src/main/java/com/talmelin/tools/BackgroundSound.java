/*
 * Plays one asset sound for each instance, started from the constructor. The constructor opens the
 * asset and calls prepareAsync, onPrepared starts the player once it is ready, and onCompletion
 * releases it at the end.
 */
package com.talmelin.tools;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays a sound from assets once. The player prepares off the UI thread and is released when the
 * sound ends.
 */
public class BackgroundSound implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

	private final String tag;

	public BackgroundSound(String tag, String assetFile, Context context) {
		this.tag = tag;
		MediaPlayer player = new MediaPlayer();
		try {
			AssetFileDescriptor afd = context.getAssets().openFd(assetFile);
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			// setDataSource has already taken the descriptor's range, so the asset descriptor can
			// be closed here.
			afd.close();
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
			player.prepareAsync();
		} catch (IOException e) {
			Log.e(tag + ": " + e.getMessage());
			// A missing or unreadable asset releases the player at once, so no sound plays.
			player.release();
		}
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		Log.d(tag, "playing");
		player.start();
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		player.release();
	}
}
