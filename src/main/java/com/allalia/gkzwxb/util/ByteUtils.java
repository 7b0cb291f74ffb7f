/*
 * Converts ints, longs and floats to bytes and back. Streams and writeIntBigEndian use big-endian
 * order, writeFloat uses the device's native order, and allocateNativeBuffer makes direct buffers
 * in native order. readLong and writeLong split a long into two ints, high half first.
 */
package com.allalia.gkzwxb.util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ByteUtils {

	public static void writeIntBigEndian(int v, byte[] data, int offset) {
		data[offset] = (byte) (v >> 24);
		data[offset + 1] = (byte) (v >> 16);
		data[offset + 2] = (byte) (v >> 8);
		data[offset + 3] = (byte) v;
	}

	/**
	 * Stores the low byte first, at offset, which is the reverse of writeIntBigEndian.
	 */
	public static void writeIntLittleEndian(int v, byte[] data, int offset) {
		data[offset + 3] = (byte) (v >> 24);
		data[offset + 2] = (byte) (v >> 16);
		data[offset + 1] = (byte) (v >> 8);
		data[offset] = (byte) v;
	}

	/**
	 * The bytes follow the native order, so a native-order ByteBuffer from allocateNativeBuffer
	 * reads the same float back from them.
	 */
	public static void writeFloat(float v, byte[] data, int offset) {
		if (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN) {
			writeIntBigEndian(Float.floatToIntBits(v), data, offset);
		} else {
			writeIntLittleEndian(Float.floatToIntBits(v), data, offset);
		}
	}

	/**
	 * Big-endian, matching writeInt. A stream that ends first throws EOFException.
	 */
	public static int readInt(InputStream in) throws IOException {
		int a = in.read();
		int b = in.read();
		int c = in.read();
		int d = in.read();
		// read returns -1 at the end of the stream, so OR-ing the four values is negative if any
		// byte is missing.
		if ((a | b | c | d) < 0)
			throw new EOFException();
		return ((a & 0xFF) << 24) + ((b & 0xFF) << 16) + ((c & 0xFF) << 8)
				+ (d & 0xFF);
	}

	public static long readLong(InputStream in) throws IOException {
		long l = ((long) readInt(in)) << 32;
		// The mask stops sign extension: a low half of -1 would otherwise subtract 1 from the
		// result instead of adding 0xFFFFFFFF.
		return l + (readInt(in) & 0xFFFFFFFFl);
	}

	public static void writeInt(int v, OutputStream out) throws IOException {
		out.write((byte) (v >> 24));
		out.write((byte) (v >> 16));
		out.write((byte) (v >> 8));
		out.write((byte) v);
	}

	public static void writeLong(long v, OutputStream out) throws IOException {
		// The unsigned shift moves the high 32 bits down with no sign fill before the cast.
		writeInt((int) (v >>> 32), out);
		writeInt((int) v, out);
	}

	public static ByteBuffer allocateNativeBuffer(int size) {
		// The buffer is direct and uses native byte order, the form that native code such as GL
		// calls reads.
		ByteBuffer buf = ByteBuffer.allocateDirect(size);
		buf.order(ByteOrder.nativeOrder());
		return buf;
	}
}
