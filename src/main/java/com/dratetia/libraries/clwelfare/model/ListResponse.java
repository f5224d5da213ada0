/*
 * Wraps a page of base goods items and a pos string behind getters and setters; data stays null
 * until set.
 */
package com.dratetia.libraries.clwelfare.model;

import java.util.List;


public class ListResponse extends BaseResponse {


    private ListData data;

    public ListData getData() {
        return data;
    }

    public void setData(ListData data) {
        this.data = data;
    }

    public static class ListData {



        /**
         * The setter stores the given list reference, and getList returns it as is, null included.
         */
        private List<GoodsBase> list;
        private String pos;

        public List<GoodsBase> getList() {
            return list;
        }

        public void setList(List<GoodsBase> list) {
            this.list = list;
        }

        public String getPos() {
            return pos;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }

    }
}
