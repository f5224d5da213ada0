/*
 * Builds the full traffic-sign list in code, with no file or network read. getAllList creates six
 * categories in a fixed order and fills each one through chained TrafficSignCategory.add calls.
 * Each category's cover image is the path of its first sign.
 */
package cn.branonex.drivingtest.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 交通标志图解的分类和标志（图片文件名在 traffic_marks 目录下）。
 */
public class TrafficSignsRepository {

    /**
     * Each call builds new objects, so a caller may change the returned list or its categories
     * without affecting other callers.
     */
    public static List<TrafficSignCategory> getAllList() {
        List<TrafficSignCategory> all = new ArrayList<TrafficSignCategory>();
        // The first three categories hold four signs each, and the last three hold three, two and
        // two, for nineteen signs in all.
        all.add(new TrafficSignCategory("警告标志", "warning/1.png")
                .add("warning/1.png", "十字交叉", "用以警告车辆驾驶人减速慢行，注意横向来车。")
                .add("warning/2.png", "急弯路", "用以警告车辆驾驶人减速慢行。")
                .add("warning/3.png", "注意行人", "用以警告车辆驾驶人减速慢行，注意行人。")
                .add("warning/4.png", "注意儿童", "用以警告车辆驾驶人减速慢行，注意儿童。"));
        all.add(new TrafficSignCategory("禁令标志", "prohibition/1.png")
                .add("prohibition/1.png", "停车让行", "表示车辆应在停止线以外停车瞭望，确认安全后，才准许通行。")
                .add("prohibition/2.png", "减速让行", "表示车辆应减速让行，告示车辆驾驶人必须慢行或停车，观察干道行车情况，确保干道车辆优先。")
                .add("prohibition/3.png", "禁止通行", "表示禁止一切车辆和行人通行。")
                .add("prohibition/4.png", "禁止驶入", "表示禁止车辆驶入。"));
        all.add(new TrafficSignCategory("指示标志", "indication/1.png")
                .add("indication/1.png", "直行", "表示只准一切车辆直行。")
                .add("indication/2.png", "向左转弯", "表示只准一切车辆向左转弯。")
                .add("indication/3.png", "环岛行驶", "表示只准车辆靠右环行。")
                .add("indication/4.png", "人行横道", "表示该处为专供行人横穿马路的通道。"));
        all.add(new TrafficSignCategory("指路标志", "guide/1.png")
                .add("guide/1.png", "地名", "表示市、县、镇、村的地名。")
                .add("guide/2.png", "停车场", "表示允许停放机动车的场所。")
                .add("guide/3.png", "加油站", "表示前方有加油站。"));
        all.add(new TrafficSignCategory("道路施工安全标志", "construction/1.png")
                .add("construction/1.png", "前方施工", "表示前方道路施工，车辆应减速慢行或绕道行驶。")
                .add("construction/2.png", "道路封闭", "表示前方道路封闭，车辆应绕道行驶。"));
        all.add(new TrafficSignCategory("辅助标志", "auxiliary/1.png")
                .add("auxiliary/1.png", "时间范围", "表示禁令、指示标志的时间范围。")
                .add("auxiliary/2.png", "向前200m", "表示距离前方某处 200 米。"));
        // Returned in insertion order, with the warning category first and the auxiliary category
        // last.
        return all;
    }
}
