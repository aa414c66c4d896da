package com.daldetro.util;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

/**
 * This class has all static methods.
 */
public class Beeper {
	/**
	 * Tone frequency in Hz. At the 8 kHz sample rate this gives 4 samples per cycle.
	 */
	private static final float f = 2000.0f;
	private static final int samprate = 8000; //8 kHz
	private static int minbufsizbytes; //min buffer size in bytes based on specs
	private static int bufsizbytes; //buffer size bytes
	private static int bufsizsamps; //buffer size samples
	private static short[] buffer = null;
	private static AudioTrack audioTrack;

	//private constructor
	private Beeper() {}

	/**
	 * Method to beep "times" times.
	 * @param times for how many times to beep.
	 * @param timeout timeout between two beeps in milliseconds.
	 */
	public static void beep(int times, int timeout) {
		//min buffer size
		minbufsizbytes = AudioTrack.getMinBufferSize(samprate, 
				AudioFormat.CHANNEL_CONFIGURATION_MONO, 
				AudioFormat.ENCODING_PCM_16BIT);   

		//set buffer size
		bufsizbytes = minbufsizbytes;
		// 16-bit PCM uses two bytes per sample. For example, a 1024-byte minimum buffer holds 512
		// samples.
		bufsizsamps = bufsizbytes / 2;

		buffer = new short[bufsizsamps];

		//new audio Track object
		try{
			audioTrack  = new AudioTrack(AudioManager.STREAM_MUSIC, samprate,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT,
					bufsizbytes,
					AudioTrack.MODE_STREAM);

			audioTrack.setStereoVolume(AudioTrack.getMaxVolume(), AudioTrack.getMaxVolume());

			audioTrack.play();

			// Each beep writes one minimum-size buffer, so its length depends on the device. For
			// example, 512 samples at 8 kHz last 64 ms. The sleep after each write is the pause
			// before the next beep.
			for(int i = 0; i < times; i++) {
				fillBuffer();
				try {
					Thread.sleep(timeout);
				} catch (InterruptedException e) {
					// An interrupted sleep is logged and the loop goes on with the next beep.
					Log.e("Beeper", e.getMessage());
				}
			}

			audioTrack.stop();
			audioTrack.release();
		}
		catch(IllegalArgumentException e){
			// If the AudioTrack cannot be created with these settings, this is logged and no sound
			// is played.
			Log.e("Beeper", e.getMessage());
		}						
	}

	/**
	 * Method that fills buffer with sound and
	 * and writes it to audio track.
	 */
	private static void fillBuffer(){
		// Time restarts at zero for every buffer, so each beep starts at the same phase.
		double t = 0.0; //initialize time to 0
		double dt = 1.0/samprate; //time increment
		double omega = (float) (2 * Math.PI) * f; //omega is just a constant

		for(int i = 0; i < bufsizsamps; i++){
			// Peaks past the 16-bit range are clipped, not wrapped.
			buffer[i] = ((short)Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, 82000.0 * Math.sin(omega * t))));
			t = t + dt;
		}
		audioTrack.write(buffer, 0, buffer.length);
	}

}
