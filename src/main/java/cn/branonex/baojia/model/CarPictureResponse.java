/*
 * Each group holds a name, a count and a list of picture strings; count comes from the response
 * and need not equal pictures.size().
 */
package cn.branonex.baojia.model;

import java.util.List;

/**
 * 车系图片，按分组（外观、内饰等）给出。
 */
public class CarPictureResponse extends BaseResponse {
    private List<PictureGroup> data;

    public List<PictureGroup> getData() {
        return data;
    }

    public static class PictureGroup {
        public String name;
        public int count;
        public List<String> pictures;
    }
}
