/*
 * Runs a timed mock driving-theory exam. It loads a question set off the main thread and shows one
 * question per page in a ViewPager, with a slide-up answer-sheet grid beneath. Each answer is
 * scored as the question fragments report it through the host callbacks. The answer counters, the
 * score and the countdown timer are shared state that the prompts read: submit, failure, pause,
 * give-up and time-up. The dialog button callbacks then route by request code. Submitting saves an
 * exam record, opens the result screen and closes the activity, while several methods return fixed
 * values or do nothing so subclasses can change that behaviour.
 */
package cn.branonex.drivingtest.ui.question;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.stats.SessionTracker;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.app.QuestionImages;
import cn.branonex.drivingtest.database.DbAccessor;
import cn.branonex.drivingtest.cache.QuestionCache;
import cn.branonex.drivingtest.vip.VipExamManager;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.question.BisQuestion;
import cn.branonex.drivingtest.prefs.PrefsHelper;
import cn.branonex.drivingtest.share.ShareConfig;
import cn.branonex.drivingtest.share.ShareDialogHelper;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.ThemeManager;
import cn.branonex.drivingtest.ui.question.utils.DialogDismissListener;
import cn.branonex.drivingtest.ui.question.utils.QuestionDialog;
import cn.branonex.drivingtest.ui.question.utils.TipPopup;
import cn.branonex.drivingtest.ui.vip.VipRapidOpeningActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.BitmapUtils;
import cn.branonex.drivingtest.utils.DateFormatUtils;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.GuideCommentHelper;
import cn.branonex.drivingtest.utils.LogUtils2;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.PKGameExamHeaderView;
import cn.branonex.drivingtest.widget.PracticeBottomToolBar;
import cn.branonex.drivingtest.widget.ShadowViewpager;
import cn.branonex.drivingtest.widget.SlidingUpPanelLayout;
import cn.branonex.drivingtest.widget.animLayout.AnimLinearLayout;
import cn.branonex.drivingtest.widget.dialog.LoadingDialog2;

import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;
import com.dratetia.clshare.model.ShareParams;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the listener for clicks, panel slides, sheet-cell taps and dialog buttons on its own
 * views. It is also the host that question fragments call back into, so nearly every user action
 * ends up in a method of this class.
 */
public class ExamActivity extends BaseActivity implements DialogDismissListener, PracticeHost, View.OnClickListener, SlidingUpPanelLayout.PanelSlideListener, QuestionFragment2.QuestionCallback, AdapterView.OnItemClickListener, ISimpleDialogListener {
    /**
     * Request codes tell the ISimpleDialogListener callbacks which prompt a button belongs to. The
     * time-up notice reuses REQUEST_CODE_UNANSWERED, so its single button leads into the same
     * submission path as the unanswered-questions prompt.
     */
    private static final int REQUEST_CODE_UNANSWERED = 9;// 交卷提示
    private static final int REQUEST_CODE_GIVE_UP = 10;// 放弃
    private static final int REQUEST_CODE_SCORE_FAIL = 11;// 不及格提示
    private static final int REQUEST_CODE_PAUSE = 12;// 暂停
    private static final int REQUEST_CODE_LAST_QUESTION = 13;// 已至最后一题，确定交卷吗
    /**
     * Has the same value, 13, as REQUEST_CODE_LAST_QUESTION, so onPositiveButtonClicked matches a
     * positive click on the last-question prompt in its first condition.
     */
    private static final int REQUEST_CODE_SUBMIT_REMAINING = 13;
    public static final String UNFINISHED_PRIORITY_KEY = "unfinished_priority";
    public static final String SUBJECT_KEY = "subject";
    /**
     * Exam lengths in milliseconds, returned by getExamDuration; 45 minutes is 2,700,000 ms.
     */
    static final long DURATION_SUBJECT_1 = 45 * DateUtils.MINUTE_IN_MILLIS;
    static final long DURATION_DEFAULT = 30 * DateUtils.MINUTE_IN_MILLIS;
    static final long DURATION_SUBJECT_4 = 30 * DateUtils.MINUTE_IN_MILLIS;
    static final long DURATION_90_MIN = 90 * DateUtils.MINUTE_IN_MILLIS;
    static final long DURATION_60_MIN = 60 * DateUtils.MINUTE_IN_MILLIS;
    /**
     * Recomputed by checkUnanswered on each submit click and shown in that prompt's text.
     */
    public int unansweredCount = 0;
    /**
     * Records which prompt was shown last: 0 pause, 1 unanswered, 2 give up, 3 wrong-question
     * summary, 4 last question, 5 subject 1 failure, 6 subject 4 failure, 7 time up. submitExam
     * and onNegativeButtonClicked read it only to choose analytics events.
     */
    private int pendingDialogAction;
    public DbAccessor examRecordManager;
    public Context context;
    public AnimLinearLayout animLayout;
    public LinearLayout bottomContainer;
    /**
     * score and wrongScore are points won and lost, added per answer by recordAnswer.
     * previousScore is score as it stood just before the latest answer, and onAnswerRecorded
     * compares it with wrongScore.
     */
    public int score;
    public int wrongScore;
    public int previousScore;
    /**
     * The subject 1 failure prompt fires when wrongCount equals retryLimit + 1, that is on the
     * 11th wrong answer.
     */
    private final int retryLimit = 10;
    /**
     * Limits the wrong-score banner in onAnswerRecorded to one showing per activity instance;
     * resetExamState does not clear it.
     */
    private boolean reminded;// 是否已经提醒过
    private boolean isModelTest;// 是否是模拟考试
    /**
     * Remaining time restored from saved state. startCountDown uses it only when no timer object
     * exists, and 0 or less means the full exam duration.
     */
    public long timeLeftInMs = 0;// recovery time left ms
    public QuestionPagerAdapter pagerAdapter;
    /**
     * Incremented in onAnswerRecorded; their sum is the number of answers given and is compared
     * with questions.size() to detect that every question has been answered.
     */
    public int rightCount = 0;
    public int wrongCount = 0;
    public ShadowViewpager viewPager;
    public View fakePadView;
    public SlidingUpPanelLayout slidingLayout;

    public SubjectLevel subject;
    public boolean unfinishedPriority;
    /**
     * Set by onAnswerResult and reported back through isAnswerLocked.
     */
    boolean vipFlag = false;// 是否触发vip弹窗

    public View sheetContainer;
    public View sheetDivider;
    /**
     * Null until loading finishes, and many handlers return early while it is null. The same list
     * object is wrapped by SheetAdapter, so refilling it in place and notifying that adapter
     * updates the grid.
     */
    public ArrayList<BisQuestion> questions;
    public GridView sheetGridView;
    public SheetAdapter sheetAdapter;

    public Handler handler = new Handler();
    /**
     * True while the pause dialog is up. startCountDown builds but does not start a timer while it
     * is set, and updateTimeIcon picks the pause icon from it.
     */
    public boolean paused = false;
    /**
     * Kept through onStop and onStart so its last remaining time can be reused; resetExamState
     * cancels it and sets it to null.
     */
    public MyCount countDownTimer;

    public View timeContainer;
    public TextView timeText;
    public View modeView;
    public TextView modeTextView;
    public LinearLayout nextSwitchContainer;

    public PKGameExamHeaderView pkGameHeader;

    public TextView checkFriendsView;

    public ImageView timeIcon;
    public PracticeBottomToolBar bottomToolBar;

    public View rightShadow;

    public int themeResId;

    /**
     * 0 standard, 1 eye protection, 2 night, derived from the current style in applyThemeType.
     */
    private int themeType;

    public ThemeManager themeManager;

    public View practiceRoot;
    public View practiceMask;

    public View practiceMoreRoot;
    public View practiceMoreContainer;

    public TextView themeStandardView;// 主题：日间
    public TextView themeProtectEyesView;// 主题：护眼
    public TextView themeNightlyView;// 主题：夜间

    public TextView fontSmallView;// 字体：小
    public TextView fontStandardView;// 字体：中
    public TextView fontBigView;// 字体：大

    public TextView themeTitleView;
    public TextView fontTitleView;

    public Toolbar toolbar;
    public View toolbarContainer;
    public ShareDialogHelper shareHelper;

    /**
     * Returns false here. When a subclass returns true, onCreate ignores the saved theme
     * preference and uses the default driving theme.
     */
    public boolean isVipExam() {
        return false;
    }

    /**
     * 重置相关变量
     */
    private void resetExamState() {
        // Clears scores, counters and the restored remaining time and drops the timer, so the next
        // startCountDown counts the full getExamDuration value.
        wrongScore = 0;
        previousScore = 0;
        score = 0;
        timeLeftInMs = 0;
        rightCount = 0;
        wrongCount = 0;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return super.onRetainCustomNonConfigurationInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is chosen and applied before super.onCreate and setContentView because
        // inflated views take their attributes from the theme active at inflation time.
        themeManager = ThemeManager.getInstance(this);
        int themeId = getCommonPref().getInt("prefs_theme", ThemeManager.ThemeStyle.DrivingTheme.getStyleResId());
        themeResId = ThemeManager.ThemeStyle.fromId(isVipExam() ? ThemeManager.ThemeStyle.DrivingTheme.getStyleResId() : themeId).getStyleResId();
        themeManager.setStyle(themeResId);
        setTheme(themeResId);

        super.onCreate(savedInstanceState);

        setContentView(cn.branonex.drivingtest.R.layout.activity_exam);

        // Counts exams started, stopping at 10; once the stored value reaches 10 it no longer
        // changes.
        int alreadyExamCount = PrefsHelper.getSettingsPrefs().getInt("prefs_grade_app_first_exam", 0);
        if (alreadyExamCount < 10) {
            PrefsHelper.getSettingsPrefs().putInt("prefs_grade_app_first_exam", alreadyExamCount + 1);
        }

        toolbarContainer = findViewById(cn.branonex.drivingtest.R.id.abs_toolbar_container);
        toolbar = (Toolbar) findViewById(cn.branonex.drivingtest.R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        int upArrow = themeManager.resolveThemeAttr(R.attr.tNavBack);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        setDisplayShowTitleEnabled(false);
        context = this;
        examRecordManager = ((CustomApplication) getApplication()).getDataManager();

        bottomContainer = (LinearLayout) findViewById(cn.branonex.drivingtest.R.id.llBottomContain);
        pkGameHeader = (PKGameExamHeaderView) findViewById(cn.branonex.drivingtest.R.id.pkGameExamHeaderView);
        animLayout = (AnimLinearLayout) findViewById(cn.branonex.drivingtest.R.id.animLinearLayout);
        slidingLayout = (SlidingUpPanelLayout) findViewById(cn.branonex.drivingtest.R.id.sliding_layout);
        viewPager = (ShadowViewpager) findViewById(cn.branonex.drivingtest.R.id.view_pager);

        timeContainer = findViewById(cn.branonex.drivingtest.R.id.abs_exam_time);
        timeText = (TextView) findViewById(cn.branonex.drivingtest.R.id.abs_exam_time_text);

        modeView = findViewById(R.id.abs_testing_mode);
        modeTextView = (TextView) findViewById(R.id.abs_mode_view);
        nextSwitchContainer = (LinearLayout) findViewById(cn.branonex.drivingtest.R.id.question_true_next_switch_container);
        nextSwitchContainer.setVisibility(View.GONE);

        timeIcon = (ImageView) findViewById(cn.branonex.drivingtest.R.id.abs_exam_time_icon);

        fakePadView = findViewById(cn.branonex.drivingtest.R.id.fake_pad_view);

        practiceMask = findViewById(R.id.practice_mask);
        practiceRoot = findViewById(R.id.practice_root);

        practiceMoreRoot = findViewById(R.id.practice_more_root);
        practiceMoreContainer = findViewById(R.id.practice_more_container);
        themeStandardView = (TextView) findViewById(R.id.practice_more_theme_standard);
        themeProtectEyesView = (TextView) findViewById(R.id.practice_more_theme_protect_eyes);
        themeNightlyView = (TextView) findViewById(R.id.practice_more_theme_nightly);
        fontSmallView = (TextView) findViewById(R.id.practice_more_font_small);
        fontStandardView = (TextView) findViewById(R.id.practice_more_font_standard);
        fontBigView = (TextView) findViewById(R.id.practice_more_font_big);
        themeTitleView = (TextView) findViewById(R.id.practice_more_theme_title);
        fontTitleView = (TextView) findViewById(R.id.practice_more_font_title);
        checkFriendsView = (TextView) findViewById(R.id.check_my_friends);

        sheetContainer = findViewById(R.id.sheet_container);
        sheetGridView = (GridView) findViewById(R.id.sheet_grid_view);
        sheetDivider = findViewById(R.id.sheet_divider);

        rightShadow = findViewById(R.id.right_shadow);

        bottomToolBar = (PracticeBottomToolBar) findViewById(R.id.bottom_tool_bar);
        bottomToolBar.setThemeManager(themeManager);

        bindBottomToolBar();

        // On recreation, exam progress comes back from the bundle written by onSaveInstanceState,
        // including the question list with its answer state. On a fresh start only subject and
        // unfinishedPriority come from the intent, and questions stays null until loaded.
        // isModelTest is read from the intent in both cases.
        int current = 0;
        if (savedInstanceState != null) {
            subject = SubjectLevel.fromValue(savedInstanceState.getInt(SUBJECT_KEY, 1));
            unfinishedPriority = savedInstanceState.getBoolean("unfinishedPriority", false);
            questions = savedInstanceState.getParcelableArrayList("questions");
            current = savedInstanceState.getInt("position");
            rightCount = savedInstanceState.getInt("rightTimes");
            wrongCount = savedInstanceState.getInt("wrongTimes");
            score = savedInstanceState.getInt("score");
            wrongScore = savedInstanceState.getInt("wrongScore");
            timeLeftInMs = savedInstanceState.getLong("timeLeftInMs", 0);
        } else {
            subject = SubjectLevel.fromValue(getIntent().getIntExtra(SUBJECT_KEY, 1));
            unfinishedPriority = getIntent().getBooleanExtra(UNFINISHED_PRIORITY_KEY, false);
        }

        isModelTest = getIntent().getBooleanExtra("isModelTest", false);

        // Hook for subclasses to read their own saved values; savedInstanceState may be null here.
        onRestoreExtras(savedInstanceState);

        loadingDialog = new LoadingDialog2(this);
        // The adapter starts with whatever questions holds, possibly null, which gives zero pages
        // until showQuestions refills it.
        pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), questions);
        viewPager.setAdapter(pagerAdapter);
        sheetGridView.setOnItemClickListener(this);
        slidingLayout.setPanelSlideListener(this);
        // The sheet panel stays hidden until the questions have been shown.
        slidingLayout.setVisibility(View.GONE);
        showGuideTip();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Starts at 0, the page shown first, so the first page change stops media on page 0.
            int lastPosition;
            boolean MONITOR = false;

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Moves the right-edge shadow by the scroll offset in pixels so it follows the
                // incoming page.
                rightShadow.setTranslationX(viewPager.getWidth() - i1);
            }

            @Override
            public void onPageSelected(int i) {
                // The monitor event is sent once per listener, on the first page change only.
                if (!MONITOR) {
                    HashMap<String, Double> map = new HashMap<String, Double>();
                    map.put("dckjzbrowserq", 1d);
                    SessionTracker.trackEvent(CustomApplication.getInstance(), "dcchamonitor", map);
                    MONITOR = true;
                }

                ((QuestionFragment2) pagerAdapter.getItem(lastPosition)).stopVideo();
                // Stops media on the page being left and starts it on the new one. getItem returns
                // the adapter's cached fragment while its soft reference still holds it, otherwise
                // a new instance.
                lastPosition = i;
                ((QuestionFragment2) pagerAdapter.getItem(lastPosition)).playVideo();

                onPageChanged();
                sheetGridView.setSelection(i);

                // Progress is 1-based: page index 4 of 100 questions shows 5/100.
                String progressText = String.format("%d/%d", i+1, questions.size());
                bottomToolBar.setSheetText(progressText);
                showProgressText(progressText);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        timeContainer.setOnClickListener(this);
        practiceMoreRoot.setOnClickListener(this);
        themeStandardView.setOnClickListener(this);
        themeProtectEyesView.setOnClickListener(this);
        themeNightlyView.setOnClickListener(this);
        fontSmallView.setOnClickListener(this);
        fontStandardView.setOnClickListener(this);
        fontBigView.setOnClickListener(this);
        modeView.setOnClickListener(this);

        applyFontSelection(themeResId);
        applyThemeType(themeResId);

        recordExamDate();

        // Final copies for the anonymous task; restoredQuestions is the same list object as the
        // questions field.
        final int initialPosition = current;
        final ArrayList<BisQuestion> restoredQuestions = questions;
        new AsyncTask<String, ArrayList<BisQuestion>, ArrayList<BisQuestion>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            protected ArrayList<BisQuestion> doInBackground(String... params) {
                // A restored list is copied before being returned because deliverQuestions clears
                // the questions field, which is the same object as restoredQuestions. Without the
                // copy, the clear would empty the source and nothing would be added back. A fresh
                // start loads from the cache or the database instead.
                return restoredQuestions != null ? new ArrayList<BisQuestion>(restoredQuestions) : loadQuestions();
            }

            @Override
            protected void onPostExecute(ArrayList<BisQuestion> bisQuestions) {
                deliverQuestions(bisQuestions);
            }

            protected void deliverQuestions(ArrayList<BisQuestion> bisQuestions) {
                super.onPostExecute(bisQuestions);
                // Skips all UI work if the activity is already closing when loading ends. A null
                // result leaves an empty list, which showQuestions still renders.
                if (!ExamActivity.this.isFinishing()) {
                    if (null != questions) {
                        questions.clear();
                    } else {
                        questions = new ArrayList<BisQuestion>();
                    }
                    if (null != bisQuestions) {
                        questions.addAll(bisQuestions);
                    }
                    showQuestions(initialPosition);
                }
            }
        }.execute();

    }

    public void showProgressText(String progressText) {

    }

    /**
     * 恢复数据
     */
    protected void onRestoreExtras(Bundle savedInstanceState) {

    }

    /**
     * Runs on the background thread. It tries the in-memory exam cache first and queries only on a
     * cache miss; a failed query is logged and null is returned.
     */
    public ArrayList<BisQuestion> loadQuestions() {
        ArrayList<BisQuestion> questions = QuestionCache.getInstance().getExamCache(subject, unfinishedPriority);
        if (null == questions) {
            try {
                questions = QuestionCache.getInstance().queryExamQuestions(subject, unfinishedPriority);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return questions;
    }

    /**
     * Shows the panel, pushes the list into the pager and into a new sheet adapter, refreshes the
     * score bar and the guide, then moves to current. The pager is notified before setCurrentItem
     * so the target page exists. The current page's video is started directly so the first page
     * plays even when no page change fires.
     */
    private void showQuestions(final int current) {
        slidingLayout.setVisibility(View.VISIBLE);
        pagerAdapter.setQuestions(questions);
        pagerAdapter.notifyDataSetChanged();

        sheetAdapter = new SheetAdapter(this, questions);
        sheetGridView.setAdapter(sheetAdapter);
        updateScoreView();
        onPageChanged();
        showGuideTip();
        // A negative position leaves the pager where it is.
        if (current >= 0) {
            viewPager.setCurrentItem(current);
        }

        if (questions != null) {
            bottomToolBar.setProgress(0, 0, questions.size());
            bottomToolBar.setSheetText(String.format("%d/%d", current + 1, questions.size()));
        }


        Fragment firstFragment = pagerAdapter.getItem(current);
        if (firstFragment instanceof QuestionFragment2) {
            ((QuestionFragment2) firstFragment).playVideo();
        }
        hideLoading();
    }

    /**
     * Puts the bottom bar into mode 2 and routes its right, wrong, sheet, favorite and submit
     * views to onClick.
     */
    public void bindBottomToolBar() {
        bottomToolBar.setMode(2);
        bottomToolBar.getRightAnswerView().setOnClickListener(this);
        bottomToolBar.getWrongAnswerView().setOnClickListener(this);
        bottomToolBar.getSheetView().setOnClickListener(this);
        bottomToolBar.getFavoriteView().setOnClickListener(this);
        bottomToolBar.getSubmitQuestion().setOnClickListener(this);
    }

    /**
     * 是否可以显示引导
     */
    public boolean canShowGuide() {
        // Returns true here; subclasses can return false to suppress the tip popups.
        return true;
    }

    /**
     * Shows a first-run tip during the first two exams, counted by pref_exam_times, which is not
     * incremented here. The tip is 3 when the count is 0 and 2 when it is 1, after a 400 ms delay.
     * It then posts to the grid so getTop is read after layout. That height becomes both the
     * content's bottom padding and the collapsed panel height, so the collapsed sheet does not
     * cover the question. The tip is then shown again with that height as its offset.
     */
    public void showGuideTip() {
        final int examTimes = PrefsHelper.getTipsPrefs().getInt("pref_exam_times", 0);
        if (examTimes < 2) {
            // 40 dp converted to pixels, the tip offset used before the real sheet height is
            // known.
            final int offsetPx = DensityUtils.dpToPx(this, 40f);
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (canShowGuide()) {
                        TipPopup.showTip(ExamActivity.this, examTimes == 1 ? 2 : 3, offsetPx);
                    }
                }
            }.sendEmptyMessageDelayed(1, 400);
        }

        sheetGridView.post(new Runnable() {
            @Override
            public void run() {
                int height = sheetGridView.getTop();
                View view = findViewById(R.id.exam_content);
                if (null != view) {
                    int paddingLeft = view.getPaddingLeft();
                    int paddingTop = view.getPaddingTop();
                    int paddingRight = view.getPaddingRight();
                    view.setPadding(paddingLeft, paddingTop, paddingRight, height);
                    slidingLayout.setPanelHeight(height);

                    final int examTimes = PrefsHelper.getTipsPrefs().getInt("pref_exam_times", 0);
                    if (examTimes < 2) {
                        final int h = height;
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                if (canShowGuide()) {
                                    TipPopup.showTip(ExamActivity.this, examTimes == 1 ? 2 : 3, h);
                                }
                            }
                        }.sendEmptyMessageDelayed(1, 400);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ignores every click until questions are loaded, since most branches read from questions.
        if (questions == null) {
            return;
        }

        switch (v.getId()) {
            // 计时器点击
            case cn.branonex.drivingtest.R.id.abs_exam_time:
                onTimeClick();
                break;
            // The mode label falls through to the settings case, so both toggle the settings
            // panel.
            case R.id.abs_testing_mode:
                // 设置
            case R.id.practice_more_root:
                toggleMoreMenu();
                break;
            case R.id.practice_more_theme_standard:
                // 日间
                Analytics.trackEvent(CustomApplication.getInstance(), "660_exam_settings", "主题-日间");
                // Theme buttons keep the current font size and change only the colour scheme; for
                // example, DrivingTheme_ProtectEyes_Large becomes DrivingTheme_Large here. A style
                // outside the nine listed changes nothing.
                if (Arrays.asList(R.style.DrivingTheme_Small, R.style.DrivingTheme_ProtectEyes_Small, R.style.DrivingTheme_Nightly_Small).contains(themeResId)) {
                    applyTheme(ThemeManager.ThemeStyle.DrivingTheme_Small, ThemeManager.ThemeKind.Theme);
                } else if (Arrays.asList(R.style.DrivingTheme, R.style.DrivingTheme_ProtectEyes, R.style.DrivingTheme_Nightly).contains(themeResId)) {
                    applyTheme(ThemeManager.ThemeStyle.DrivingTheme, ThemeManager.ThemeKind.Theme);
                } else if (Arrays.asList(R.style.DrivingTheme_Large, R.style.DrivingTheme_ProtectEyes_Large, R.style.DrivingTheme_Nightly_Large).contains(themeResId)) {
                    applyTheme(ThemeManager.ThemeStyle.DrivingTheme_Large, ThemeManager.ThemeKind.Theme);
                }
                break;
            case R.id.practice_more_theme_protect_eyes:
                // 护眼
                Analytics.trackEvent(CustomApplication.getInstance(), "660_exam_settings", "主题-护眼");
                if (Arrays.asList(R.style.DrivingTheme_Small, R.style.DrivingTheme_ProtectEyes_Small, R.style.DrivingTheme_Nightly_Small).contains(themeResId)) {
                    applyTheme(ThemeManager.ThemeStyle.DrivingTheme_ProtectEyes_Small, ThemeManager.ThemeKind.Theme);
                } else if (Arrays.asList(R.style.DrivingTheme, R.style.DrivingTheme_ProtectEyes, R.style.DrivingTheme_Nightly).contains(themeResId)) {
                    applyTheme(ThemeManager.ThemeStyle.DrivingTheme_ProtectEyes, ThemeManager.ThemeKind.Theme);
                } else if (Arrays.asList(R.style.DrivingTheme_Large, R.style.DrivingTheme_ProtectEyes_Large, R.style.DrivingTheme_Nightly_Large).contains(themeResId)) {
                    applyTheme(ThemeManager.ThemeStyle.DrivingTheme_ProtectEyes_Large, ThemeManager.ThemeKind.Theme);
                }
                break;
            case R.id.practice_more_theme_nightly:
                // 夜间
                Analytics.trackEvent(CustomApplication.getInstance(), "660_exam_settings", "主题-夜间");
                if (Arrays.asList(R.style.DrivingTheme_Small, R.style.DrivingTheme_ProtectEyes_Small, R.style.DrivingTheme_Nightly_Small).contains(themeResId)) {
                    applyTheme(ThemeManager.ThemeStyle.DrivingTheme_Nightly_Small, ThemeManager.ThemeKind.Theme);
                } else if (Arrays.asList(R.style.DrivingTheme, R.style.DrivingTheme_ProtectEyes, R.style.DrivingTheme_Nightly).contains(themeResId)) {
                    applyTheme(ThemeManager.ThemeStyle.DrivingTheme_Nightly, ThemeManager.ThemeKind.Theme);
                } else if (Arrays.asList(R.style.DrivingTheme_Large, R.style.DrivingTheme_ProtectEyes_Large, R.style.DrivingTheme_Nightly_Large).contains(themeResId)) {
                    applyTheme(ThemeManager.ThemeStyle.DrivingTheme_Nightly_Large, ThemeManager.ThemeKind.Theme);
                }
                break;
            case R.id.practice_more_font_small:
                // 小
                Analytics.trackEvent(CustomApplication.getInstance(), "660_exam_settings", "字体-小");
                // Font buttons keep the colour scheme and change only the size; for example,
                // DrivingTheme_Nightly becomes DrivingTheme_Nightly_Small.
                if (Arrays.asList(R.style.DrivingTheme_Small, R.style.DrivingTheme, R.style.DrivingTheme_Large).contains(themeResId)) {
                    applyTheme(ThemeManager.ThemeStyle.DrivingTheme_Small, ThemeManager.ThemeKind.FontSize);
                } else if (Arrays.asList(R.style.DrivingTheme_ProtectEyes_Small, R.style.DrivingTheme_ProtectEyes, R.style.DrivingTheme_ProtectEyes_Large).contains(themeResId)) {
                    applyTheme(ThemeManager.ThemeStyle.DrivingTheme_ProtectEyes_Small, ThemeManager.ThemeKind.FontSize);
                } else if (Arrays.asList(R.style.DrivingTheme_Nightly_Small, R.style.DrivingTheme_Nightly, R.style.DrivingTheme_Nightly_Large).contains(themeResId)) {
                    applyTheme(ThemeManager.ThemeStyle.DrivingTheme_Nightly_Small, ThemeManager.ThemeKind.FontSize);
                }
                break;
            case R.id.practice_more_font_standard:
                // 中
                Analytics.trackEvent(CustomApplication.getInstance(), "660_exam_settings", "字体-中");
                if (Arrays.asList(R.style.DrivingTheme_Small, R.style.DrivingTheme, R.style.DrivingTheme_Large).contains(themeResId)) {
                    applyTheme(ThemeManager.ThemeStyle.DrivingTheme, ThemeManager.ThemeKind.FontSize);
                } else if (Arrays.asList(R.style.DrivingTheme_ProtectEyes_Small, R.style.DrivingTheme_ProtectEyes, R.style.DrivingTheme_ProtectEyes_Large).contains(themeResId)) {
                    applyTheme(ThemeManager.ThemeStyle.DrivingTheme_ProtectEyes, ThemeManager.ThemeKind.FontSize);
                } else if (Arrays.asList(R.style.DrivingTheme_Nightly_Small, R.style.DrivingTheme_Nightly, R.style.DrivingTheme_Nightly_Large).contains(themeResId)) {
                    applyTheme(ThemeManager.ThemeStyle.DrivingTheme_Nightly, ThemeManager.ThemeKind.FontSize);
                }
                break;
            case R.id.practice_more_font_big:
                // 大
                Analytics.trackEvent(CustomApplication.getInstance(), "660_exam_settings", "字体-大");
                if (Arrays.asList(R.style.DrivingTheme_Small, R.style.DrivingTheme, R.style.DrivingTheme_Large).contains(themeResId)) {
                    applyTheme(ThemeManager.ThemeStyle.DrivingTheme_Large, ThemeManager.ThemeKind.FontSize);
                } else if (Arrays.asList(R.style.DrivingTheme_ProtectEyes_Small, R.style.DrivingTheme_ProtectEyes, R.style.DrivingTheme_ProtectEyes_Large).contains(themeResId)) {
                    applyTheme(ThemeManager.ThemeStyle.DrivingTheme_ProtectEyes_Large, ThemeManager.ThemeKind.FontSize);
                } else if (Arrays.asList(R.style.DrivingTheme_Nightly_Small, R.style.DrivingTheme_Nightly, R.style.DrivingTheme_Nightly_Large).contains(themeResId)) {
                    applyTheme(ThemeManager.ThemeStyle.DrivingTheme_Nightly_Large, ThemeManager.ThemeKind.FontSize);
                }
                break;
            // The right-count and wrong-count views fall through to the sheet case, so tapping
            // either one opens or closes the answer sheet.
            case R.id.rightAnswerView:
            case R.id.wrongAnswerView:
            case R.id.mSheetView:
                // 答题卡
                toggleSheet();
                Analytics.trackEvent(this, "660_exam_menu", "答题卡");
                break;
            // The favorite slot starts the submission flow through showWrongQuestionDialog, the
            // same path taken when the last question is answered.
            case R.id.mFavoriteView:
                onFavoriteClick(v);
                Analytics.trackEvent(this, "660_exam_menu", "收藏");
                break;
            case cn.branonex.drivingtest.R.id.submit_question:
                // 提交试题
                checkUnanswered();
                Analytics.trackEvent(this, "660_exam_menu", "交卷");
                break;
            case cn.branonex.drivingtest.R.id.share_btn:
                // 分享当前题目截图
                try {
                    // Saves the current question's view as an image file and offers it in the
                    // share dialog. Nothing is shared when saving returns null, and any exception
                    // is swallowed so sharing cannot interrupt the exam.
                    if (null == shareHelper) {
                        shareHelper = new ShareDialogHelper(this);
                    }
                    Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
                    if (fragment instanceof QuestionFragment2) {
                        if (null != questions) {
                            QuestionFragment2 fragment2 = (QuestionFragment2) fragment;
                            ToastUtils.createCenterToast(this, getString(cn.branonex.drivingtest.R.string.get_ready_to_share));
                            String path = BitmapUtils.saveViewAsImage(fragment2.getQuestionShotView());
                            if (null != path) {
                                ShareParams shareParams = new ShareParams();
                                shareParams.setImage(path);

                                ShareConfig config = new ShareConfig(shareParams);
                                config.weibo.setTitle("遇到这么奇葩的题，我也是醉了！@示例应用 ");

                                shareHelper.showShareDialog(null, null, null, null,
                                        config, null, null);
                            }
                        }
                    }
                    Analytics.trackEvent(this, "660_exam_menu", "考考朋友");
                } catch (Exception ignored) {
                }
                break;
        }
    }

    /**
     * The confirmation appears only when at least one question is unanswered and canAnswer allows
     * it; with every question answered this method shows nothing. Its positive button goes through
     * onPositiveButtonClicked into showWrongQuestionDialog.
     */
    private void checkUnanswered() {
        unansweredCount = 0;
        for (int i = 0; i < questions.size(); i++) {
            if (!questions.get(i).isAnswered()) {
                unansweredCount++;
            }
        }

        if (unansweredCount > 0 && canAnswer()) {
            SimpleDialogFragment.createBuilder(this, getSupportFragmentManager()).setMessage(
                            getString(cn.branonex.drivingtest.R.string.has_question_unanswered, unansweredCount)
                    )
                    .setTitle(cn.branonex.drivingtest.R.string.warm_tips)
                    .setPositiveButtonText(cn.branonex.drivingtest.R.string.submit_exam)
                    .setNegativeButtonText(cn.branonex.drivingtest.R.string.continue_answer)
                    .setRequestCode(REQUEST_CODE_UNANSWERED)
                    .show();

            pendingDialogAction = 1;
        }
    }

    public void toggleMoreMenu() {
        toggleMoreMenuView();
        Analytics.trackEvent(this, "660_exam_menu", "设置");
    }

    /**
     * Pauses the exam. It cancels the timer, which keeps its last remaining time in
     * getRemainingMs, sets paused, swaps the clock icon, and shows a dialog that cannot be
     * cancelled. The dialog's only button resumes through REQUEST_CODE_PAUSE. For 100 questions
     * with 37 unanswered, the message reads 共100题，还剩37题未做.
     */
    public void onTimeClick() {
        countDownTimer.cancel();

        int unansweredCount = 0;
        for (int i = 0; i < questions.size(); i++) {
            if (!questions.get(i).isAnswered()) {
                unansweredCount++;
            }
        }

        paused = true;
        updateTimeIcon();

        SimpleDialogFragment.createBuilder(ExamActivity.this, getSupportFragmentManager())
                .setMessage(String.format("共%s题，还剩%s题未做", questions.size(), unansweredCount))
                .setTitle(cn.branonex.drivingtest.R.string.have_a_rest)
                .setCancelable(false)
                .setPositiveButtonText(cn.branonex.drivingtest.R.string.continue_answer)
                .setRequestCode(REQUEST_CODE_PAUSE)
                .show();

        Analytics.trackEvent(this, "660_exam_menu", "倒计时");

        pendingDialogAction = 0;
    }

    /**
     * Any state other than collapsed counts as open and is collapsed. Opening first recounts the
     * score bar and redraws the grid so the cell colours match the latest answers.
     */
    public void toggleSheet() {
        if (slidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            updateScoreView();
            if (sheetAdapter != null) {
                sheetAdapter.notifyDataSetChanged();
            }
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Qualification certificate types get 90 minutes for type 256 and 60 minutes otherwise. For
     * other licences, cert type 8 in the settings prefs gets 30 minutes, subject 1 gets 45 and
     * subject 4 gets 30. Any other subject gets 0, which startCountDown treats as no timer. The
     * qualification check reads the cert type from the common prefs, and the type-8 check from the
     * settings prefs.
     */
    public long getExamDuration() {
        long duration = DURATION_DEFAULT;
        int certType = getCommonPref().getCertType();
        if (QuestionImages.isZgzType(certType)) {
            if (certType == 256) {
                duration = DURATION_90_MIN;
            } else {
                duration = DURATION_60_MIN;
            }
        } else {
            if (PrefsHelper.getSettingsPrefs().getCertType() == 8) {
                duration = DURATION_DEFAULT;
            } else if (subject == SubjectLevel.Subject_1) {
                duration = DURATION_SUBJECT_1;
            } else if (subject == SubjectLevel.Subject_4) {
                duration = DURATION_SUBJECT_4;
            } else {
                duration = 0;
            }
        }
        return duration;
    }

    @Override
    protected void onStart() {
        super.onStart();
        startCountDown();
    }

    /**
     * Picks the time to count: an existing timer's remaining time, else the restored timeLeftInMs,
     * else the full duration. A new MyCount is built because a cancelled CountDownTimer started
     * again would restart from its original length. For example, an exam stopped with 1,200,000 ms
     * left resumes with a 20-minute timer. Nothing is built when the chosen time is 0 or less.
     */
    private void startCountDown() {
        long countDownTimeInMs = timeLeftInMs;
        if (countDownTimer != null) {
            countDownTimeInMs = countDownTimer.getRemainingMs();
        } else {
            if (countDownTimeInMs <= 0) {
                countDownTimeInMs = getExamDuration();
            }
        }

        if (countDownTimeInMs > 0) {
            countDownTimer = new MyCount(countDownTimeInMs, 1000);
            if (countDownTimer != null && !paused) {
                countDownTimer.start();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (canAnswer()) {
            if (slidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                return;
            }

            if (canShowGuide()) {
                TipPopup.dismissTip(this);
            }

            if ((rightCount == 0 && wrongCount == 0)) {
                recordVipEarnChance();
            }
        }

        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the guide tip when the activity loses focus.
        if (canShowGuide()) {
            TipPopup.dismissTip(this);
        }
    }

    /**
     * Entry point of submission. It stops the timer, then shows the wrong-question dialog when
     * pref_exam_wrong_msg is false and at least one answer was wrong, and submits once that dialog
     * is dismissed through onDismiss. Otherwise it submits at once.
     */
    public void showWrongQuestionDialog() {
        countDownTimer.cancel();

        boolean hasShowMsg = PrefsHelper.getTipsPrefs().getBoolean("pref_exam_wrong_msg", false);
        if (!hasShowMsg && wrongCount > 0) {
            try {
                QuestionDialog dialog = QuestionDialog.newInstance(3, subject);
                dialog.show(getSupportFragmentManager(), "QuestionDialog");
                dialog.setDismissListner(this);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

            pendingDialogAction = 3;
        } else {
            submitExam();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        submitExam();
    }

    /**
     * Elapsed time is the duration minus the remaining time, rounded to whole seconds: 500 ms is
     * added, then integer division by 1000. For example, 2,700,000 − 2,000,000 + 500 = 700,500 ms
     * gives 700 s. The record id stays 0 if the save throws or there is no DAO or subject, and it
     * is passed to the result screen either way.
     */
    public void submitExam() {
        int spendTime = (int) (getExamDuration() - countDownTimer.getRemainingMs() + 500) / 1000;
        int recordId = 0;
        if (examRecordManager != null && subject != null) {
            try {
                recordId = (int) examRecordManager.saveExamRecord(subject.databaseValue(), spendTime, questions, getExamType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The failure prompts (5 and 6) log a failed-exam submission; every other path logs a
        // normal submission.
        if (pendingDialogAction == 5 || pendingDialogAction == 6) {
            Analytics.trackEvent(CustomApplication.getInstance(), "660_exam_fail", "交卷");
        } else {
            Analytics.trackEvent(CustomApplication.getInstance(), "660_exam_submit", "交卷");
        }

        onScoreUpdated(spendTime, subject.value(), score);

        // A model test scoring 90 or more counts as a pass for the rating guide and resets its
        // shown flag.
        if (isModelTest && score >= 90) {
            GuideCommentHelper.incrementModelExamPassCount();
            GuideCommentHelper.setModelExamShown(false);
        }

        openResult(recordId);
        // Marks the subject as having a finished mock exam: subject 1 stores 科一模考 and any other
        // value stores 科四模考, under a key ending in the subject value. finishExam then closes the
        // activity without the give-up prompt.
        String userDefaultExam = "科一模考";
        int km = subject != null ? subject.value() : 1;
        if (km != 1) {
            userDefaultExam = "科四模考";
        }
        PrefsHelper.getSettingsPrefs().putString("KEY_ISDONEEXAM" + km, userDefaultExam);
        finishExam();
    }

    /**
     * left_count is the number of unanswered questions, clamped at 0; 100 questions with 70 right
     * and 20 wrong give 10.
     */
    public void openResult(int recordId) {
        Intent intent = new Intent(context, ExamResultActivity.class);
        intent.putExtra("km", subject.value());
        intent.putExtra("record_id", recordId);
        intent.putExtra("wrong_count", wrongCount);
        int left = 0;
        if (null != questions) {
            left = questions.size() - (rightCount + wrongCount);
            if (left < 0) {
                left = 0;
            }
        }
        intent.putExtra("left_count", left);
        intent.putExtra("isModelTest", isModelTest);
        startActivity(intent);
    }

    /**
     * Returns 0 here; the value is stored with the exam record and, when it is 2, selects the VIP
     * event key in getCountEventKey.
     */
    public int getExamType() {
        return 0;
    }

    /**
     * Empty hook that receives elapsed seconds, subject value and final score before the result
     * screen opens.
     */
    public void onScoreUpdated(int spendTime, int km, int exam_score) {

    }

    /**
     * Overrides finish so that leaving mid-exam asks first. With no answered question it closes
     * through finishExam; otherwise it shows the give-up dialog and stays open.
     * showAllowingStateLoss lets the dialog appear even when finish runs after state was saved.
     * Code that must close unconditionally calls finishExam instead.
     */
    @Override
    public void finish() {
        int answeredCount = 0;


        if (questions != null) {
            for (int i = 0; i < questions.size(); i++) {
                if (questions.get(i).isAnswered()) {
                    answeredCount++;
                }
            }
        }

        if (answeredCount == 0) {
            finishExam();
        } else {
            SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                    .setMessage(String.format("您已回答了%d道题目，确定放弃本次考试吗？", answeredCount))
                    .setTitle(cn.branonex.drivingtest.R.string.warm_tips)
                    .setPositiveButtonText("放弃")
                    .setNegativeButtonText("继续考试")
                    .setRequestCode(REQUEST_CODE_GIVE_UP)
                    .showAllowingStateLoss();
            pendingDialogAction = 2;
        }

        Analytics.trackEvent(this, "660_exam_menu", "返回");
    }

    /**
     * Logs the bucketed answer count, then calls Activity.finish directly, bypassing the prompt in
     * the override above.
     */
    public void finishExam() {
        Analytics.trackEvent(CustomApplication.getInstance(), getCountEventKey(), getCountRangeLabel());
        super.finish();
    }

    /**
     * 做题量eventkey
     */
    public String getCountEventKey() {
        // Exam type 2 logs under the VIP practice key; every other type logs under the exam key.
        return getExamType() == 2 ? "670_vip_practice_count" : "670_exam_question_count";
    }

    /**
     * 做题范围区间label
     */
    public String getCountRangeLabel() {
        // Buckets the answer count for analytics. It gives the exact value up to 10, then bands of
        // width 5 up to 50, 10 up to 100, 20 up to 200, 50 up to 500, and 100 above that. The band
        // index is the count divided by the width, rounded up. For example, 37 gives ceil(7.4) =
        // 8, so 36~40; 150 gives ceil(7.5) = 8, so 141~160; 50 gives 46~50.
        int count = wrongCount + rightCount;
        String contentType;
        if (count <= 10) {
            contentType = String.format("%s", count);
        } else if (count <= 50) {
            int num = (int) Math.ceil((count * 1.0f / 5));
            contentType = String.format("%s~%s", (num - 1) * 5 + 1, num * 5);
        } else if (count <= 100) {
            int num = (int) Math.ceil((count * 1.0f / 10));
            contentType = String.format("%s~%s", (num - 1) * 10 + 1, num * 10);
        } else if (count <= 200) {
            int num = (int) Math.ceil((count * 1.0f / 20));
            contentType = String.format("%s~%s", (num - 1) * 20 + 1, num * 20);
        } else if (count <= 500) {
            int num = (int) Math.ceil((count * 1.0f / 50));
            contentType = String.format("%s~%s", (num - 1) * 50 + 1, num * 50);
        } else {
            int num = (int) Math.ceil((count * 1.0f / 100));
            contentType = String.format("%s~%s", (num - 1) * 100 + 1, num * 100);
        }
        return contentType;
    }

    /**
     * Recounts right and wrong from each question's flags rather than from rightCount and
     * wrongCount, so a restored list is shown correctly.
     */
    public void updateScoreView() {
        int right = 0;
        int wrong = 0;
        if (questions != null) {

            for (int i = 0; i < questions.size(); i++) {
                BisQuestion q = questions.get(i);
                if (q.isAnswered()) {
                    if (q.isRight()) {
                        right++;
                    } else {
                        wrong++;
                    }
                }
            }
            bottomToolBar.setProgress(right, wrong, questions.size());
        }
    }

    @Override
    public DbAccessor getRecordDao() {
        return examRecordManager;
    }

    /**
     * The position argument only gates the move: the pager advances one page from its current item
     * unless position is the last index. With 100 pages, position 98 advances and 99 does not.
     */
    @Override
    public void setCurrentPage(int position) {
        if (position < pagerAdapter.getCount() - 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    /**
     * Jumps without animation and ignores positions outside the adapter's range.
     */
    @Override
    public void setPagePosition(int position) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(position, false);
        }
    }

    /**
     * Returns the question under the pager's current item, or null when no questions are loaded.
     */
    @Override
    public BisQuestion getCurrentQuestion() {
        if (questions == null || questions.size() == 0) {
            return null;
        } else {
            return questions.get(viewPager.getCurrentItem());
        }
    }

    /**
     * Posts on the activity's main-thread handler, so delayed fragment actions run on the UI
     * thread.
     */
    @Override
    public void postDelayed2(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Called by a question fragment after each answer and taken to refer to the pager's current
     * page. The counters move first, recordAnswer scores the question, the answer record is saved,
     * and the question is added to or removed from the wrong-question book. Answering the last
     * open question goes straight to submission. Otherwise the sheet refreshes and at most one
     * prompt is chosen, in this order: last page with questions left, subject 1 failure, then
     * subject 4 or cert 8 failure.
     */
    @Override
    public void onAnswerRecorded(boolean isRight) {
        if (questions == null || questions.size() == 0) {
            return;
        }

        int currentItem = viewPager.getCurrentItem();
        BisQuestion currentQuestion = questions.get(currentItem);

        if (isRight) {
            rightCount++;
        } else {
            wrongCount++;
        }


        // recordAnswer reads isRight from the question object itself, not from the isRight
        // argument.
        recordAnswer(currentQuestion);
        // A failed answer-record update is logged and does not stop scoring or the prompts below.
        try {
            getRecordDao().updateAnswerRecord(currentQuestion.getCourse(), currentQuestion.getQuestionId(), isRight);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isRight) {
            getRecordDao().recordWrongQuestion(currentQuestion.getCourse(), currentQuestion.getQuestionId());
        } else {
            getRecordDao().removeWrongQuestion(getCurrentQuestion().getCourse(), getCurrentQuestion().getQuestionId());
        }
        if (rightCount + wrongCount == questions.size()) {
            showWrongQuestionDialog();
        } else {
            if (canAnswer()) {
                updateScoreView();
                sheetAdapter.notifyDataSetChanged();

                // Shows the banner once, when lost points reach exactly 10 and differ from the
                // score before this answer. At 1 point per question that is the 10th wrong answer;
                // at 2 points, the 5th.
                if (wrongScore != previousScore && wrongScore == 10 && !reminded) {
                    animLayout.setText(getString(R.string.word_brothers, String.valueOf(wrongCount)));
                    animLayout.animShow();
                    reminded = true;
                }

                int certType = PrefsHelper.getSettingsPrefs().getCertType();
                // Prompts on the last page while others remain; 100 questions with 70 right and 20
                // wrong put 10 in the message. Its negative button jumps to the first unanswered
                // question.
                if (currentItem == questions.size() - 1 && rightCount + wrongCount < questions.size()) {
                    // 当为最后一题的时候
                    SimpleDialogFragment.createBuilder(ExamActivity.this, getSupportFragmentManager())
                            .setMessage(String.format("已至最后一题，你还有%s道题未做，确定交卷吗？", questions.size() - rightCount - wrongCount))
                            .setTitle(cn.branonex.drivingtest.R.string.warm_tips)
                            .setPositiveButtonText(cn.branonex.drivingtest.R.string.submit_exam)
                            .setNegativeButtonText(cn.branonex.drivingtest.R.string.continue_answer)
                            .setRequestCode(REQUEST_CODE_LAST_QUESTION)
                            .show();
                    pendingDialogAction = 4;
                } else if (!unfinishedPriority && subject == SubjectLevel.Subject_1 && !isRight && certType != 8) {
                    if (wrongCount == retryLimit + 1) {
                        int previousScores = score;

                        String message = "";
                        if (previousScores == 0) {
                            message = "您已错11题，是否继续答题？";
                        } else {
                            message = "您已错11题，考试得分" + previousScores + "分，是否继续答题？";
                        }

                        SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                                .setMessage(message)
                                .setTitle(cn.branonex.drivingtest.R.string.warm_tips)
                                .setPositiveButtonText(cn.branonex.drivingtest.R.string.submit_exam)
                                .setMiddleButtonText(cn.branonex.drivingtest.R.string.re_answer)
                                .setNegativeButtonText(cn.branonex.drivingtest.R.string.continue_answer)
                                .setRequestCode(REQUEST_CODE_SCORE_FAIL)
                                .show();

                        pendingDialogAction = 5;
                        Analytics.trackEvent(this, "660_exam_menu", "不及格提示");
                    }
                } else if (!unfinishedPriority && (subject == SubjectLevel.Subject_4 || certType == 8) && !isRight && (wrongCount == 6)) {// 科四
                    int previousScores = score;

                    String message = "";
                    if (previousScores == 0) {
                        message = "您已错6题，是否继续答题？";
                    } else {
                        message = "您已错6题，考试得分" + previousScores + "分，是否继续答题？";
                    }

                    SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                            .setMessage(message)
                            .setTitle(cn.branonex.drivingtest.R.string.warm_tips)
                            .setPositiveButtonText(cn.branonex.drivingtest.R.string.submit_exam)
                            .setMiddleButtonText(cn.branonex.drivingtest.R.string.re_answer)
                            .setNegativeButtonText(cn.branonex.drivingtest.R.string.continue_answer)
                            .setRequestCode(REQUEST_CODE_SCORE_FAIL)
                            .show();

                    pendingDialogAction = 6;
                    Analytics.trackEvent(this, "660_exam_menu", "不及格提示");
                }
            }
        }
    }

    /**
     * 计算分数
     */
    public void recordAnswer(BisQuestion currentQuestion) {

        // Adds points to score for a right answer and to wrongScore for a wrong one. Special
        // licences give 1 point for question types 0 and 1 and 2 points for type 2; other types
        // score nothing. Cert type 8 and subject 4 give 2 points, and everything else gives 1. For
        // example, a wrong subject 4 answer raises wrongScore by 2. previousScore is captured
        // before the change.
        if (null != currentQuestion) {
            int certType = getCommonPref().getCertType();
            boolean isSpecial = QuestionImages.isSpecialLicense();
            previousScore = score;
            if (isSpecial) {
                if (currentQuestion.getType() == 0 || currentQuestion.getType() == 1) {
                    if (currentQuestion.isRight()) {
                        score += 1;
                    } else {
                        wrongScore += 1;
                    }
                } else if (currentQuestion.getType() == 2) {
                    if (currentQuestion.isRight()) {
                        score += 2;
                    } else {
                        wrongScore += 2;
                    }
                }
            } else if (certType == 8) {
                if (currentQuestion.isRight()) {
                    score += 2;
                } else {
                    wrongScore += 2;
                }
            } else if (subject == SubjectLevel.Subject_4) {
                if (currentQuestion.isRight()) {
                    score += 2;
                } else {
                    wrongScore += 2;
                }
            } else {
                if (currentQuestion.isRight()) {
                    score++;
                } else {
                    wrongScore++;
                }
            }
        }
    }

    @Override
    public void showMessage(boolean isRightAnswer, String msg) {

    }

    /**
     * Returns the number of answers given, not the pager position.
     */
    @Override
    public int getCurrentIndex() {
        return rightCount + wrongCount;
    }

    /**
     * Empty hook called on every page change and when the questions are first shown.
     */
    void onPageChanged() {

    }

    /**
     * Starts the submission flow; wired to the bottom bar's favorite view through onClick.
     */
    public void onFavoriteClick(View view) {
        showWrongQuestionDialog();
    }

    /**
     * Tapping a sheet cell jumps to that question, collapses the sheet if it is open, and keeps
     * the tapped cell in view.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        viewPager.setCurrentItem(position);
        if (slidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        sheetGridView.setSelection(position);
    }

    /**
     * Bottom padding shrinks as the panel opens. A slideOffset of 0.25 on an 800 px grid gives 600
     * px, keeping the visible cells reachable while sliding.
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        LogUtils2.debug("onPanelSlide", slideOffset + ", " + slidingLayout.getPanelHeight() + ", " + sheetGridView.getHeight());
        int paddingBottom = (int) ((1 - slideOffset) * sheetGridView.getHeight());
        sheetGridView.setPadding(sheetGridView.getPaddingLeft(), sheetGridView.getPaddingTop(), sheetGridView.getPaddingRight(), paddingBottom);
    }

    /**
     * Scrolls the grid to the current question, makes the panel's second child non-clickable and
     * hides fakePadView; onPanelExpanded reverses the last two.
     */
    @Override
    public void onPanelCollapsed(View panel) {
        sheetGridView.setSelection(viewPager.getCurrentItem());
        slidingLayout.getChildAt(1).setClickable(false);
        fakePadView.setVisibility(View.GONE);
    }

    @Override
    public void onPanelExpanded(View panel) {
        slidingLayout.getChildAt(1).setClickable(true);
        fakePadView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPanelAnchored(View panel) {

    }

    @Override
    public void onPanelHidden(View panel) {

    }

    /**
     * Tapping the shadow behind the open sheet toggles it, which collapses it.
     */
    public void onPanelShadowClick(View view) {
        toggleSheet();
    }

    /**
     * Only the failure prompts set a middle button, so any middle click restarts the exam.
     */
    @Override
    public void onMiddleButtonClicked(int requestCode) {
        restartExam();
    }

    /**
     * 重新考试
     */
    public void restartExam() {
        // 统计
        Analytics.trackEvent(CustomApplication.getInstance(), "660_exam_menu", "重考");

        // Resets the counters and the timer and starts a full-length countdown, then reloads the
        // questions and shows them from page 0. Unlike onCreate, it always calls loadQuestions, so
        // the cache or the database supplies the new set.
        resetExamState();

        startCountDown();

        paused = false;

        new AsyncTask<String, ArrayList<BisQuestion>, ArrayList<BisQuestion>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            protected ArrayList<BisQuestion> doInBackground(String... params) {
                return loadQuestions();
            }

            @Override
            protected void onPostExecute(ArrayList<BisQuestion> bisQuestions) {
                deliverQuestions(bisQuestions);
            }

            protected void deliverQuestions(ArrayList<BisQuestion> bisQuestions) {
                super.onPostExecute(bisQuestions);
                if (!ExamActivity.this.isFinishing()) {
                    if (null != questions) {
                        questions.clear();
                    } else {
                        questions = new ArrayList<BisQuestion>();
                    }
                    if (null != bisQuestions) {
                        questions.addAll(bisQuestions);
                    }
                    showQuestions(0);
                }
            }
        }.execute();
    }

    /**
     * Called by MyCount.onFinish. It shows a notice that cannot be cancelled under
     * REQUEST_CODE_UNANSWERED, so its button leads to showWrongQuestionDialog and submission. A
     * failure to show it is ignored.
     */
    public void onTimeUp() {
        try {
            SimpleDialogFragment.createBuilder(ExamActivity.this, getSupportFragmentManager())
                    .setMessage(cn.branonex.drivingtest.R.string.exam_time_gone)
                    .setTitle(cn.branonex.drivingtest.R.string.warm_tips)
                    .setCancelable(false)
                    .setPositiveButtonText(cn.branonex.drivingtest.R.string.i_got_it)
                    .setRequestCode(REQUEST_CODE_UNANSWERED)
                    .show();

            pendingDialogAction = 7;
        } catch (Exception ignored) {
        }
    }

    /**
     * Logs the continue choice for prompts 1, 2, 5 and 6. For the last-question prompt it then
     * jumps to the first unanswered question by index; if all are answered the page does not move.
     */
    @Override
    public void onNegativeButtonClicked(int requestCode) {
        if (questions == null) {
            return;
        }

        if (pendingDialogAction != 0) {
            if (pendingDialogAction == 1) {
                Analytics.trackEvent(CustomApplication.getInstance(), "660_exam_submit", "继续答题");
            } else if (pendingDialogAction == 2) {
                Analytics.trackEvent(CustomApplication.getInstance(), "660_exam_back", "继续考试");
            } else if (pendingDialogAction == 5 || pendingDialogAction == 6) {
                Analytics.trackEvent(CustomApplication.getInstance(), "660_exam_fail", "继续答题");
            }
        }

        if (requestCode == REQUEST_CODE_LAST_QUESTION) {
            for (int i = 0; i < questions.size(); i++) {
                if (!questions.get(i).isAnswered()) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }

    /**
     * Submit choices (unanswered, failure, time-up and code 13) all go through
     * showWrongQuestionDialog. Give-up saves the answered state as a give-up record when questions
     * exist, may show the VIP page, and finishes without the prompt.
     */
    @Override
    public void onPositiveButtonClicked(int requestCode) {
        if (requestCode == REQUEST_CODE_UNANSWERED || REQUEST_CODE_SCORE_FAIL == requestCode || requestCode == REQUEST_CODE_SUBMIT_REMAINING) {
            showWrongQuestionDialog();
        } else {
            if (requestCode == REQUEST_CODE_GIVE_UP) {
                if (questions != null) {
                    examRecordManager.saveGiveUpRecords(subject.databaseValue(), questions);
                }
                recordVipEarnChance();
                finishExam();
                Analytics.trackEvent(CustomApplication.getInstance(), "660_exam_back", "放弃");
            } else if (requestCode == REQUEST_CODE_PAUSE) {
                // Resumes with a new timer built from the cancelled one's remaining time; starting
                // the cancelled timer again would restart it from its original length.
                countDownTimer = new MyCount(countDownTimer.getRemainingMs(), 1000);
                countDownTimer.start();

                paused = false;
                updateTimeIcon();

                Analytics.trackEvent(CustomApplication.getInstance(), "660_exam_submit", "继续答题");
            } else if (requestCode == REQUEST_CODE_LAST_QUESTION) {
                submitExam();

            }
        }
    }

    /**
     * Re-applies theme attributes to views already inflated, because changing the style does not
     * restyle them. Only the Theme kind changes anything here. A missing resource or any other
     * error stops the refresh silently, possibly part way through.
     */
    void refreshTheme(ThemeManager.ThemeKind themeKind) {
        try {
            if (themeKind == ThemeManager.ThemeKind.Theme) {
                int moreTitleColor = themeManager.getThemeColor(R.attr.tMoreTitleTextColor);

                ColorStateList titleColor = getResources().getColorStateList(themeManager.resolveThemeAttr(R.attr.tTextSelector));
                toolbarContainer.setBackgroundResource(themeManager.resolveThemeAttr(R.attr.tToolbarBg));

                ThemeManager.setBackground(practiceRoot, themeManager.resolveThemeAttr(R.attr.tBg));
                ThemeManager.setBackground(practiceMask, themeManager.resolveThemeAttr(R.attr.tMask));
                ThemeManager.setBackground(practiceMoreContainer, themeManager.resolveThemeAttr(R.attr.tColorMoreBg));

                themeStandardView.setTextColor(themeManager.getThemeColor(R.attr.tMoreThemeSDTextColor));
                themeProtectEyesView.setTextColor(themeManager.getThemeColor(R.attr.tMoreThemePTTextColor));
                themeNightlyView.setTextColor(themeManager.getThemeColor(R.attr.tMoreThemeNTTextColor));
                themeTitleView.setTextColor(moreTitleColor);
                fontTitleView.setTextColor(moreTitleColor);
                checkFriendsView.setTextColor(moreTitleColor);

                fontSmallView.setTextColor(titleColor);
                fontStandardView.setTextColor(titleColor);
                fontBigView.setTextColor(titleColor);

                timeIcon.setImageResource(themeManager.resolveThemeAttr(R.attr.tNavTime));
                int navTextColor =  themeManager.getThemeColor(R.attr.tNavTextColor);
                timeText.setTextColor(navTextColor);
                modeTextView.setTextColor(navTextColor);
                int upArrow = themeManager.resolveThemeAttr(R.attr.tNavBack);
                getSupportActionBar().setHomeAsUpIndicator(upArrow);

                if (sheetAdapter != null) {
                    sheetAdapter.notifyDataSetChanged();
                }

                ThemeManager.setBackground(sheetContainer, themeManager.resolveThemeAttr(R.attr.tSheetBg));
                ThemeManager.setBackground(sheetDivider, themeManager.resolveThemeAttr(R.attr.tDividerColor));


            } else if (themeKind == ThemeManager.ThemeKind.FontSize) {

            }
        } catch (Resources.NotFoundException e) {
        } catch (Exception e) {
        }
    }

    /**
     * Maps the style to a colour-scheme type regardless of size, then updates the selected state
     * and icons of the three theme buttons, the bottom bar and the clock icon. A style outside the
     * nine listed keeps type 0.
     */
    void applyThemeType(int themeResId) {
        int themeType = 0;
        if (Arrays.asList(R.style.DrivingTheme, R.style.DrivingTheme_Small, R.style.DrivingTheme_Large).contains(themeResId)) {
            themeType = 0;
        } else if (Arrays.asList(R.style.DrivingTheme_ProtectEyes, R.style.DrivingTheme_ProtectEyes_Small, R.style.DrivingTheme_ProtectEyes_Large).contains(themeResId)) {
            themeType = 1;
        } else if (Arrays.asList(R.style.DrivingTheme_Nightly, R.style.DrivingTheme_Nightly_Small, R.style.DrivingTheme_Nightly_Large).contains(themeResId)) {
            themeType = 2;
        }

        this.themeType = themeType;
        ThemeManager.setBackground(sheetContainer, themeManager.resolveThemeAttr(R.attr.tSheetBg));
        ThemeManager.setBackground(sheetDivider, themeManager.resolveThemeAttr(R.attr.tDividerColor));
        themeStandardView.setSelected(themeType == 0);
        themeProtectEyesView.setSelected(themeType == 1);
        themeNightlyView.setSelected(themeType == 2);
        themeStandardView.setCompoundDrawablesWithIntrinsicBounds(0, themeType == 0 ? R.drawable.test_settings_icon_selected_normal : R.drawable.test_settings_icon_normal_normal, 0, 0);
        themeProtectEyesView.setCompoundDrawablesWithIntrinsicBounds(0, themeType == 1 ? R.drawable.test_settings_icon_selected_protect : R.drawable.test_settings_icon_normal_protect, 0, 0);
        themeNightlyView.setCompoundDrawablesWithIntrinsicBounds(0, themeType == 2 ? R.drawable.test_settings_icon_selected_night : R.drawable.test_settings_icon_normal_night, 0, 0);
        bottomToolBar.setThemeType(themeType);
        updateTimeIcon();
    }

    /**
     * Chooses among six clock drawables by theme type and paused; a type outside 0 to 2 sets
     * resource 0.
     */
    private void updateTimeIcon() {
        int id = 0;
        switch (themeType) {
            case 0:
                id = paused ? R.drawable.nav_test_icon_time_normal_pause : R.drawable.nav_test_icon_time_normal;
                break;
            case 1:
                id = paused ? R.drawable.nav_test_icon_time_protect_pause : R.drawable.nav_test_icon_time_protect;
                break;
            case 2:
                id = paused ? R.drawable.nav_test_icon_time_night_pause : R.drawable.nav_test_icon_time_night;
                break;
        }
        timeIcon.setImageResource(id);
    }

    /**
     * Marks the selected size button: small styles give 1, standard 0 and large 2; any other style
     * leaves 0.
     */
    void applyFontSelection(int themeResId) {
        int fontSize = 0;
        if (Arrays.asList(R.style.DrivingTheme_Small, R.style.DrivingTheme_ProtectEyes_Small, R.style.DrivingTheme_Nightly_Small).contains(themeResId)) {
            fontSize = 1;
        } else if (Arrays.asList(R.style.DrivingTheme, R.style.DrivingTheme_ProtectEyes, R.style.DrivingTheme_Nightly).contains(themeResId)) {
            fontSize = 0;
        } else if (Arrays.asList(R.style.DrivingTheme_Large, R.style.DrivingTheme_ProtectEyes_Large, R.style.DrivingTheme_Nightly_Large).contains(themeResId)) {
            fontSize = 2;
        }

        fontSmallView.setSelected(fontSize == 1);
        fontStandardView.setSelected(fontSize == 0);
        fontBigView.setSelected(fontSize == 2);
    }

    /**
     * Shows the settings panel if it is hidden or invisible, and hides it with GONE if it is
     * visible.
     */
    void toggleMoreMenuView() {
        if (practiceMoreRoot.getVisibility() != View.VISIBLE) {
            practiceMoreRoot.setVisibility(View.VISIBLE);
        } else {
            practiceMoreRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the style is null or already active. Otherwise it updates themeResId
     * first, because applyThemeType and applyFontSelection are called with the new value. It
     * stores the style id in prefs_theme for the next onCreate and restyles the views in place.
     */
    public void applyTheme(final ThemeManager.ThemeStyle themeStyle, ThemeManager.ThemeKind kind) {
        if (themeStyle != null && themeResId != themeStyle.getStyleResId()) {
            themeResId = themeStyle.getStyleResId();
            themeManager.setStyle(themeStyle.getStyleResId(), kind);

            getCommonPref().putInt("prefs_theme", themeStyle.getId());
            refreshTheme(kind);
            applyThemeType(themeResId);
            applyFontSelection(themeResId);
        }
    }


    /**
     * For cert type 1 only, keeps a comma-separated list of up to five distinct exam dates per
     * subject. Today is appended only if it is not already present and fewer than five dates are
     * stored, so a sixth exam day is not recorded. An empty value starts the list with today.
     */
    public void recordExamDate() {
        int certType = getCommonPref().getCertType();
        if (certType == 1) {
            String volume = getCommonPref().getString("key_exam_date_string" + subject.value(), "");
            if (!TextUtils.isEmpty(volume)) {
                int size = 5;
                List<String> dateStrings = Arrays.asList(volume.split(","));
                if (!dateStrings.contains(DateFormatUtils.formatDate(System.currentTimeMillis())) && dateStrings.size() < size) {
                    volume += "," + DateFormatUtils.formatDate(System.currentTimeMillis());
                    getCommonPref().putString("key_exam_date_string" + subject.value(), volume);
                }
            } else {
                getCommonPref().putString("key_exam_date_string" + subject.value(), DateFormatUtils.formatDate(System.currentTimeMillis()));
            }
        }
    }

    /**
     * Reports the flag last passed to onAnswerResult.
     */
    @Override
    public boolean isAnswerLocked() {
        return vipFlag;
    }

    @Override
    public void onAnswerResult(boolean vipFlag) {
        this.vipFlag = vipFlag;
    }

    /**
     * Saves what onCreate reads back. timeLeftInMs is written only when a timer exists; otherwise
     * onCreate reads 0 and the full duration is used.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(SUBJECT_KEY, subject.value());
        outState.putParcelableArrayList("questions", questions);
        outState.putInt("position", viewPager.getCurrentItem());
        if (countDownTimer != null) {
            outState.putLong("timeLeftInMs", countDownTimer.getRemainingMs());
        }
        outState.putInt("rightTimes", rightCount);
        outState.putInt("wrongTimes", wrongCount);
        outState.putInt("score", score);
        outState.putInt("wrongScore", wrongScore);
        outState.putBoolean("unfinishedPriority", unfinishedPriority);
        super.onSaveInstanceState(outState);
    }

    /**
     * Countdown that remembers its last tick, so a stopped or paused exam can resume with a new
     * timer built from getRemainingMs.
     */
    public class MyCount extends CountDownTimer {
        private long totalMs;
        private long remainingMs;

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.totalMs = millisInFuture;
            // Until the first tick, the remaining time equals the full length.
            remainingMs = totalMs;
        }

        // 倒计时完毕触发
        @Override
        public void onFinish() {
            onTimeUp();
        }

        // 倒计时进行中
        @Override
        public void onTick(long millisUntilFinished) {
            remainingMs = millisUntilFinished;
            // For example, 125,400 ms gives 2 minutes and 5 seconds, shown as 倒计时 2:05 with
            // zero-padded seconds.
            long minute = millisUntilFinished / 60000;
            long second = millisUntilFinished % 60000 / 1000;
            timeText.setText(String.format("倒计时 %d:%02d", minute, second));
        }

        public long getRemainingMs() {
            return remainingMs;
        }
    }

    /**
     * Holds its own copy of the question list and a soft-reference cache of fragments by position,
     * so a fragment can be reused until memory pressure clears it.
     */
    public class QuestionPagerAdapter extends FragmentStatePagerAdapter {

        private List<BisQuestion> questionList = new ArrayList<>();

        private SoftReference<QuestionFragment2>[] fragmentRefs;

        public QuestionPagerAdapter(FragmentManager fm, List<BisQuestion> questions) {
            super(fm);

            setQuestions(questions);
        }

        /**
         * Copies the list and replaces the cache with a new empty array of the same length.
         * Fragments created before are then not found by getItemPosition, so notifyDataSetChanged
         * rebuilds every page.
         */
        public void setQuestions(List<BisQuestion> questions) {
            questionList.clear();
            if (null != questions) {
                questionList.addAll(questions);
            }
            fragmentRefs = new SoftReference[questionList.size()];
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment;

            // An empty list yields a plain Fragment.
            if (questionList == null || questionList.size() == 0) {
                fragment = new Fragment();
            } else {

                BisQuestion currentQuestion = questionList.get(position);

                QuestionFragment2 fragment2;
                // Builds a new fragment when the slot was never filled or its reference has been
                // cleared.
                if (fragmentRefs[position] == null || fragmentRefs[position].get() == null) {
                    fragment2 = QuestionFragment2.newInstanceWithDetail(currentQuestion, position, ExamActivity.this.isShowAnswerEnabled());
                    fragmentRefs[position] = new SoftReference<QuestionFragment2>(fragment2);
                    fragment = bindChoices(fragment2, position);
                } else {
                    fragment2 = fragmentRefs[position].get();
                    fragment = bindChoices(fragment2, position);
                }
            }
            return fragment;
        }

        /**
         * Pushes the question's choices into the fragment each time it is handed out, whether new
         * or cached. The guard checks the activity's questions field, while the choices come from
         * the adapter's own copy.
         */
        QuestionFragment2 bindChoices(QuestionFragment2 fragment2, int position) {
            if (questions == null || questions.size() == 0) {

            } else {
                fragment2.setChoosesArray(questionList.get(position).getChooses());
            }
            return fragment2;
        }

        /**
         * Searches the cache linearly. It returns the index of a cached fragment that is still
         * held, or POSITION_NONE, which makes the pager remove and recreate that page.
         */
        @Override
        public int getItemPosition(Object object) {
            int position;
            for (position = 0; position < fragmentRefs.length; ++position) {
                if (object != null && fragmentRefs[position] != null && object.equals(fragmentRefs[position].get())) {
                    return position;
                }
            }
            return POSITION_NONE;
        }

        /**
         * Zero while the activity's list is null, otherwise the size of the adapter's copy.
         */
        @Override
        public int getCount() {
            return questions == null ? 0 : questionList.size();
        }
    }

    /**
     * Draws one numbered cell per question: green for right, red for wrong and grey for
     * unanswered. It wraps the activity's list object, so notifyDataSetChanged after an answer
     * recolours the cells in place.
     */
    public class SheetAdapter extends ArrayAdapter<BisQuestion> {

        private Context context;

        SheetAdapter(Context context, List<BisQuestion> questions) {
            super(context, R.layout.layout_sheet_grid_item, R.id.sheet_item, questions);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            if (view != null) {
                TextView textView = (TextView) view.findViewById(R.id.sheet_item);
                BisQuestion question = getItem(position);
                if (question != null && question.isAnswered()) {
                    // White text is set first and then replaced by the green or red colour below.
                    textView.setTextColor(getResources().getColor(android.R.color.white));
                    if (question.isRight()) {
                        textView.setTextColor(getContext().getResources().getColor(cn.branonex.drivingtest.R.color.font_green_lighter));
                        textView.setBackgroundResource(R.drawable.selector_exam_answer_sheet_grid_item_green_btn);
                    } else {
                        textView.setBackgroundResource(R.drawable.selector_exam_answer_sheet_grid_item_red_btn);
                        textView.setTextColor(getContext().getResources().getColor(R.color.font_red_light));
                    }
                } else {
                    textView.setTextColor(getResources().getColor(R.color.font_gray_dark));
                    textView.setBackgroundResource(R.drawable.selector_exam_answer_sheet_grid_item_normal_btn);
                }
                // Cells are numbered from 1: position 0 shows 1.
                textView.setText(String.valueOf(position + 1));
            }
            return view;
        }
    }

    public void showLoading() {
        setLoadingVisible(true);
    }

    public void hideLoading() {
        setLoadingVisible(false);
    }

    /**
     * Hides the timer while loading and shows it again afterwards. Any exception from the dialog
     * is logged instead of thrown.
     */
    protected void setLoadingVisible(boolean visible) {
        try {
            if (visible) {
                loadingDialog.show();
                timeContainer.setVisibility(View.GONE);
            } else {
                loadingDialog.dismiss();
                timeContainer.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            LogUtils2.error(e.getMessage());
        }
    }

    /**
     * Created in onCreate before either loading task starts, and dismissed in onDestroy.
     */
    LoadingDialog2 loadingDialog;

    /**
     * Dismisses the loading dialog so it is not left attached to a destroyed window.
     */
    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Returns true here. When it returns false, the answer-time prompts, the sheet refresh and the
     * back-press handling are skipped.
     */
    public boolean canAnswer() {
        return true;
    }

    /**
     * 模拟考试时展示VIP引导页面
     */
    public void recordVipEarnChance() {
        // Acts only in a model test. If the user is not VIP, has seen the page fewer than 3 times
        // for this subject, and the minimum gap since the last showing has passed, it counts the
        // showing and opens the VIP page. It then asks the exam home screen to close through a
        // local broadcast. Subject 1 is labelled 科一 in analytics and any other subject 科四.
        int subjectLevel = subject != null ? subject.value() : 1;
        String sub = "科一";
        if (subjectLevel != 1) {
            sub = "科四";
        }
        if (isModelTest) {
            int count = PrefsHelper.getSettingsPrefs().getVipPageWarnCount(subjectLevel);
            if (!VipExamManager.getInstance().isVip() && count < 3 &&
                    PrefsHelper.getSettingsPrefs().isVipDialogPageDistanceExpired()) {
                Analytics.trackEvent(CustomApplication.getInstance(), "674_earn_scene_exam_home", "模拟考试VIP首页-" + sub + "-收到VIP广告的人数");
                Analytics.trackEvent(CustomApplication.getInstance(), "674_earn_scene_exam_home", "模拟考试VIP首页-" + sub + "-收到VIP广告的次数" + (count + 1));
                PrefsHelper.getSettingsPrefs().setVipPageWarnCount(subjectLevel, count + 1);
                VipRapidOpeningActivity.launch(this, subjectLevel, 4);
                PrefsHelper.getSettingsPrefs().markVipDialogPageDistanceTime();

                // 关闭考试主页
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_CLOSE_EXAMGUIDEACTIVITY"));
            }
        }
    }

    /**
     * In a model test the key is the subject label plus 模拟考试题, for example 科四模拟考试题 for subject 4;
     * otherwise the base key is used.
     */
    @Override
    public String getShotScreenUmengKey() {
        String subjectString;
        if (isModelTest) {
            subjectString = "科一";
            if (subject != null && subject.value() != 1) {
                subjectString = "科四";
            }
            subjectString += "模拟考试题";
        } else {
            subjectString = super.getShotScreenUmengKey();
        }
        return subjectString;
    }

    /**
     * Passed to each new question fragment when the pager creates it.
     */
    public boolean isShowAnswerEnabled(){
        return true;
    }
}
