/*
 * Holds one page of dealers: count, total, page index and page size as ints, plus the dealer list.
 */
package cn.branonex.baojia.model;

import java.util.ArrayList;
import java.util.List;

public class PagedResult {
    private int Count;

    private int Total;

    private int PageIndex;

    private int PageSize;

    /**
     * Starts as an empty list rather than null, but setList can replace it with null.
     */
    private List<Dealer> List = new ArrayList<>();

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public List<Dealer> getList() {
        return List;
    }

    public void setList(List<Dealer> list) {
        List = list;
    }
}
