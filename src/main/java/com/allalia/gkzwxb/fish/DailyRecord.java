package com.allalia.gkzwxb.fish;

import java.util.Arrays;

public final class DailyRecord{
	//Year, Month, Day, and display mode
	public int year, month, day, mode;

	/** Timestamp */
	public long timestamp;

	/** Counters of the 13 categories */
	public int[] counts;

	public DailyRecord(){
		counts = new int[13];
	}

	/**
	 * The serialized form of this object,
	 * this string does not contains Timestamp
	 * @return the string form of this object
	 */
	public final String serialize(){
		// Layout is year,month,day followed by the 13 counts, 16 fields in all; mode and timestamp
		// are not written.
		final StringBuffer sb = new StringBuffer();
		sb  .append(year+",")
		.append(month+","+day);
		for(int i=0; i<13; i++){
			sb.append(","+counts[i]);
		}
		return sb.toString();
	}

	/**
	 * Set the date and timestamp, and reset all counters.
	 */
	public final void setDate(final int Y2k, final int M10, final int D10, final long stamp){
		year = Y2k;
		month = M10;
		day = D10;
		timestamp = stamp;
		// A new date always starts with zeroed counters.
		Arrays.fill(counts, 0);
	}

	/**
	 * Parse string to object
	 * @param string
	 */
	public final void parse(String string){
		// Fewer than three fields throws; missing counts keep their old values, extra fields are
		// ignored, and mode and timestamp are left unchanged.
		final String s[] = string.split(",");
		year = Integer.parseInt(s[0]);
		month = Integer.parseInt(s[1]);
		day = Integer.parseInt(s[2]);
		for(int i=0; i < Math.min(13,s.length-3); i++){
			counts[i] = Integer.parseInt(s[i+3]);
		}
	}
}
