/*
 * Lists the chapters of one exam subject for ordered practice, with the user's progress in each,
 * and opens chapter practice when a row is tapped. onCreate reads the subject and the data
 * manager, onCreateView adds a spacer header and a feedback footer to the list, and onViewCreated
 * attaches the adapter. onStart reloads the chapter rows from the database each time the fragment
 * starts, so progress made in the opened activity shows on return. The adapter and its ViewHolder
 * read subject and the fragment's activity through their enclosing instances.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.database.DbAccessor;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.question.ChapterTitles;
import cn.branonex.drivingtest.model.question.PracticeMode;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.question.ChapterPracticeActivity;
import cn.branonex.drivingtest.ui.question.OrderPracticeActivity;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.widget.LoadMoreListView;

import java.util.List;

public class PracticeGuideOrderFragment extends BaseFragment {

    private static final String SUBJECT_KEY = "subject";

    /**
     * The subject travels as its int value so it fits in a Bundle; onCreate turns it back into a
     * SubjectLevel.
     */
    public static PracticeGuideOrderFragment newInstance(int subjectValue) {
        PracticeGuideOrderFragment fragment = new PracticeGuideOrderFragment();
        Bundle args = new Bundle();
        args.putInt(SUBJECT_KEY, subjectValue);
        fragment.setArguments(args);
        return fragment;
    }

    @Bind(R.id.listview)
    LoadMoreListView mListView;

    ChapterListAdapter adapter;

    DbAccessor dataManager;

    /**
     * Used when the fragment has no arguments; a missing key also falls back to Subject_1's value.
     */
    SubjectLevel subject = SubjectLevel.Subject_1;

    /**
     * Question category read once in onCreate; getView uses it for chapter titles, while onStart
     * reads the preference afresh for its query.
     */
    int commonPrefValue;

    public PracticeGuideOrderFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            subject = SubjectLevel.fromValue(getArguments().getInt(SUBJECT_KEY, SubjectLevel.Subject_1.value()));
        }

        dataManager = CustomApplication.getInstance().getDataManager();
        commonPrefValue = getCommonPref().getQuestionCategory();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_practice_guide_order, container, false);
        ButterKnife.bind(this, view);

        View top = new View(getActivity());
        top.setBackgroundColor(getResources().getColor(R.color.content_bg));
        // A 10 dp coloured spacer above the first row, with its height converted to pixels and
        // AbsListView.LayoutParams as list children use.
        top.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(getActivity(), 10.0F)));

        // Inflated against the list so its layout params suit a list child, but not attached,
        // since addFooterView attaches it.
        View bottom = inflater.inflate(R.layout.layout_feedback_question, mListView, false);

        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.openUrl(getActivity(), "http://shortlink.example/url/Qw2PBg");
            }
        });

        mListView.setHeaderDividersEnabled(false);
        mListView.setFooterDividersEnabled(false);
        // Header and footer are added here, before onViewCreated calls setAdapter, the order older
        // ListView versions require.
        mListView.addHeaderView(top);
        mListView.addFooterView(bottom);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new ChapterListAdapter(getActivity());

        // Load-more paging and its indicators are switched off because onStart loads every chapter
        // at once.
        mListView.setHasMore(false);
        mListView.setShowLoadMore(false);
        mListView.setShowNomore(false);
        mListView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on each start, so rows are rebuilt after returning from ChapterPracticeActivity; it
        // needs adapter from onViewCreated and dataManager from onCreate.
        List<String> contents = dataManager.getChapterProgress(PracticeMode.DTPracticeModeOrder.index(), getCommonPref().getQuestionCategory()
                , subject.databaseValue(), getCommonPref().getQuestionScope());
        adapter.setContents(contents);
        adapter.notifyDataSetChanged();
    }

    class ChapterListAdapter extends BaseListAdapter<String> {

        public ChapterListAdapter(Context context) {
            super(context);
        }

        public ChapterListAdapter(Context context, List<String> contents) {
            super(context, contents);
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // Rows are recycled: a new view gets a ViewHolder stored as its tag, and a reused view
            // returns its holder from the tag.
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.layout_practice_chapter_item, parent, false);

                holder = new ViewHolder(convertView);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // item format: "chapterId,total,done"
            String[] parts = getItem(i).split(",");
            // Example: item "3,120,45" at position 0 shows index 1, chapter 3's title and count
            // "45/120". A non-numeric first part throws NumberFormatException, and fewer than
            // three parts throws ArrayIndexOutOfBoundsException.
            int chapter = Integer.valueOf(parts[0]);
            holder.indexView.setText(String.valueOf(i + 1));
            holder.titleView.setText(ChapterTitles.getChapterTitle(chapter, subject.databaseValue(), commonPrefValue));
            holder.countView.setText(parts[2] + "/" + parts[1]);
            // Refreshed on every bind, so a recycled holder's click opens the chapter now shown in
            // its row.
            holder.setChapterId(chapter);

            return convertView;
        }

        class ViewHolder {

            @Bind(R.id.practice_chapter_item_index)
            TextView indexView;

            @Bind(R.id.practice_chapter_item_title)
            TextView titleView;

            @Bind(R.id.practice_chapter_item_count)
            TextView countView;

            private int chapterId;

            public ViewHolder(View itemView) {
                ButterKnife.bind(this, itemView);
            }

            @OnClick(R.id.practice_chapter_item_layout)
            void viewChapter() {
                // Passes the subject as its int value under the "subject" key and the chapter id
                // under OrderPracticeActivity's chapter key.
                Intent intent = new Intent(getActivity(), ChapterPracticeActivity.class);
                intent.putExtra("subject", subject.value());
                intent.putExtra(OrderPracticeActivity.EXTRA_CHAPTER_KEY, chapterId);
                startActivity(intent);
            }

            public void setChapterId(int chapterId) {
                this.chapterId = chapterId;
            }
        }
    }

}
