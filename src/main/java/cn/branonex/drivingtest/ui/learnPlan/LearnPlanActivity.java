package cn.branonex.drivingtest.ui.learnPlan;

import cn.branonex.drivingtest.ui.alarmclock.ClockMainAct;

/**
 * 学习计划：每天的学习提醒，与 ClockMainAct 相同
 */
public class LearnPlanActivity extends ClockMainAct {
}
