package cn.branonex.drivingtest.utils;

/**
 * Labels of the main screen's tabs, by tab index.
 */
public class TabLabelHelper {

    private static final TabLabelHelper INSTANCE = new TabLabelHelper();

    private final String[] titles = {"报名", "考试", "社区", "报价", "我的"};

    public static TabLabelHelper getInstance() {
        return INSTANCE;
    }

    public String getTabTitle(int index) {
        return index >= 0 && index < titles.length ? titles[index] : "";
    }
}
