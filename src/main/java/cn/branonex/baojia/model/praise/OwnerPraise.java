/*
 * Owner review record, read through public fields. rate_list holds the aspects rated in the
 * review.
 */
package cn.branonex.baojia.model.praise;

import java.io.Serializable;
import java.util.List;

/**
 * 车主口碑：用户、车型、品牌图标、评价内容、评价项和发表时间（秒）。
 */
public class OwnerPraise implements Serializable {
    public String nick;
    public String avatar;
    public String car_full_name;
    public String car_brand_logo;
    public String rate_comment;
    public List<PraiseCategory> rate_list;
    /**
     * Seconds since the epoch, so multiply by 1000 to get the milliseconds that java.util.Date
     * expects.
     */
    public long create_time;

    public long getCreate_time() {
        return create_time;
    }
}
