/*
 * Builds three fixed study plans and keeps the chosen one, plus a daily question counter, in
 * settings preferences. savePlanObj writes the plan under one key and a separate counter
 * LearnPlanObj under another. getPlanObj returns the stored plan only while it is still running
 * and blanks the counter once it has ended. savePlanNumberObj and getPlanNumberObj update and read
 * that counter per calendar day, and every date check compares against mCalendar, which is set
 * once when the store is created.
 */
package cn.branonex.drivingtest.model.learn;

import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.SettingsPrefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 文件描述：本地刷题计划存储操作
 */
public class LearnPlanStore {
    /**
     * Plans are built on first request and cached per store instance.
     */
    private LearnPlanObj plan30;
    private LearnPlanObj plan10;
    private LearnPlanObj plan5;

    /**
     * mCalendar stands for today in every check. mObjCalendar is reset to a stored time before
     * each comparison, so the methods share it and must not run concurrently.
     */
    private Calendar mCalendar;
    private Calendar mObjCalendar;

    public LearnPlanStore() {
        mCalendar = Calendar.getInstance();
        mObjCalendar = Calendar.getInstance();
    }

    /**
     * 构造30天的，计划对象
     *
     * @return
     */
    public LearnPlanObj get30Day() {
        // Built on the first call only; later calls return the same object, so a caller's changes
        // to it are seen by every later caller. Here day 30 is the plan length, firstDay 20 is
        // where getPushText switches to its final message, and number 80 is the daily target.
        LearnPlanObj obj = null;
        if (plan30 != null) {
            obj = plan30;
        } else {
            plan30 = new LearnPlanObj();
            plan30.setTitle("告别拖延症计划");
            plan30.setText("为期30天");
            plan30.setDay(30);
            plan30.setFirstDay(20);
            plan30.setNumber(80);

            List<LearnDataObj> temps = new ArrayList<>();
            LearnDataObj temp1 = new LearnDataObj();
            temp1.setText("第1-20天");
            temp1.setTitle(true);
            temps.add(temp1);

            LearnDataObj temp2 = new LearnDataObj();
            temp2.setText("每日练习目标80题以上");
            temps.add(temp2);

            LearnDataObj temp3 = new LearnDataObj();
            temp3.setText("依据个人情况，针对性的进行专项练习");
            temps.add(temp3);

            LearnDataObj temp4 = new LearnDataObj();
            temp4.setText("第20-30天");
            temp4.setTitle(true);
            temps.add(temp4);

            LearnDataObj temp5 = new LearnDataObj();
            temp5.setText("集中做模拟试题，全真模拟真实考试场景，优先未做题查漏补缺");
            temps.add(temp5);

            LearnDataObj temp6 = new LearnDataObj();
            temp6.setText("及时巩固错题和收藏的题");
            temps.add(temp6);

            plan30.setList(temps);
            obj = plan30;
        }

        return obj;
    }

    /**
     * 构造10天的，计划对象
     *
     * @return
     */
    public LearnPlanObj get10Day() {
        LearnPlanObj obj = null;
        if (plan10 != null) {
            obj = plan10;
        } else {
            plan10 = new LearnPlanObj();
            plan10.setTitle("集中强训计划");
            plan10.setText("为期10天");
            plan10.setDay(10);
            // The 10-day plan switches at day 5. If saved on day-of-year 50, getPushText shows the
            // 200-question target on days 50 to 54 and the final message from day 55.
            plan10.setFirstDay(5);
            plan10.setNumber(200);

            List<LearnDataObj> temps = new ArrayList<>();
            LearnDataObj temp1 = new LearnDataObj();
            temp1.setText("第1-5天");
            temp1.setTitle(true);
            temps.add(temp1);

            LearnDataObj temp2 = new LearnDataObj();
            temp2.setText("每日练习目标200题");
            temps.add(temp2);

            LearnDataObj temp3 = new LearnDataObj();
            temp3.setText("依据个人情况，针对性的进行专项练习");
            temps.add(temp3);

            LearnDataObj temp4 = new LearnDataObj();
            temp4.setText("第5-10天");
            temp4.setTitle(true);
            temps.add(temp4);

            LearnDataObj temp5 = new LearnDataObj();
            temp5.setText("集中做模拟考试，全真模拟真实考试场景，优先未做题查漏补缺");
            temps.add(temp5);

            LearnDataObj temp6 = new LearnDataObj();
            temp6.setText("及时巩固错题和收藏的题");
            temps.add(temp6);

            plan10.setList(temps);
            obj = plan10;
        }

        return obj;
    }

    /**
     * 构造5天的，计划对象
     *
     * @return
     */
    public LearnPlanObj get5Day() {
        LearnPlanObj obj = null;
        if (plan5 != null) {
            obj = plan5;
        } else {
            plan5 = new LearnPlanObj();
            plan5.setTitle("考前抱佛脚计划");
            plan5.setText("为期5天");
            plan5.setDay(5);
            // firstDay equals day here, so getPushText shows the 400-question target on every day
            // the plan is active.
            plan5.setFirstDay(5);
            plan5.setNumber(400);

            List<LearnDataObj> temps = new ArrayList<>();
            LearnDataObj temp1 = new LearnDataObj();
            temp1.setText("第1-5天");
            temp1.setTitle(true);
            temps.add(temp1);

            LearnDataObj temp2 = new LearnDataObj();
            temp2.setText("每日练习目标400题");
            temps.add(temp2);

            LearnDataObj temp3 = new LearnDataObj();
            temp3.setText("集中做模拟试题，全真模拟真实考试场景，优先未做题查漏补缺");
            temps.add(temp3);

            LearnDataObj temp4 = new LearnDataObj();
            temp4.setText("及时巩固错题和收藏的题");
            temps.add(temp4);

            plan5.setList(temps);
            obj = plan5;
        }

        return obj;
    }

    protected SettingsPrefs getCommonPref() {
        return PrefsProvider.getSettingsPrefs();
    }

    /**
     * 获取本地刷题计划对象
     *
     * @return
     */
    public LearnPlanObj getPlanObj() {
        LearnPlanObj obj = null;
        // Only a LearnPlanObj counts; a missing entry, or the "" written when a plan ends, fails
        // the instanceof test and yields null.
        Object planObj = getCommonPref().getObject("prefs_study_plan_obj");

        if (planObj != null && planObj instanceof LearnPlanObj) {
            obj = (LearnPlanObj) planObj;
            long time = obj.getTime();
            mObjCalendar.setTime(new Date(time));
            // The plan stays active while the year is the same and today is before start day plus
            // length. Saved on day 100 with day 30, it is kept through day 129 and dropped on day
            // 130; a change of year drops it even if days remain.
            if (mObjCalendar.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR) && mCalendar.get(Calendar.DAY_OF_YEAR) < (mObjCalendar.get(Calendar.DAY_OF_YEAR) + obj.getDay())) {

            } else {
                //大于，clear
                getCommonPref().putObject("prefs_study_plan_number", "");
                // Only the counter key is blanked; the plan key keeps its value, so each later
                // call repeats this check and returns null.
                obj = null;
            }
        }

        return obj;
    }

    /**
     * 本地存储，刷题计划对象
     *
     * @param obj 刷题计划对象
     * @return
     */
    public boolean savePlanObj(LearnPlanObj obj) {
        boolean status = false;
        if (obj != null) {
            // Both objects are stamped with the save time. The counter copies the target into
            // number and starts with day at 0, meaning nothing done yet. The return value reflects
            // only the write of the plan key.
            obj.setTime(System.currentTimeMillis());
            LearnPlanObj obj2 = new LearnPlanObj();
            obj2.setTime(System.currentTimeMillis());
            obj2.setNumber(obj.getNumber());
            getCommonPref().putObject("prefs_study_plan_number", obj2);
            status = getCommonPref().putObject("prefs_study_plan_obj", obj);
        } else {
            // 结束，需要清除掉数据
            getCommonPref().putObject("prefs_study_plan_number", "");
            // A null argument ends the plan: the counter and plan keys get "", the title key null
            // and the index key -1.
            getCommonPref().putObject("prefs_study_plan_title", null);
            getCommonPref().putInt("prefs_study_plan_index", -1);
            status = getCommonPref().putObject("prefs_study_plan_obj", "");
        }

        return status;
    }

    /**
     * 获取本地刷题数量，刷题计划对象
     *
     * @return
     */
    public int getPlanNumberObj() {
        // Returns the questions left for today when the counter is stamped today, and otherwise
        // the full daily target. For example, a target of 80 with 30 done today gives 50; the
        // result goes negative once done exceeds the target, and is 0 when no counter is stored.
        int number = 0;
        Object planObj = getCommonPref().getObject("prefs_study_plan_number");

        if (planObj != null && planObj instanceof LearnPlanObj) {
            LearnPlanObj obj = (LearnPlanObj) planObj;
            long time = obj.getTime();
            mObjCalendar.setTime(new Date(time));
            if (mObjCalendar.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR)) {
                if (mObjCalendar.get(Calendar.DAY_OF_YEAR) == mCalendar.get(Calendar.DAY_OF_YEAR)) {
                    // 等于
                    number = obj.getNumber() - obj.getDay();
                } else {
                    // 大于
                    number = obj.getNumber();
                }
            } else {
                // 大于
                number = obj.getNumber();
            }
        }

        return number;
    }

    /**
     * 存储已完成刷题数量
     *
     * @param number 刷题数量
     */
    public void savePlanNumberObj(int number) {
        // Does nothing unless a plan is active; this getPlanObj call may also blank the counter
        // key if the plan has ended.
        if (getPlanObj() == null) {
            return;
        }

        Object planObj = getCommonPref().getObject("prefs_study_plan_number");

        if (planObj != null && planObj instanceof LearnPlanObj) {
            LearnPlanObj obj = (LearnPlanObj) planObj;
            long time = obj.getTime();
            mObjCalendar.setTime(new Date(time));
            // On the same day the count is added to, e.g. 30 then 20 gives 50. On any other day,
            // including the same day-of-year in another year, the count restarts at number and the
            // time is restamped.
            if (mObjCalendar.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR)) {
                if (mObjCalendar.get(Calendar.DAY_OF_YEAR) == mCalendar.get(Calendar.DAY_OF_YEAR)) {
                    // 等于
                    obj.setDay(obj.getDay() + number);
                } else {
                    // 大于
                    obj.setTime(System.currentTimeMillis());
                    obj.setDay(number);
                }
            } else {
                // 大于
                obj.setDay(number);
                obj.setTime(System.currentTimeMillis());
            }

            // planObj and obj are one object, so writing planObj saves the updated count and time.
            getCommonPref().putObject("prefs_study_plan_number", planObj);
        }
    }

    /**
     * 获取PUSH需要的文本
     * ”刷题计划“:”今日目标114题“
     *
     * @return
     */
    public String getPushText() {
        String text = null;
        LearnPlanObj obj = getPlanObj();

        if (obj != null) {
            long time = obj.getTime();
            mObjCalendar.setTime(new Date(time));
            // Returns null when no plan is active or the plan was saved in another year. Otherwise
            // it uses the daily-target message before start day plus firstDay, and the final-stage
            // message after that.
            if (mObjCalendar.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR)) {
                if (mCalendar.get(Calendar.DAY_OF_YEAR) < (mObjCalendar.get(Calendar.DAY_OF_YEAR) + obj.getFirstDay())) {
                    text = obj.getTitle() + ":" + String.format("今日目标%s题", obj.getNumber());
                } else {
                    text = obj.getTitle() + ":进入最后冲刺阶段，请每日坚持模拟考试，并关注\"我的错题\"哦！";
                }
            }
        }

        return text;
    }
}
