/*
 * Holds constant keys and comma-separated city settings for the special question topic, in the
 * id:value form that KeyValueParser splits.
 */
package cn.branonex.drivingtest.config;

public class AppConfig {

    /** 特殊优化专题 */
    public static class SpecialQuestion {

        public static final String KEY_SPECIAL_QUESTION = "city_special_question";

        public static final String KEY_SPECIAL_QUESTION_COUNT = "city_special_question_count";

        public static final String CITY_IDS = "377,170,87";

        /* key: cityId */
        public static final String CITY_QUESTION_MAP = "377:18,170:29,87:160";
    }
}
