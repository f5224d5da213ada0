/*
 * Names the host apps this module can run inside. Each constant carries a label equal to its own
 * name.
 */
package cn.branonex.baojia;

public enum AppType {

    DrivingTest("DrivingTest"),

    QueryViolations("QueryViolations"),

    DratetiaWelfare("DratetiaWelfare");

    String label;

    AppType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return getLabel();
    }
}
