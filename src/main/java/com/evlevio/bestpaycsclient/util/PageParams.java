/*
 * Holds paging values for a query: an offset, a page size of 10, start and end pages of 1, and a
 * total of 0 until it is set.
 */
package com.evlevio.bestpaycsclient.util;

/**
 * 翻页参数类
 *
 */
public final class PageParams {
	
	/**
	 * 页偏移，查询时用
	 */
	public int pageOffset = 0;
	
	/**
	 * 每页条目数，默认十条
	 */
	public int pageSize = 10;
	
	/**
	 * 开始页，默认1
	 */
	public int startPage = 1;
	
	/**
	 * 结束页，默认1
	 */
	public int endPage = 1;
	
	/**
	 * 总页数
	 */
	public int totalPages = 0;
	
	public PageParams(){
		this.pageSize = 10;
	}
}
