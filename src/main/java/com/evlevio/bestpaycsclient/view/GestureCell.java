/*
 * An immutable row and column pair; only code in this package can create one.
 */
package com.evlevio.bestpaycsclient.view;

/**
 * 手势图案中的一个点，行与列都从0开始
 */
public final class GestureCell
{
	private final int row;
	private final int column;

	GestureCell(int row, int column) {
		this.row = row;
		this.column = column;
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}
}
