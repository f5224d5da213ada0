/*
 * Builds a mock-exam score summary for one subject. It loads that subject's exam records from the
 * app's DbAccessor, fills either the coach list adapter or the plain list adapter, and derives an
 * average and a forecast score. From those it sets a message and the label and click behaviour of
 * the action button. onCreate reads the subject from the arguments set by newInstance, and
 * onViewCreated creates the database handle and adapters. onStart registers the sync view listener
 * and calls refreshScores, so refreshScores relies on both earlier steps. The action button
 * carries a selected state and a tag that onGo reads, except for vehicle type 1, where
 * refreshScores installs its own listeners. Sync callbacks from ExamResultUpdateView push numeric
 * states into the coach adapter.
 */
package cn.branonex.drivingtest.ui.fragment.exam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.reply.MockScoreAdapter;
import cn.branonex.drivingtest.adapter.reply.MyScoreAdapter;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.app.QuestionImages;
import cn.branonex.drivingtest.database.DbAccessor;
import cn.branonex.drivingtest.share.ShareConfig;
import cn.branonex.drivingtest.share.ShareDialogHelper;
import cn.branonex.drivingtest.share.ShareHelper;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.question.BisExamRecord;
import cn.branonex.drivingtest.model.question.PracticeMode;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.ui.fragment.BaseFragment;
import cn.branonex.drivingtest.ui.question.ExamActivity;
import cn.branonex.drivingtest.ui.question.ExamGuideActivity;
import cn.branonex.drivingtest.ui.question.MyWrongsActivity;
import cn.branonex.drivingtest.ui.question.SpotExamActivity;
import cn.branonex.drivingtest.utils.CarTypeData;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.LogUtils2;
import cn.branonex.drivingtest.utils.LoginChecker;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.BitmapUtils;
import cn.branonex.drivingtest.widget.StateGifView;
import cn.branonex.drivingtest.widget.exam.ExamResultUpdateView;
import cn.branonex.drivingtest.widget.listview.CustomMeasureHeightListView;
import cn.branonex.drivingtest.widget.roundimg.RoundedImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MockScoreFragment extends BaseFragment implements ExamResultUpdateView.SyncListener {

    /**
     * Bundle key for the subject's int value; newInstance writes it and onCreate reads it back,
     * defaulting to Subject_1's value when the key is absent.
     */
    public static final String ARG_SUBJECT = "arg_subject";
    @Bind(R.id.fragment_mock_score_image)
    RoundedImageView fragmentMockScoreImage;
    @Bind(R.id.fragment_mock_score_name)
    TextView fragmentMockScoreName;
    @Bind(R.id.fragment_mock_score_number)
    TextView fragmentMockScoreNumber;
    @Bind(R.id.fragment_mock_score_average)
    TextView fragmentMockScoreAverage;
    @Bind(R.id.fragment_mock_score_forecast)
    TextView fragmentMockScoreForecast;
    @Bind(R.id.fragment_mock_score_text)
    TextView fragmentMockScoreText;
    @Bind(R.id.fragment_mock_score_go)
    TextView fragmentMockScoreGo;
    @Bind(R.id.fragment_mock_score_list_title)
    TextView fragmentMockScoreListTitle;
    @Bind(R.id.fragment_mock_score_list)
    CustomMeasureHeightListView fragmentMockScoreList;
    @Bind(R.id.state_gif)
    StateGifView stateGifView;
    @Bind(R.id.content)
    View content;
    @Bind(R.id.exam_update_view)
    ExamResultUpdateView examUpdateView;
    View contentView;
    /**
     * Created on the first share in onGo and reused for later shares.
     */
    ShareDialogHelper shareHelper;
    protected SubjectLevel subject;
    protected int vehicleType;
    /**
     * Assigned in onViewCreated; refreshScores reads records and progress stats through it, so it
     * must not run earlier.
     */
    private DbAccessor examRecordDb;
    /**
     * Both adapters are built in onViewCreated, but only one is attached to the list, chosen by
     * the is_bind_sc_coach preference; the sync callbacks always update the coach adapter.
     */
    protected MockScoreAdapter examScoreAdapter;
    private MyScoreAdapter coachScoreAdapter;
    protected List<PracticeMode> practiceModes = new ArrayList<>();
    /**
     * currentCalendar is reused to hold each wrong record's creation time. defaultCalendar keeps
     * the moment the fragment instance was created and is never reset here, so its day of year
     * stands for "today" in refreshScores.
     */
    protected Calendar currentCalendar = Calendar.getInstance();
    protected Calendar defaultCalendar = Calendar.getInstance();

    /**
     * Passed to the broadcast registration in onCreate; no actions are added to it in this class.
     */
    protected IntentFilter intentFilter = new IntentFilter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Needs the arguments Bundle from newInstance; without it getArguments returns null and
        // this line throws.
        subject = SubjectLevel.fromValue(args.getInt(ARG_SUBJECT, SubjectLevel.Subject_1.value()));
        registerLocalBroadcastReceiver(updateReceiver, intentFilter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, LayoutInflater ignores the attach flag and returns the inflated view
        // without parent layout params.
        contentView = inflater.inflate(R.layout.fragment_mock_score, null,true);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        examRecordDb = CustomApplication.getInstance().getDataManager();
        examScoreAdapter = new MockScoreAdapter(getActivity());
        coachScoreAdapter = new MyScoreAdapter(getActivity());
        // The adapter choice is fixed here for this view, while refreshScores reads the same
        // preference again on every start to decide which adapter gets the records.
        boolean isCoachBand = getUserPref().getBoolean("is_bind_sc_coach",false);
        if (isCoachBand) {
            fragmentMockScoreList.setAdapter(coachScoreAdapter);
        } else {
            fragmentMockScoreList.setAdapter(examScoreAdapter);
        }
        stateGifView.getBtnView().setText(R.string.mock_exam);
        // This button is visible only when there are no records (see the end of refreshScores). It
        // starts ExamActivity for the current subject with unfinished_priority set to false.
        stateGifView.getBtnView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ExamActivity.class);
                intent.putExtra("subject", subject.value());
                intent.putExtra("unfinished_priority", false);
                startActivity(intent);
            }
        });
        practiceModes.add(PracticeMode.DTPracticeModeOrder);
        practiceModes.add(PracticeMode.DTPracticeModeTopWrong);
        practiceModes.add(PracticeMode.DTPracticeModeChapter);
        practiceModes.add(PracticeMode.DTPracticeModeSubject);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers this fragment as the view's SyncListener, which makes the upload callbacks
        // below reach the coach adapter.
        examUpdateView.setup(this);
        // Runs on every start, so records added while another activity was in front appear when
        // the user returns.
        refreshScores();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    public static MockScoreFragment newInstance(int subject) {
        MockScoreFragment f = new MockScoreFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SUBJECT, subject);
        f.setArguments(args);
        return f;
    }

    /**
     * Registered in onCreate but does nothing with the intents it receives.
     */
    protected BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Rebuilds the whole screen from stored data: the title, the list items, the avatar and name,
     * the record count, average and forecast, and the message and action button. The rules depend
     * on the car type preference and the subject.
     */
    private void refreshScores() {
        // Read before refreshTitle because the title is chosen from vehicleType.
        vehicleType = getCommonPref().getCarType();
        refreshTitle();
        List<BisExamRecord> examRecords = examRecordDb.getExamRecords(subject.databaseValue());
        //是否绑定教练，绑定按教练接口，未绑定按普通接口
        if (getUserPref().getBoolean("is_bind_sc_coach",false)) {
            coachScoreAdapter.updateItems(examRecords);
        } else {
            examScoreAdapter.updateItems(examRecords);
        }

        UserInfo userInfo = getUserPref().getUserInfo();
        // Logged-in users with stored info get their avatar and nickname; otherwise both the name
        // and the avatar open the login check.
        if (getUserPref().isLogin() && userInfo != null) {
            ImageLoaderHelper.displayImage3(
                    ImageUrlHelper.appendSizeSuffix(4, userInfo.getAvatar()),
                    fragmentMockScoreImage,
                    true,
                    true,
                    R.drawable.exam_avatar_default,
                    null);

            fragmentMockScoreName.setText(userInfo.getNick());
        } else {
            fragmentMockScoreName.setText(R.string.click_to_login);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginChecker.checkLoginOrRedirect(getActivity());
                }
            };
            fragmentMockScoreName.setOnClickListener(onClickListener);
            fragmentMockScoreImage.setOnClickListener(onClickListener);
        }

        int average = 0;
        int forecast = 0;
        int totalScore = 0;
        int maxScore = 0;
        int topNum = 0;
        int topScore = 0;
        int number;
        if (examRecords != null && examRecords.size() > 0) {
            // Scores come from exam_score when QuestionImages.hasExamScores is true, or else from
            // the count of right questions. Right counts are doubled for Subject_4, and for
            // Subject_1 when vehicleType is 8; for example, 45 right becomes 90.
            if (QuestionImages.hasExamScores()) {
                for (BisExamRecord examRecord : examRecords) {
                    if (examRecord.getExam_score() > maxScore) {
                        maxScore = examRecord.getExam_score();
                    }
                    totalScore += examRecord.getExam_score();
                }
            } else {
                for (BisExamRecord examRecord : examRecords) {
                    if (examRecord.getRightQuestions() > maxScore) {
                        maxScore = examRecord.getRightQuestions();
                    }
                    totalScore += examRecord.getRightQuestions();
                }
                if (subject == SubjectLevel.Subject_4) {
                    maxScore *= 2;
                    totalScore *= 2;
                } else if (subject == SubjectLevel.Subject_1 && vehicleType == 8) {
                    maxScore *= 2;
                    totalScore *= 2;
                }
            }

            // Integer division over all records, capped at 100; for example, totals of 270 over 3
            // records give 90.
            average = totalScore / examRecords.size();
            if (average > 100) {
                average = 100;
            }
            number = examRecords.size();
            // With one or two records the forecast is just the average.
            if (number >= 1 && number <= 2) {
                forecast = average;
            }
            // With three or more records the forecast is the integer mean of the first three
            // entries in the order the database returned them. The same scoring and doubling rules
            // apply. For example, 92, 88 and 95 sum to 275, which gives 91.
            if (number >= 3) {
                if (QuestionImages.hasExamScores()) {
                    for (int i = 0; i < 3; i++) {
                        BisExamRecord examRecord = examRecords.get(i);
                        if (examRecord.getExam_score() > topNum) {
                            topNum = examRecord.getExam_score();
                        }
                        topScore += examRecord.getExam_score();
                    }
                } else {
                    for (int i = 0; i < 3; i++) {
                        BisExamRecord examRecord = examRecords.get(i);
                        if (examRecord.getRightQuestions() > topNum) {
                            topNum = examRecord.getRightQuestions();
                        }
                        topScore += examRecord.getRightQuestions();
                    }
                    if (subject == SubjectLevel.Subject_4) {
                        topNum *= 2;
                        topScore *= 2;
                    } else if (subject == SubjectLevel.Subject_1 && vehicleType == 8) {
                        topNum *= 2;
                        topScore *= 2;
                    }
                }
                forecast = topScore / 3;
            }
            if (forecast > 100) {
                forecast = 100;
            }
        }
        // The map must contain right, wrong and unanswered; a missing key unboxes null and throws
        // here.
        Map<String, Integer> stats = examRecordDb.getProgressStatsByModes(subject.databaseValue(), null);
        int progressRight = stats.get("right");
        int progressWrong = stats.get("wrong");
        int progressUnanswered = stats.get("unanswered");
        int vehicle = getCommonPref().getCarType();
        // Vehicle types other than 1 get a message and button chosen by the forecast band; type 1
        // gets the five-day progress path in the else branch.
        if (vehicle != 1) {
            if (forecast > 100) {
                forecast = 100;
            }

            String text;
            String button;
            boolean canRepair = true;
            // Above 90, the wrong records for the subject are scanned. Any record whose create
            // time (seconds, converted to milliseconds) falls on the same day of year as
            // defaultCalendar sets canRepair to false. canRepair true leaves the tag null, so onGo
            // shares a screenshot; false sets the tag, so onGo opens MyWrongsActivity.
            if (forecast > 90) {
                List<BisExamRecord> querySingleWrongRecord = examRecordDb.getWrongRecords(subject.value());
                if (querySingleWrongRecord != null && !querySingleWrongRecord.isEmpty()) {
                    for (BisExamRecord record : querySingleWrongRecord) {
                        currentCalendar.setTime(new Date(record.getCreate() * 1000L));
                        LogUtils2.log("test", "calendar.get(Calendar.DAY_OF_YEAR) == " + currentCalendar.get(Calendar.DAY_OF_YEAR) + " 　　　 defCalendar.get(Calendar.DAY_OF_YEAR)="+defaultCalendar.get(Calendar.DAY_OF_YEAR) );
                        if (currentCalendar.get(Calendar.DAY_OF_YEAR) == defaultCalendar.get(Calendar.DAY_OF_YEAR)) {
                            canRepair = false;
                        }
                    }
                }
                if (canRepair) {
                    text = "哎呦，还不错哦!";
                    button = "炫耀一下";
                    fragmentMockScoreGo.setTag(null);
                } else {
                    text = "今天你还没有巩固错题哦!";
                    button = "巩固错题";
                    fragmentMockScoreGo.setTag("巩固错题");
                }
            } else if (forecast > 80) {
                text = "你离及格还差几步！千万要小心!";
                button = "去考试";
            } else {
                text = "骚年，你这样不行滴！一定要多考几次!";
                button = "去考试";
            }
            fragmentMockScoreText.setText(text);
            fragmentMockScoreGo.setText(button);
            // The selected state sends clicks to the review or share path in onGo. It is selected
            // only when the forecast is above 90.
            fragmentMockScoreGo.setSelected(forecast > 90);
        } else {
            //考前押题卷
            String key = "key_exam_date_string" + subject.value();
            // The preference holds comma-separated date strings under a key per subject; the
            // number of entries is the count of days reached, and a missing or empty value counts
            // as zero.
            String dateStr = getCommonPref().getString(key, "");
            List<String> dateStrList = new ArrayList<>();
            if (!TextUtils.isEmpty(dateStr)) {
                dateStrList = Arrays.asList(dateStr.split(","));
            }

            fragmentMockScoreText.setText(Html.fromHtml("累计五天考试即可获<font color='#38a8ef'>" + "考前押题卷(科" + subject.getCharValue() + ")<br></font>" + "已达成<font color='#38a8ef'>" + dateStrList.size() + "</font>" + "天"));
            // setOnClickListener replaces the binder's listener on this button, so for this
            // vehicle type clicks never reach onGo. Below five days the button opens
            // ExamGuideActivity with request code 1000.
            if (dateStrList.size() < 5) {
                fragmentMockScoreGo.setText("去考试");
                fragmentMockScoreGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ExamGuideActivity.class);
                        intent.putExtra("subject", subject.value());
                        intent.putExtra("unfinished_priority", false);
                        startActivityForResult(intent, 1000);
                    }
                });
            } else if (dateStrList.size() >= 5) {
                fragmentMockScoreGo.setText("考前押题卷");
                fragmentMockScoreGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs an analytics event before opening the spot exam for this subject.
                        Analytics.trackEvent(CustomApplication.getInstance(),"v661_exam_spot","考试统计");

                        SpotExamActivity.start(getContext(), subject);
                    }
                });
            }
        }

        // With no records the content area is hidden and the state view offers the mock exam
        // button set up in onViewCreated.
        if (examRecords != null && examRecords.size() > 0) {
            stateGifView.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        } else {
            stateGifView.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        }


        // Shows 0 when the list is null; average and forecast stay 0 whenever there are no
        // records.
        fragmentMockScoreNumber.setText(String.valueOf(examRecords == null ? 0 : examRecords.size()));
        fragmentMockScoreAverage.setText(String.valueOf(average));
        fragmentMockScoreForecast.setText(String.valueOf(forecast));
    }

    /**
     * Uses CarTypeData.licenseNames keyed by vehicleType when QuestionImages.useLicenseTitles is
     * true. Otherwise it picks one of three labels from vehicleType and appends a subject suffix
     * only for Subject_1 and Subject_4.
     */
    private void refreshTitle() {
        String text;
        if(QuestionImages.useLicenseTitles()) {
            text = CarTypeData.licenseNames.get(vehicleType);
        } else {
            if (vehicleType == 8) {
                text = "摩托车";
            } else {
                if (vehicleType != 1) {
                    text = "大车";
                } else {
                    text = "小车";
                }
            }
            if (subject == SubjectLevel.Subject_1) {
                text += "·科目一";
            } else if (subject == SubjectLevel.Subject_4) {
                text += "·科目四";
            }
        }
        fragmentMockScoreListTitle.setText(text);
    }

    @OnClick(R.id.fragment_mock_score_go)
    public void onGo(View view) {
        // Selected means a forecast above 90. Any other state opens the exam
        // guide.
        if (view.isSelected()) {
            // A non-null tag means refreshScores found a wrong record from today.
            if (fragmentMockScoreGo.getTag() != null) {
                Intent intent = new Intent(getActivity(), MyWrongsActivity.class);
                intent.putExtra("subject", subject.value());
                startActivity(intent);
            } else {
                // Created lazily and kept for later shares.
                if (shareHelper == null) {
                    shareHelper = new ShareDialogHelper(getActivity());
                }
                ToastUtils.createCenterToast(getActivity(), getString(R.string.get_ready_to_share));
                // Captures the activity's screen at click time and wraps it, with the subject,
                // into the share configuration.
                final ShareConfig shareConfig = ShareHelper.buildExamRecordShare(BitmapUtils.takeScreenshot(getActivity()), subject);
                // Result toasts use the application context so they can still show after the
                // fragment's activity has gone; a cancel shows nothing.
                shareHelper.showShareDialog(null, null, null, null, shareConfig, new com.dratetia.clshare.core.ShareCallback() {
                    @Override
                    public void onComplete(Bundle values) {
                        ToastUtils.createCenterToast(CustomApplication.getInstance(), "分享成功");
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(int i, String s) {
                        ToastUtils.createCenterToast(CustomApplication.getInstance(), "分享失败");
                    }
                }, null);
            }

        } else {
            Intent intent = new Intent(getActivity(), ExamGuideActivity.class);
            intent.putExtra("subject", subject.value());
            startActivity(intent);
        }
    }


    /**
     * Bind requests from the sync view are accepted but not acted on.
     */
    @Override
    public void onBindRequested() {
    }

    /**
     * Resync and upload start both set state 1; success sets 2 and error sets -1. The notify call
     * is what redraws the list.
     */
    @Override
    public void onResyncRequested() {
        coachScoreAdapter.setSyncState(1);
        coachScoreAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUploadStart() {
        coachScoreAdapter.setSyncState(1);
        coachScoreAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUploadSuccess() {
        coachScoreAdapter.setSyncState(2);
        coachScoreAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUploadError() {
        coachScoreAdapter.setSyncState(-1);
        coachScoreAdapter.notifyDataSetChanged();
    }

    /**
     * The null check covers the field being cleared by ButterKnife.unbind in onDestroyView, which
     * runs before onDestroy.
     */
    @Override
    public void onDestroy() {
        if (examUpdateView != null) {
            examUpdateView.detachListener();
        }
        super.onDestroy();
    }
}
