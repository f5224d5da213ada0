/*
 * Carries home screen data: short tips, condition tags, activity and box-list commodity items, and
 * brand tags. boxList is what the courier server's badge merge reads.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class HomeResponse extends BaseResponse {







    public static class HomeData {
        public ShortTip shorttips;
        public List<CarCondition> conditionTag;


        public List<CommodityItem> activity;


        public List<CommodityItem> boxList;



        public List<CarTag> brandTag;
    }

    /**
     * 当前版本号
     */
    public int version;
    /**
     * 时间戳
     */
    public int timestamp;



    public HomeData data;
}
