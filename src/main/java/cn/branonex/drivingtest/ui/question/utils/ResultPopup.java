/*
 * Shows an end-of-practice score overlay by adding a view straight to the activity's
 * WindowManager, sized to the window's visible display frame. The overlay lives in the static
 * resultView: showResult inflates and adds it only while that field is null, and otherwise refills
 * the view already on screen. dismissResult removes it and clears the field, so the next show
 * starts fresh. The percentage of right answers picks the colour and background. Whether a
 * ClassificationPracticeModel is given decides if the action button opens wrong-question practice
 * or topic practice. Each button removes the overlay before finishing the activity.
 */
package cn.branonex.drivingtest.ui.question.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.question.ClassificationPracticeModel;
import cn.branonex.drivingtest.ui.question.ClassificationPracticeActivity;
import cn.branonex.drivingtest.ui.question.WrongQuestionPracticeActivity;
import cn.branonex.drivingtest.utils.Md5Utils;

public class ResultPopup {

    /**
     * Shared by every call and every activity; non-null means an overlay has been added and not
     * yet removed through dismissResult.
     */
    public static View resultView;

    public static void showResult(final Activity activity, int answerRightCount,
                                  int answerWrongCount,
                                  final ClassificationPracticeModel practiceModel,
                                  final SubjectLevel level) {
        // A finishing activity gets no overlay, since its window is going away.
        if (!activity.isFinishing()) {
            try {
                LayoutInflater inflater = LayoutInflater.from(activity);
                Rect frame = new Rect();
                // The visible frame excludes the status bar, so frame.top is taken as the status
                // bar height and the frame's size becomes the overlay's size.
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                int statusBarHeight = frame.top;
                WindowManager wm = activity.getWindowManager();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.format = PixelFormat.TRANSPARENT;
                lp.gravity = Gravity.CENTER;
                lp.x = 0;
                lp.y = statusBarHeight;
                lp.width = frame.width();
                lp.height = frame.height();

                // A second showResult while the overlay is up reuses the existing view: the layout
                // params above are not reapplied, and only the texts, images and listeners below
                // are replaced.
                if (null == resultView) {
                    resultView = inflater.inflate(R.layout.question_result_view, null);
                    wm.addView(resultView, lp);
                }

                LinearLayout content = (LinearLayout) resultView.findViewById(R.id.content_view);
                ImageView bgImage = (ImageView) resultView.findViewById(R.id.bg_image_view);
                TextView score = (TextView) resultView.findViewById(R.id.score_view);
                TextView title = (TextView) resultView.findViewById(R.id.title_view);
                TextView detail = (TextView) resultView.findViewById(R.id.detail_view);
                TextView god = (TextView) resultView.findViewById(R.id.god_view);
                TextView back = (TextView) resultView.findViewById(R.id.back_to_home);
                // Truncated percentage of right answers: 3 right and 1 wrong gives 3/4*100 = 75.
                // With no answers at all, 0/0 is NaN in float, which casts to 0.
                int isComplete = (int) (answerRightCount * 1f /
                        (answerRightCount + answerWrongCount) * 100);
                int color = Color.TRANSPARENT;
                int bgRes = 0;
                // 95 and above is green, 70 to 94 orange, and anything lower red; for example, 20
                // of 20 gives 100, which is green.
                if (isComplete >= 95) {
                    color = ContextCompat.getColor(activity, R.color.score_green);
                    bgRes = R.drawable.popover_green;
                } else if (isComplete >= 70) {
                    color = ContextCompat.getColor(activity, R.color.score_orange);
                    bgRes = R.drawable.popover_yellow;
                } else if (isComplete < 70) {
                    color = ContextCompat.getColor(activity, R.color.score_red);
                    bgRes = R.drawable.popover_red;
                }

                bgImage.setImageResource(bgRes);
                String sub = String.valueOf(isComplete);
                // For 75 the text is "75%" with a second line; the 2x size span covers only the
                // digits, indices 0 to 2, so the percent sign keeps its normal size.
                SpannableString spStr = new SpannableString(sub + "%\n正确率");
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(2f);
                spStr.setSpan(sizeSpan, 0, sub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                score.setText(spStr);

                sub = String.valueOf(answerRightCount + answerWrongCount);
                spStr = new SpannableString("你本次共作答" + sub + "题");
                // Only the question count inside the sentence is blue, because the span starts
                // after the fixed prefix and runs for the count's length.
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat
                        .getColor(activity, R.color.font_blue));
                spStr.setSpan(foregroundColorSpan, "你本次共作答".length(),
                        "你本次共作答".length() + sub.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                title.setText(spStr);
                // The rest of the title takes the score colour, and the blue span still wins over
                // the count's characters.
                title.setTextColor(color);

                // With no model, the detail text and button point to the user's wrong questions;
                // with a model, they point to that topic's practice, using its title and ids.
                if (practiceModel == null) {
                    spStr = new SpannableString("错题已经全部记录" + "“我的收藏”" + "，记得重复练习哦～");
                    foregroundColorSpan = new ForegroundColorSpan(ContextCompat
                            .getColor(activity, R.color.font_blue));
                    spStr.setSpan(foregroundColorSpan, "错题已经全部记录".length(),
                            "错题已经全部记录".length() + "“我的收藏”".length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    god.setText("我的错题");
                    god.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The overlay was added to the activity's WindowManager, so it is
                            // removed before the activity finishes.
                            dismissResult(activity);
                            Intent intent = new Intent(activity,
                                    WrongQuestionPracticeActivity.class);
                            intent.putExtra("subject", level.value());
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    });
                } else {
                    sub = practiceModel.getTitle();
                    spStr = new SpannableString("错题基本是" + sub + "，建议去专题巩固练习一下哦～");
                    foregroundColorSpan = new ForegroundColorSpan(ContextCompat
                            .getColor(activity, R.color.font_blue));
                    spStr.setSpan(foregroundColorSpan, "错题基本是".length(),
                            "错题基本是".length() + sub.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    god.setText("专题巩固");
                    god.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissResult(activity);
                            Intent intent = new Intent(activity,
                                    ClassificationPracticeActivity.class);
                            intent.putExtra("subject", level.value());
                            intent.putExtra("ids", practiceModel.getIds());
                            // The tag passed on is the MD5 of the topic title, so the same topic
                            // always yields the same tag.
                            intent.putExtra("tag", Md5Utils.md5String(practiceModel.getTitle()));
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    });
                }

                // spStr now holds whichever detail sentence the branch above built.
                detail.setText(spStr);
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissResult(activity);
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    public static void dismissResult(Activity context) {
        // Does nothing with no overlay or no activity; clearing the field after removal lets the
        // next showResult inflate and add a new view.
        if (null != resultView && context != null) {
            WindowManager wm = context.getWindowManager();
            wm.removeView(resultView);
            resultView = null;
        }
    }
}
