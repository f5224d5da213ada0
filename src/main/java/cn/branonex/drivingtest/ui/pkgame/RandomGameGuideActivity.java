/*
 * Shows the matchmaking screen for a random PK match. The player's own card is filled from the
 * stored user profile, and the activity registers on BusManager and requests a robot for the
 * chosen course. When a PKMessage with command 30001 reaches onMessage, it becomes the robot:
 * RobotSimulator gets it, the opponent card is filled, back is blocked and the VS view counts
 * down. The VS view's go callback builds a PKGameModel from the robot and user, opens the exam
 * screen, starts the robot answering and closes this screen.
 */
package cn.branonex.drivingtest.ui.pkgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.RobotModel;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.pkgame.MemberItemVO;
import cn.branonex.drivingtest.model.pkgame.PKGameModel;
import cn.branonex.drivingtest.model.pkgame.PKGameRequests;
import cn.branonex.drivingtest.model.pkgame.PKMessage;
import cn.branonex.drivingtest.pksocket.BusManager;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.robot.RobotSimulator;
import cn.branonex.drivingtest.widget.VSView;

import com.avast.android.dialogs.iface.ISimpleDialogListener;

import java.util.HashMap;
import java.util.Map;

public class RandomGameGuideActivity extends PkBaseActivity implements ISimpleDialogListener {

    /**
     * Intent extra keys written by start and read in onCreate, where course falls back to 1 and
     * game count to 0.
     */
    public static final String EXTRA_COURSE = "course";
    public static final String EXTRA_GAME_COUNT = "gameCount";

    @Bind(R.id.ivMyHead)
    ImageView ivMyHead;
    @Bind(R.id.tvMyName)
    TextView tvMyName;
    @Bind(R.id.tvMyGameCount)
    TextView tvMyGameCount;
    @Bind(R.id.tvMyFromWhere)
    TextView tvMyFromWhere;

    @Bind(R.id.vsView)
    VSView vsView;

    @Bind(R.id.tvOtherName)
    TextView tvOtherName;
    @Bind(R.id.tvOtherGameCount)
    TextView tvOtherGameCount;
    @Bind(R.id.tvOtherFromWhere)
    TextView tvOtherFromWhere;
    @Bind(R.id.ivOtherHead)
    ImageView ivOtherHead;

    /**
     * True until the opponent arrives; once onMessage sets it false, onBackPressed ignores back
     * presses, and nothing sets it true again.
     */
    private boolean canBack = true;
    private int course = 1;

    /**
     * Stays null until a 30001 message arrives; until then buildGameModel returns null and
     * showOpponent does nothing.
     */
    private RobotModel robot;
    DialogFragment guideDialog;

    /**
     * The caller must be an Activity, so the new screen starts in its task with no extra launch
     * flags.
     */
    public static void start(Activity context, int course, int gameCount) {
        Intent intent = new Intent(context, RandomGameGuideActivity.class);
        intent.putExtra(EXTRA_COURSE, course);
        intent.putExtra(EXTRA_GAME_COUNT, gameCount);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_randomgrame);
        // Must follow setContentView, because binding looks the annotated ids up in the layout
        // just inflated.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("驾考PK赛");

        course = getIntent().getIntExtra(EXTRA_COURSE, 1);
        int gameCount = getIntent().getIntExtra(EXTRA_GAME_COUNT, 0);

        // With no stored profile the own card keeps whatever the layout shows; the game count is
        // then not displayed either.
        UserInfo userInfo = getUserPref().getUserInfo();
        if (userInfo != null) {
            ImageLoaderHelper.displayImage3(ImageUrlHelper.appendSizeSuffix(4, userInfo.getAvatar()), ivMyHead, true, true, R.drawable.pk_avatar_default, null);
            tvMyName.setText(userInfo.getNick());
            tvMyFromWhere.setText("来自: " + userInfo.getCity_name());
            tvMyGameCount.setText("参赛: " + gameCount + "次");
        }


        // Registration comes before the robot request, so a reply delivered on the bus can already
        // reach onMessage.
        BusManager.getInstance().register(this);

        PKGameRequests.getRobot(course);

        vsView.setGoListener(new VSView.GoListener() {
            @Override
            public void onGo() {
                // buildGameModel returns null if no robot has arrived; the exam screen is started
                // first, then the robot starts answering, then this screen finishes.
                PKGameExamActivity.startGameWithType(RandomGameGuideActivity.this, buildGameModel(), 2);
                RobotSimulator.getInstance().startAnswering();
                finish();
            }
        });
    }

    @Override
    public void onMessage(PKMessage msg) {
        super.onMessage(msg);
        // A null message or any other command is ignored; a second 30001 would restart the
        // simulator and the countdown with the new robot.
        if (msg != null && msg.getCmd() == 30001L) {
            robot = msg.toRobotModel();
            RobotSimulator.getInstance().start(robot);
            showOpponent();

            // Blocks back for the countdown, so the player cannot leave between being matched and
            // the go callback.
            canBack = false;
            vsView.startCountdown();
        }
    }

    private void showOpponent() {

        // With no robot user the opponent card stays empty, but onMessage still starts the
        // countdown.
        if (robot == null || robot.user == null) {
            return;
        }

        ImageLoaderHelper.displayImage3(ImageUrlHelper.appendSizeSuffix(4, robot.user.avatar), ivOtherHead, true, true, R.drawable.pk_avatar_default, null);
        tvOtherName.setText(robot.user.name);
        tvOtherFromWhere.setText("来自: " + robot.user.city);
        tvOtherGameCount.setText("参赛: " + robot.user.attends + "次");
    }

    @Override
    protected void onDestroy() {
        // Any exception from dismissing is caught and printed, so the bus unregistration below
        // still runs.
        try {
            if (guideDialog != null) {
                guideDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stops bus delivery to this instance, so later messages no longer reach onMessage and its
        // views.
        BusManager.getInstance().unregister(this);
        super.onDestroy();
        // Runs after super.onDestroy and clears the bound view fields.
        ButterKnife.unbind(this);
    }

    /**
     * Builds a local game with id "0" and status 0 timed from now. Example: ts 1,000,000 and
     * robot.timeout 600,000 give startTime 1,000,000 and endTime 1,600,000.
     */
    private PKGameModel buildGameModel() {
        if (robot == null) {
            return null;
        }
        long ts = System.currentTimeMillis();
        PKGameModel gameModel = new PKGameModel();
        gameModel.id = "0";
        gameModel.cert_type = PrefsProvider.getB2().getCertType();
        gameModel.course = course;
        gameModel.startTime = ts;
        gameModel.endTime = robot.timeout + ts;
        gameModel.timeout = robot.timeout;
        gameModel.questions = robot.questions;
        gameModel.status = 0;
        // Members are keyed by user id; the player is put after the robot, so if both ids were
        // equal the player's entry would replace the robot's.
        Map<String, MemberItemVO> members = new HashMap<>();
        if (robot.user != null) {
            MemberItemVO robotMember = new MemberItemVO();
            robotMember.id = robot.user.id;
            robotMember.name = robot.user.name;
            robotMember.avatar = robot.user.avatar;
            robotMember.last_submit_time = gameModel.startTime;
            members.put(robot.user.id, robotMember);
        }
        UserInfo userInfo = getUserPref().getUserInfo();
        if (userInfo != null) {
            MemberItemVO meMember = new MemberItemVO();
            meMember.id = userInfo.getUid();
            meMember.name = userInfo.getNick();
            meMember.avatar = userInfo.getAvatar();
            meMember.last_submit_time = gameModel.startTime;
            members.put(userInfo.getUid(), meMember);
        }
        gameModel.members = members;
        return gameModel;
    }

    @Override
    public void onBackPressed() {
        // While canBack is false the press is swallowed and the screen stays open.
        if (canBack) {
            super.onBackPressed();
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {

    }

    /**
     * Request code that marks the exit dialog; a negative click with any other code is ignored,
     * and the positive and neutral buttons do nothing.
     */
    public static final int NEGATIVE_EXIT_CODE = -200004;

    @Override
    public void onNegativeButtonClicked(int requestCode) {
        if (requestCode == NEGATIVE_EXIT_CODE) {
            finish();
        }
    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }
}
