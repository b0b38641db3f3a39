package com.galtevik.matrix;

public final class MaskPenalty {

	/**
	 * Finds runs of cells with the same value in the matrix and returns the penalty:
	 * 3 for a run of five cells and 1 more for every further cell.
	 */
	static int runPenalty(ByteMatrix matrix, boolean gor) {

		// prevBit is not reset at the start of each line, so a run can carry on from the end of
		// one line into the next.
		byte prevBit = -1;

		//指定标志，横向或纵向
		final int w = gor ? matrix.height : matrix.width;
		final int h = gor ? matrix.width : matrix.height;

		final byte[][] matrixByte = matrix.bytes;

		int result = 0;
		for (int i = 0; i < w; i++) {
			int numSameBitCells = 0;

			for (int j = 0; j < h; j++) {
				// With gor true, i walks rows of the backing array and j walks columns, so w and h
				// swap roles against width and height.
				final byte bit = gor ? matrixByte[i][j] : matrixByte[j][i];

				//相同位进行累计 遇到颜色不同时重新计数
				if (bit == prevBit) {
					++numSameBitCells;
					// A run of 7 equal cells scores 3 + 1 + 1 = 5.
					if (numSameBitCells == 5) {
						result += 3;
					} else if (numSameBitCells > 5) {
						result += 1;
					}
				} else {
					numSameBitCells = 1;
					prevBit = bit;
				}
			}
		}

		return result;
	}
}
