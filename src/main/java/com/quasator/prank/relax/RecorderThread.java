package com.quasator.prank.relax;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Records 16-bit mono PCM from the microphone until stopRecording, keeping only the latest frame
 * for the detector.
 */
public class RecorderThread extends Thread {
	public static final int SAMPLE_RATE = 44100;
	public static final int BITS_PER_SAMPLE = 16;
	// 1024 samples: the whistle detector needs a power of two.
	private static final int FRAME_BYTES = 2048;

	/**
	 * Capacity one: the queue holds at most the newest frame, never a backlog.
	 */
	private final BlockingQueue<byte[]> latestFrame = new ArrayBlockingQueue<>(1);
	/**
	 * Volatile, so stopRecording from another thread is seen by the read loop.
	 */
	private volatile boolean recording = true;

	@Override
	public void run() {
		// The buffer holds at least one frame, even when the device's minimum is smaller.
		int bufferSize = Math.max(FRAME_BYTES, AudioRecord.getMinBufferSize(SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
		AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		// Without the microphone (or its permission) the recorder is not initialized: nothing is heard.
		if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			audioRecord.release();
			return;
		}
		audioRecord.startRecording();
		while (recording) {
			// Each frame is 2048 bytes = 1024 samples, about 23 ms at 44100 Hz (1024 / 44100 ≈
			// 0.0232 s).
			byte[] frame = new byte[FRAME_BYTES];
			// Short reads and negative error codes are dropped, so the detector only ever sees
			// full frames.
			if (audioRecord.read(frame, 0, FRAME_BYTES) == FRAME_BYTES) {
				// An older frame the detector has not taken yet is replaced.
				latestFrame.clear();
				// Only this thread adds, and the queue was just cleared, so this offer fits unless
				// the detector races in between.
				latestFrame.offer(frame);
			}
		}
		// Reached only after stopRecording; the recorder is stopped and released here.
		audioRecord.stop();
		audioRecord.release();
	}

	/**
	 * Waits up to 100 ms for a frame recorded since the last call; null if none came.
	 */
	public byte[] getFrameBytes() throws InterruptedException {
		return latestFrame.poll(100, TimeUnit.MILLISECONDS);
	}

	public void stopRecording() {
		recording = false;
	}
}
