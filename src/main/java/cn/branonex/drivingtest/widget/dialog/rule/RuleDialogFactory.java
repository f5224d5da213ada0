/*
 * Builds the three rule dialogs by filling an ArrayList of name/value entries and passing it to
 * AppointmentRuleLocalDialog.newInstance. The stage and coach variants share the two stage entries
 * through addStageEntries. The timing variant lists its own two entries.
 */
package cn.branonex.drivingtest.widget.dialog.rule;

import cn.branonex.drivingtest.model.NameValueObj;
import cn.branonex.drivingtest.widget.dialog.BroadcastDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class RuleDialogFactory {

    public static BroadcastDialogFragment createStageRules() {
        ArrayList<NameValueObj> valueObjs = new ArrayList<>();
        addStageEntries(valueObjs);
        return AppointmentRuleLocalDialog.newInstance(valueObjs);
    }

    /**
     * Produces three entries, shown in this order: the coach entry first, then the two stage
     * entries.
     */
    public static BroadcastDialogFragment createCoachRules() {
        ArrayList<NameValueObj> valueObjs = new ArrayList<>();
        NameValueObj valueObj = new NameValueObj();
        valueObj.setName("自选教练");
        valueObj.setValue("练车第一步，选择并绑定教练。他将负责该科目直到您考试通过。");
        valueObjs.add(valueObj);
        addStageEntries(valueObjs);
        return AppointmentRuleLocalDialog.newInstance(valueObjs);
    }

    /**
     * Appends the two stage entries, in order, to the given list; a null list is left alone and
     * nothing is added.
     */
    private static void addStageEntries(List<NameValueObj> valueObjs) {
        if (valueObjs != null) {
            NameValueObj valueObj = new NameValueObj();
            valueObj.setName("普训阶段");
            valueObj.setValue("学习科目基础知识，必须完成规定课时才能进入集训阶段。");
            valueObjs.add(valueObj);
            NameValueObj valueObj2 = new NameValueObj();
            valueObj2.setName("集训阶段");
            valueObj2.setValue("考试时间确定后，进入集训阶段，集训教练会根据您的情况进行考前强化训练。");
            valueObjs.add(valueObj2);
        }
    }

    /**
     * Produces two entries and does not reuse the stage entries; its coach text differs from the
     * one in createCoachRules.
     */
    public static BroadcastDialogFragment createTimingRules() {
        ArrayList<NameValueObj> valueObjs = new ArrayList<>();
        NameValueObj valueObj = new NameValueObj();
        valueObj.setName("自选教练");
        valueObj.setValue("练车第一步，选择教练并预约练车。每次预约都可以自选教练，全程1对1教学。");
        valueObjs.add(valueObj);
        NameValueObj valueObj2 = new NameValueObj();
        valueObj2.setName("计时模式");
        valueObj2.setValue("您必须满足车管所规定的课时要求才能参加科目考试。如遇课时不够需自行购买，收费透明。");
        valueObjs.add(valueObj2);
        return AppointmentRuleLocalDialog.newInstance(valueObjs);
    }
}
