/*
 * Runs one head-to-head quiz round on top of ExamActivity. The match model arrives through the
 * intent, and its question ids are loaded from the local database. Each recorded answer updates
 * local counters. In quiz mode answers go to the server one at a time, followed by a final commit
 * of the correct count, and socket messages from BusManager replace the model and decide when to
 * open a result screen. In robot mode the match is settled locally: the player's and the robot's
 * member records are compared once both have answered every question, and the outcome is
 * submitted. The activity listens on the socket from onCreate until a result screen opens or it is
 * destroyed.
 */
package cn.branonex.drivingtest.ui.pkgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.pkgame.MemberItemVO;
import cn.branonex.drivingtest.model.pkgame.PKGameModel;
import cn.branonex.drivingtest.model.pkgame.PKGameRequests;
import cn.branonex.drivingtest.model.pkgame.PKMessage;
import cn.branonex.drivingtest.model.pkgame.PKSocketListener;
import cn.branonex.drivingtest.model.question.BisQuestion;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.question.ExamActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.robot.RobotSimulator;
import cn.branonex.drivingtest.pksocket.BusManager;
import cn.branonex.drivingtest.pksocket.PkSocketClient.CommitCallback;

import com.avast.android.dialogs.fragment.SimpleDialogFragment;

import java.util.ArrayList;

import okhttp3.Response;

public class PKGameExamActivity extends ExamActivity implements PKSocketListener {
    /**
     * Correct answers of this player, capped at questionCount; copied into the player's member
     * record and shown in the header.
     */
    private int rightCount2 = 0;
    /**
     * Answers recorded so far, capped at questionCount; reaching that count sets gameOver.
     */
    private int totalAnswered = 0;
    /**
     * Number of questions actually returned by loadQuestions; it stays zero until then, and the
     * caps and end-of-game checks compare against it.
     */
    private int questionCount = 0;
    /**
     * Read from EXTRA_TYPE with quiz as the default; decides whether answers go to the server or
     * the robot match is settled locally.
     */
    private int mode = MODE_QUIZ;
    public static final String EXTRA_PK_GAME_MODEL = "extra_pkgamemodel";
    public static final String EXTRA_TYPE = "type";
    public static final int MODE_QUIZ = 1;//答题模式
    public static final int MODE_ROBOT = 2; //机器人模式
    /**
     * Set once every question is answered, so that a later sync message or robot answer can
     * trigger submitExam.
     */
    boolean gameOver = false;
    PKGameModel gameModel;

    /**
     * Clear-top plus single-top reuses an instance already on the stack instead of stacking a
     * second match; with no type extra the mode is quiz.
     */
    public static void startGame(Activity activity, PKGameModel model) {
        Intent intent = new Intent(activity, PKGameExamActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_PK_GAME_MODEL, model);
        activity.startActivity(intent);
    }

    /**
     * Same launch as startGame but with an explicit mode, MODE_QUIZ or MODE_ROBOT.
     */
    public static void startGameWithType(Activity activity, PKGameModel model, int type) {
        Intent intent = new Intent(activity, PKGameExamActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_PK_GAME_MODEL, model);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void onRestoreExtras(Bundle savedInstanceState) {
        super.onRestoreExtras(savedInstanceState);
        gameModel = getIntent().getParcelableExtra(EXTRA_PK_GAME_MODEL);
        mode = getIntent().getIntExtra(EXTRA_TYPE, MODE_QUIZ);
        // Without a model the subject falls back to course value 1, and loadQuestions then returns
        // an empty list.
        subject = SubjectLevel.fromValue(gameModel != null ? gameModel.course : 1);
        // The match counters are not saved, so the questions are loaded again rather than
        // restored; loadQuestions also sets questionCount.
        questions = null;
    }

    @Override
    public void bindBottomToolBar() {
        // The answer sheet and its padding are hidden, and toggleSheet is a no-op, so the sheet
        // cannot be opened during a match.
        sheetContainer.setVisibility(View.GONE);
        fakePadView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swiping is locked, so the player cannot page between questions by hand.
        viewPager.setSwipeLocked(true);
        // Registers for PKSocketListener callbacks; unregistering happens in onDestroy and before
        // each result screen opens.
        BusManager.getInstance().register(this);
        if (gameModel != null) {
            if (gameModel.isRestart) {
                ToastUtils.createCustomToast("你已重新进入游戏 继续PK吧");
            }
            int count = gameModel.questions != null ? gameModel.questions.size() : 0;
            // Initial progress text uses the length of the id list, e.g. 10 ids give "1/10"; later
            // text arrives through showProgressText.
            modeTextView.setText("1/" + count);
            pkGameHeader.bindGameModel(gameModel);
            pkGameHeader.updateProgress(gameModel, rightCount2);
            pkGameHeader.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTimeClick() {

    }

    @Override
    public void onTimeUp() {
        // Only robot mode reacts to the timer; in quiz mode a timeout does nothing here.
        if (mode == MODE_ROBOT) {
            // Marks the player as having answered everything, so startCountDown can pick a winner
            // if the robot is also done.
            totalAnswered = questionCount;
            checkUnanswered();
            startCountDown();
            openResult(0);
            finish();
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
        if (requestCode == REQUEST_EXIT) {
            // When connected, only the runRoom request is sent and the activity stays open here;
            // with the socket down, the bus is stopped and the match is closed at once.
            if (mode == MODE_QUIZ) {
                Analytics.trackEvent(CustomApplication.getAppContext(), "685_pk_room_click", "退出游戏(答题)");
                if (BusManager.getInstance().isConnected()) {
                    PKGameRequests.runRoom();
                } else {
                    BusManager.getInstance().stop();
                    finish();
                }
            } else {
                finish();
            }
        } else if (requestCode == REQUEST_RETRY_SUBMIT) {
            // Cancelling the retry dialog still ends the match locally through submitExam, without
            // a server commit.
            submitExam();
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // The retry button sends the full commit again.
        if (requestCode == REQUEST_RETRY_SUBMIT) {
            updateTimeIcon();
        }
    }

    /**
     * Sends the final correct-answer count; success does nothing here, while reconnecting opens
     * the retry dialog with type 1 and failure or error opens it with type 0.
     */
    private void updateTimeIcon() {
        PKGameRequests.commitAllAnswer(rightCount2, new CommitCallback() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onReconnecting() {
                showQuestions(1);
            }

            @Override
            public void onFailure() {
                showQuestions(0);
            }

            @Override
            public void onError() {
                showQuestions(0);
            }
        });
    }

    /**
     * Dialog request codes; REQUEST_EXIT has the same value as PKGameGuideActivity.REQUEST_EXIT.
     */
    public static final int REQUEST_EXIT = -200004;
    public static final int REQUEST_RETRY_SUBMIT = -200005;

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean isVipExam() {
        return true;
    }

    @Override
    public boolean isShowAnswerEnabled() {
        return false;
    }

    @Override
    public void recordVipEarnChance() {
    }

    @Override
    public ArrayList<BisQuestion> loadQuestions() {
        // Starts empty, so a missing model, id list or subject yields zero questions rather than
        // null.
        ArrayList<BisQuestion> questions = new ArrayList<BisQuestion>();
        if (gameModel != null && gameModel.questions != null && subject != null) {
            // Ids are joined with commas for the database lookup, e.g. [12, 57, 103] becomes
            // "12,57,103".
            String ids = TextUtils.join(",", gameModel.questions);
            questions = examRecordManager.getQuestionsByIds(subject.databaseValue(), ids);
            // questionCount follows the rows returned, not the length of the id list.
            questionCount = questions.size();
        }
        return questions;
    }

    @Override
    public void toggleMoreMenu() {
    }

    @Override
    public void toggleSheet() {
    }

    @Override
    public void showProgressText(String progress) {
        modeTextView.setText(progress);
    }

    public void onQuestionChanged(BisQuestion question) {
    }

    @Override
    public void onAnswerRecorded(boolean isRight) {
        // With 10 questions the tenth answer sets gameOver, and the caps keep both counters at 10
        // even if further answers arrive.
        totalAnswered++;
        if (totalAnswered >= questionCount) {
            gameOver = true;
            totalAnswered = questionCount;
        }
        //答案校正
        int right = 0;
        // right is the 0/1 value sent with a single-answer commit.
        if (isRight) {
            right = 1;
            rightCount2++;
            if (rightCount2 >= questionCount) {
                rightCount2 = questionCount;
            }
        }
        // Robot mode writes the player's stats, refreshes the header and lets startCountDown
        // settle the match; submitExam runs only after the last answer.
        if (mode == MODE_ROBOT) {
            checkUnanswered();
            refreshProgress();
            startCountDown();
            if (gameOver) {
                submitExam();
            }
        }
        if (mode == MODE_QUIZ) {
            // The last answer sends the full commit instead of a single one; earlier answers send
            // their 0/1 result with the current page index.
            if (totalAnswered == questionCount) {
                updateTimeIcon();
            } else {
                PKGameRequests.commitAnswer(right, viewPager.getCurrentItem());
            }
        }
        // The base class records the answer only after the match bookkeeping above.
        super.onAnswerRecorded(isRight);
    }

    @Override
    public void recordExamDate() {
    }

    @Override
    public void showGuideTip() {
    }

    @Override
    public boolean canShowGuide() {
        return false;
    }

    @Override
    public void showWrongQuestionDialog() {
        // Only the timer is cancelled; no dialog is shown here.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // dismiss is wrapped so that a failure there does not stop unregistering and the base
        // teardown.
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BusManager.getInstance().unregister(this);
        super.onDestroy();
    }

    /*****
     * 游戏板块
     ***/
    @Override
    public void onOpen(Response response) {
    }

    @Override
    public void onReconnect() {
    }

    @Override
    public void onError(String error) {
        // A socket error only clears the loading dialog.
        dismissLoadingDialog();
    }

    @Override
    public void onMessage(PKMessage message) {
        dismissLoadingDialog();
        if (message != null) {
            // In quiz mode the server decides the winner; commands not listed here are ignored.
            if (mode == MODE_QUIZ) {
                if (message.getCmd() == 20005
                        || message.getCmd() == 10006
                        || message.getCmd() == 10010) { //同步答案
                    // The parsed model replaces the current one, so the header and member records
                    // follow the server.
                    PKGameModel gameModel = message.toPKGameModel();
                    if (gameModel != null) {
                        this.gameModel = gameModel;
                        refreshProgress();
                        // A winner ends the match: the player's own counts are written into the
                        // new model before the real result screen opens.
                        if (gameModel != null && gameModel.winner != null) {
                            resetExamState();
                            PKGameRealResultActivity.start(this, gameModel);
                            BusManager.getInstance().unregister(this);
                            finish();
                        } else if (gameOver) {
                            submitExam();
                        }
                    }
                } else if (message.getCmd() == 20006) {
                    // This command opens the real result screen with the model held so far,
                    // without parsing the message.
                    resetExamState();
                    PKGameRealResultActivity.start(this, gameModel);
                    BusManager.getInstance().unregister(this);
                    finish();
                } else if (message.getCmd() == 10009) {
                    // This command stops the socket connection and closes the match; exceptions
                    // are caught and printed.
                    try {
                        BusManager.getInstance().stop();
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (mode == MODE_ROBOT) {
                // The robot's answer record replaces its entry in members, and then startCountDown
                // checks whether both sides are finished.
                if (message.getCmd() == 30003) {   //机器人模式答题
                    updateMember(message.toMemberItemVO());
                    refreshProgress();
                    startCountDown();
                    if (gameModel != null && gameModel.winner != null) {
                        PKGameRealResultActivity.start(this, gameModel);
                        BusManager.getInstance().unregister(this);
                        finish();
                    } else if (gameModel != null && gameOver) {
                        submitExam();
                    }
                }
            }
        }
    }

    private void refreshProgress() {
        pkGameHeader.updateProgress(gameModel, rightCount2);
    }

    @Override
    public void openResult(int score) {
        BusManager.getInstance().unregister(this);
        resetExamState();
        // In robot mode, unless a winner is already known, startCountDown gets one more chance to
        // settle the match from the counts just written.
        if (mode == MODE_ROBOT && (gameModel == null || gameModel.winner == null)) {
            startCountDown();
        }
        if (gameModel != null && mode == MODE_ROBOT) {
            // isRobot = 1 marks the model as a robot match for the result screen.
            gameModel.isRobot = 1;
        }
        // A known winner leads to the real result screen; otherwise the player's own result screen
        // opens and is told whether this was a robot match.
        if (gameModel != null && gameModel.winner != null) {
            PKGameRealResultActivity.start(this, gameModel);
        } else {
            PKGameMyResultActivity.start(this, gameModel, mode == MODE_ROBOT);
        }
    }

    public void resetExamState() {
        // Copies the local counters into the current user's member entry, looked up by the stored
        // user id; nothing happens if the model, the map or the entry is missing.
        if (gameModel != null && gameModel.members != null && gameModel.members.get(PrefsProvider.getUserPrefs().getUserId()) != null) {
            gameModel.members.get(PrefsProvider.getUserPrefs().getUserId()).right = rightCount2;
            gameModel.members.get(PrefsProvider.getUserPrefs().getUserId()).total = totalAnswered;
        }
    }

    public void checkUnanswered() {
        if (gameModel != null && gameModel.members != null && gameModel.members.get(PrefsProvider.getUserPrefs().getUserId()) != null) {
            gameModel.members.get(PrefsProvider.getUserPrefs().getUserId()).right = rightCount2;
            gameModel.members.get(PrefsProvider.getUserPrefs().getUserId()).total = totalAnswered;
            // Robot mode also stamps the submit time and the elapsed seconds, e.g. 45,500 ms after
            // startTime gives used_time 45 through integer division; startTime is read as epoch
            // milliseconds.
            if (mode == MODE_ROBOT) {
                long lastMillis = System.currentTimeMillis();
                gameModel.members.get(PrefsProvider.getUserPrefs().getUserId()).last_submit_time = lastMillis;
                gameModel.members.get(PrefsProvider.getUserPrefs().getUserId()).used_time = (lastMillis - gameModel.startTime) / 1000;
            }
        }
    }

    @Override
    public long getExamDuration() {
        // timeout is multiplied by 1000, e.g. 90 becomes 90000; with no model the duration is
        // zero.
        return gameModel != null ? gameModel.timeout * 1000 : 0;
    }

    @Override
    public void submitExam() {
        // Opens a result screen first, then hands over to finishExam.
        openResult(0);
        finishExam();
    }

    @Override
    public void finish() {
        // Every finish call in this class, including those in onTimeUp and the exit handling, goes
        // through finishExam rather than Activity.finish.
        finishExam();
    }

    @Override
    public void updateScoreView() {
    }

    @Override
    public void restartExam() {
    }

    @Override
    public boolean canAnswer() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // The negative button carries REQUEST_EXIT to onNegativeButtonClicked, while the positive
        // button keeps the match running.
        try {
            dialog = SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                    .setTitle(getString(R.string.warm_tips))
                    .setMessage("确定要退出游戏吗？")
                    .setPositiveButtonText("继续比赛")
                    .setNegativeButtonText("我要退出")
                    .setRequestCode(REQUEST_EXIT)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the exit dialog so onDestroy can dismiss it.
     */
    private DialogFragment dialog;

    private void showQuestions(int type) {
        try {
            String message;
            // type 1 selects the reconnecting text; any other value shows the submit-failed text.
            if (type == 1) {
                message = "正在重新网络, 请稍后重新提交? ";
            } else {
                message = "成绩提交失败, 请检查网络设置？";
            }
            SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                    .setTitle(getString(R.string.warm_tips))
                    .setMessage(message)
                    .setPositiveButtonText("重新提交")
                    .setNegativeButtonText("取消")
                    .setRequestCode(REQUEST_RETRY_SUBMIT)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateMember(MemberItemVO vo) {
        // Adds or replaces the member by id; a null record, an empty id or a missing map is
        // skipped.
        if (gameModel != null && vo != null && !TextUtils.isEmpty(vo.id) && gameModel.members != null) {
            gameModel.members.put(vo.id, vo);
        }
    }

    /**
     * Settles the robot match once both the player and the robot have a total of at least
     * questionCount.
     */
    public void startCountDown() {
        if (gameModel != null && gameModel.members != null) {
            MemberItemVO vo = gameModel.members.get(PrefsProvider.getUserPrefs().getUserId());
            MemberItemVO robotVO = gameModel.members.get(RobotSimulator.getInstance().getUserId());
            if (vo != null && robotVO != null) {
                // More right answers wins; on a tie the lower used_time wins, and equal times go
                // to the robot, e.g. 8 vs 8 right with 40 s against 55 s makes the player the
                // winner with r = 1.
                if (vo.total >= questionCount && robotVO.total >= questionCount) {
                    int r = 0;    //0 负 1 胜利
                    if (vo.right > robotVO.right) {
                        gameModel.winner = vo;
                        r = 1;
                    } else if (vo.right == robotVO.right) {
                        if (vo.used_time < robotVO.used_time) {
                            gameModel.winner = vo;
                            r = 1;
                        } else {
                            gameModel.winner = robotVO;
                            r = 0;
                        }
                    } else {
                        gameModel.winner = robotVO;
                        r = 0;
                    }
                    // Submits the outcome, the robot's name and avatar, the course, and the
                    // player's time, right count and total.
                    PKGameRequests.submitRobotGame(r, RobotSimulator.getInstance().getUserName(), RobotSimulator.getInstance().getUserAvatar(), gameModel.course, (int) vo.used_time, vo.right, vo.total);
                }
            }
        }
    }
}
