package com.allalia.gkzwxb.buffer;

/**
 * A pair of arrays with separate integer and weight.
 * Size always be 2
 */
public final class ArrayPair{
	//the int arrays
	public int[] indices;
	//the float arrays
	public float[] weights;
	
	/**
	 * Both arrays are fixed at length 2.
	 */
	public ArrayPair(){
		indices = new int[2];
		weights = new float[2];
	}
}
