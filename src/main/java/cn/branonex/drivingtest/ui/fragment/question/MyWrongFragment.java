/*
 * Shows how many wrongly answered questions each chapter holds for one subject, and opens practice
 * for all of them or for one chapter; viewTopWrong launches a separate practice list. Each onStart
 * and each confirmed clear calls loadData. loadData reads per-chapter stats into mWrongStats on a
 * background thread, then showData rebuilds the rows on the main thread. Launches from the total
 * button and from chapter rows switch MyFavoriteWithWrongActivity to tab 0 when it hosts the
 * fragment. The total and top entry points record an analytics event through logEvent.
 */
package cn.branonex.drivingtest.ui.fragment.question;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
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
import cn.branonex.drivingtest.ui.question.FallibeQuestionsPracticeActivity;
import cn.branonex.drivingtest.ui.question.MyFavoriteWithWrongActivity;
import cn.branonex.drivingtest.ui.question.WrongQuestionPracticeActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.widget.LoadingView;
import cn.branonex.drivingtest.widget.StateGifView;

import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;

import java.util.List;

/**
 * 错题
 */
public class MyWrongFragment extends BaseFragment implements ISimpleDialogListener{

    public static final String SUBJECT_KEY = "subject";

    /**
     * The subject goes into the arguments bundle so it survives recreation; onCreate reads it back
     * and defaults to 1 when it is absent.
     */
    public static MyWrongFragment newInstance(int subject){
        MyWrongFragment f = new MyWrongFragment();
        Bundle b = new Bundle();
        b.putInt(SUBJECT_KEY, subject);
        f.setArguments(b);

        return f;
    }

    @Bind(R.id.my_wrong_total_num)
    TextView mTotalNum; // 总错题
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
    @Bind(R.id.my_wrong_state_gif)
    StateGifView mStateGifView;

    /**
     * Cached across view destruction so onCreateView returns the same tree; mViewInflated marks
     * only the call that inflated it.
     */
    protected View mRootView;
    protected boolean mViewInflated;

    CustomApplication mApp;
    DbAccessor mDatabase;

    SubjectLevel mSubject;
    List<String> mWrongStats;

    int mCommonPrefValue;

    DialogFragment mClearDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        mSubject = SubjectLevel.fromValue(arg.getInt(SUBJECT_KEY, 1));
        mApp = CustomApplication.getInstance();
        mDatabase = mApp.getDataManager();

        // Read once at creation, so a later change to the chapter title type preference appears
        // only in a new fragment instance.
        mCommonPrefValue = getCommonPref().getChapterTitleType();

        this.setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_my_wrongs, container, false);
            // Binding happens only on the first inflate; the cached tree keeps its bound fields
            // for later calls.
            ButterKnife.bind(this, mRootView);
            mViewInflated = true;
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                // A view can have only one parent, so the cached tree leaves its old container
                // before the framework attaches it again.
                parent.removeView(mRootView);
            }
            mViewInflated = false;
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after each onCreateView, including reuse of the cached tree, so the button's text
        // and listener are simply set again.
        mStateGifView.getBtnView().setText(R.string.top_wrong);
        mStateGifView.getBtnView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewTopWrong();
            }
        });
    }

    @OnClick({R.id.my_wrong_top, R.id.my_wrong_top_empty})
    void viewTopWrong(){
        Intent intent = new Intent(getActivity(), FallibeQuestionsPracticeActivity.class);
        intent.putExtra(SUBJECT_KEY, mSubject.value());
        startActivity(intent);

        // Logged after the launch; logEvent picks the event name from the subject.
        logEvent("错题排行榜");
    }

    @Override
    public void onStart() {
        super.onStart();
        loadData();
    }

    @OnClick(R.id.my_wrong_total)
    void onTotalClick(){
        Intent intent = new Intent(getActivity(), WrongQuestionPracticeActivity.class);
        intent.putExtra(SUBJECT_KEY, mSubject.value());
        intent.putExtra("fromType", 1);
        startActivity(intent);

        logEvent("全部错题");

        // Reached only when MyFavoriteWithWrongActivity is the host; other hosts just start the
        // practice screen.
        if (this.getActivity() != null && this.getActivity() instanceof MyFavoriteWithWrongActivity){
            ((MyFavoriteWithWrongActivity)this.getActivity()).switchTab(0);
        }
    }

    static final int CLEAR_REQUEST_CODE = 1;
    static final int ALT_REQUEST_CODE = 2;

    @OnClick(R.id.my_wrong_clear)
    void onClearClick(){
        // The dialog targets this fragment with CLEAR_REQUEST_CODE, and its button result returns
        // through the listener methods below; the shown dialog is kept in mClearDialog.
        mClearDialog = SimpleDialogFragment.createBuilder(getActivity(), getFragmentManager())
                .setMessage(R.string.clear_all_wrong_warning)
                .setPositiveButtonText(R.string.ok)
                .setNegativeButtonText(R.string.cancel)
                .setTargetFragment(this, CLEAR_REQUEST_CODE).show();
    }

    void loadData(){
        // mWrongStats is written on the worker thread and read by showData after onPostExecute
        // hands control back to the main thread.
        new AsyncTask<Integer, Void, Integer>(){
            @Override
            protected Integer doInBackground(Integer... params) {
                mWrongStats = mDatabase.getWrongChapterStats(mSubject.databaseValue());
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
        // The async result can arrive after the view is destroyed; when getView is null all UI
        // work is skipped until the next load.
        if (this.getView() != null) {
            mLoadingView.setVisibility(View.GONE);
            mContainer.removeAllViews();

            if (mWrongStats != null && mWrongStats.size() > 0) {
                int total = 0;
                // Each entry must be "chapterId,count" with numeric parts; for example "2,7" and
                // "4,3" total 10. A missing comma or a non-numeric part throws.
                for (String stat: mWrongStats){
                    String[] tmp = stat.split(",");
                    total += Integer.valueOf(tmp[1]);
                }
                mTotalNum.setText(String.valueOf(total));

                for (int i=0; i<mWrongStats.size(); i++) {
                    final View itemView = View.inflate(getActivity(), R.layout.layout_practice_chapter_item, null);
                    TextView chapterIndex = (TextView) itemView.findViewById(R.id.practice_chapter_item_index);
                    TextView chapterTitle = (TextView) itemView.findViewById(R.id.practice_chapter_item_title);
                    TextView chapterCount = (TextView) itemView.findViewById(R.id.practice_chapter_item_count);
                    View click = itemView.findViewById(R.id.practice_chapter_item_layout);

                    String[] tmp = mWrongStats.get(i).split(",");
                    final String chapterId = tmp[0];
                    final String count = tmp[1];

                    // The row number is the 1-based list position, independent of the chapter id.
                    chapterIndex.setText(String.valueOf(i + 1));
                    chapterTitle.setText(ChapterTitles.getChapterTitle(
                            Integer.valueOf(chapterId), mSubject.databaseValue(), mCommonPrefValue));

                    chapterCount.setText(String.valueOf(count));

                    click.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rows whose count is 0 or below ignore taps; the count string is
                            // parsed again on each tap.
                            if (Integer.valueOf(count) > 0) {
                                Intent intent = new Intent(getActivity(), WrongQuestionPracticeActivity.class);
                                intent.putExtra(SUBJECT_KEY, mSubject.value());
                                intent.putExtra("fromType", 1);
                                intent.putExtra("chapter", chapterId);
                                startActivity(intent);

                                if (MyWrongFragment.this.getActivity() != null
                                        && MyWrongFragment.this.getActivity() instanceof MyFavoriteWithWrongActivity) {
                                    ((MyFavoriteWithWrongActivity) MyWrongFragment.this.getActivity()).switchTab(0);
                                }
                            }
                        }
                    });

                    mContainer.addView(itemView);
                }
                mEmptyView.setVisibility(View.GONE);
                mContentView.setVisibility(View.VISIBLE);
            } else {
                // With no stats the empty view replaces the content, and the total text is left as
                // it was.
                mEmptyView.setVisibility(View.VISIBLE);
                mContentView.setVisibility(View.GONE);
            }

            // Posted so sizes are measured after layout. The gap below the tips view, net of its
            // current top padding, becomes its new top padding. For example, content height 1000,
            // tips top 700, tips height 100 and top padding 20 give 180, which replaces the 20; a
            // zero or negative gap leaves the padding alone.
            mTipsView.post(new Runnable() {
                @Override
                public void run() {
                    int lastHeight =  mContentView.getHeight();
                    int exHeight = lastHeight - mTipsView.getTop() - mTipsView.getHeight() - mTipsView.getPaddingTop();
                    if (exHeight > 0){
                        mTipsView.setPadding(mTipsView.getPaddingLeft(), exHeight,
                                mTipsView.getPaddingRight(), mTipsView.getPaddingBottom());
                    }
                }
            });
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        if (requestCode == CLEAR_REQUEST_CODE) {
            // Clearing runs on the calling thread before loadData, so the reload sees the cleared
            // data.
            mDatabase.clearWrongQuestions(mSubject.databaseValue());
            loadData();
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }

    void logEvent(String titleId){
        // SubjectLevel.Subject_4 gets its own event name, every other subject shares the second
        // one, and titleId is passed along with it.
        String nameId = mSubject == SubjectLevel.Subject_4?"640_course4_wrong":"640_course1_wrong";
        Analytics.trackEvent(CustomApplication.getInstance(), nameId, titleId);
    }

}
