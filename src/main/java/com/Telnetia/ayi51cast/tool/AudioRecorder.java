package com.Telnetia.ayi51cast.tool;

import java.io.File;
import java.io.IOException;

import android.media.MediaRecorder;
import android.os.Environment;

/**
 * Records the microphone into an AMR file under <external storage>/Ayi51/voiceRecord/.
 */
public class AudioRecorder {
	private MediaRecorder recorder;
	private String path;

	public AudioRecorder(String fileName) {
		path = Environment.getExternalStorageDirectory() + "/Ayi51/voiceRecord/" + fileName + ".amr";
	}

	public void startRecorder() throws IOException {
		new File(path).getParentFile().mkdirs();
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(path);
		recorder.prepare();
		recorder.start();
	}

	public synchronized void stopRecorder() throws IOException {
		if (recorder != null) {
			try {
				// stop() fails with a RuntimeException when nothing was recorded (a short press).
				recorder.stop();
			} catch (RuntimeException e) {
				throw new IOException(e);
			} finally {
				recorder.release();
				recorder = null;
			}
		}
	}

	/** Peak level since the last call, 0 to 32767. */
	public synchronized double getAmplitude() {
		return recorder == null ? 0 : recorder.getMaxAmplitude();
	}

	public String getPath() {
		return path;
	}
}
