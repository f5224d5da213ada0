/*
 * Runs the ordinary mock exam, but reports exam type 2. When a score comes in, it also adds the
 * score to the locally stored VIP course progress, when there is a current course, and sends it to
 * the server.
 */
package cn.branonex.drivingtest.ui.vip;

import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.model.vip.VipMembership;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.question.ExamActivity;
import cn.branonex.drivingtest.vip.VipExamManager;

import com.android.volley.extend.ResponseListener;

/**
 * VIP 全真模拟考试：同模拟考试，成绩记作 VIP 考试（考试类型 2），并记入 VIP 课程的模考次数、均分和成绩图。
 */
public class VipExamActivity extends ExamActivity {

    @Override
    public int getExamType() {
        return 2;
    }

    /**
     * The score joins the course's score list kept with the membership, and is saved at the server,
     * whose courseStatus gives it back.
     */
    @Override
    public void onScoreUpdated(int spendTime, int km, int exam_score) {
        // The base class handles the score first; the VIP records follow.
        super.onScoreUpdated(spendTime, km, exam_score);
        // Seconds since the epoch. The same value goes into the local score item and the server
        // request, so both records carry one timestamp.
        int answerTime = (int) (System.currentTimeMillis() / 1000);
        VipMembership.ExamProgress progress = VipExamManager.getInstance().getCurrentCourseInfo();
        // With no current course info, nothing is recorded or saved locally, but the server
        // request below is still sent.
        if (progress != null) {
            progress.addScoreItem(exam_score, spendTime, answerTime);
            VipExamManager.getInstance().saveVipInfo();
        }
        // The cert type comes from the settings and km is passed through. The empty onResponse
        // ignores whatever the server answers. The request is queued under the tag
        // "vip_save_exam_score".
        ApiRequests.addToRequestQueue(ApiRequests.saveVipExamScore(PrefsProvider.getSettingsPrefs().getCertType(), km,
                exam_score, spendTime, answerTime, new ResponseListener<DataResponse2<String>>() {
                    @Override
                    public void onResponse(DataResponse2<String> response) {
                    }
                }), "vip_save_exam_score");
    }
}
