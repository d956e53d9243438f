/*
 * Drives TriggerService in whistle mode under Robolectric, feeding its microphone a synthesized
 * sine tone through ShadowAudioRecord. A 2000 Hz tone must make the service stop itself and open
 * Crash exactly once, after which no more samples are read. Silence must open nothing and leave
 * the service running. The shared samplesRead counter serves both as the tone's phase clock and as
 * the evidence of whether recording is still going.
 */
package com.quasator.prank.relax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class WhistleTriggerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Atomic because the audio source fills buffers while the test thread sleeps and reads the
     * count.
     */
    private final AtomicInteger samplesRead = new AtomicInteger();

    /** Feeds the microphone a tone of the given frequency (0 for silence) in real time. */
    private ServiceController<TriggerService> startWithMicrophoneHearing(double hertz) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Each sample is 16-bit little-endian, low byte first; an odd last byte is left
                // unwritten.
                for (int i = 0; i + 1 < sizeInBytes; i += 2) {
                    int n = samplesRead.getAndIncrement();
                    // With hertz 0 the sine is 0 at every n, giving pure silence.
                    short sample = (short) (8000 * Math.sin(2 * Math.PI * hertz * n / RecorderThread.SAMPLE_RATE));
                    audioData[offsetInBytes + i] = (byte) sample;
                    audioData[offsetInBytes + i + 1] = (byte) (sample >> 8);
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("triggerPref", "whistle").commit();
        return Robolectric.buildService(TriggerService.class).create().startCommand(0, 1);
    }

    @Test
    public void whistleOpensCrashAndStopsListening() throws InterruptedException {
        ServiceController<TriggerService> service = startWithMicrophoneHearing(2000);
        // Polls up to 100 times at 50 ms each, about 5 seconds in all.
        for (int i = 0; i < 100 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        TriggerServiceTest.assertOpened(Crash.class, app);
        assertNull("one whistle opens Crash once", shadowOf(app).getNextStartedActivity());

        service.destroy();
        // The first pause lets recording wind down; the count must then stay flat over the second
        // pause.
        Thread.sleep(200);
        int heard = samplesRead.get();
        Thread.sleep(200);
        assertEquals("recording stopped", heard, samplesRead.get());
    }

    @Test
    public void silenceOpensNothing() throws InterruptedException {
        ServiceController<TriggerService> service = startWithMicrophoneHearing(0);
        Thread.sleep(1000);
        // A positive count shows the microphone was really read, so the empty result below is not
        // from a service that never listened.
        assertTrue(samplesRead.get() > 0);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }
}
