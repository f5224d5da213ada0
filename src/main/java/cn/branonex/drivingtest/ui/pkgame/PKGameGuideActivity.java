/*
 * Shows the pre-match face-off screen. The match model comes in through the intent, and the
 * current user's avatar and nickname are shown beside either a single opponent or a grid of the
 * other members while a VS countdown runs. When the countdown's go callback fires, the exam
 * activity is started with the same model and this screen closes. Back presses are ignored, and a
 * negative answer with REQUEST_EXIT sends the runRoom request before closing.
 */
package cn.branonex.drivingtest.ui.pkgame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.pkgame.MemberItemVO;
import cn.branonex.drivingtest.model.pkgame.PKGameModel;
import cn.branonex.drivingtest.model.pkgame.PKGameRequests;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.widget.ImageBinder;
import cn.branonex.drivingtest.widget.LQRNineGridImageView;
import cn.branonex.drivingtest.widget.VSView;

import com.avast.android.dialogs.iface.ISimpleDialogListener;

import java.util.ArrayList;
import java.util.List;

public class PKGameGuideActivity extends BaseActivity implements ISimpleDialogListener {

  @Bind(R.id.ivMyHead)
  ImageView ivMyHead;
  @Bind(R.id.ivOtherHead)
  ImageView ivOtherHead;
  @Bind(R.id.tvMyName)
  TextView tvMyName;
  @Bind(R.id.tvOtherName)
  TextView tvOtherName;
  @Bind(R.id.vsView)
  VSView vsView;
  @Bind(R.id.lqrNineGridImageView)
  LQRNineGridImageView lqrNineGridImageView;
  public static final String EXTRA_PK_GAME_MODEL = "pkGameModel";
  public static final int REQUEST_EXIT = -200004;
  private PKGameModel gameModel;

  /**
   * Clear-top plus single-top keeps a single guide screen on top of the stack.
   */
  public static void startGuide(Activity activity, PKGameModel model) {
    Intent intent = new Intent(activity, PKGameGuideActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
        Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra(EXTRA_PK_GAME_MODEL, model);
    activity.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pkgameguide);
    ButterKnife.bind(this);
    Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setTitle("驾考PK赛");
    // The model may be null, in which case showPlayers shows only the current user.
    gameModel = getIntent().getParcelableExtra(EXTRA_PK_GAME_MODEL);
    // The match starts only from this callback, which passes the model on unchanged and finishes
    // the guide.
    vsView.setGoListener(new VSView.GoListener() {

      @Override
      public void onGo() {
        //开始比赛
        PKGameExamActivity.startGame(PKGameGuideActivity.this, gameModel);
        finish();
      }
    });
    showPlayers();
    // Players are filled in before the countdown starts.
    vsView.startCountdown();
  }

  private void showPlayers() {
    UserInfo user = getUserPref().getUserInfo();
    // With no stored user info nothing is shown, not even the opponents.
    if (user != null) {
      ImageLoaderHelper.displayImage3(ImageUrlHelper.appendSizeSuffix(4, user.getAvatar()), ivMyHead, true, true, R.drawable.pk_avatar_default, null);
      tvMyName.setText(user.getNick());
      if (gameModel != null && gameModel.members != null && gameModel.members.size() > 0) {
        // Two or fewer members give a one-on-one view: the loop writes each non-self member into
        // the single opponent slot, so if several qualify, the last one iterated stays.
        if (gameModel.members.size() <= 2) {
          for (MemberItemVO vo : gameModel.members.values()) {
            // Members with an empty id and the current user are skipped.
            if (!TextUtils.isEmpty(vo.id) && !vo.id.equals(PrefsProvider.getUserPrefs().getUserId())) {
              ImageLoaderHelper.displayImage3(ImageUrlHelper.appendSizeSuffix(4, vo.avatar), ivOtherHead, true, true, R.drawable.pk_avatar_default, null);
              tvOtherName.setText(vo.name);
            }
          }
          ivOtherHead.setVisibility(View.VISIBLE);
          lqrNineGridImageView.setVisibility(View.GONE);
        } else {
          // Larger rooms show a grid, and the binder loads each avatar with the same default image
          // as the single views.
          ImageBinder<String> imageBinder = new ImageBinder<String>() {

            @Override
            protected void bind(Context ctx, ImageView v, String image) {
              ImageLoaderHelper.displayImage3(ImageUrlHelper.appendSizeSuffix(4, image), v, true, true, R.drawable.pk_avatar_default, null);
            }

            @Override
            protected ImageView createImageView(Context context) {
              return super.createImageView(context);
            }
          };
          lqrNineGridImageView.setAdapter(imageBinder);
          List<String> avatars = new ArrayList<>();
          // Collects the avatar of every other member, so four members including the user give
          // three images and a count of 3 in the label.
          for (MemberItemVO vo : gameModel.members.values()) {
            if (!TextUtils.isEmpty(vo.id) && !vo.id.equals(PrefsProvider.getUserPrefs().getUserId())) {
              avatars.add(vo.avatar);
            }
          }
          lqrNineGridImageView.setImagesData(avatars);
          tvOtherName.setText(avatars.size() + "位好友");
          ivOtherHead.setVisibility(View.GONE);
          lqrNineGridImageView.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  /**
   * Dismissed in onDestroy if set.
   */
  DialogFragment dialog;

  @Override
  protected void onDestroy() {
    try {
      if (dialog != null) {
        dialog.dismiss();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onDestroy();
    // Views are unbound only after the base teardown.
    ButterKnife.unbind(this);
  }

  /**
   * Back is swallowed, so the back key cannot leave the countdown.
   */
  @Override
  public void onBackPressed() {
  }

  @Override
  public void onPositiveButtonClicked(int requestCode) {

  }

  @Override
  public void onNegativeButtonClicked(int requestCode) {
    // Exit request: sends runRoom to the server, then closes the guide.
    if (requestCode == REQUEST_EXIT) {
      PKGameRequests.runRoom();
      finish();
    }
  }

  @Override
  public void onNeutralButtonClicked(int requestCode) {

  }
}
