/*
 * Shows the local player's own score while the player waits for opponents in a PK quiz match, then
 * moves on to the final result screen once the outcome is known. onCreate reads the game model and
 * the robot flag from the intent and registers with BusManager for socket messages. In online mode
 * it also starts a countdown that keeps asking the server to check whether the game is over. Each
 * incoming message either replaces the whole game model or merges one member's updated score.
 * refreshResult then rebuilds the score panel and recounts the opponents still answering. When a
 * winner is set, or no opponent is left answering, the activity starts PKGameRealResultActivity
 * and finishes itself.
 */
package cn.branonex.drivingtest.ui.pkgame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.pkgame.MemberItemVO;
import cn.branonex.drivingtest.model.pkgame.PKGameModel;
import cn.branonex.drivingtest.model.pkgame.PKGameRequests;
import cn.branonex.drivingtest.model.pkgame.PKMessage;
import cn.branonex.drivingtest.model.pkgame.PKSocketListener;
import cn.branonex.drivingtest.pksocket.BusManager;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.DateFormatUtils;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.robot.RobotSimulator;
import cn.branonex.drivingtest.widget.ImageBinder;
import cn.branonex.drivingtest.widget.LQRNineGridImageView;
import cn.branonex.drivingtest.widget.ResultView;
import cn.branonex.drivingtest.widget.VSView;

import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class PKGameMyResultActivity extends BaseActivity implements PKSocketListener, ISimpleDialogListener {
    @Bind(R.id.ivHead)
    ImageView ivHead;
    @Bind(R.id.tvName)
    TextView tvName;
    @Bind(R.id.ivOtherHead)
    ImageView ivOtherHead;
    @Bind(R.id.tvOtherName)
    TextView tvOtherName;
    @Bind(R.id.resultView)
    ResultView resultView;
    @Bind(R.id.tvWarn)
    TextView tvWarn;
    @Bind(R.id.vsView)
    VSView vsView;
    @Bind(R.id.lqrNineGridImageView)
    LQRNineGridImageView lqrNineGridImageView;
    public final static String EXTRA_PKGAME_MODEL = "extra_pkgamemodel";
    public static final String EXTRA_IS_ROBOT = "extra_isrobot";
    PKGameModel gameModel;
    /**
     * Created only when isRobot is false, so it stays null in single-player games, and every use
     * below checks for null.
     */
    private RefreshCountdown robotTimer;
    private boolean isRobot;// 是单机还是联机
    /**
     * Tags the quit dialog, so onNegativeButtonClicked reacts only to that dialog's button.
     */
    public final static int REQUEST_CODE_QUIT = -200004;
    private DialogFragment exitDialog;
    /**
     * Stays -1 until refreshResult runs. onMessage compares it with 0, so this starting value can
     * never trigger the early jump to the final screen.
     */
    int remainingOpponents = -1;// 仍在答题的对手数
    public static void start(Activity activity, PKGameModel pkGameModel,boolean isRobot) {
        Intent intent = new Intent(activity, PKGameMyResultActivity.class);
        // CLEAR_TOP with SINGLE_TOP makes an existing instance in the task come to the front, with
        // the activities above it cleared, instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_PKGAME_MODEL,pkGameModel);
        intent.putExtra(EXTRA_IS_ROBOT,isRobot);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pkgamemyresult);
        ButterKnife.bind(this);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("驾考PK赛");
        // The flag defaults to false, so a caller that omits the extra gets online mode and the
        // countdown.
        isRobot = getIntent().getBooleanExtra(EXTRA_IS_ROBOT, false);
        gameModel = getIntent().getParcelableExtra(EXTRA_PKGAME_MODEL);
        //注册消息监听
        BusManager.getInstance().register(this);
        if (!isRobot){// 联机模式，启动定时器
            robotTimer = new RefreshCountdown();
            // Each time it finishes, the countdown sends gameIsOver and starts itself again. The
            // server check therefore repeats until the timer is cancelled in onDestroy or when
            // message 30003 arrives.
            robotTimer.setListener(new RefreshCountdown.CountdownListener() {
                @Override
                public void onFinished() {
                    //通知服务器，进入check流程
                    PKGameRequests.gameIsOver();
                    if (robotTimer != null) {
                        robotTimer.start();
                    }
                }
            });
            robotTimer.start();
        }
        initViews();
    }
    private void initViews() {
        // Loads each opponent avatar URL, with size suffix 4, into a grid cell, using the default
        // PK avatar as placeholder. createImageView only delegates to the base class.
        ImageBinder<String> imageBinder = new ImageBinder<String>() {
            @Override
            protected void bind(Context context, ImageView imageView, String value) {
                ImageLoaderHelper.displayImage3(ImageUrlHelper.appendSizeSuffix(4,value),imageView,true,true,R.drawable.pk_avatar_default,null);
            }

            @Override
            protected ImageView createImageView(Context context) {
                return super.createImageView(context);
            }
        };
        // The adapter must be set before bindPlayerInfo hands avatar URLs to the grid with
        // setImagesData.
        lqrNineGridImageView.setAdapter(imageBinder);
        bindPlayerInfo();//绑定数据
        refreshResult(false);//绑定结果
    }
    /**
     * Fills both headers. The player's own header comes from the stored UserInfo. The opponent
     * side depends on the member count, which includes the player: with two members or fewer it
     * shows one avatar and name, and with more it shows a grid of every other avatar.
     */
    private void bindPlayerInfo(){
        UserInfo userInfo = getUserPref().getUserInfo();
        if (userInfo != null){
            ImageLoaderHelper.displayImage3(ImageUrlHelper.appendSizeSuffix(4,userInfo.getAvatar()),ivHead,true,true ,R.drawable.pk_avatar_default,null);
            tvName.setText(userInfo.getNick());
        }
        int current_total;
        if (gameModel != null && gameModel.questions != null) {
            current_total = gameModel.questions.size();// 获取当前总题数
        } else {
            // Falls back to 1 when there is no question list, which keeps the comparisons below
            // meaningful.
            current_total = 1;
        }
        if (gameModel != null && gameModel.members != null && gameModel.members.size() > 0) {
            if (gameModel.members.size() <= 2) {// 对战单人
                int answerNum = 0;//仍在答题的人数
                for (MemberItemVO item : gameModel.members.values()) {
                    // Skips members with an empty id and the current user. If several members
                    // pass, the last one visited sets the avatar and name.
                    if (!TextUtils.isEmpty(item.id) && !item.id.equals(PrefsProvider.getInstance().getUserId())) {
                        ImageLoaderHelper.displayImage3(ImageUrlHelper.appendSizeSuffix(4,item.avatar),ivOtherHead,true,true ,R.drawable.pk_avatar_default,null);
                        tvOtherName.setText(item.name);
                        if (item.total < current_total) {
                            answerNum++;
                        }
                    }
                }
                ivOtherHead.setVisibility(View.VISIBLE);
                lqrNineGridImageView.setVisibility(View.GONE);
            } else {// 对战多人
                List<String> others = new ArrayList<>();
                int answerNum = 0;
                for (MemberItemVO item : gameModel.members.values()) {
                    if (!TextUtils.isEmpty(item.id) && !item.id.equals(PrefsProvider.getInstance().getUserId())) {
                        others.add(item.avatar);
                        if (item.total < current_total) {
                            answerNum++;
                        }
                    }
                }
                // For example, three other members give the label "3位好友".
                tvOtherName.setText(others.size()+"位好友");
                lqrNineGridImageView.setImagesData(others);
                ivOtherHead.setVisibility(View.GONE);
                lqrNineGridImageView.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Redraws the player's own score row and recomputes remainingOpponents from the current
     * gameModel. onMessage relies on this running before it checks remainingOpponents.
     */
    private void refreshResult(boolean withAnim){
        vsView.setTextSize(18);
        int current_total;
        if (gameModel != null && gameModel.questions != null) {
            current_total = gameModel.questions.size();// 获取当前总题数
        } else {
            // A total of 1 instead of 0 keeps the division in rightRate away from zero.
            current_total = 1;
        }
        int answerNum = 0;//仍在答题的人数
        remainingOpponents = -1;
        if (gameModel != null && gameModel.members != null && gameModel.members.size() > 0) {
            // The members map is keyed by member id, as putMember shows, so the player's own entry
            // is found under the stored user id.
            MemberItemVO me = gameModel.members.get(PrefsProvider.getInstance().getUserId());
            if (me != null) {
                int rights = me.right;
                long usedTime = me.used_time;
                // Times under a minute are shown in seconds directly, so 45 becomes "45秒". Longer
                // times are passed to DateFormatUtils with the pattern "m分s秒".
                String usedTimeStr = usedTime < 60 ? usedTime + "秒" : DateFormatUtils.formatTime(usedTime, "m分s秒");
                // For 8 correct answers out of 10 questions, rightRate is 0.8 and the label reads
                // "80%". The int cast truncates, so 2 out of 3 shows "66%".
                float rightRate = rights * 1.0f / current_total;
                // The used time as a fraction of the game's timeout, which the result view draws
                // as the time bar.
                float timeRate = usedTime * 1.0f / gameModel.timeout;
                resultView.setResult("我的成绩", "" + rights, rightRate, "", ((int) (rightRate * 100)) + "%",
                        rightRate, "", usedTimeStr, timeRate, "",0, withAnim);
            }
            if (gameModel.members.size() <= 2) {// 对战单人
                for (MemberItemVO item : gameModel.members.values()) {
                    if (!TextUtils.isEmpty(item.id) && !item.id.equals(PrefsProvider.getInstance().getUserId())) {
                        // An opponent whose answered total is below the question count, for
                        // example 7 of 10, counts as still answering.
                        if (item.total < current_total) {
                            answerNum++;
                        }
                    }
                }
            } else {// 对战多人
                for (MemberItemVO item : gameModel.members.values()) {
                    if (!TextUtils.isEmpty(item.id) && !item.id.equals(PrefsProvider.getInstance().getUserId())) {
                        if (item.total < current_total) {
                            answerNum++;
                        }
                    }
                }
            }
        }
        // With no other members the count stays 0, which onMessage treats the same as every
        // opponent having finished.
        remainingOpponents = answerNum;
        // Shows "N位好友仍在答题", with the number N in blue.
        tvWarn.setText(Html.fromHtml("<font color='#0094f1'>"+answerNum+"</font>位好友仍在答题"));
    }
    /**
     * Tears down in a fixed order. First the quit dialog is dismissed, with any exception printed
     * so teardown goes on. Then the countdown is cancelled so no further gameIsOver is sent. Then
     * the bus listener is removed, and the views are unbound after super.onDestroy.
     */
    @Override
    protected void onDestroy() {//销毁dialog
        try {
            if (exitDialog != null)exitDialog.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
        if (robotTimer != null) robotTimer.cancel();
        BusManager.getInstance().unregister(this);
        super.onDestroy();
        ButterKnife.unbind(this);
    }
    @Override
    public void onOpen(Response response) {
        //do nothing
    }
    @Override
    public void onReconnect() {
        //do nothing
    }
    @Override
    public void onError(String error) {
        //do nothing
    }
    @Override
    public void onMessage(PKMessage message) {
        // Each message either swaps in a new PKGameModel or merges one member. It then calls
        // refreshResult and leaves for the final screen once the result is settled.
        switch (message.getCmd()) {
            case 20005:
            case 10010:
            case 10006:
                // This check uses the model's own isRobot field, not the activity's flag, and it
                // calls start only when a timer exists.
                if (gameModel != null && gameModel.isRobot == 0 && robotTimer != null) {
                    robotTimer.start();
                }
                // The whole game model is replaced. refreshResult runs first so that
                // remainingOpponents matches the new model before the exit checks.
                PKGameModel model10006 = message.toPKGameModel();
                if (model10006 != null) {
                    gameModel = model10006;
                    refreshResult(false);
                    if (model10006 != null && model10006.winner != null){
                        PKGameRealResultActivity.start(this,model10006);
                        PKGameMyResultActivity.this.finish();
                    }else if (model10006 != null && model10006.winner == null && remainingOpponents == 0){
                        PKGameRealResultActivity.start(this,model10006);
                        PKGameMyResultActivity.this.finish();
                    }
                }
                break;
            // Unlike the commands above, this one moves on only when the model names a winner.
            case 20006:
                PKGameModel model20006 = message.toPKGameModel();
                if (model20006 != null) {
                    gameModel = model20006;
                    refreshResult(false);
                    if (model20006 != null && model20006.winner != null){
                        PKGameRealResultActivity.start(this,model20006);
                        PKGameMyResultActivity.this.finish();
                    }
                }
                break;
            case 30003:// 更新成绩
                // The countdown is cancelled first so that no further gameIsOver requests go out
                // while the result is settled locally.
                if (robotTimer != null) robotTimer.cancel();
                // Merges the one updated member into the current model. putMember ignores a null
                // member or an empty id.
                putMember(message.toMemberItemVO());
                refreshResult(false);
                // Can set gameModel.winner when the player and the robot have both finished, which
                // the check below then sees.
                submitRobotResult();
                if (gameModel != null && gameModel.winner != null) {// 已决出胜者
                    PKGameRealResultActivity.start(this, gameModel);
                    // Unregisters right away so that no further bus messages reach this activity
                    // once it starts finishing.
                    BusManager.getInstance().unregister(this);
                    PKGameMyResultActivity.this.finish();
                }
                break;
            // Handled like 10006 but without calling robotTimer.start.
            case 10007:
                PKGameModel model10007 = message.toPKGameModel();
                if (model10007 != null) {
                    gameModel = model10007;
                    refreshResult(false);
                    if (model10007 != null && model10007.winner != null){
                        PKGameRealResultActivity.start(this,model10007);
                        PKGameMyResultActivity.this.finish();
                    }else if (model10007 != null && model10007.winner == null && remainingOpponents == 0){
                        PKGameRealResultActivity.start(this,model10007);
                        PKGameMyResultActivity.this.finish();
                    }
                }
                break;
        }
    }
    /**
     * Replaces or adds the entry under member.id. It does nothing when there is no model or no
     * members map.
     */
    public void putMember(MemberItemVO member) {
        if (gameModel != null && member != null && !TextUtils.isEmpty(member.id) && gameModel.members != null) {
            gameModel.members.put(member.id, member);
        }
    }
    /**
     * Decides the winner locally, but only when the player and the robot are both members and both
     * totals equal the question count. It then sends the outcome with submitRobotGame. When there
     * are no questions, current_total is 0, so both totals must be 0.
     */
    public void submitRobotResult() {
        int current_total = 0;
        if (gameModel != null && gameModel.questions != null) {
            current_total = gameModel.questions.size();// 获取当前总题数
        }
        if (gameModel != null && gameModel.members != null) {
            MemberItemVO user = gameModel.members.get(PrefsProvider.getInstance().getUserId());
            MemberItemVO robot = gameModel.members.get(RobotSimulator.getInstance().getUserId());
            if (user != null && robot != null) {
                if (user.total == current_total && robot.total == current_total) {// 双方都已答完
                    int win;
                    // 对题多者胜；对题相同时，用时少者胜
                    if (user.right > robot.right) {
                        win = 1;
                        gameModel.winner = user;
                    } else if (user.right == robot.right) {
                        // On equal correct answers the strictly faster player wins. Equal times go
                        // to the robot: 9 correct in 100 seconds each gives win = 0.
                        if (user.used_time < robot.used_time) {
                            win = 1;
                            gameModel.winner = user;
                        } else {
                            win = 0;
                            gameModel.winner = robot;
                        }
                    } else {
                        win = 0;
                        gameModel.winner = robot;
                    }
                    // Sends the win flag, the robot's name and avatar, the course, and the
                    // player's own used time, correct count and total.
                    PKGameRequests.submitRobotGame(win, RobotSimulator.getInstance().getUserName(), RobotSimulator.getInstance().getUserAvatar(),
                            gameModel.course, (int) user.used_time, user.right, user.total);
                }
            }
        }
    }
    /**
     * Replaces the default back action with a confirmation dialog. exitDialog is kept so that
     * onDestroy can dismiss it, and exceptions from showing it are printed rather than thrown.
     */
    @Override
    public void onBackPressed() {
        try {
            exitDialog = SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                    .setMessage("确定要退出游戏吗？")
                    .setPositiveButtonText("继续比赛")
                    .setNegativeButtonText("我要退出")
                    .setTitle("温馨提示")
                    .setRequestCode(REQUEST_CODE_QUIT)
                    .show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The "继续比赛" button takes no action, so the player stays on this screen.
     */
    @Override
    public void onPositiveButtonClicked(int requestCode) {
    }
    @Override
    public void onNegativeButtonClicked(int requestCode) {
        // Records the quit event and stops BusManager before finishing, which leaves the match.
        if (requestCode == REQUEST_CODE_QUIT){
            Analytics.trackEvent(CustomApplication.getAppContext(), "685_pk_room_click","退出游戏(等待)");
            BusManager.getInstance().stop();
            finish();
        }
    }
    /**
     * No neutral button is set on the quit dialog, so nothing happens here.
     */
    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }
}
