/*
 * Shows how many favorited questions each chapter holds for one subject, and opens practice for
 * all favorites or for a single chapter. Every onStart and every confirmed clear calls loadData.
 * loadData reads the counts into mChapterStats on a background thread, then showData rebuilds the
 * chapter rows on the main thread. The total button and each row both go through startPractice.
 * The clear button opens a confirmation dialog, and its answer comes back through
 * onPositiveButtonClicked.
 */
package cn.branonex.drivingtest.ui.fragment.question;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.database.DbAccessor;
import cn.branonex.drivingtest.model.question.ChapterTitles;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.ui.fragment.BaseFragment;
import cn.branonex.drivingtest.ui.question.FavoriteQuestionPracticeActivity;
import cn.branonex.drivingtest.ui.question.MyFavoriteWithWrongActivity;
import cn.branonex.drivingtest.widget.LoadingView;

import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;

import java.util.List;

/**
 * 我的收藏
 */
public class MyFavoriteFragment extends BaseFragment implements ISimpleDialogListener{
    public static final String SUBJECT_KEY = "subject";

    /**
     * The subject is stored in the arguments bundle rather than a field, so it survives when the
     * framework recreates the fragment; onCreate reads it back and defaults to 1 when it is
     * absent.
     */
    public static MyFavoriteFragment newInstance(int subject){
        MyFavoriteFragment f = new MyFavoriteFragment();
        Bundle b = new Bundle();
        b.putInt(SUBJECT_KEY, subject);
        f.setArguments(b);
        return f;
    }

    @Bind(R.id.my_fav_total_num)
    TextView mTotalNum; // 总收藏
    @Bind(R.id.my_fav_container)
    ViewGroup mContainer;
    @Bind(R.id.my_fav_content)
    View mContentView;
    @Bind(android.R.id.empty)
    View mEmptyView;
    @Bind(R.id.my_fav_clear_layout)
    View mTipsView;
    @Bind(R.id.loading_view)
    LoadingView mLoadingView;

    /**
     * Kept across view destruction so onCreateView can return the same inflated tree;
     * mViewInflated is true only after the call that actually inflated it.
     */
    protected View mRootView;
    protected boolean mViewInflated;

    CustomApplication mApp;
    DbAccessor mDatabase;

    SubjectLevel mSubject;
    List<String> mChapterStats;

    int mCommonPrefValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        mSubject = SubjectLevel.fromValue(arg.getInt(SUBJECT_KEY, 1));
        mApp = CustomApplication.getInstance();
        mDatabase = mApp.getDataManager();
        setHasOptionsMenu(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start, so each time the fragment becomes visible again it shows counts
        // read fresh from the database.
        loadData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_my_favorite, container, false);
            // Binding happens only on the first inflate; later calls reuse a tree whose fields are
            // already bound.
            ButterKnife.bind(this, mRootView);
            mViewInflated = true;
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                // A view can have only one parent, so the cached tree is detached from its
                // previous container before it is returned for reattachment.
                parent.removeView(mRootView);
            }
            mViewInflated = false;
        }
        return mRootView;
    }

    @OnClick(R.id.my_fav_total)
    public void onTotalClick(View v){
        startPractice(null);
    }

    /**
     * A null chapter leaves out the chapter extra, which is how the total button asks for all
     * favorites; a row passes its own chapter id string.
     */
    void startPractice(String chapter){
        Intent intent = new Intent(getActivity(), FavoriteQuestionPracticeActivity.class);
        intent.putExtra("fromType", 1);
        intent.putExtra(SUBJECT_KEY, mSubject.value());
        if (chapter != null){
            intent.putExtra("chapter", chapter);
        }
        startActivity(intent);
        // When MyFavoriteWithWrongActivity hosts the fragment, it switches to tab 1 after the
        // launch; other hosts only start the activity.
        if (this.getActivity() != null && this.getActivity() instanceof MyFavoriteWithWrongActivity){
            ((MyFavoriteWithWrongActivity)this.getActivity()).switchTab(1);
        }
    }

    void loadData(){
        // The query writes mChapterStats from the worker thread, and showData reads it after
        // onPostExecute returns control to the main thread.
        new AsyncTask<Integer, Void, Integer>(){
            @Override
            protected Integer doInBackground(Integer... params) {
                mChapterStats = mDatabase.getFavoriteChapterCounts(mSubject.databaseValue());
                return 0;
            }
            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                showData();
            }
        }.execute();
    }

    private void showData(){
        // The async result may arrive at any point after loadData starts; when isFinished reports
        // true, no view is touched.
        if (!isFinished()) {
            mLoadingView.setVisibility(View.GONE);
            // Rows are rebuilt from scratch each time, so a reload after clearing leaves no stale
            // chapters.
            mContainer.removeAllViews();

            if (mChapterStats != null && mChapterStats.size() > 0) {
                int total = 0;
                // Each entry must be "chapterId,count" with a numeric count; for example "3,12"
                // and "5,4" give a total of 16. An entry with no comma or a non-numeric count
                // throws.
                for (String stat: mChapterStats){
                    String[] tmp = stat.split(",");
                    total += Integer.valueOf(tmp[1]);
                }
                mTotalNum.setText(String.valueOf(total));

                for (int i=0; i<mChapterStats.size(); i++) {
                    View itemView = View.inflate(getActivity(), R.layout.layout_practice_chapter_item, null);
                    TextView chapterIndex = (TextView) itemView.findViewById(R.id.practice_chapter_item_index);
                    TextView chapterTitle = (TextView) itemView.findViewById(R.id.practice_chapter_item_title);
                    TextView chapterCount = (TextView) itemView.findViewById(R.id.practice_chapter_item_count);
                    View click = itemView.findViewById(R.id.practice_chapter_item_layout);

                    String[] tmp = mChapterStats.get(i).split(",");
                    final String chapterId = tmp[0];
                    final String count = tmp[1];

                    chapterIndex.setText(String.valueOf(i + 1));
                    chapterTitle.setText(ChapterTitles.getChapterTitle(
                            Integer.valueOf(chapterId), mSubject.databaseValue(), mCommonPrefValue));

                    chapterCount.setText(String.valueOf(count));

                    click.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // chapterId is captured per row, so each row opens practice for its
                            // own chapter.
                            startPractice(chapterId);
                        }
                    });
                    mContainer.addView(itemView);
                }
                mContentView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
            } else {
                mContentView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            }

            // Posted so the measurement runs after layout. The gap between the content view's
            // height and the tips view's bottom is added to the tips view's top padding. For
            // example, content height 1000, tips top 700 and tips height 100 add 200 to the top
            // padding; a zero or negative gap changes nothing.
            mTipsView.post(new Runnable() {
                @Override
                public void run() {
                    int lastHeight =  mContentView.getHeight();
                    int exHeight = lastHeight - mTipsView.getHeight() - mTipsView.getTop();
                    if (exHeight > 0){
                        mTipsView.setPadding(mTipsView.getPaddingLeft(), mTipsView.getPaddingTop() + exHeight,
                                mTipsView.getPaddingRight(), mTipsView.getPaddingBottom());
                    }
                }
            });
        }
    }

    static final int CLEAR_REQUEST_CODE = 9;

    /**
     * The dialog targets this fragment with CLEAR_REQUEST_CODE, so its button result comes back to
     * the listener methods below.
     */
    @OnClick(R.id.my_fav_clear)
    void onClearClick(){
        SimpleDialogFragment.createBuilder(getActivity(), getFragmentManager())
                .setMessage(R.string.clear_all_favorite_warning)
                .setPositiveButtonText(R.string.ok)
                .setNegativeButtonText(R.string.cancel)
                .setTargetFragment(this, CLEAR_REQUEST_CODE).show();
    }
    
    @Override
    public void onPositiveButtonClicked(int requestCode) {
        if (requestCode == CLEAR_REQUEST_CODE) {
            // Clearing runs on the calling thread before loadData, so the reload sees data that
            // already excludes the cleared favorites.
            mDatabase.clearFavorites(mSubject.databaseValue());
            loadData();
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }
}
