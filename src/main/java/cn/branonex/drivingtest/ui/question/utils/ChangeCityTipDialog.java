/*
 * Shows a tip with a city name and each subject's question count, plus how many of those questions
 * are local ones. newInstance packs the four counts and the name into the fragment arguments, and
 * onCreate reads them back into fields. onCreateView inflates the layout and binds the views, then
 * onViewCreated chooses which of the centred or left-aligned text views are visible and fills them
 * in. Tapping godView dismisses the dialog, and onDestroyView releases the bound views.
 */
package cn.branonex.drivingtest.ui.question.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.QuestionImages;
import cn.branonex.drivingtest.prefs.PrefsProvider;

public class ChangeCityTipDialog extends DialogFragment implements View.OnClickListener {
    /**
     * These are the bundle keys for the arguments, and newInstance and onCreate must use the same
     * constants.
     */
    private final static String KEY_SUBJECT1_LOCAL_COUNT = "subject1LocalQusetionCount";
    private final static String KEY_SUBJECT4_LOCAL_COUNT = "subject4LocalQusetionCount";
    private final static String KEY_SUBJECT1_COUNT = "subject1Count";
    private final static String KEY_SUBJECT4_COUNT = "subject4Count";
    private final static String KEY_CITY_NAME = "cityName";

    /**
     * Create the dialog through this method rather than the constructor, because a re-created
     * fragment gets its arguments back but not its fields.
     */
    public static ChangeCityTipDialog newInstance(int subject1LocalQusetionCount, int subject4LocalQuestionCount, int subject1count, int subject4count, String cityName) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SUBJECT1_LOCAL_COUNT, subject1LocalQusetionCount);
        bundle.putInt(KEY_SUBJECT4_LOCAL_COUNT, subject4LocalQuestionCount);
        bundle.putInt(KEY_SUBJECT1_COUNT, subject1count);
        bundle.putInt(KEY_SUBJECT4_COUNT, subject4count);
        bundle.putString(KEY_CITY_NAME, cityName);
        ChangeCityTipDialog dialog = new ChangeCityTipDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * These are filled from the arguments in onCreate. Without arguments they stay 0 or null,
     * which onViewCreated treats as no local questions and no city name.
     */
    private int subject4Count;
    private int subject1Count;
    private int subject4LocalCount;
    private int subject1LocalCount;
    private String cityName;
    /**
     * These are bound by ButterKnife in onCreateView and cleared in onDestroyView, so they are
     * only usable between those two calls.
     */
    @Bind(R.id.god_view)
    TextView godView;
    @Bind(R.id.city_name)
    TextView mCityName;
    @Bind(R.id.text_subject_1_center)
    TextView mTextSubject1Center;
    @Bind(R.id.text_subject_1_left)
    TextView mTextSubject1Left;
    @Bind(R.id.text_subject_4_center)
    TextView mTextSubject4Center;
    @Bind(R.id.text_subject_4_left)
    TextView mTextSubject4Left;
    @Bind(R.id.all_country_question_center)
    TextView mAllCountryQuestionCenter;
    @Bind(R.id.all_country_question_left)
    TextView mAllCountryQuestionLeft;
    @Bind(R.id.local_question)
    TextView mLocalQuestion;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            subject1LocalCount = getArguments().getInt(KEY_SUBJECT1_LOCAL_COUNT);
            subject4LocalCount = getArguments().getInt(KEY_SUBJECT4_LOCAL_COUNT);
            subject1Count = getArguments().getInt(KEY_SUBJECT1_COUNT);
            subject4Count = getArguments().getInt(KEY_SUBJECT4_COUNT);
            cityName = getArguments().getString(KEY_CITY_NAME);
        }

        // The DialogTheme style is applied in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background means only the layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = inflater.inflate(R.layout.change_city_tips_view, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null or empty name leaves the layout's own text in city_name.
        if (!TextUtils.isEmpty(cityName)) {
            mCityName.setText(cityName);
        }

        // Both summary lines are built up front. For example, subject1Count 1000 with
        // subject1LocalCount 50 gives 科一：1000题（含50道地方题）, while a local count of 0 adds no suffix.
        String subject1All = "科一：" + subject1Count + "题";
        String subject4All = "科四：" + subject4Count + "题";
        if (subject1LocalCount > 0) {
            subject1All += "（含" + subject1LocalCount + "道地方题）";
        }
        if (subject4LocalCount > 0) {
            subject4All += "（含" + subject4LocalCount + "道地方题）";
        }
        // When QuestionImages.isZgzSubject() is true, only one centred line is shown, labelled
        // with the vehicle type name from the settings prefs. subject4All is not shown, and the
        // local label and left-aligned header appear only when the subject-1 local count is
        // positive.
        if (QuestionImages.isZgzSubject()) {//资格证题库
            String textSubject1ZgzAll = QuestionImages.getVehicleTypeName(PrefsProvider.getSettingsPrefs().getVehicleType()) + "资格证：" + subject1Count + "题";
            if (subject1LocalCount > 0) {
                textSubject1ZgzAll += "（含" + subject1LocalCount + "道地方题）";
                mAllCountryQuestionLeft.setVisibility(View.VISIBLE);
                mAllCountryQuestionCenter.setVisibility(View.GONE);
                mLocalQuestion.setVisibility(View.VISIBLE);
            } else {
                mAllCountryQuestionCenter.setVisibility(View.VISIBLE);
                mAllCountryQuestionLeft.setVisibility(View.GONE);
                mLocalQuestion.setVisibility(View.GONE);
            }
            mTextSubject1Left.setVisibility(View.GONE);
            mTextSubject1Center.setVisibility(View.VISIBLE);
            mTextSubject4Left.setVisibility(View.GONE);
            mTextSubject1Center.setText(textSubject1ZgzAll);
            mTextSubject4Center.setVisibility(View.GONE);
        }else if (subject1LocalCount > 0 || subject4LocalCount > 0) {
            mAllCountryQuestionLeft.setVisibility(View.VISIBLE);
            mAllCountryQuestionCenter.setVisibility(View.GONE);
            mLocalQuestion.setVisibility(View.VISIBLE);
            mTextSubject1Left.setVisibility(View.VISIBLE);
            mTextSubject1Center.setVisibility(View.GONE);
            mTextSubject4Left.setVisibility(View.VISIBLE);
            mTextSubject4Center.setVisibility(View.GONE);
            mTextSubject1Left.setText(subject1All);
            mTextSubject4Left.setText(subject4All);
        } else {
            mAllCountryQuestionLeft.setVisibility(View.GONE);
            mAllCountryQuestionCenter.setVisibility(View.VISIBLE);
            mLocalQuestion.setVisibility(View.GONE);
            mTextSubject1Left.setVisibility(View.GONE);
            mTextSubject1Center.setVisibility(View.VISIBLE);
            mTextSubject4Left.setVisibility(View.GONE);
            mTextSubject4Center.setVisibility(View.VISIBLE);
            mTextSubject1Center.setText(subject1All);
            mTextSubject4Center.setText(subject4All);
        }

        // godView is the only view given a click listener here.
        godView.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This releases the bound views so the fragment holds none once its view is destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // Only the god_view id is handled, and clicks carrying any other id do nothing.
        switch (v.getId()) {
            case R.id.god_view:
                dismiss();
                break;
        }

    }

    @Override
    public void dismiss() {
        // Any exception from the base dismiss is caught and printed rather than thrown to the
        // caller.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
