/*
 * One review aspect with its vote counts, used to show totals and to filter lists.
 */
package cn.branonex.baojia.model.praise;

import java.io.Serializable;

/**
 * 口碑的一个评价项（如“油耗”）：好评数、差评数；is_good 为 -1 表示差评项，其它为好评项。
 * rate 是按该项筛选口碑列表时用的值。
 */
public class PraiseCategory implements Serializable {
    public String name;
    public String rate;
    public int good_num;
    public int bad_num;
    public int is_good;

    public int isGood() {
        return is_good;
    }

    /**
     * Total votes for the aspect, for example 12 good and 3 bad give 15.
     */
    public int getAllCount() {
        return good_num + bad_num;
    }
}
