/*
 * Shows a horizontally paged set of driving-test questions as a trial. onCreate applies the theme,
 * reads the intent extras, wires up the pager, the VIP bar and the hint, then loads questions on
 * an AsyncTask. The task shows the loading dialog and calls the overridable loadQuestions off the
 * main thread. It then refills the shared questions list and calls onQuestionsLoaded, which hands
 * the list to the adapter, moves to the starting page, starts that page's video and hides the
 * dialog. Subclasses change behaviour through hooks such as onExtraInit, getTitleText,
 * updateTitleForPage, onHintClicked and onLastPageSwiped, which do nothing here. The inner adapter
 * keeps its own copy of the items and soft-references each fragment it creates, so the same
 * fragment comes back while it is still reachable.
 */
package cn.branonex.drivingtest.ui.experience;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.analytics.SessionTracker;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.cache.QuestionCache;
import cn.branonex.drivingtest.database.DbAccessor;
import cn.branonex.drivingtest.model.question.BisQuestion;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.ThemeManager;
import cn.branonex.drivingtest.ui.question.PracticeHost;
import cn.branonex.drivingtest.ui.vip.OpenVipActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.LogUtils2;
import cn.branonex.drivingtest.utils.LoginChecker;
import cn.branonex.drivingtest.widget.animLayout.AnimLinearLayout;
import cn.branonex.drivingtest.widget.dialog.LoadingDialog2;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseExperienceActivity extends BaseActivity implements ExperienceQuestionFragment.ExperienceHost, PracticeHost {
    /**
     * Intent extra keys read in onCreate; EXTRA_SUBJECT is also the key the subject is read from
     * in restored state.
     */
    public static final String EXTRA_SUBJECT = "subject";
    public static final String EXTRA_TOTAL_COUNT = "totalCount";
    public static final String EXTRA_FROM_TYPE = "fromType";
    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_QUES_LIST = "queslist";
    public static final String EXTRA_IS_SET_CUR_THEME = "issetcurtheme";
    public static final String EXTRA_TYPE = "type";


    /**
     * Set from the intent in onCreate before shouldUseUserTheme is asked, so a subclass can base
     * that choice on it.
     */
    public boolean isCurTheme;

    /**
     * fromType and source are passed on to the VIP screen and analytics labels; onCreate
     * overwrites source with the intent string, which getStringExtra returns as null when the
     * extra is missing.
     */
    int fromType = 0;
    String source = "默认";


    /**
     * True only while a drag starts with the pager already on the last page; onPageScrolled uses
     * it to detect a swipe past the end.
     */
    private boolean atLastPage;

    public Handler handler = new Handler();

    public View rightShadow;

    /**
     * Backs isFinished and setFinished from the host interfaces.
     */
    private boolean navigating = false;
    public SubjectLevel subject;

    public ViewPager viewPager;
    public AnimLinearLayout animLayout;

    public ThemeManager themeHelper;

    public ExperiencePagerAdapter adapter;
    public ArrayList<BisQuestion> questions;

    private TextView vipCountView;
    public LinearLayout openVipLayout;
    /**
     * Number shown in the VIP bar text; 0 when the extra is missing.
     */
    int totalCount = 0;
    public int theme;
    public View rootView;

    /**
     * Hook asked in onCreate after isCurTheme is read; returning true replaces the fixed driving
     * theme with the one stored under prefs_theme.
     */
    public boolean shouldUseUserTheme() {
        return false;
    }

    /**
     * Runs from the VIP bar click after the shared analytics event and before the login check, so
     * subclasses can add their own event.
     */
    public void logOpenVip() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        themeHelper = ThemeManager.getInstance(this);

        // The fixed driving theme id is passed through fromId and set on both the shared
        // ThemeManager and this activity before super.onCreate and setContentView, so the inflated
        // views take it.
        theme = ThemeManager.ThemeStyle.fromId(ThemeManager.ThemeStyle.DrivingTheme.getStyleResId()).getStyleResId();
        themeHelper.setStyle(theme);

        setTheme(theme);
        if (getIntent() != null) {
            isCurTheme = getIntent().getBooleanExtra(EXTRA_IS_SET_CUR_THEME, false);
        }

        // When a subclass opts in, the user's saved theme id is looked up, with the driving theme
        // as the default, still before the layout is inflated.
        if (shouldUseUserTheme()) {
            theme = ThemeManager.ThemeStyle.fromId(getCommonPref().getInt("prefs_theme", ThemeManager.ThemeStyle.DrivingTheme.getStyleResId())).getStyleResId();
            themeHelper.setStyle(theme);
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baseexperience);

        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mContext = this;
        // dataManager comes from the application object; getRecordDao returns it and subclasses
        // query it in loadQuestions.
        dataManager = ((CustomApplication) getApplication()).getDataManager();
        rightShadow = findViewById(R.id.right_shadow);

        hintView = (TextView) findViewById(R.id.tv_hint);
        openVipLayout = (LinearLayout) findViewById(R.id.ll_open_vip);
        vipCountView = (TextView) findViewById(R.id.tv_already_open_number);
        this.animLayout = (AnimLinearLayout) findViewById(R.id.animLinearLayout);
        this.viewPager = (ViewPager) findViewById(R.id.view_pager);
        rootView = findViewById(R.id.practice_root);

        // Final because the anonymous AsyncTask below passes it to onQuestionsLoaded once loading
        // finishes.
        final int initialIndex;
        // After recreation, the subject, the question list and the page position come from the
        // saved state, with the subject falling back to the intent; a fresh start always begins
        // at page 0.
        if (savedInstanceState != null) {
            // Subject value 1 is the default when neither the saved state nor the intent has one.
            this.subject = SubjectLevel.fromValue(savedInstanceState.getInt(EXTRA_SUBJECT, getIntent().getIntExtra(EXTRA_SUBJECT, 1)));
            // A restored list is only a starting value; the loading task clears and refills it.
            this.questions = savedInstanceState.getParcelableArrayList("questions");
            initialIndex = savedInstanceState.getInt("position");
        } else {
            this.subject = SubjectLevel.fromValue(getIntent().getIntExtra(EXTRA_SUBJECT, 1));
            initialIndex = 0;
        }

        // These extras are read on every creation, including after recreation; questionIds stays
        // null when the launcher sent no list.
        this.type = getIntent().getIntExtra(EXTRA_TYPE, 1);
        this.totalCount = getIntent().getIntExtra(EXTRA_TOTAL_COUNT, 0);
        this.fromType = getIntent().getIntExtra(EXTRA_FROM_TYPE, 0);
        this.source = getIntent().getStringExtra(EXTRA_SOURCE);
        this.questionIds = getIntent().getStringExtra(EXTRA_QUES_LIST);

        // Runs after every shared extra is set but before the adapter is built and loading starts,
        // so subclasses can derive their own state from those values.
        onExtraInit(savedInstanceState);


        this.loadingDialog = new LoadingDialog2(this);


        // The adapter starts from whatever questions holds, null on a fresh start, and is refilled
        // in onQuestionsLoaded.
        this.adapter = new ExperiencePagerAdapter(this.getSupportFragmentManager(), questions);
        this.viewPager.setAdapter(adapter);

        refreshTitle();

        // A click logs an event labelled with source and subject name and runs the logOpenVip
        // hook. It then opens the VIP screen only for a logged-in user and otherwise goes through
        // the login check.
        this.openVipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(CustomApplication.getInstance(), "678_vip_open", source + "-" + getSubjectName());
                logOpenVip();
                if (LoginChecker.isLoggedIn()) {
                    openVip();
                } else {
                    LoginChecker.checkLoginOrRedirect(mContext);
                }
            }
        });
        this.hintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHintClicked();
            }


        });
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // lastPosition starts at 0, the first page shown; tracked makes the monitor event fire
            // only on the first page change.
            int lastPosition;
            boolean tracked;

            @Override
            public void onPageSelected(int position) {
                if (!tracked) {
                    HashMap<String, Double> pmap = new HashMap<String, Double>();
                    pmap.put("dckjzbrowserq", 1.0d);
                    SessionTracker.trackEvent(CustomApplication.getInstance(), "dcchamonitor", pmap);
                    tracked = true;
                }

                ((ExperienceQuestionFragment) adapter.getItem(lastPosition)).stopVideo();
                // lastPosition moves to the new page between the two video calls, so stopVideo
                // reaches the page being left and startVideoDelayed reaches the page now shown.
                lastPosition = position;
                ((ExperienceQuestionFragment) adapter.getItem(lastPosition)).startVideoDelayed();
                refreshPager();
                // Titles count from 1, so page index 0 becomes 1.
                updateTitleForPage(position + 1);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Keeps the shadow at the incoming page's left edge: at offset 0 it sits at the
                // pager's right edge, and for a 1080-pixel pager scrolled 300 pixels it sits at
                // 780.
                if ((rightShadow != null) && (viewPager != null)) {
                    rightShadow.setTranslationX(viewPager.getWidth() - positionOffsetPixels);
                }

                if (adapter != null) {

                    int lastIndex = adapter.getCount() - 1;
                    // Dragging beyond the last page keeps position at lastIndex, so with
                    // atLastPage set the hook runs; onPageScrolled can be called many times during
                    // one drag, and the hook runs on each such call while the condition holds.
                    if (atLastPage && position == lastIndex) {
                        onLastPageSwiped();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (adapter != null && viewPager != null) {
                    int lastIndex = adapter.getCount() - 1;
                    int currentItem = viewPager.getCurrentItem();

                    // Set when a drag begins on the last page; any other state, such as settling
                    // or idle, or any other page clears it.
                    if ((currentItem == lastIndex) && (state == ViewPager.SCROLL_STATE_DRAGGING)) {
                        atLastPage = true;
                    } else {
                        atLastPage = false;
                    }
                }
            }
        });




        // onPreExecute shows the dialog on the main thread, loading runs in the background, and
        // deliverQuestions is called from onPostExecute back on the main thread.
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                return loadQuestionsInBackground((String[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                deliverQuestions((ArrayList<BisQuestion>) o);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                BaseExperienceActivity.this.showLoading();
            }

            // The parameters are ignored; the work is the overridable loadQuestions.
            protected ArrayList<BisQuestion> loadQuestionsInBackground(String... params) {
                return loadQuestions();
            }

            protected void deliverQuestions(ArrayList<BisQuestion> data) {
                super.onPostExecute(data);
                // Once the activity is finishing, the views are left alone and the dialog stays
                // until onDestroy dismisses it.
                if (!isFinishing()) {
                    // The existing list object is reused when there is one; a null result leaves
                    // it empty.
                    if (questions != null) {
                        questions.clear();
                    } else {
                        questions = new ArrayList<>();
                    }
                    if (data != null) {
                        questions.addAll(data);
                    }
                    onQuestionsLoaded(initialIndex);
                }
            }
        }.execute(new String[0]);
    }

    protected void onExtraInit(Bundle savedInstanceState) {
    }

    /**
     * Sets the title from getTitleText and writes totalCount into the VIP bar text; subclasses
     * call this first and then adjust the title.
     */
    public void refreshTitle() {
        setTitle(getTitleText());
        vipCountView.setText("已有 " + totalCount + "位学员 开通");
    }

    public String getTitleText() {
        return "真题体验";
    }

    /**
     * Called with the 1-based page number after each page change; empty here.
     */
    public void updateTitleForPage(int index) {

    }

    /**
     * Subject value 1, or a null subject, gives the first label; any other value gives the second.
     */
    public String getSubjectName() {
        String subjectName = "科一";
        int subject = this.subject != null ? this.subject.value() : 1;
        if (subject == 1) {
            subjectName = "科一";
        } else {
            subjectName = "科四";
        }
        return subjectName;
    }

    protected TextView hintView;

    /**
     * Called when the hint text is tapped; empty here.
     */
    public void onHintClicked() {

    }

    /**
     * Called while the user drags past the last page; empty here.
     */
    public void onLastPageSwiped() {

    }

    public void showLoading() {
        setLoading(true);
    }

    public void hideLoading() {
        setLoading(false);
    }

    LoadingDialog2 loadingDialog;

    /**
     * Errors from showing or dismissing the dialog are logged instead of thrown, so loading
     * carries on if the dialog call fails.
     */
    protected void setLoading(boolean isLoading) {
        try {
            if (isLoading) {
                loadingDialog.show();
            } else {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtils2.error(e.getMessage());
        }

    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the activity goes, including when deliverQuestions skipped
        // hideLoading because the activity was finishing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        super.onDestroy();
    }


    /**
     * Called after loading and on every page change; empty here.
     */
    void refreshPager() {

    }

    public DbAccessor dataManager;


    /**
     * Runs on the background thread. It returns the cached exam list for the subject when there is
     * one and otherwise queries it; a failed query is printed and yields null, which
     * deliverQuestions treats as no questions.
     */
    public ArrayList<BisQuestion> loadQuestions() {
        ArrayList<BisQuestion> result = QuestionCache.getInstance().getExamCache(subject, false);
        if (result == null) {
            try {
                result = QuestionCache.getInstance().queryExamQuestions(subject, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The adapter copies the list and drops its fragment cache, the pager moves to the restored
     * page, and that page's video starts before the dialog is hidden.
     */
    private void onQuestionsLoaded(int initialIndex) {
        adapter.setItems(questions);
        adapter.notifyDataSetChanged();
        refreshPager();

        if (initialIndex >= 0) {
            viewPager.setCurrentItem(initialIndex);
        }
        // getItem returns the cached fragment for that page while it is still referenced, or
        // creates and caches one; with no items it returns a plain Fragment, which the instanceof
        // check skips.
        Fragment fragment = adapter.getItem(initialIndex);
        if (fragment instanceof ExperienceQuestionFragment) {
            ((ExperienceQuestionFragment) fragment).startVideoDelayed();
        }
        hideLoading();
    }

    @Override
    public DbAccessor getRecordDao() {
        return dataManager;
    }


    @Override
    public void setCurrentPage(int position) {
    }

    /**
     * Positions outside the adapter's range are ignored; the jump is not animated.
     */
    @Override
    public void setPagePosition(int position) {
        if (position >= 0 && position < adapter.getCount()) {
            this.viewPager.setCurrentItem(position, false);
        }
    }

    /**
     * Returns null while nothing is loaded; otherwise it returns the item at the pager's current
     * page.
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
     * Posts to the Handler created with this activity's fields, so the runnable runs on the main
     * thread.
     */
    @Override
    public void postDelayed2(Runnable runnable, long delay) {
        this.handler.postDelayed(runnable, delay);
    }


    @Override
    public int getCurrentIndex() {
        return 0;
    }


    @Override
    public boolean isFinished() {
        return navigating;
    }

    @Override
    public void setFinished(boolean finished) {
        this.navigating = finished;
    }


    @Override
    public boolean isReviewMode() {
        return false;
    }


    /**
     * questionIds is the raw string from EXTRA_QUES_LIST, null when absent; type comes from
     * EXTRA_TYPE with a default of 1.
     */
    public String questionIds;
    public int type;

    /**
     * Starts the VIP screen with the subject value, fromType, source and the subclass's
     * getFromSource code, then logs another open event with the same source and subject label as
     * the click handler.
     */
    private void openVip() {

        int subject = this.subject != null ? this.subject.value() : 1;
        String subjectName;
        if (subject == 1) {
            subjectName = "科一";
        } else {
            subjectName = "科四";
        }
        OpenVipActivity.startWithSource(this, subject, fromType, source, getFromSource());
        Analytics.trackEvent(CustomApplication.getInstance(), "678_vip_open", source + "-" + subjectName);
    }

    /**
     * Code passed to the VIP screen to tell which page opened it; 1 here, and subclasses return
     * their own values.
     */
    public int getFromSource() {
        return 1;
    }


    public int getSubjectValue() {
        return this.subject != null ? this.subject.value() : 1;
    }


    /**
     * Empty here; RealExperienceActivity uses it to count answers.
     */
    @Override
    public void showMessage(boolean isFirst, String message) {
    }

    @Override
    public void onAnswerRecorded(boolean isCorrect) {

    }


    /**
     * Keeps its own copy of the items, so changes to the activity's list show only after setItems;
     * itemRefs holds one slot per item.
     */
    public class ExperiencePagerAdapter extends FragmentStatePagerAdapter {
        private SoftReference<ExperienceQuestionFragment>[] itemRefs;

        private List<BisQuestion> items = new ArrayList<>();

        public ExperiencePagerAdapter(FragmentManager fm, List<BisQuestion> items) {
            super(fm);
            setItems(items);
        }

        public void setItems(List<BisQuestion> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            // A new array drops every cached fragment, so getItem builds fresh fragments after
            // each reload.
            this.itemRefs = new SoftReference[this.items.size()];
        }

        @Override
        public Fragment getItem(int position) {
            if (items != null && items.size() != 0) {
                ExperienceQuestionFragment f;
                final BisQuestion bisQuestion = items.get(position);
                // A fragment is created only when the slot is empty or its soft reference has been
                // cleared by the garbage collector; either way its choices are bound again on each
                // call.
                if (itemRefs[position] == null || itemRefs[position].get() == null) {
                    f = ExperienceQuestionFragment.newInstance(bisQuestion, position);
                    itemRefs[position] = new SoftReference<>(f);
                    return bindChoices(f, position);
                } else {
                    f = itemRefs[position].get();
                    return bindChoices(f, position);
                }
            } else {
                return new Fragment();
            }
        }

        ExperienceQuestionFragment bindChoices(ExperienceQuestionFragment fragment, int position) {
            // Choices are bound only when the activity's list is non-empty, but they are read from
            // the adapter's own copy at the same position.
            if (BaseExperienceActivity.this.questions != null && !BaseExperienceActivity.this.questions.isEmpty()) {
                fragment.setChoosesArray(items.get(position).getChooses());
            }
            return fragment;
        }

        /**
         * Returns the slot holding this exact fragment. After setItems every slot is empty, so old
         * fragments get POSITION_NONE and the pager rebuilds its pages on notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(Object object) {
            for (int i = 0; i < itemRefs.length; i++) {
                if (object != null && itemRefs[i] != null && object.equals(itemRefs[i].get())) {
                    return i;
                }
            }
            return POSITION_NONE;
        }

        /**
         * Reports 0 while the activity's list is still null, even if items were set; otherwise it
         * reports the adapter's own item count.
         */
        @Override
        public int getCount() {
            return BaseExperienceActivity.this.questions == null ? 0 : items.size();
        }
    }

}
