/*
 * Shows the wrongly answered questions for one subject, grouped by chapter, with entry points to
 * practise them, a clear action and an auto-remove setting. onCreate reads the subject from the
 * intent and gets the data store and cert type. Each onStart runs loadWrongs, which queries
 * chapter stats on a background thread and hands them to populateList on the main thread through
 * the shared wrongChapters field. populateList rebuilds the rows and total, switches between
 * content and empty views, and pads the tips view. Confirming the clear dialog deletes the
 * subject's wrong questions and reloads; the menu's list dialog stores an auto-delete count in
 * preferences.
 */
package cn.branonex.drivingtest.ui.question;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.database.DbAccessor;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.model.question.ChapterTitles;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.widget.LoadingView;

import com.avast.android.dialogs.fragment.ListDialogFragment;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.IListDialogListener;
import com.avast.android.dialogs.iface.ISimpleDialogListener;

import java.util.List;

public class MyWrongsActivity extends BaseActivity
        implements IListDialogListener, ISimpleDialogListener {
    /**
     * Read in onCreate; when the extra is absent the subject value 1 is used.
     */
    public static final String SUBJECT_KEY = "subject"; // 科目值

    @Bind(R.id.my_wrong_total_num)
    TextView mTotalNum;
    @Bind(R.id.my_wrong_container)
    ViewGroup mContainer;
    @Bind(R.id.my_wrong_content)
    View mContentView;
    @Bind(android.R.id.empty)
    View mEmptyView;
    @Bind(R.id.my_wrong_clear_layout)
    View mTipsView;
    @Bind(R.id.loading_view)
    LoadingView mLoadingView;

    CustomApplication app;
    DbAccessor questionStore;
    SubjectLevel subject;
    int certType;
    /**
     * Each entry is a "chapterId,count" string. It is written on the background thread in
     * loadWrongs and read on the main thread in populateList after onPostExecute.
     */
    List<String> wrongChapters;

    /**
     * The dialog's answer comes back through onPositiveButtonClicked, matched by request code, not
     * through this reference.
     */
    DialogFragment clearDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wrongs);
        ButterKnife.bind(this);

        // Setup toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.my_wrong_question);


        // The resulting SubjectLevel drives both the database queries (databaseValue) and the
        // intent extras and analytics names (value).
        subject = SubjectLevel.fromValue(
                getIntent().getIntExtra(SUBJECT_KEY, 1));


        app = (CustomApplication) getApplication();
        questionStore = app.getDataManager();
        // certType is combined with the chapter id and subject to pick each chapter's title in
        // populateList.
        certType = getCommonPref().getCertType();
    }

    @OnClick({R.id.my_wrong_top, R.id.my_wrong_top_empty})
    void viewTopWrong() {
        Intent intent = new Intent(this, FallibeQuestionsPracticeActivity.class);
        // Passes subject.value(), the same form this activity received in its own extra.
        intent.putExtra("subject", subject.value());
        startActivity(intent);
        // reportEvent picks the event name by subject; the string passed here is the tab label.
        reportEvent("\u9519\u9898\u6392\u884c\u699c");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on create, so the list is rebuilt each time the activity
        // becomes visible again.
        loadWrongs();
    }

    @OnClick(R.id.my_wrong_total)
    void onTotalClick() {
        Intent intent = new Intent(this, WrongQuestionPracticeActivity.class);
        intent.putExtra("subject", subject.value());
        startActivity(intent);
        reportEvent("\u5168\u90e8\u9519\u9898");
    }

    @OnClick(R.id.my_wrong_clear)
    void onClearClick() {
        // The request code lets the shared positive-button callback tell this dialog apart from
        // the settings list dialog.
        final int requestCode = REQUEST_CLEAR_WRONGS;
        clearDialog = SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                .setMessage(R.string.clear_all_wrong_warning)
                .setPositiveButtonText(R.string.ok)
                .setNegativeButtonText(R.string.cancel)
                .setRequestCode(requestCode)
                .show();
    }

    void loadWrongs() {
        // Only onPostExecute touches views. No reference to the task is kept, so a new start while
        // one is running launches a second task.
        new AsyncTask<Integer, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Integer... integers) {
                wrongChapters = questionStore.getWrongChapterStats(subject.databaseValue());
                // The return value is not used; the result travels through the wrongChapters
                // field.
                return 0;
            }

            @Override
            protected void onPostExecute(Integer i) {
                super.onPostExecute(i);
                populateList();
            }

        }.execute();
    }

    /**
     * Must run on the main thread. Rows are rebuilt from scratch, so the old ones are removed
     * first; otherwise a reload would duplicate them.
     */
    private void populateList() {
        mLoadingView.setVisibility(View.GONE);
        mContainer.removeAllViews();

        // A null list and an empty list both show the empty view and hide the content.
        if (wrongChapters != null && wrongChapters.size() > 0) {
            // compute total
            int total = 0;
            // Example: entries "3,5" and "7,2" give a total of 7. Each entry needs a comma and a
            // numeric count, or split indexing or Integer.valueOf throws.
            for (String s : wrongChapters) {
                String[] pairs = s.split(",");
                total += Integer.valueOf(pairs[1]);
            }
            mTotalNum.setText(String.valueOf(total));

            // generate list
            for (int i = 0; i < wrongChapters.size(); i++) {
                View item = View.inflate(this, R.layout.layout_practice_chapter_item, null);
                TextView indexView = (TextView) item.findViewById(R.id.practice_chapter_item_index);
                TextView titleView = (TextView) item.findViewById(R.id.practice_chapter_item_title);
                TextView countView = (TextView) item.findViewById(R.id.practice_chapter_item_count);
                View linkView = item.findViewById(R.id.practice_chapter_item_layout);

                String[] pairs = wrongChapters.get(i).split(",");
                final String chapterId = pairs[0];
                final String countText = pairs[1];
                // The displayed index is 1-based: the first row shows 1.
                indexView.setText(String.valueOf(i + 1));
                // The chapter id is parsed to an int only for the title lookup; the click handler
                // passes it on as the raw string.
                titleView.setText(ChapterTitles.getChapterTitle(
                        Integer.valueOf(chapterId),
                        subject.databaseValue(),
                        certType));
                countView.setText(String.valueOf(countText));

                linkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row with a count of 0 stays tappable but does nothing.
                        if (Integer.valueOf(countText) > 0) {
                            Intent intent = new Intent(MyWrongsActivity.this,
                                    WrongQuestionPracticeActivity.class);
                            intent.putExtra("subject", subject.value());
                            intent.putExtra("chapter", chapterId);
                            startActivity(intent);
                        }
                    }
                });

                mContainer.addView(item);
            }

            mEmptyView.setVisibility(View.GONE);
            mContentView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            mContentView.setVisibility(View.GONE);
        }

        // The options menu is rebuilt after the list changes.
        invalidateOptionsMenu();

        // Push the tips view down to the bottom of the content area
        mTipsView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after layout, when the heights are known. Example: content
                // height 1200, tips top 900, tips height 100 and padding top 20 give
                // 1200-900-100-20 = 180, so the top padding becomes 180 and pushes the tips to the
                // bottom. Zero or negative results leave the padding unchanged.
                int paddingTop = mContentView.getHeight()
                        - mTipsView.getTop()
                        - mTipsView.getHeight()
                        - mTipsView.getPaddingTop();
                if (paddingTop > 0) {
                    mTipsView.setPadding(mTipsView.getPaddingLeft(),
                            paddingTop,
                            mTipsView.getPaddingRight(),
                            mTipsView.getPaddingBottom());
                }
            }
        });
    }

    /**
     * Separates the clear dialog's result from the settings dialog's result, since both arrive
     * through the shared listener callbacks.
     */
    static final int REQUEST_CLEAR_WRONGS = 1;
    static final int REQUEST_SETTINGS = 2;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_wrong, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_settings) {
            // Defaults to 1 when unset. The stored number is also used as the selected index
            // below: index 0 is the first label and index n is the label with the number n, so the
            // count and the list position match.
            final int selected = PrefsProvider.getBasePrefs().getInt(
                    "auto_delete_error_after_times", 1);
            ListDialogFragment.createBuilder(
                    this, getSupportFragmentManager())
                    .setTitle("\u8bbe\u7f6e\u81ea\u52a8\u79fb\u9664\u9519\u9898")
                    .setItems(new String[]{
                            "\u5173\u95ed",
                            "1\u6b21",
                            "2\u6b21",
                            "3\u6b21",
                            "4\u6b21",
                            "5\u6b21",
                            "6\u6b21",
                            "7\u6b21",
                            "8\u6b21",
                            "9\u6b21",
                            "10\u6b21",
                    })
                    .setChoiceMode(AbsListView.CHOICE_MODE_SINGLE)
                    .setSelectedItem(selected)
                    .setCancelButtonText(R.string.cancel)
                    .setConfirmButtonText(R.string.ok)
                    .setRequestCode(REQUEST_SETTINGS)
                    .show();
        }

        // Every item, including the settings item, falls through to the base handling, so the home
        // button is still handled there.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
        // Do nothing
    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {
        // Do nothing
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // Only the clear dialog's confirmation deletes anything. The delete runs on the calling
        // thread, and loadWrongs then reloads the list in the background.
        if (requestCode == REQUEST_CLEAR_WRONGS) {
            questionStore.clearWrongQuestions(subject.databaseValue());
            loadWrongs();
        }
    }

    @Override
    public void onListItemSelected(CharSequence charSequence, int number, int requestCode) {
        if (requestCode == REQUEST_SETTINGS) {
            // The selected list position is stored directly as the count; position 0 is the first
            // item in the list.
            PrefsProvider.getBasePrefs().putInt("auto_delete_error_after_times",
                    number);
            Analytics.trackEvent(this,
                    "400_wrong_times",
                    String.valueOf(number));
        }
    }

    void reportEvent(String tab) {
        // Only Subject_4 gets its own event name; every other subject reports under the course1
        // name.
        String event = subject == SubjectLevel.Subject_4
                ? "640_course4_wrong"
                : "640_course1_wrong";
        Analytics.trackEvent(CustomApplication.getInstance(), event, tab);
    }
}
