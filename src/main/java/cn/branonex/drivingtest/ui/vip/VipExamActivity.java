package cn.branonex.drivingtest.ui.vip;

import cn.branonex.drivingtest.ui.question.ExamActivity;

/**
 * VIP 全真模拟考试：同模拟考试，成绩记作 VIP 考试（考试类型 2）。
 */
public class VipExamActivity extends ExamActivity {

    @Override
    public int getExamType() {
        return 2;
    }
}
