/*
 * A response for a series' review summary. PraiseData groups the aspect list, the owner and media
 * reviews, and their counts and score, which are kept as strings.
 */
package cn.branonex.baojia.model.praise;

import cn.branonex.baojia.model.BaseResponse;

import java.util.List;

/**
 * 车系口碑首页：评价项、第一条车主口碑和媒体口碑，以及各自的总数。
 */
public class PraiseIndex extends BaseResponse {
    public PraiseData data;

    public static class PraiseData {
        public List<PraiseCategory> rate;
        public List<OwnerPraise> cl_praise;
        public String cl_praise_count;
        public List<ThreePartyPraise> other_praise;
        public String other_praise_count;
        public String other_praise_score;
    }
}
