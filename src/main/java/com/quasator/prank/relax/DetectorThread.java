package com.quasator.prank.relax;

import com.musicg.api.WhistleApi;
import com.musicg.wave.WaveHeader;

/**
 * Checks each frame the recorder lends it for a whistle, and tells the listener of the first one.
 */
public class DetectorThread extends Thread {
	private final RecorderThread recorder;
	private final OnSignalsDetectedListener listener;
	private final WhistleApi whistleApi;
	/**
	 * Volatile, so stopDetection called on another thread ends the loop here.
	 */
	private volatile boolean detecting = true;

	public DetectorThread(RecorderThread recorder, OnSignalsDetectedListener listener) {
		this.recorder = recorder;
		this.listener = listener;
		// The header must match what RecorderThread captures: 1 channel, 16 bits per sample, 44100
		// Hz. Otherwise frames are read with the wrong layout.
		WaveHeader waveHeader = new WaveHeader();
		waveHeader.setChannels(1);
		waveHeader.setBitsPerSample(RecorderThread.BITS_PER_SAMPLE);
		waveHeader.setSampleRate(RecorderThread.SAMPLE_RATE);
		whistleApi = new WhistleApi(waveHeader);
	}

	@Override
	public void run() {
		try {
			while (detecting) {
				byte[] frame = recorder.getFrameBytes();
				// detecting is checked again after the wait of up to 100 ms, so a stop during that
				// wait reports no whistle. A null frame means nothing arrived in time.
				if (frame != null && detecting && whistleApi.isWhistle(frame)) {
					// One whistle is one prank: detection ends here.
					detecting = false;
					listener.onWhistleDetected();
				}
			}
		} catch (InterruptedException e) {
			// stopped
		}
	}

	public void stopDetection() {
		detecting = false;
	}
}
