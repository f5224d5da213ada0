/*
 * Shows the user's favorited questions for one subject, grouped by chapter, with a total row, one
 * row per chapter that opens practice, and a clear-all action. On each onStart, a background task
 * reads "chapterId,count" strings from the favorites database, then renderChapters rebuilds the
 * rows on the main thread. A click starts FavoriteQuestionPracticeActivity with the subject and,
 * for a chapter row, its id. Clearing is confirmed through a dialog tagged REQUEST_CODE_CLEAR and
 * then reloads the stats.
 */
package cn.branonex.drivingtest.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.database.DbAccessor;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.question.ChapterTitles;
import cn.branonex.drivingtest.ui.question.FavoriteQuestionPracticeActivity;
import cn.branonex.drivingtest.widget.LoadingView;

import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;

import java.util.List;

public class MyFavoriteActivity extends BaseActivity implements ISimpleDialogListener {

    /**
     * Read in onCreate; when the extra is absent, the subject value 1 is used.
     */
    public static final String EXTRA_SUBJECT = "subject";

    /**
     * Request code of the clear-all confirmation dialog checked in onPositiveButtonClicked.
     */
    static final int REQUEST_CODE_CLEAR = 9;

    CustomApplication app;

    /**
     * The application's data manager, set in onCreate and used for both the count query and the
     * clear.
     */
    DbAccessor favoriteDb;

    @Bind(R.id.my_fav_container) ViewGroup mContainer;
    @Bind(R.id.my_fav_content) View mContentView;
    @Bind(android.R.id.empty) View mEmptyView;

    @Bind(R.id.my_fav_total_num) TextView mTotalNum;

    @Bind(R.id.my_fav_clear_layout) View mTipsView;
    @Bind(R.id.loading_view) LoadingView mLoadingView;

    /**
     * Passed unchanged to ChapterTitles with each chapter id when titles are looked up.
     */
    int chapterType;
    /**
     * Each entry has the form "chapterId,count"; it is written by the background task and read by
     * renderChapters.
     */
    List<String> chapterStats;
    SubjectLevel subject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorite);
        // Must run after setContentView so that the @Bind ids can be found in the inflated layout.
        ButterKnife.bind(this);

        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.my_favorite);

        subject = SubjectLevel.fromValue(getIntent().getIntExtra(EXTRA_SUBJECT, 1));

        app = (CustomApplication) getApplication();
        favoriteDb = app.getDataManager();
    }

    @Override
    protected void onStart() {
        // Loading here rather than in onCreate recounts the favorites every time the screen
        // becomes visible again, for example after returning from practice.
        super.onStart();

        loadChapterStats();
    }

    @OnClick(R.id.my_fav_total)
    public void onTotalClick(View view) {
        // Passing null leaves out the chapter extra, unlike a click on a chapter row.
        startPractice(null);
    }

    void startPractice(String chapter) {
        Intent intent = new Intent(this, FavoriteQuestionPracticeActivity.class);
        intent.putExtra("subject", subject.value());
        if(chapter != null) intent.putExtra("chapter", chapter);
        startActivity(intent);
    }

    void loadChapterStats() {

        // Only the database query runs off the main thread; its result travels through the
        // chapterStats field, and the returned 0 is not used.
        new AsyncTask<Integer, Void, Integer>() {

            @Override
            protected Integer doInBackground(Integer... params) {
                chapterStats = favoriteDb.getFavoriteChapterCounts(subject.databaseValue());
                return 0;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);

                renderChapters();
            }
        }.execute();

    }

    private void renderChapters() {
        mLoadingView.setVisibility(View.GONE);
        // Old rows are removed first, so repeated loads do not stack duplicates.
        mContainer.removeAllViews();

        // A null list and an empty list both show the empty view.
        if(chapterStats == null || chapterStats.size() <= 0) {                  // 空数据时
            mContentView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            // 章节ID,题库数量
            int sum = 0;
            for (String stat : chapterStats) {
                String[] values = stat.split(",");
                // Sums the second field of each entry, so ["3,5","7,2"] gives 7; a non-numeric
                // count throws NumberFormatException.
                sum += Integer.valueOf(values[1]);
            }
            mTotalNum.setText(String.valueOf(sum));

            for(int i = 0; i < chapterStats.size(); i++) {
                // 章节ID,题库数量
                String[] stats = chapterStats.get(i).split(",");
                // Declared final so the row's click listener can capture it.
                final String chapterId = stats[0];
                String count = stats[1];

                View itemView = View.inflate(this, R.layout.layout_practice_chapter_item, null);
                TextView indexView = (TextView) itemView.findViewById(R.id.practice_chapter_item_index);
                TextView titleView = (TextView) itemView.findViewById(R.id.practice_chapter_item_title);
                TextView countView = (TextView) itemView.findViewById(R.id.practice_chapter_item_count);
                View layoutView = itemView.findViewById(R.id.practice_chapter_item_layout);

                // Shown index is 1-based; the first row reads 1.
                indexView.setText(String.valueOf(i + 1));
                titleView.setText(ChapterTitles.getChapterTitle(Integer.valueOf(chapterId), subject.databaseValue(), chapterType));
                countView.setText(String.valueOf(count));

                layoutView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startPractice(chapterId);
                    }
                });

                mContainer.addView(itemView);
            }

            mContentView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
        // Asks for the options menu to be rebuilt after each render.
        invalidateOptionsMenu();

        // 内容不足一屏时，把清空提示推到底部
        mTipsView.post(new Runnable() {
            @Override
            public void run() {
                // After layout, the gap is content height minus tips height minus tips top. With
                // 1000, 100 and 600 the gap is 300, which is added to the top padding to push the
                // tips to the bottom; a zero or negative gap leaves the padding unchanged.
                int paddingBottom = mContentView.getHeight() - mTipsView.getHeight() - mTipsView.getTop();
                if (paddingBottom > 0) {
                    mTipsView.setPadding(mTipsView.getPaddingLeft(), paddingBottom + mTipsView.getPaddingTop(), mTipsView.getPaddingRight(), mTipsView.getPaddingBottom());
                }
            }
        });
    }

    @OnClick(R.id.my_fav_clear)
    void onClearClick() {
        SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                .setMessage(R.string.clear_all_favorite_warning)
                .setPositiveButtonText(R.string.ok)
                .setNegativeButtonText(R.string.cancel)
                .setRequestCode(REQUEST_CODE_CLEAR).show();
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // The same listener serves every dialog here; only the clear-all code acts.
        if(requestCode ==  REQUEST_CODE_CLEAR) {
            // The clear runs on the main thread, and the reload that follows recounts through the
            // background task, so the empty view appears once that task finishes.
            favoriteDb.clearFavorites(subject.databaseValue());
            loadChapterStats();
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }

}
