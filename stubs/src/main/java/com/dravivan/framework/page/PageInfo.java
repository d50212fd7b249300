package com.dravivan.framework.page;

import java.util.List;

/**
 * Stand-in for the maker's shared framework (not served by any registry): one page of a list with
 * the total row count, handed on to pagehelper's PageInfo.
 */
public class PageInfo<T> extends com.github.pagehelper.PageInfo<T> {

    private static final long serialVersionUID = 1L;

    /** A page of rows already cut by the query, with its place among the pages; a null list is an empty page. */
    public PageInfo(List<T> list, int total, int pageNum, int pageSize) {
        setList(list);
        setTotal(total);
        setPageNum(pageNum);
        setPageSize(pageSize);
        setSize(list == null ? 0 : list.size());
        setPages(pageSize > 0 ? (total + pageSize - 1) / pageSize : 0);
        setIsFirstPage(pageNum == 1);
        setIsLastPage(pageNum >= getPages());
        setHasPreviousPage(pageNum > 1);
        setHasNextPage(pageNum < getPages());
        setPrePage(pageNum > 1 ? pageNum - 1 : 0);
        setNextPage(pageNum < getPages() ? pageNum + 1 : 0);
    }
}
