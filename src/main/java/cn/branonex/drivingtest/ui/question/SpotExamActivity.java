/*
 * Reuses ExamActivity as it is and adds only a launcher that sets the subject and the
 * unfinished_priority flag.
 */
package cn.branonex.drivingtest.ui.question;

import android.content.Context;
import android.content.Intent;

import cn.branonex.drivingtest.model.SubjectLevel;

/**
 * 考前押题卷：按考试规则出一套模拟卷（未做过的题优先）。
 */
public class SpotExamActivity extends ExamActivity {

    public static void start(Context context, SubjectLevel subject) {
        Intent intent = new Intent(context, SpotExamActivity.class);
        // A null subject falls back to the value 1.
        intent.putExtra("subject", subject != null ? subject.value() : 1);
        intent.putExtra("unfinished_priority", true);
        context.startActivity(intent);
    }
}
