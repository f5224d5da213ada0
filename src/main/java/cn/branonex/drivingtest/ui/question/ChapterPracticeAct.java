/*
 * Lists the chapters of one subject with a count for each, loaded from the database on a
 * background AsyncTask and handed to a ChapterAdapter. The subject comes from the intent and
 * chapterId from the common prefs' cert type; both select the rows and the chapter titles. The
 * ListView's own item listener is empty, so a tap is handled by the row click listener set in
 * bindItem, which opens WrongQuestionPracticeActivity for that chapter.
 */
package cn.branonex.drivingtest.ui.question;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.common.adapter.BaseHolderAdapter;
import cn.branonex.common.annotation.ItemLayout;
import cn.branonex.common.annotation.ItemViewId;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.database.DbAccessor;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.question.ChapterTitles;
import cn.branonex.drivingtest.ui.BaseActivity;

import java.util.List;

public class ChapterPracticeAct extends BaseActivity {

    public static final String EXTRA_SUBJECT = "subject";

    /**
     * Filled from getCertType, not from the intent; it is passed as the first argument to the
     * count query and as the last to the title lookup.
     */
    int chapterId;
    ListView listView;
    ChapterAdapter adapter;
    DbAccessor dao;
    SubjectLevel subjectType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chapter_practice);

        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.chapter_pratice_title);

        chapterId = getCommonPref().getCertType();
        // Missing extra falls back to subject value 1.
        subjectType = SubjectLevel.fromValue(getIntent().getIntExtra(EXTRA_SUBJECT, 1));

        dao = CustomApplication.getInstance().getDataManager();

        listView = (ListView) findViewById(R.id.chapter_list);
        adapter = new ChapterAdapter(this);
        listView.setAdapter(adapter);
        // Does nothing; row taps go through the listener set on each row in bindItem.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        loadChapters();
    }

    /**
     * The query runs in doInBackground off the main thread, and the list reaches the adapter in
     * onPostExecute on the main thread; the empty params array is not used by the query.
     */
    void loadChapters() {
        new AsyncTask<String, Void, List<ChapterItem>>() {
            @Override
            protected List<ChapterItem> doInBackground(String... params) {
                return loadChapterItems(params);
            }

            @Override
            protected void onPostExecute(List<ChapterItem> item) {
                showChapterItems(item);
            }

            protected List<ChapterItem> loadChapterItems(String... p) {
                return dao.getChapterQuestionCounts(chapterId, subjectType.databaseValue());
            }

            protected void showChapterItems(List<ChapterItem> items) {
                adapter.addItems(items);
            }
        }.execute();
    }

    /**
     * One row: the chapter number, used for the title and the click extras, and correctCount,
     * shown as the row's count text.
     */
    public static class ChapterItem {
        public int chapter;
        public int correctCount;
    }

    // ================== 适配器 ===================
    public class ChapterAdapter extends BaseHolderAdapter {

        @Override
        public void populateHolder(int index, View item, ViewGroup parent, Object data, Object holder) {
            bindItem(index, item, parent, (ChapterItem) data, (ChapterViewHolder) holder);
        }

        public ChapterAdapter(Context context) {
            super(context, ChapterViewHolder.class);
        }

        public void bindItem(final int index, View item, ViewGroup parent, final ChapterItem data, final ChapterViewHolder holder) {
            // Shows a 1-based order: index 0 shows "1".
            holder.orderText.setText(String.valueOf(index + 1));
            holder.titleText.setText(ChapterTitles.getChapterTitle(data.chapter, subjectType.value(), chapterId));
            holder.countText.setText(String.valueOf(data.correctCount));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChapterPracticeAct.this, WrongQuestionPracticeActivity.class);
                    // subject is sent as value(), while the query uses databaseValue(); chapter
                    // goes as a String, so chapter 3 becomes "3", and extra_tag is always 1.
                    intent.putExtra("subject" , subjectType.value());
                    intent.putExtra("chapter",data.chapter + "");
                    intent.putExtra("extra_tag",1);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Each field is paired with a view id in the row layout named by ItemLayout; ChapterAdapter
     * passes this class to its base constructor.
     */
    @ItemLayout(value = R.layout.layout_classification_with_arrow)
    public static class ChapterViewHolder {

        @ItemViewId(value = R.id.classification_item_order)
        TextView orderText;

        @ItemViewId(value = R.id.classification_item)
        View itemView;

        @ItemViewId(value = R.id.classification_item_title)
        TextView titleText;

        @ItemViewId(value = R.id.classification_item_count)
        TextView countText;
    }
}
