/*
 * Keeps a rolling sum of the last 75 samples in a ring buffer. isWarmedUp turns true once more
 * than 75 samples have been added, and isStable also requires a sum under 3000, which is an
 * average below 40 per sample.
 */
package com.mitevik.shooter;

final public class FrameRateMeter {

	private final static int SAMPLE_SIZE = 75;
	private long[] samples;
	private int index;
	private long sum;
	private int count;
	
	public FrameRateMeter() {
		samples = new long[SAMPLE_SIZE];
	}
	
	final public void addSample(long value) {
		sum += value;
		if(index < (SAMPLE_SIZE-1)) {
			sum -= samples[index];
			samples[index] = value;
			index++;
		} else {
			sum -= samples[SAMPLE_SIZE-1];
			samples[SAMPLE_SIZE-1] = value;
			index = 0;
		}
		count++;
	}
	
	public final boolean isWarmedUp() {
		return count > SAMPLE_SIZE;
	}
	
	public final boolean isStable() {
		return (count > SAMPLE_SIZE) && (sum < 3000);
	}
}
