/*
 * Fills a VIP header with the user's avatar, the membership validity date, a predicted pass rate
 * for one course and a single advice line. The caller passes bindCourse the course number, the
 * membership and that course's chapters. The avatar comes from the user info stored in
 * PrefsProvider, and everything else comes from the membership. Course 1 reads course1_info and
 * any other value reads course4_info; with a null membership only the avatar is updated.
 */
package cn.branonex.drivingtest.widget.vip;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.vip.VipChapter;
import cn.branonex.drivingtest.model.vip.VipMembership;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.DateFormatUtils;
import cn.branonex.drivingtest.widget.roundimg.RoundedImageView;

import java.util.List;

/**
 * VIPheadInfo
 */
public class VipHeadInfoView extends LinearLayout{

    private RoundedImageView avatarView;
    private TextView passRateLabel;
    private TextView passRateValue;
    private TextView signView;
    private TextView warnView;
    private TextView dateView;
    private TextView emptyView;

    public VipHeadInfoView(Context context) {
        super(context);
        init(context);
    }

    public VipHeadInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VipHeadInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = 21)
    public VipHeadInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_viphead,this);
        avatarView = (RoundedImageView) findViewById(R.id.iv_cool_head);
        passRateLabel = (TextView) findViewById(R.id.tv_pass_rate_text);
        passRateValue = (TextView) findViewById(R.id.tv_pass_rate_value);
        signView = (TextView) findViewById(R.id.tv_sign);
        warnView = (TextView) findViewById(R.id.tv_warn);
        dateView = (TextView) findViewById(R.id.tv_date);
        emptyView = (TextView) findViewById(R.id.tvZanWu);
    }

    public void bindCourse(int course, VipMembership membership, List<VipChapter> chapters){
        UserInfo userInfo = PrefsProvider.getInstance().getUserInfo();
        if (userInfo != null){
            // Skipped when no user info is stored, which leaves the layout's avatar.
            // appendSizeSuffix is given 4, and exam_avatar_default is passed as the default
            // drawable.
            ImageLoaderHelper.displayImage3(ImageUrlHelper.appendSizeSuffix(4, userInfo.getAvatar()), avatarView, true, true,R.drawable.exam_avatar_default, null);
        }

        if (membership != null){
            // dateView 有效日期
            dateView.setText("有效期: "+DateFormatUtils.formatTime(membership.expire_time, "yyyy.M.dd"));
            if (membership.expired == 1){
                dateView.setText("已过期: "+ DateFormatUtils.formatTime(membership.expire_time, "yyyy.M.dd"));
            }

            VipMembership.ExamProgress examProgress;
            String labelText;
            if (course == 1){
                examProgress = membership.course1_info;
                labelText = "预测科一通过率";
            }else {
                examProgress = membership.course4_info;
                labelText = "预测科四通过率";
            }

            // A rate needs at least three scores. With fewer, or with no progress data, the rate
            // views are hidden and emptyView shows the label with a no-data suffix.
            if (examProgress != null && examProgress.score_list != null && examProgress.score_list.size() >= 3){
                passRateLabel.setText(labelText);
                int size = examProgress.score_list.size();
                int success = 0;
                for (int i=0;i<size;i++){
                    if (examProgress.score_list.get(i).score >= 90){
                        success++;
                    }
                }
                // Gives the share of scores of 90 or more as a whole percent, truncated: 4 of 5
                // gives 80 and 2 of 3 gives 66. A perfect 3 of 3 gives 100, which is shown as 99.
                int result = success*100/size;
                if (result == 100){
                    result = 99;
                }
                passRateValue.setText(""+result);
                // show the passrate layout and hide the empty layout
                passRateLabel.setVisibility(View.VISIBLE);
                passRateValue.setVisibility(View.VISIBLE);
                signView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }else {
                passRateLabel.setVisibility(View.GONE);
                passRateValue.setVisibility(View.GONE);
                signView.setVisibility(View.GONE);
                emptyView.setText(labelText+"暂无");
                emptyView.setVisibility(View.VISIBLE);
            }

            // warn text
            if (examProgress != null){
                // True when there are 4 to 6 chapters and the stage has not moved past the last
                // one. That means the stage is below the chapter count, or equal to it with the
                // last chapter still having unanswered questions. Lists shorter than 4 or longer
                // than 6 give false. For example, 5 chapters at stage 5 with the last chapter's 20
                // questions all answered give false.
                boolean offerOutStage = chapters != null && chapters.size() >=4
                        && ((chapters.size() == 4 && (examProgress.stage < 4 || examProgress.stage == 4 && (chapters.get(3).getQuestionCount() > chapters.get(3).mAnsweredQuestionCount)))
                        ||(chapters.size() == 5 && (examProgress.stage < 5 || examProgress.stage == 5 && (chapters.get(4).getQuestionCount() > chapters.get(4).mAnsweredQuestionCount)))
                        ||(chapters.size() == 6 && (examProgress.stage < 6 || examProgress.stage == 6 && (chapters.get(5).getQuestionCount() > chapters.get(5).mAnsweredQuestionCount))));
                // Checked in order: unfinished course work first, then no mock exams taken, then
                // an average score of 90 or more, and otherwise a prompt to review the expert
                // course.
                if (offerOutStage){
                    warnView.setText("完成专家课程，让通过率翻一番～");   // 判断是否有课程没学完
                }else if (examProgress.exam_times <= 0){
                    warnView.setText("去参加一次模考试试");
                }else if (examProgress.avg_score >= 90){
                    warnView.setText("考神加油 车轮看好你哟");
                }else {
                    warnView.setText("巩固下专家课程，让通过率更高～");
                }
            }
        }
    }
}
