/*
 * Runs a practice session over the questions ranked by how often they are answered wrong. The
 * question list starts empty, and onCreate requests the ranking from the server using
 * cache-then-network. On a non-null response, showWrongRank stores the ranking items and looks up
 * the listed ids in the local repository. It sorts the results by descending wrong ratio and swaps
 * them into the shared questions list, adapter and pager. The stored ranking then feeds
 * getScoreFor and buildCommentHint, which show each question's ratio as a percentage, and a tips
 * preference gates a one-time guide dialog.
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
import cn.branonex.drivingtest.ui.question.adapter.AnswerSheetAdapter;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 做题：错题排行
 */
public class FallibeQuestionsPracticeActivity extends AbstractPracticeActivity {
    /**
     * Request code given to the guide dialog, so that dialog's button callbacks arrive with 22.
     */
    int requestCode = 22;
    /**
     * Ranking items from the latest response; null until one arrives, which hasExplanationHint and
     * getScoreFor use to tell whether the ranking has loaded.
     */
    List<WrongRankItem> wrongQuestions = null;

    @Override
    public PracticeMode getPracticeMode() {
        return PracticeMode.DTPracticeModeTopWrong;
    }

    /**
     * 返回空列表，题目在错题排行加载后填充
     * @return
     */
    @Override
    public ArrayList<BisQuestion> loadQuestions() {
        return new ArrayList<BisQuestion>();
    }

    @Override
    public BaseAdapter createSheetAdapter() {
        return new AnswerSheetAdapter(this, questions);
    }

    // 不统计
    @Override
    public boolean isStatisticEnabled() {
        return false;
    }

    @Override
    public boolean isAcceptablePageChange(int from, int to) {
        return false;
    }

    @Override
    public int getInitialPosition() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 读取错题排行
        loadWrongRank();
    }

    private void loadWrongRank() {
        // 得到错题排行
        int subject = getCommonPref().getSubjectId();
        // Only the success path below hides the progress; the error path shows a toast and leaves
        // it as it is.
        setProgressVisible(true);
        ApiRequests.addToRequestQueue(
                ApiRequests.wrongRank(
                        this.subject.serverValue(),
                        subject,
                        CachePolicy.CACHE_THEN_NETWORK,
                        new ResponseListener<QuestionListResponse>() {
                            @Override
                            public void onResponse(QuestionListResponse response) {
                                handleWrongRank(response);
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(
                                        FallibeQuestionsPracticeActivity.this,
                                        R.string.network_error,
                                        Toast.LENGTH_SHORT
                                ).show();
                            }

                            public void handleWrongRank(QuestionListResponse response) {
                                // A null response or a null delayHandler drops the result, and the
                                // progress stays visible.
                                if (response != null && delayHandler != null) {
                                    // 排行结果显示出来
                                    showWrongRank(response);
                                    // 关闭进度
                                    setProgressVisible(false);
                                    // 首次显示提示
                                    if (!PrefsProvider.getTipsPrefs().getBoolean("pref_top_wrong_practice_guide", false) && delayHandler != null) {
                                        // The guide is posted with a 100 ms delay through
                                        // delayHandler rather than shown directly in the callback.
                                        delayHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    SimpleDialogFragment.createBuilder(FallibeQuestionsPracticeActivity.this, getSupportFragmentManager())
                                                            .setMessage(R.string.falliable_practice_guide)
                                                            .setTitle(R.string.warm_tips)
                                                            .setPositiveButtonText(R.string.i_got_it)
                                                            .setRequestCode(requestCode)
                                                            .show();
                                                } catch (Exception e) {

                                                }
                                                PrefsProvider.getTipsPrefs().putBoolean("pref_top_wrong_practice_guide", true);
                                            }
                                        }, 100);
                                    }
                                }
                            }
                        })
                , "get wrong rank");
    }

    @Override
    public boolean hasExplanationHint() {
        return wrongQuestions != null;
    }

    @Override
    public float getScoreFor(int questionId) {
        if(wrongQuestions != null) {
            for (WrongRankItem item : wrongQuestions) {
                // Ids are matched as text: the int questionId is turned into its decimal string
                // and compared with the ranking id, ignoring case.
                if (String.valueOf(questionId).equalsIgnoreCase(item.getQuestion_id())) {
                    // The ratio is an integer percentage, so "37" becomes 37 / 100 = 0.37f.
                    return Integer.valueOf(item.getRatio()) * 1.0f / 100;
                }
            }
        }
        // A question missing from the ranking, or any question before the ranking loads, falls
        // back to the superclass score.
        return super.getScoreFor(questionId);
    }

    @Override
    public boolean isRatioVisible() {
        return true;
    }

    @Override
    public String buildCommentHint(BisQuestion question) {
        // getScoreFor gives a fraction: "37" in the ranking shows as "37%".
        return getString(R.string.wrong_rank, (Math.round(getScoreFor(question.getQuestionId()) * 100) + "%"));
    }

    //
    // 展示错题排行的结果
    //
    void showWrongRank(QuestionListResponse response) {
        if (response != null) {
            // The ranking is stored before the lookup, so the scoring methods see it even when the
            // lookup returns nothing.
            wrongQuestions = response.getData();
        } else {
            return;
        }
        if (wrongQuestions != null) {
            // 提取题目
            StringBuffer buffer = new StringBuffer();
            // Builds a comma-separated id list with no trailing comma, e.g. ids 12, 7, 40 give
            // "12,7,40".
            for (int i = 0; i < wrongQuestions.size(); i++) {
                buffer.append(wrongQuestions.get(i).getQuestion_id());
                if (i < wrongQuestions.size() - 1) {
                    buffer.append(",");
                }
            }
            // 查找题目
            final List<BisQuestion> queryResult = QuestionRepository.queryQuestions(
                    subject.databaseValue(),
                    buffer.toString(),
                    getPracticeMode()
            );
            // 换成查找结果
            if (questions != null) {
                // The current list is cleared before the empty check, so an empty lookup leaves
                // the session with no questions.
                questions.clear();
                if (queryResult == null || queryResult.size() == 0) {
                    return;
                }
                /**
                 * 按错误率从高到低排序
                 */
                Set<WrongRankItem> resultQuestionId = new HashSet<WrongRankItem>();
                if (wrongQuestions != null) {
                    resultQuestionId.addAll(wrongQuestions);
                }
                // Sorts by descending ratio: for ratios 40 (b1) and 25 (b2), 25 - 40 = -15 puts
                // the 40% question first. Questions without a ranking entry, or with an unparsable
                // ratio, compare as equal.
                Collections.sort(queryResult, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareByRatio((BisQuestion) o1, (BisQuestion) o2);
                    }

                    public int compareByRatio(BisQuestion b1, BisQuestion b2) {
                        if (b1 == null || b2 == null) return 0;
                        WrongRankItem q1 = null;
                        WrongRankItem q2 = null;
                        // Each comparison scans the ranking linearly. Because of the else-if, two
                        // questions with the same id never fill q2, so they compare as equal.
                        for (WrongRankItem item : wrongQuestions) {
                            if (String.valueOf(b1.getQuestionId()).equalsIgnoreCase(item.getQuestion_id())) {
                                q1 = item;
                            } else if (String.valueOf(b2.getQuestionId()).equalsIgnoreCase(item.getQuestion_id())) {
                                q2 = item;
                            }
                            if (q1 != null && q2 != null) {
                                break;
                            }
                        }
                        if (q1 != null && q2 != null) {
                            try {
                                return Integer.valueOf(q2.getRatio()) - Integer.valueOf(q1.getRatio());
                            } catch (Exception e) {
                                return 0;
                            }
                        } else {
                            return 0;
                        }
                    }
                });
                questions.addAll(queryResult);
                adapter.setQuestions(questions);
                // The adapter is set on the pager again so the pages are rebuilt from the replaced
                // list.
                viewPager.setAdapter(adapter);
                // 开始视频播放
                ((QuestionFragment) adapter.getItem(0)).playVideo();
                setDisplayShowTitleEnabled(false);
                if (bottomToolBar != null) {
                    // The sheet counter starts at the first question, e.g. "1/25" for 25 found
                    // questions.
                    bottomToolBar.setSheetText(String.format("%d/%d", 1, questions.size()));
                }
            }
        }
    }
}
