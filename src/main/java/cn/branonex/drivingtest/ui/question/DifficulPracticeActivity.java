/*
 * Runs a practice session over the questions most often answered wrong, fetched as a ranked list
 * from the server rather than loaded locally. onCreate starts the request with a
 * cache-then-network policy. The listener passes the response to showDifficultRank, which joins
 * the ranked question ids, looks them up in the local repository and fills the inherited question
 * list and adapter. The ranked items stay in a field, so getScoreFor can return each question's
 * error ratio and buildCommentHint can show it as a percentage. A guide dialog appears after a
 * load while the tips flag is unset, and onDestroy cancels the request.
 */
package cn.branonex.drivingtest.ui.question;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.Toast;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.question.BisQuestion;
import cn.branonex.drivingtest.model.question.PracticeMode;
import cn.branonex.drivingtest.model.question.QuestionListResponse;
import cn.branonex.drivingtest.model.question.WrongRankItem;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.TipsPrefs;
import cn.branonex.drivingtest.ui.question.adapter.AnswerSheetAdapter;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ObjectRequest;
import com.android.volley.extend.ResponseListener;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 专项练习 -> 易错题
 */
public class DifficulPracticeActivity extends BaseQuestionActivity {

    ObjectRequest<QuestionListResponse> difficultRequest;
    int requestCode = 22;
    /**
     * Ranked items from the last response; stays null until a response with data arrives, and the
     * hint and score methods use that null as "no rank data yet".
     */
    List<WrongRankItem> questions = null;

    @Override
    public PracticeMode getPracticeMode() {
        return PracticeMode.DTPracticeModeDifficult;
    }

    @Override
    public ArrayList<BisQuestion> loadQuestions() {
        // Starts the base screen with an empty list; the real questions arrive asynchronously
        // through showDifficultRank.
        return new ArrayList<>();
    }

    @Override
    public BaseAdapter createSheetAdapter() {
        return new AnswerSheetAdapter(this, super.questions);
    }

    @Override
    public boolean isStatisticEnabled() {
        return false;
    }

    @Override
    public boolean isAcceptablePageChange(int oldPosition, int position) {
        return false;
    }

    @Override
    public int getInitialPosition() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadDifficultQuestions(); //获取易错题数据
    }

    private void loadDifficultQuestions() {
        int v = getCommonPref().getCarType();
        setProgressVisible(true);
        difficultRequest = ApiRequests.difficultRank(subject.serverValue(), v, CachePolicy.CACHE_THEN_NETWORK, new ResponseListener<QuestionListResponse>() {
            @Override
            public void onResponse(QuestionListResponse response) {
                // Skips all UI work when the response lands after the activity has begun
                // finishing.
                if (!isFinishing()) {
                    try {
                        showDifficultRank(response);
                        setProgressVisible(false);
                        // The flag defaults to false, so the guide dialog shows after a successful
                        // load and the flag is written true right after; later loads skip it.
                        boolean b = PrefsProvider.getTipsPrefs().getBoolean(TipsPrefs.difficultPracticeGuideKey, false);
                        if (!b) {
                            SimpleDialogFragment.createBuilder(DifficulPracticeActivity.this, getSupportFragmentManager())
                                    .setMessage("过两天就要考试了，心里没底，怎么办？莫着急，搞定这些难题，再去做两套模拟考题，考试轻松过~")
                                    .setTitle(R.string.warm_tips)
                                    .setPositiveButtonText(R.string.i_got_it)
                                    .setRequestCode(requestCode)
                                    .show();
                            PrefsProvider.getTipsPrefs().putBoolean(TipsPrefs.difficultPracticeGuideKey, true);
                        }

                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                setProgressVisible(false);
                Toast.makeText(DifficulPracticeActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }

        });
        ApiRequests.addToRequestQueue(difficultRequest, "get difficult questions");
    }

    /**
     * Builds a comma-joined id list from the ranked items, for example ids 12, 57 and 301 become
     * "12,57,301" with no trailing comma, then loads the matching local questions.
     */
    void showDifficultRank(QuestionListResponse response) {
        if (response == null) {
            return;
        }
        questions = response.getData();
        if (questions == null) {
            return;
        }
        StringBuffer builder = new StringBuffer();
        for (int i = 0; i < questions.size(); i++) {
            builder.append(questions.get(i).getQuestion_id());
            if (i < questions.size() - 1) {
                builder.append(",");
            }
        }
        List<BisQuestion> list = QuestionRepository.loadQuestionsByIds(subject.databaseValue(), builder.toString(), getPracticeMode());
        // Clearing happens before the empty check, so a response whose ids match no local question
        // leaves the pager empty instead of keeping older questions.
        super.questions.clear();
        if (list == null || list.size() == 0){
            return;
        }
        super.questions.addAll(list);
        adapter.setQuestions(super.questions);
        adapter.notifyDataSetChanged();
        // Starts the first question's video and sets the answer-sheet text to the first position
        // over the total, for example "1/30".
        QuestionFragment fragment = (QuestionFragment) adapter.getItem(0);
        fragment.playVideo();
        setDisplayShowTitleEnabled(false);
        bottomToolBar.setSheetText(String.format("%d/%d", 1, super.questions.size()));
    }

    /**
     * @return 易错题数据是否已取到
     */
    @Override
    public boolean hasExplanationHint() {
        // True once a response with data has arrived, even if that list is empty.
        if (questions == null) {
            return false;
        }
        return true;
    }

    /**
     * @param id 题目序号
     * @return 易错题的错误率
     */
    @Override
    public float getScoreFor(int id) {
        if (questions == null) {
            return super.getScoreFor(id);
        }
        // Matches by comparing the decimal form of id with each item's question id string; an id
        // not in the rank list falls back to the base score.
        for (WrongRankItem item : questions) {
            if (String.valueOf(id).equalsIgnoreCase(item.getQuestion_id())) {
                // The ratio string is read as an integer percentage and scaled to a fraction, for
                // example "37" gives 0.37.
                return Integer.valueOf(item.getRatio()) * 1f / 100;
            }
        }
        return super.getScoreFor(id);
    }

    /**
     * 易错题的讲解内容
     */
    @Override
    public String buildCommentHint(BisQuestion question) {
        // Turns the fraction back into a rounded percent, so 0.37 shows as "37%" next to the
        // question's difficulty.
        return getString(R.string.difficult_rank, question.getDifficulty(), Math.round(getScoreFor(question.getQuestionId()) * 100) + "%");
    }

    @Override
    public boolean isTitleEnabled() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the rank request if it was created, so it does not keep running after the screen
        // is destroyed.
        if (difficultRequest != null) {
            difficultRequest.cancel();
        }
    }
}
