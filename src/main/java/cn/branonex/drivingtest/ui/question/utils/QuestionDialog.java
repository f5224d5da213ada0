/*
 * Shows a hint saying that wrong, favourite or exam-wrong questions are collected here, with the
 * message chosen by a show type passed through newInstance. onCreate restores the show type and
 * subject from the arguments, and onCreateView inflates and binds the views. onViewCreated then
 * fills detailView with the matching text, with the key word coloured and bold. Tapping godView
 * writes a preference flag for that show type and dismisses, and both dismiss and cancel notify
 * the optional listener set through setDismissListner.
 */
package cn.branonex.drivingtest.ui.question.utils;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.prefs.PrefsProvider;

public class QuestionDialog extends DialogFragment implements View.OnClickListener {
    public static final String KEY_SUBJECT = "subject";
    public static final String KEY_SHOW_TYPE = "show_type";
    /**
     * These show-type codes are read in onViewCreated and onClick. Any other value shows no text
     * and writes no preference.
     */
    public static final int TYPE_WRONG_QUESTION = 1;
    public static final int TYPE_FAVORITE_QUESTION = 2;
    public static final int TYPE_EXAM_WRONG_QUESTION = 3;

    /**
     * subjectLevel must not be null, because its value() is read here. It is stored as an int and
     * turned back into a SubjectLevel with SubjectLevel.fromValue in onCreate.
     */
    public static QuestionDialog newInstance(int showType, SubjectLevel subjectLevel) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SHOW_TYPE, showType);
        bundle.putInt(KEY_SUBJECT, subjectLevel.value());

        QuestionDialog dialog = new QuestionDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    private int showType;
    @Bind(R.id.detail_view)
    TextView detailView;
    @Bind(R.id.god_view)
    TextView godView;

    protected SubjectLevel subject;
    /**
     * This listener is optional, and when it is null the dismissal goes unreported.
     */
    private DialogDismissListener dismissListener;

    public void setDismissListner(DialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            showType = getArguments().getInt(KEY_SHOW_TYPE);
            // If the subject key is absent, the value falls back to 1 before it is converted.
            subject = SubjectLevel.fromValue(getArguments().getInt(KEY_SUBJECT, 1));
        }

        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(R.layout.question_tip_wrong_view, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        switch (showType) {
            case TYPE_WRONG_QUESTION:
                String wrongText = "“错题”都归纳到这里啦";
                SpannableString wrongSpan = new SpannableString(wrongText);
                // The span runs from 0 to the length of “错题”, which is 4 characters including both
                // quote marks, so only the quoted word at the start is coloured and bold.
                wrongSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.order_content)), 0, "“错题”".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                wrongSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, "“错题”".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                detailView.setText(wrongSpan);
                break;
            case TYPE_FAVORITE_QUESTION:
                String favText = "“收藏”都归纳到这里啦";
                SpannableString favSpan = new SpannableString(favText);
                favSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.order_content)), 0, "“收藏”".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                favSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, "“收藏”".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                detailView.setText(favSpan);
                break;
            case TYPE_EXAM_WRONG_QUESTION:
                String examText = "考试中的“错题”都归纳到这里啦";
                SpannableString examSpan = new SpannableString(examText);
                // Here the highlight starts after the 4-character prefix 考试中的 and ends after the
                // quoted word, covering indexes 4 to 8.
                examSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.order_content)),
                        "考试中的".length(), "考试中的“错题”".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                examSpan.setSpan(new StyleSpan(Typeface.BOLD),
                        "考试中的".length(), "考试中的“错题”".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                detailView.setText(examSpan);
                break;
        }
        godView.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // Each show type writes its own key in the common prefs before dismissing. The favourite
        // case stores false and the other two store true.
        switch (showType) {
            case TYPE_WRONG_QUESTION:
                PrefsProvider.getCommonPrefs().putBoolean("pref_question_wrong_msg", true);
                break;
            case TYPE_FAVORITE_QUESTION:
                PrefsProvider.getCommonPrefs().putBoolean("pref_question_first_fav", false);
                break;
            case TYPE_EXAM_WRONG_QUESTION:
                PrefsProvider.getCommonPrefs().putBoolean("pref_exam_wrong_msg", true);
                break;
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // The listener is called with null only when super.dismiss() returns normally. If it
        // throws, the listener is skipped and the stack trace is printed instead.
        try {
            super.dismiss();
            if (dismissListener != null) {
                dismissListener.onDismiss(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog, for example with the back button, does not pass through the
        // overridden dismiss(), so the listener is notified here as well.
        super.onCancel(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(null);
        }
    }
}
