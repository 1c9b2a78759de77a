package com.Telnetia.ayi51cast.tool;

import java.io.IOException;

import android.media.MediaPlayer;

/**
 * Plays one voice file. A new player is made for each play.
 */
public class AudioPlayer {
	public MediaPlayer mediaPlayer;

	public AudioPlayer() {
		mediaPlayer = new MediaPlayer();
	}

	public void playUrl(String path) throws IOException {
		mediaPlayer.setDataSource(path);
		mediaPlayer.prepare();
		mediaPlayer.start();
	}

	public void stop() {
		mediaPlayer.stop();
		mediaPlayer.release();
	}
}
