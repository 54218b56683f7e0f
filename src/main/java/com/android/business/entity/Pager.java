package com.android.business.entity;

/**
 * Walks a result set page by page: each getAutoOffset() call returns the current offset and moves
 * it to the next page.
 */
public class Pager {

    private static final int DEFAULT_PAGE_ROW = 20;

    private int pageRow = DEFAULT_PAGE_ROW;
    private int offset;
    private int total;

    public Pager() {
    }

    public int getPageRow() {
        return pageRow;
    }

    public int getAutoOffset() {
        int current = offset;
        offset += pageRow;
        return current;
    }

    /**
     * True once every row up to total has been handed out.
     */
    public boolean lastPage() {
        return offset >= total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
