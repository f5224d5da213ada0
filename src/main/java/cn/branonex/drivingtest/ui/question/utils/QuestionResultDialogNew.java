/*
 * Shows the result of a practice round as a dialog. It takes the right-answer count, the question
 * count, an optional category model and the subject from its arguments. newInstance packs these
 * into a Bundle, and onCreate unpacks them into fields. onCreateView inflates and binds the
 * layout, and onViewCreated writes the mode text and then calls bindResult. bindResult computes a
 * percentage that picks the colour and artwork, then wires the action button. That button's target
 * depends on whether every answer was right and whether a category was supplied. The back button
 * dismisses the dialog and finishes the host activity.
 */
package cn.branonex.drivingtest.ui.question.utils;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.question.ClassificationPracticeModel;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.ui.question.ClassificationPracticeActivity;
import cn.branonex.drivingtest.ui.question.WrongQuestionPracticeActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.Md5Utils;

public class QuestionResultDialogNew extends DialogFragment {
    /**
     * These keys are written by newInstance and read back in onCreate, so the two must stay in
     * step.
     */
    public static final String ARG_CLASSITEM = "classitem";
    public static final String ARG_RIGHT_COUNT = "right_count";
    public static final String ARG_TOTAL_COUNT = "total_count";
    public static final String ARG_SUBJECT = "subject";
    /**
     * These mode values choose which explanatory text onViewCreated writes into detailView.
     */
    public static final int MODE_WRONG = 1;
    public static final int MODE_COLLECTED = 2;


    @Bind(R.id.bg_image_view)
    ImageView bgImageView;
    @Bind(R.id.score_view)
    TextView scoreView;
    @Bind(R.id.title_view)
    TextView titleView;
    @Bind(R.id.back_to_home)
    TextView backToHome;
    @Bind(R.id.content_view)
    LinearLayout contentView;
    @Bind(R.id.detail_view)
    TextView detailView;
    @Bind(R.id.god_view)
    TextView godView;

    /**
     * These fields are filled from the arguments in onCreate and drive the score, the title and
     * the branch choice in bindResult.
     */
    int rightCount;
    int totalCount;
    /**
     * A null classItem sends a round with wrong answers to the wrong-question screen instead of
     * the category practice screen.
     */
    ClassificationPracticeModel classItem;
    protected SubjectLevel subject;

    /**
     * Any value that matches neither MODE_ constant leaves detailView to bindResult alone.
     */
    private int mode;


    /**
     * level must be non-null because its value() is stored. A null model is kept as a null
     * Serializable, and onCreate reads that back as a null classItem.
     */
    public static QuestionResultDialogNew newInstance(int rightAnswerCount, int questionCount, ClassificationPracticeModel model, SubjectLevel level) {
        Bundle args = new Bundle();
        args.putInt(ARG_RIGHT_COUNT, rightAnswerCount);
        args.putInt(ARG_TOTAL_COUNT, questionCount);
        args.putSerializable(ARG_CLASSITEM, model);
        args.putInt(ARG_SUBJECT, level.value());
        QuestionResultDialogNew fragment = new QuestionResultDialogNew();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rightCount = getArguments().getInt(ARG_RIGHT_COUNT);
            totalCount = getArguments().getInt(ARG_TOTAL_COUNT);
            classItem = (ClassificationPracticeModel) getArguments().getSerializable(ARG_CLASSITEM);
            // A missing subject argument falls back to 1.
            subject = SubjectLevel.fromValue(getArguments().getInt(ARG_SUBJECT, 1));
        }
        // setStyle must run here, before the dialog is created, for the theme to apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.QuestionDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //去背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.question_result_view, container, false);
        ButterKnife.bind(this, view);

        // A failure to decode the artwork is caught so the dialog still shows. bindResult later
        // replaces this image with one chosen from the score.
        try {
            bgImageView.setBackgroundResource(R.drawable.popover_green);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //绑定结果
        switch (mode) {
            case MODE_WRONG: {
                // Any subject other than Subject_1 gets the second label. The blue span starts
                // after the 15-character prefix and covers the 9-character quoted title, so it
                // spans indices 15 to 24.
                String title = String.format("“%s·错题收藏”", subject == SubjectLevel.Subject_1 ? "科一" : "科二");
                String content = String.format("%s%s查看哦", "系统会自动记录做错的题目\n通过", title);
                SpannableString span = new SpannableString(content);
                span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_blue)), "系统会自动记录做错的题目\n通过".length(), "系统会自动记录做错的题目\n通过".length() + title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                detailView.setText(span);
                break;
            }
            case MODE_COLLECTED: {
                String title = String.format("“%s·错题收藏”", subject == SubjectLevel.Subject_1 ? "科一" : "科二");
                String content = String.format("%s%s \n可以查看收藏的题目哦", "通过", title);
                SpannableString span = new SpannableString(content);
                // Here the prefix is 2 characters, so the 9-character title is coloured from index
                // 2 to 11.
                span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_blue)), "通过".length(), "通过".length() + title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                detailView.setText(span);
                break;
            }
        }

        bindResult();
    }


    public void bindResult() {
        boolean isGod;
        int score;
        int rightColor;
        int backgroundResId;
        // isGod is true when every question was answered correctly.
        isGod = (rightCount == totalCount);
        // The count is converted to float before dividing, which avoids integer division. The
        // result is then truncated: 13 of 15 gives 86.67, which becomes 86; 19 of 20 gives exactly
        // 95.
        score = (int) ((rightCount / (float) totalCount) * 100);
        // A score of 95 or more is green, 70 to 94 is orange, and anything below 70 is red. For
        // example, 86 lands in the orange branch with the yellow artwork.
        if (score >= 95) {
            rightColor = ContextCompat.getColor(getActivity(), R.color.score_green);
            backgroundResId = R.drawable.popover_green;
        } else if (score >= 70) {
            rightColor = ContextCompat.getColor(getActivity(), R.color.score_orange);
            backgroundResId = R.drawable.popover_yellow;
        } else if (score < 70) {
            rightColor = ContextCompat.getColor(getActivity(), R.color.score_red);
            backgroundResId = R.drawable.popover_red;
        } else {
            rightColor = 0;
            backgroundResId = 0;
        }

        // This is the same out-of-memory guard as in onCreateView. If decoding fails, the text
        // below is still set.
        try {
            bgImageView.setImageResource(backgroundResId);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        String strScore = String.valueOf(score);
        // RelativeSizeSpan doubles only the digits. For a score of 86 it covers indices 0 to 2,
        // leaving the percent sign and the label at normal size.
        SpannableString scoreSpan = new SpannableString(strScore + "%\n正确率");
        scoreSpan.setSpan(new RelativeSizeSpan(2.0f), 0, strScore.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        scoreView.setText(scoreSpan);
        scoreView.setTextColor(rightColor);

        String strTotal = String.valueOf(totalCount);
        // The count digits follow a 6-character prefix, so for 100 questions the span covers
        // indices 6 to 9.
        SpannableString titleSpan = new SpannableString("你本次共作答" + strTotal + "题");
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.font_blue));
        titleSpan.setSpan(blackSpan, "你本次共作答".length(), "你本次共作答".length() + strTotal.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(titleSpan);
        // When every answer is right, the button only closes the dialog and the detail line is
        // hidden.
        if (isGod) {
            godView.setText("继续做题");
            godView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            detailView.setVisibility(android.view.View.GONE);
        } else {
            SpannableString string;
            // The span covers the quoted label: the prefix is 9 characters and the label is 6,
            // giving indices 9 to 15.
            if (classItem == null) {
                string = new SpannableString("错题已经全部记录到“我的错题”，记得重复练习哦～");
                ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.font_blue));
                String prefix = "错题已经全部记录到";
                String suffix = "“我的错题”";
                string.setSpan(span, prefix.length(), prefix.length() + suffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                godView.setText("我的错题");
                godView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        // The new screen is started before the host is finished. Because dismiss
                        // swallows exceptions, these steps run even if closing the dialog fails.
                        Intent intent = new Intent(getActivity(), WrongQuestionPracticeActivity.class);
                        intent.putExtra("subject", subject.value());
                        getActivity().startActivity(intent);
                        getActivity().finish();
                        Analytics.trackEvent(CustomApplication.getInstance(), "660_practice_submit", "我的错题");
                    }
                });
            } else {
                // classItem.getTitle() must be non-null, since its length sizes the span and it is
                // hashed into the "tag" extra.
                String classTitle = classItem.getTitle();
                string = new SpannableString("错题基本是" + classTitle + "，建议去专项练习强化一下哦～");
                ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.font_blue));
                String prefix = "错题基本是";
                string.setSpan(span, prefix.length(), prefix.length() + classTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                godView.setText("专项练习");
                godView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        Intent intent = new Intent(getActivity(), ClassificationPracticeActivity.class);
                        intent.putExtra("subject", subject.value());
                        // The category's ids and an MD5 of its title are passed along with the
                        // subject value, which lets the practice screen know which questions to
                        // load.
                        intent.putExtra("ids", classItem.getIds());
                        intent.putExtra("tag", Md5Utils.md5String(classItem.getTitle()));
                        getActivity().startActivity(intent);
                        getActivity().finish();
                        Analytics.trackEvent(CustomApplication.getInstance(), "660_practice_submit", "专题巩固");
                    }
                });
            }
            // detailView gets text only in the branch for a round with wrong answers.
            detailView.setText(string);

        }
        backToHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // getActivity() is null once the fragment is detached. The check keeps a late tap
                // from crashing and skips the analytics event in that case.
                if (getActivity() != null) {
                    getActivity().finish();
                    Analytics.trackEvent(CustomApplication.getInstance(), "660_practice_submit", "返回首页");
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This unbind pairs with the bind in onCreateView. The view fields are null after it.
        ButterKnife.unbind(this);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
