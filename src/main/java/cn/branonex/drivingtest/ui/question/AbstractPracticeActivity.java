/*
 * Drives question practice: a ViewPager shows one QuestionFragment per question, a bottom toolbar
 * shows right/wrong counts and the current page, and a sliding-up grid (the answer sheet) jumps to
 * any question. onCreate applies the stored theme, wires the views and then posts showQuestions,
 * which pulls questions, the start position and the title from subclass hooks. Fragments report
 * answers through onAnswerRecorded, which recounts state from the question flags, writes records
 * through the application's DbAccessor and bumps the session counters; onDestroy stores those
 * counters with the elapsed seconds. The questions list is shared with QuestionPagerAdapter, so
 * removal, reset and read-mode changes all go through refreshQuestionViews to rebind the pager.
 */
package cn.branonex.drivingtest.ui.question;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.database.DbAccessor;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.learn.LearnPlanStore;
import cn.branonex.drivingtest.model.question.BisQuestion;
import cn.branonex.drivingtest.model.question.PracticeMode;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.ThemeManager;
import cn.branonex.drivingtest.ui.search.SearchDialog;
import cn.branonex.drivingtest.ui.search.SearchQuestionFragment;
import cn.branonex.drivingtest.ui.question.utils.QuestionResultDialogNew;
import cn.branonex.drivingtest.ui.question.utils.ResultPopup;
import cn.branonex.drivingtest.vip.VipExamManager;
import cn.branonex.drivingtest.widget.PracticeBottomToolBar;
import cn.branonex.drivingtest.widget.SlidingUpPanelLayout;
import cn.branonex.drivingtest.widget.animLayout.AnimLinearLayout;
import cn.branonex.drivingtest.widget.dialog.LoadingDialog2;

import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 做题界面的基类：一页一题（QuestionFragment），底部工具栏显示对错数与答题卡，上拉答题卡可跳题。
 * 子类给出练习模式、题目、答题卡、起始位置，以及翻页时要做的事（记住位置等）。
 */
public abstract class AbstractPracticeActivity extends BaseActivity implements PracticeHost,
        QuestionFragment.QuestionListener, SlidingUpPanelLayout.PanelSlideListener, ISimpleDialogListener,
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Intent extra carrying the subject number. When it is absent, 1 is used, which getSubjectName
     * shows as 科一.
     */
    public static final String EXTRA_SUBJECT = "subject";

    /** 重做本练习的确认框 */
    static final int REQUEST_RESET = 10;

    /**
     * Passed along with practice records and the session save. onDestroy skips the session save
     * when this returns null.
     */
    public abstract PracticeMode getPracticeMode();

    /**
     * Called from the posted showQuestions run. Returning the questions field itself makes it be
     * used as is, and returning null leaves the pager empty.
     */
    public abstract ArrayList<BisQuestion> loadQuestions();

    /**
     * Backs the answer-sheet grid. Its item positions are used directly as pager positions in
     * onItemClick, so item i must stand for question i.
     */
    public abstract BaseAdapter createSheetAdapter();

    /** 是否记入练习统计（已答记录） */
    public abstract boolean isStatisticEnabled();

    /** 翻页时调用（新位置，旧位置）；返回 true 表示子类已处理视频与页码 */
    public abstract boolean isAcceptablePageChange(int newPosition, int oldPosition);

    /**
     * Stored into currentIndex before restorePosition runs. A negative value leaves the pager
     * where it is, and a value past the end is clamped to the last question.
     */
    public abstract int getInitialPosition();

    protected SubjectLevel subject;
    /**
     * The same list object is handed to the adapter by setQuestions. Removing from it or clearing
     * it here changes what the pager sees until the pager is rebound.
     */
    protected ArrayList<BisQuestion> questions = new ArrayList<BisQuestion>();
    protected QuestionPagerAdapter adapter;
    protected BaseAdapter sheetAdapter;
    protected ViewPager viewPager;
    protected PracticeBottomToolBar bottomToolBar;
    protected SlidingUpPanelLayout slidingLayout;
    protected GridView sheetGridView;
    protected AnimLinearLayout planBanner;
    protected View banner;
    protected View specialTipView;
    protected View modeView;
    protected TextView modeTextView;
    protected LoadingDialog2 progressDialog;
    /**
     * Main-thread handler for the deferred question load and for delays that fragments request
     * through postDelayed2. Its queue is emptied on page changes the subclass does not handle, and
     * in onDestroy.
     */
    protected Handler delayHandler = new Handler();

    /** 当前页 */
    protected int currentIndex;
    /**
     * Counts only the answers recorded in this session, not those loaded with the questions. A
     * non-zero sum is what makes finishPractice show a result and onDestroy save a session.
     */
    protected int rightTimes;
    protected int wrongTimes;
    /**
     * Recomputed by refreshPracticeState. Zero together with a non-empty list means every question
     * is answered, which showMessage and finishPractice check.
     */
    protected int unansweredCount;
    /** 背题模式：直接显示答案 */
    protected boolean readMode;

    /**
     * Shared flag that fragments read and write through hasSubmitted and setSubmitted.
     */
    private boolean submitted;
    /** 本次练习开始的时刻，退出时记入练习时长 */
    private final long startTime = SystemClock.elapsedRealtime();
    /**
     * Kept at activity level so every page uses the same expanded or collapsed state for comments.
     */
    private boolean commentsExpanded;
    private boolean postEnabled = true;

    protected ThemeManager themeManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 题目页按做题主题（标准、护眼、夜间）显示，主题须在 super.onCreate 之前设好
        themeManager = ThemeManager.getInstance(this);
        // The stored theme id is resolved through ThemeStyle.fromId. The same themeStyle later
        // picks the toolbar colour type, so the page theme and the toolbar stay in step.
        ThemeManager.ThemeStyle themeStyle = ThemeManager.ThemeStyle.fromId(getCommonPref().getInt("prefs_theme",
                ThemeManager.ThemeStyle.DrivingTheme.getStyleResId()));
        int themeResId = themeStyle.getStyleResId();
        themeManager.setStyle(themeResId);
        setTheme(themeResId);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice);
        // Converted once here. Methods that call subject.databaseValue() rely on this being
        // non-null.
        subject = SubjectLevel.fromValue(getIntent().getIntExtra(EXTRA_SUBJECT, 1));
        // Runs before initViews, so a subclass can set readMode here and the mode label set in
        // initViews will match it.
        readIntentExtras(getIntent().getExtras());
        initViews();
        // 底部工具栏同考试页按主题配色：ThemeStyle 的 id 1-3 标准、4-6 护眼、7-9 夜间，即 themeType 0、1、2
        bottomToolBar.setThemeType((themeStyle.getId() - 1) / 3);
        sheetAdapter = createSheetAdapter();
        sheetGridView.setAdapter(sheetAdapter);
        // The adapter is still empty at this point. showQuestions fills it and attaches it again
        // once questions are loaded.
        viewPager.setAdapter(adapter);
        // 题目在 onCreate 之后取：子类在 super.onCreate 之后读的 extras（章节等）此时已就绪
        delayHandler.post(new Runnable() {
            @Override
            public void run() {
                // If the activity began closing before the posted run executes, it does not load
                // questions.
                if (!isFinishing()) {
                    showQuestions();
                }
            }
        });
    }

    /** 取题，翻到起始位置 */
    void showQuestions() {
        ArrayList<BisQuestion> loaded = loadQuestions();
        // When the subclass returns the field itself, clearing first would empty that same list.
        // The copy therefore happens only for a different list object.
        if (loaded != questions) {
            questions.clear();
            if (loaded != null) {
                questions.addAll(loaded);
            }
        }
        adapter.setQuestions(questions);
        // Attaching the adapter again makes the pager drop its current pages and ask for the new
        // count.
        viewPager.setAdapter(adapter);
        updatePracticeState();

        // currentIndex is seeded with the start position so restorePosition, via getSavedPosition,
        // jumps there. It is then re-read from the pager, which holds the clamped value: with 5
        // questions and a start of 8, the pager goes to 4 and currentIndex becomes 4.
        currentIndex = getInitialPosition();
        restorePosition();
        currentIndex = viewPager.getCurrentItem();
        refreshPracticeState();
        updateFavoriteState();
        setTitle(getPracticeTitle());
        setDisplayShowTitleEnabled(isTitleEnabled());
        postInit();
    }

    protected void readIntentExtras(Bundle extras) {
    }

    /**
     * Only finds views, sets listeners and creates the empty adapter. Questions arrive later in
     * showQuestions.
     */
    public void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        sheetGridView = (GridView) findViewById(R.id.sheet_grid_view);
        bottomToolBar = (PracticeBottomToolBar) findViewById(R.id.bottom_tool_bar);
        bottomToolBar.setThemeManager(themeManager);
        planBanner = (AnimLinearLayout) findViewById(R.id.animLinearLayout);
        banner = findViewById(R.id.practice_banner);
        specialTipView = findViewById(R.id.practice_special_tip);
        modeView = findViewById(R.id.abs_testing_mode);
        modeTextView = (TextView) findViewById(R.id.abs_mode_view);
        progressDialog = new LoadingDialog2(this);

        adapter = new QuestionPagerAdapter(getSupportFragmentManager());
        slidingLayout.setPanelSlideListener(this);
        sheetGridView.setOnItemClickListener(this);
        bottomToolBar.setMode(0);
        bottomToolBar.getSheetView().setOnClickListener(this);
        bottomToolBar.getFavoriteView().setOnClickListener(this);
        bottomToolBar.getDeleteWrong().setOnClickListener(this);
        specialTipView.setOnClickListener(this);
        modeView.setOnClickListener(this);
        // Subclasses without an answer card lose the sheet button, which is the only control in
        // this class that expands the panel.
        if (!hasAnswerCard()) {
            bottomToolBar.getSheetView().setVisibility(View.GONE);
        }
        // Reads readMode as it stands after readIntentExtras. The modeView click handler updates
        // the label again on every toggle.
        modeTextView.setText(readMode ? R.string.practice_mode_read : R.string.practice_mode_answer);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // currentIndex is updated only at the end of this callback, so at this point it
                // still holds the previously selected page.
                int last = currentIndex;
                // A false return means the base class does the page switch work: it drops pending
                // delayed runnables, stops the old page's video, starts the new page's video and
                // refreshes the favorite icon. A true return skips all of this.
                if (!isAcceptablePageChange(position, last)) {
                    delayHandler.removeCallbacksAndMessages(null);
                    // The old index is bounds-checked because the list may have shrunk since that
                    // page was selected.
                    Fragment lastPage = last >= 0 && last < adapter.getCount() ? adapter.getItem(last) : null;
                    if (lastPage instanceof QuestionFragment) {
                        ((QuestionFragment) lastPage).stopVideo();
                    }
                    // getItem returns the cached fragment while its soft reference still holds it;
                    // otherwise it builds a new instance.
                    Fragment page = adapter.getItem(position);
                    if (page instanceof QuestionFragment) {
                        ((QuestionFragment) page).playVideo();
                    }
                    updateFavoriteState();
                }
                currentIndex = position;
                // Shows a 1-based page over the total, for example "3/20" for position 2 of 20.
                bottomToolBar.setSheetText(String.format("%d/%d", position + 1, adapter.getCount()));
            }
        });
    }

    public String getPracticeTitle() {
        return getSubjectName() + "练习";
    }

    public boolean isTitleEnabled() {
        return true;
    }

    public void setDisplayShowTitleEnabled(boolean enabled) {
        super.setDisplayShowTitleEnabled(enabled); // 只显示 abs_title，不显示 ActionBar 自己的标题（应用名）
        // Forwards the same flag to BaseActivity's own title view.
        setTitleEnable(enabled);
    }

    /** 开始做题后：播放当前页的视频 */
    public void postInit() {
        // With no questions there is no page to start a video on.
        if (adapter.getCount() > 0) {
            Fragment page = adapter.getItem(viewPager.getCurrentItem());
            if (page instanceof QuestionFragment) {
                ((QuestionFragment) page).playVideo();
            }
        }
    }

    public void restorePosition() {
        // Subclasses can override this to restore a position by other means. The base version just
        // jumps to getSavedPosition.
        scrollToCurrent();
    }

    public void scrollToCurrent() {
        // A negative saved position leaves the pager on its current page.
        if (getSavedPosition() < 0) {
            return;
        }
        viewPager.setCurrentItem(normalizePosition(getSavedPosition()), false);
    }

    /**
     * Subclasses can override this to supply a stored position. The base version returns
     * currentIndex, which showQuestions has just seeded.
     */
    public int getSavedPosition() {
        return currentIndex;
    }

    /** 把位置限定在题目范围内 */
    public int normalizePosition(int position) {
        // Example with 10 questions: 12 becomes 9, -3 becomes 0, and any position becomes 0 when
        // the list is empty.
        if (questions == null || questions.isEmpty() || position < 0) {
            return 0;
        }
        return Math.min(position, questions.size() - 1);
    }

    /** 从 position 起第一道未答的题；后面都答过时就是 position */
    public int findNextUnanswered(int position) {
        // Example with answered flags [yes, yes, no, yes]: position 0 returns 2, and position 3
        // returns 3 because nothing after it is unanswered.
        int start = normalizePosition(position);
        if (questions != null) {
            for (int i = start; i < questions.size(); i++) {
                if (!questions.get(i).isAnswered()) {
                    return i;
                }
            }
        }
        return start;
    }

    /**
     * Linear scan returning the first match, or -1 when no question has that id.
     */
    public int indexOfQuestion(int questionId) {
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getQuestionId() == questionId) {
                return i;
            }
        }
        return -1;
    }

    public String getSubjectName() {
        // Only subject number 1 maps to 科一; every other value is shown as 科四.
        return getSubjectNumber() == 1 ? "科一" : "科四";
    }

    public int getSubjectNumber() {
        // Falls back to 1 when no subject was resolved.
        return subject != null ? subject.value() : 1;
    }

    public int getSubjectValue() {
        return getSubjectNumber();
    }

    public void setProgressVisible(boolean visible) {
        if (visible) {
            progressDialog.show();
        } else {
            dismissDialog();
        }
    }

    public void dismissDialog() {
        progressDialog.dismiss();
    }

    /* ------------------------------ 作答 ------------------------------ */

    @Override
    public void onAnswerRecorded(boolean isRight) {
        // The toolbar and sheet are recounted from the question flags first, so they show whatever
        // the fragment set on the question before calling this method.
        refreshPracticeState();
        updatePracticeState();
        // Records are written for the pager's current question. Nothing is written when the list
        // is empty.
        BisQuestion question = getCurrentQuestion();
        if (question == null) {
            return;
        }
        if (isStatisticEnabled()) {
            QuestionRepository.savePracticeRecord(getPracticeMode(), question);
        }
        getRecordDao().recordAnswer(question.getCourse(), question.getQuestionId(), isRight);
        new LearnPlanStore().savePlanNumberObj(1);  // 学车计划：今日做题数
        // Session counters feed the result popup and the session save. Wrong answers are also
        // added to the wrong-question store.
        if (isRight) {
            rightTimes++;
        } else {
            wrongTimes++;
            getRecordDao().addWrongQuestion(question.getCourse(), question.getQuestionId());
        }
    }

    /** 重新数对、错、未答，更新底部工具栏 */
    public void refreshPracticeState() {
        // Example: with 20 questions, 12 right and 3 wrong, unansweredCount becomes 5 and the
        // toolbar shows 12, 3 and 20.
        int right = 0;
        int wrong = 0;
        for (BisQuestion q : questions) {
            if (q.isAnswered()) {
                if (q.isRight()) {
                    right++;
                } else {
                    wrong++;
                }
            }
        }
        unansweredCount = questions.size() - right - wrong;
        bottomToolBar.setProgress(right, wrong, questions.size());
        bottomToolBar.setSheetText(String.format("%d/%d", viewPager.getCurrentItem() + 1, questions.size()));
    }

    public void updatePracticeState() {
        // sheetAdapter is null until onCreate has called createSheetAdapter.
        if (sheetAdapter != null) {
            sheetAdapter.notifyDataSetChanged();
        }
    }

    protected void updateFavoriteState() {
        BisQuestion q = getCurrentQuestion();
        if (q != null) {
            bottomToolBar.setFavorited(q.isFavorite());
        }
    }

    @Override
    public void showMessage(boolean correct, String message) {
        // The correct flag and message are not used here. The all-done banner appears only once
        // every loaded question is answered.
        if (unansweredCount == 0 && !questions.isEmpty()) {
            planBanner.setText(getString(R.string.practice_all_done));
            planBanner.animShow();
        }
    }

    public boolean isAutoNext() {
        return true;
    }

    @Override
    public void setCurrentPage(int position) {
        // A negative position means "go to the next page". It moves forward only when isAutoNext
        // is true and the pager is not already on the last page.
        if (position < 0) {
            if (isAutoNext() && viewPager.getCurrentItem() < adapter.getCount() - 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        } else if (position < adapter.getCount()) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void setPagePosition(int position) {
        // Jumps without animation and ignores out-of-range positions.
        if (position >= 0 && position < adapter.getCount()) {
            viewPager.setCurrentItem(position, false);
        }
    }

    @Override
    public void postDelayed2(Runnable runnable, long delayMillis) {
        delayHandler.postDelayed(runnable, delayMillis);
    }

    @Override
    public DbAccessor getRecordDao() {
        return CustomApplication.getInstance().getDataManager();
    }

    @Override
    public BisQuestion getCurrentQuestion() {
        if (questions == null || questions.isEmpty() || viewPager == null) {
            return null;
        }
        // The pager index is clamped, so a pager that is briefly ahead of a shrunken list still
        // yields a question.
        return questions.get(normalizePosition(viewPager.getCurrentItem()));
    }

    @Override
    public int getCurrentIndex() {
        // Returns the pager's live page, which can differ from currentIndex while a page change is
        // being handled.
        return viewPager.getCurrentItem();
    }

    /** 删掉当前题（错题本里的删除） */
    public void removeCurrentQuestion() {
        if (questions.isEmpty()) {
            return;
        }
        // Only the in-memory list changes here. The pager shows the change once
        // refreshQuestionViews rebinds it.
        questions.remove(normalizePosition(viewPager.getCurrentItem()));
        if (questions.isEmpty()) {
            // Removing the last remaining question closes the screen instead of showing an empty
            // pager.
            finish();
        } else {
            refreshQuestionViews();
        }
    }

    /** 清空本练习的作答，从头再做 */
    public void resetAnswerRecords() {
        // Stored records are cleared while the list still describes which questions belong to this
        // practice. The answer flags and chosen options are then reset in memory. Callers must
        // rebind the pager themselves, as onPositiveButtonClicked does.
        clearRecords();
        for (BisQuestion q : questions) {
            q.setAnswered(false);
            q.setRight(false);
            q.setChooses(null);
        }
        rightTimes = 0;
        wrongTimes = 0;
    }

    public void clearRecords() {
        // With no subject there is no course to clear, so stored records stay untouched.
        if (subject != null) {
            QuestionRepository.clearPracticeRecords(subject.databaseValue(), getPracticeMode(), questions);
        }
    }

    public void refreshQuestionViews() {
        // The position is read before setAdapter, which resets the pager. Example: on index 4 of 5
        // questions, removing one leaves 4 questions, and normalizePosition turns 4 into 3.
        int position = normalizePosition(viewPager.getCurrentItem());
        // setQuestions also drops the adapter's fragment cache, so every page is rebuilt from the
        // current list and readMode.
        adapter.setQuestions(questions);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position, false);
        currentIndex = viewPager.getCurrentItem();
        updatePracticeState();
        refreshPracticeState();
        updateFavoriteState();
    }

    public void reloadQuestions() {
        // Pulls questions from loadQuestions again and runs the whole start sequence, including
        // the jump to getInitialPosition.
        showQuestions();
    }

    public boolean isRefreshEnabled() {
        return true;
    }

    public boolean hasAnswerCard() {
        return true;
    }

    public boolean isReviewMode() {
        return false;
    }

    public void onSpecialTipClick() {
    }

    /* ------------------------------ 离开 ------------------------------ */

    /** 关闭前可截下（比如弹出 VIP 页）；返回 true 表示已截下 */
    public boolean interceptFinish() {
        // Hook for subclasses. Returning true keeps the activity open and skips the result and
        // finish steps.
        return false;
    }

    public boolean showVipAdIfNeeded() {
        return false;
    }

    /** 记下做完的状态（子类用） */
    public void saveDoneState() {
    }

    /** 返回键：先收起答题卡，再看是否被截下；返回 true 表示已处理 */
    public boolean handleSessionEnd() {
        // Any panel state other than COLLAPSED (expanded, anchored and so on) is collapsed, and
        // that consumes the Back press.
        if (slidingLayout != null && slidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            return true;
        }
        // The VIP hook is asked only when interceptFinish has not already taken the event.
        return interceptFinish() || showVipAdIfNeeded();
    }

    @Override
    public void onBackPressed() {
        if (!handleSessionEnd()) {
            finishPractice();
        }
    }

    /** 本轮答过题时先显示结果（正确率与下一步）：做完全部题用结果框，中途离开用结果浮层；再按返回才关闭 */
    public void finishPractice() {
        // Runs on each call, including the second Back press that actually finishes.
        saveDoneState();
        // The first finish after at least one answer in this session shows a result and keeps the
        // screen open. resultShown makes the next call close it, and a session with no answers
        // closes at once.
        if (!resultShown && rightTimes + wrongTimes > 0) {
            resultShown = true;
            if (unansweredCount == 0) {
                // All questions are answered on this branch, so right equals size minus wrong: 100
                // questions with 8 wrong shows 92 of 100.
                QuestionResultDialogNew.newInstance(questions.size() - countWrong(), questions.size(), null, subject)
                        .show(getSupportFragmentManager(), "practice_result");
            } else {
                // The popup uses this session's counters, not the totals across the whole list.
                ResultPopup.showResult(this, rightTimes, wrongTimes, null, subject);
            }
            return;
        }
        // Closes any result popup still showing so it does not outlive the activity.
        ResultPopup.dismissResult(this);
        finish();
    }

    private boolean resultShown;

    private int countWrong() {
        int wrong = 0;
        for (BisQuestion q : questions) {
            if (q.isAnswered() && !q.isRight()) {
                wrong++;
            }
        }
        return wrong;
    }

    @Override
    protected void onDestroy() {
        // Pending runnables are dropped so none run against a destroyed activity.
        delayHandler.removeCallbacksAndMessages(null);
        // Saves this session with elapsed seconds measured from construction: 125000 ms elapsed is
        // stored as 125.
        if (rightTimes + wrongTimes > 0 && getPracticeMode() != null) {
            getRecordDao().savePracticeSession(subject.databaseValue(), getPracticeMode(), rightTimes, wrongTimes,
                    (int) ((SystemClock.elapsedRealtime() - startTime) / 1000));
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /* ------------------------------ 菜单与点击 ------------------------------ */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both items are added here in code rather than inflated from a menu resource. The reset
        // item appears only when isRefreshEnabled allows it.
        if (isRefreshEnabled()) {
            menu.add(Menu.NONE, R.id.practice_menu_reset, Menu.NONE, R.string.practice_reset)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        menu.add(Menu.NONE, R.id.practice_menu_search, Menu.NONE, R.string.practice_search)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.practice_menu_reset) {
            // The user's choice comes back through ISimpleDialogListener. Only the positive button
            // with REQUEST_RESET acts on it.
            SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                    .setTitle(R.string.warm_tips)
                    .setMessage(R.string.practice_reset_message)
                    .setPositiveButtonText(R.string.practice_reset)
                    .setNegativeButtonText(R.string.cancel)
                    .setRequestCode(REQUEST_RESET)
                    .show();
            return true;
        }
        if (item.getItemId() == R.id.practice_menu_search) {
            SearchDialog.start(this, SearchQuestionFragment.newInstance(subject.databaseValue()), getString(R.string.practice_search_hint));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The sheet button toggles the panel. The grid is refreshed before expanding so it shows
        // the latest answer states.
        if (v == bottomToolBar.getSheetView()) {
            if (slidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else {
                updatePracticeState();
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        } else if (v == bottomToolBar.getFavoriteView()) {
            BisQuestion q = getCurrentQuestion();
            if (q != null) {
                // The flag is flipped in memory and then persisted, and the icon is redrawn from
                // the new value.
                q.setFavorite(!q.isFavorite());
                QuestionRepository.setFavorite(q.getCourse(), q.getQuestionId(), q.isFavorite());
                updateFavoriteState();
            }
        } else if (v == bottomToolBar.getDeleteWrong()) {
            removeCurrentQuestion();
        } else if (v == specialTipView) {
            onSpecialTipClick();
        } else if (v == modeView) {
            // Rebinding after the toggle rebuilds every page, so fragments read the new
            // isAnswerRevealed value.
            readMode = !readMode;
            modeTextView.setText(readMode ? R.string.practice_mode_read : R.string.practice_mode_answer);
            refreshQuestionViews();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid position equals pager position. The panel collapses after the jump.
        viewPager.setCurrentItem(position, false);
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        if (requestCode == REQUEST_RESET) {
            // Resets records, rebinds the pages and then always returns to the first question,
            // whatever page was showing.
            resetAnswerRecords();
            refreshQuestionViews();
            viewPager.setCurrentItem(0, false);
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {
    }

    /* ------------------------------ 答题卡面板 ------------------------------ */

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelCollapsed(View panel) {
        // Toolbar mode 0 is used while the sheet is collapsed and mode 1 while it is expanded.
        bottomToolBar.setMode(0);
    }

    @Override
    public void onPanelExpanded(View panel) {
        bottomToolBar.setMode(1);
        // Scrolls the grid so the current question's cell is in view.
        sheetGridView.setSelection(viewPager.getCurrentItem());
    }

    @Override
    public void onPanelAnchored(View panel) {
    }

    @Override
    public void onPanelHidden(View panel) {
    }

    @Override
    public void onPanelShadowClick(View view) {
        // A tap on the shadow outside the sheet closes it.
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    /* ------------------------------ QuestionFragment.QuestionListener ------------------------------ */

    @Override
    public boolean isAnswerRevealed() {
        // Read mode and "answer revealed" are the same flag.
        return readMode;
    }

    @Override
    public boolean hasSubmitted() {
        return submitted;
    }

    @Override
    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    @Override
    public boolean isCommentsExpanded() {
        return commentsExpanded;
    }

    @Override
    public void setCommentsExpanded(boolean expanded) {
        this.commentsExpanded = expanded;
        Fragment page = adapter.getItem(viewPager.getCurrentItem());   // 当前页即刻展开或收起
        if (page instanceof QuestionFragment) {
            ((QuestionFragment) page).showComments();
            ((QuestionFragment) page).updateCommentsHeader();   // 再次展开：showComments 判断时已载入的评论仍隐着，换上了写评论；再刷一次表头
        }
    }

    @Override
    public String buildCommentHint(BisQuestion question) {
        // No extra comment hint in the base class; subclasses can supply one.
        return "";
    }

    @Override
    public boolean hasExplanationHint() {
        return false;
    }

    @Override
    public void onPostComment() {
        // Posting a comment hides the toolbar tools, and scrolling back past the top shows them
        // again.
        bottomToolBar.animateToolLayout(false);
    }

    @Override
    public void onScrollIdle(boolean pastTop) {
        bottomToolBar.animateToolLayout(pastTop);
    }

    @Override
    public float getScoreFor(int questionId) {
        // The base class has no per-question score and returns 0 for every id.
        return 0;
    }

    public boolean isRatioVisible() {
        return false;
    }

    @Override
    public void setPostEnabled(boolean enable) {
        // Stored for the post setting; nothing else in this class reads it.
        this.postEnabled = enable;
    }

    @Override
    public boolean isVipUser() {
        return VipExamManager.getInstance().isVip();
    }

    /**
     * 每页一个 QuestionFragment；用软引用缓存，被回收的页再建。
     */
    public class QuestionPagerAdapter extends FragmentStatePagerAdapter {

        private List<BisQuestion> items = new ArrayList<BisQuestion>();
        /**
         * Parallel to items by position. Soft references let the garbage collector reclaim idle
         * pages, and getItem rebuilds them on demand.
         */
        private SoftReference<QuestionFragment>[] refs = new SoftReference[0];

        public QuestionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /** 用同一个列表：列表删题后 notifyDataSetChanged 即可 */
        public void setQuestions(List<BisQuestion> questions) {
            // A null list becomes an empty one. The new, empty refs array drops every cached
            // fragment.
            items = questions != null ? questions : new ArrayList<BisQuestion>();
            refs = new SoftReference[items.size()];
        }

        @Override
        public Fragment getItem(int position) {
            // Out-of-range or empty cases get a blank Fragment, so callers never receive null.
            if (items.isEmpty() || position < 0 || position >= items.size()) {
                return new Fragment();
            }
            // Grows the cache when the shared list gained items after setQuestions. Example: refs
            // length 3, 5 items, position 4 copies the array to length 5.
            if (position >= refs.length) {
                refs = java.util.Arrays.copyOf(refs, items.size());
            }
            QuestionFragment f = refs[position] == null ? null : refs[position].get();
            if (f == null) {
                // The last flag is true only for the final position.
                f = QuestionFragment.newInstance(items.get(position), position, position == items.size() - 1);
                refs[position] = new SoftReference<QuestionFragment>(f);
            }
            // Saved choices are applied again each time the page is requested, including for a
            // cached fragment.
            f.setChoosesArray(items.get(position).getChooses());
            return f;
        }

        /** 该页题目所在章节 */
        public int getSectionId(int position) {
            return position >= 0 && position < items.size() ? items.get(position).getChapter() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // Fragments still held in the cache report their index. Any other fragment, including
            // those dropped by setQuestions, gets POSITION_NONE, so the pager destroys and
            // recreates it.
            for (int i = 0; i < refs.length; i++) {
                if (object != null && refs[i] != null && object.equals(refs[i].get())) {
                    return i;
                }
            }
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return items.size();
        }
    }
}
