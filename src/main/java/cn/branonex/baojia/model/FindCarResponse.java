/*
 * Carries one page of car search results: data holds the page index, row count, total spec count
 * and that page's series items, with plain accessors and no checks.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class FindCarResponse extends BaseResponse {

    private FindCarResult data;

    public FindCarResult getData() {
        return data;
    }

    public void setData(FindCarResult data) {
        this.data = data;
    }


    /**
     * The counts are primitive ints and read 0 when unset. seriesitems stays null unless set, so
     * check it before iterating.
     */
    public static class FindCarResult {
        private int pageindex;
        private int rowcount;
        private int totalspeccount;
        private List<FindCarResultSeriesModel> seriesitems;

        public int getPageindex() {
            return pageindex;
        }

        public void setPageindex(int pageindex) {
            this.pageindex = pageindex;
        }

        public int getRowcount() {
            return rowcount;
        }

        public void setRowcount(int rowcount) {
            this.rowcount = rowcount;
        }

        public int getTotalspeccount() {
            return totalspeccount;
        }

        public void setTotalspeccount(int totalspeccount) {
            this.totalspeccount = totalspeccount;
        }

        public List<FindCarResultSeriesModel> getSeriesitems() {
            return seriesitems;
        }

        public void setSeriesitems(List<FindCarResultSeriesModel> seriesitems) {
            this.seriesitems = seriesitems;
        }
    }

}
