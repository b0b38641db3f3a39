/*
 * Serializable paging state: current page starting at 1, page size, total pages, record count,
 * start offset, and a list of OrderItem that starts empty. pageSize and pageTotal start at -1 and
 * stay there until changed. The page size has no setter, only resetPageSize.
 */
package com.evlevio.bestpaycsclient.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页信息
 */
public final class PageState implements Serializable {
    /**
     * 当前页码
     */
    private int page = 1;
    /**
     * 每页的记录数
     */
    private int pageSize = -1;
    public int getPageSize() {
        return pageSize;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    public void resetPageSize() {
        // This is the only write to pageSize, so its value is always either the initial -1 or 10.
        pageSize = 10;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * 总页数
     */
    private int pageTotal = -1;
    public int getPageTotal() {
        return pageTotal;
    }

    public  void setRecordCount(int pRecordCount) {
        this.recordCount = pRecordCount;
    }

    public int getOffset() {
        return offset;
    }

    public int getRecordCount() {
        return recordCount;
    }

    /**
     * 记录数
     */
    private int recordCount;
    /**
     * 开始偏移
     */
    private int offset;
    /**
     * 订单数据集合
     */
    private List<OrderItem> items = new ArrayList<OrderItem>();

    public final int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }


}
