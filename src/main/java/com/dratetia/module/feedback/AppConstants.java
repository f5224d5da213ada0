/*
 * Static settings for the feedback module: package and app-name strings, item-type codes 1 to 6,
 * SDK mode codes, and three mutable static fields that any code in the process can reassign at
 * runtime.
 */
package com.dratetia.module.feedback;

public class AppConstants {
    public static final String SUPER_COACH_PACKAGE = "com.fzcx.supercoach.assistant";
    public static final String WZSEARCH_PACKAGE = "cn.branonex.wzsearch";
    public static final String DRATETIA_PACKAGE = "cn.branonex.dratetia";
    public static final String DRIVING_TEST_PACKAGE = "cn.branonex.drivingtest";
    public static final String DRIVING_EXAM_PACKAGE = "cn.branonex.drivingexam";
    public static final String NEWS_PACKAGE = "cn.branonex.news";

    public static final String VIOLATIONS_APP_NAME = "QueryViolations";
    public static final String DRATETIA_APP_NAME = "Dratetia";
    public static final String DRIVING_TEST_APP_NAME = "DrivingTest";
    public static final String DRIVING_EXAM_APP_NAME = "drivingExam";
    public static final String SUPER_COACH_APP_NAME = "SuperCoach";
    public static final String HEADLINE_APP_NAME = "DrateTiaHeadLine";

    public static final int ITEM_TYPE_1 = 1;
    public static final int ITEM_TYPE_2 = 2;
    public static final int ITEM_TYPE_3 = 3;
    public static final int ITEM_TYPE_4 = 4;
    public static final int ITEM_TYPE_5 = 5;
    public static final int ITEM_TYPE_6 = 6;

    /**
     * Null until some caller assigns it; as a mutable static it is shared by the whole process.
     */
    public static String appChannel = null;

    public static final int MODE_DEFAULT = 0;

    public static final int MODE_ONE = 1;

    public static final int MODE_TWO = 2;

    /**
     * Starts at MODE_DEFAULT and can be reassigned by any code; nothing here limits it to the
     * three mode constants.
     */
    public static int sdkMode = MODE_DEFAULT;

    /**
     * log打印级别，2打印
     */
    public static int logLevel = 0;
}
