/*
 * Stores a width-by-height grid of bytes as rows indexed [y][x], with accessors that take x first.
 * Its text dump prints cells holding 0 or 1 and leaves all other values blank.
 */
package com.galtevik.matrix;

import java.lang.reflect.Array;

/**
 * <p>A class used to represent a 2-dimensional array of bytes.</p>
 *
 */
public final class ByteMatrix {

	final byte[][] bytes;
	public final int width;
	public final int height;

	public ByteMatrix(int width, int height) {
		int[] dimensions = {height, width};
		bytes = (byte[][]) Array.newInstance(byte.class, dimensions);
		this.width = width;
		this.height = height;
	}

	public final byte get(int x, int y) {
		return bytes[y][x];
	}

	public final void set(int x, int y, int value) {
		// The int is narrowed to its low 8 bits, so 256 is stored as 0 and 255 as -1.
		bytes[y][x] = (byte) value;
	}

	public final void setFlag(int x, int y, boolean value) {
		bytes[y][x] = (byte) (value ? 1 : 0);
	}

	@Override
	public final String toString() {
		// A 2-by-1 matrix holding 1 then 0 prints " 1 0" followed by a newline; the capacity is
		// only an initial size.
		final StringBuffer result = new StringBuffer(width * 2 * height + 2);
		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {
				final byte aByte = bytes[y][x];

				switch (aByte) {
					case 0:
						result.append(" 0");
						break;
					case 1:
						result.append(" 1");
						break;
					default:
						result.append("  ");
						break;
				}
			}
			result.append('\n');
		}
		return result.toString();
	}

}
