/*
 * Shows the header of a quiz match: the local user's avatar and nickname on one side, the opponent
 * or a grid of other members' avatars on the other, and a horizontal bar between them. initView
 * inflates the layout, sets the VS text size, starts the bar at an even split and gives the grid
 * an image binder. bindGameModel fills the opponent side, choosing a single avatar for at most two
 * members and the grid for more. updateProgress turns the player's own right count and the best
 * opponent's into the bar's share, and setProgress sets the bar directly.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.pkgame.MemberItemVO;
import cn.branonex.drivingtest.model.pkgame.PKGameModel;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.widget.roundimg.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class PKGameExamHeaderView extends LinearLayout {

    private VSView vsView;
    private TextView ownName, otherName;
    private ImageView ownAvatar;
    private RoundedImageView otherAvatar;
    /**
     * Used instead of otherAvatar when the match has more than two members.
     */
    private LQRNineGridImageView imageGrid;

    private HProgressView progressBar;


    public PKGameExamHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public PKGameExamHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PKGameExamHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = 21)
    public PKGameExamHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_pkgameexam_header, this);
        vsView = (VSView) findViewById(R.id.vsView);
        vsView.setTextSize(18);
        ownAvatar = (ImageView) findViewById(R.id.ivHead);
        ownName = (TextView) findViewById(R.id.tvName);
        otherAvatar = (RoundedImageView) findViewById(R.id.ivOtherHead);
        otherName = (TextView) findViewById(R.id.tvOtherName);
        progressBar = (HProgressView) findViewById(R.id.hProgressView);
        imageGrid = (LQRNineGridImageView) findViewById(R.id.lqrNineGridImageView);

        // Starts at an even 0.5 split before any score arrives; updateProgress uses the same value
        // when both sides have zero right answers.
        progressBar.setProgressState(0.5f, 2, false);

        ImageBinder<String> imageBinder = new ImageBinder<String>() {
            @Override
            protected void bind(Context context, ImageView imageView, String data) {
                // Each grid URL gets size suffix 4 and falls back to the default PK avatar.
                ImageLoaderHelper.displayImage3(ImageUrlHelper.appendSizeSuffix(4, data), imageView, true, true, R.drawable.pk_avatar_default, null);
            }

            @Override
            protected ImageView createImageView(Context context) {
                return super.createImageView(context);
            }
        };

        imageGrid.setAdapter(imageBinder);
    }

    public void bindGameModel(PKGameModel data) {
        // The player's own side always comes from the stored user info, not from the match
        // members; if none is stored, those views keep their layout content.
        UserInfo userInfo = PrefsProvider.getInstance().getUserInfo();
        if (userInfo != null) {
            ImageLoaderHelper.displayImage3(ImageUrlHelper.appendSizeSuffix(4, userInfo.getAvatar()), ownAvatar, true, true, R.drawable.pk_avatar_default, null);
            ownName.setText(userInfo.getNick());
        }
        if (data != null && data.members != null && data.members.size() > 0) {
            // Any exception while reading the members is printed, and the header keeps what it
            // already showed.
            try {
                String uid = PrefsProvider.getInstance().getUid();
                // Two or fewer members count as a one-to-one match. Every member with a non-empty
                // id other than the stored uid is written to the same views, so the last such
                // member in map order is the one shown.
                if (data.members.size() <= 2) {
                    // PK
                    for (MemberItemVO model : data.members.values()) {
                        if (!TextUtils.isEmpty(model.id) && !model.id.equals(uid)) {
                            ImageLoaderHelper.displayImage3(ImageUrlHelper.appendSizeSuffix(4, model.avatar), otherAvatar, true, true, R.drawable.pk_avatar_default, null);
                            otherName.setText(model.name);
                        }
                    }

                    otherAvatar.setVisibility(View.VISIBLE);
                    imageGrid.setVisibility(View.GONE);
                } else if (data.members.size() > 2) {
                    // 团战
                    List<String> imageList = new ArrayList<>();
                    for (MemberItemVO model : data.members.values()) {
                        if (!TextUtils.isEmpty(model.id) && !model.id.equals(uid)) {
                            imageList.add(model.avatar);
                        }
                    }

                    // For example, five members including yourself give 4位好友 and four avatars;
                    // members with an empty id are left out of both.
                    otherName.setText(imageList.size() + "位好友");
                    imageGrid.setImagesData(imageList);

                    otherAvatar.setVisibility(View.GONE);
                    imageGrid.setVisibility(View.VISIBLE);
                }
            } catch (Exception ne) {
                ne.printStackTrace();
            }
        }
    }

    public void updateProgress(PKGameModel model, int totalRight) {
        // rightResult ends as the highest right count among the opponents, and otherSubmitTime as
        // that opponent's last submit time. Both submit times default to now, so they stay equal
        // if no opponent scores above zero.
        int rightResult = 0;
        long otherSubmitTime = System.currentTimeMillis();
        long ownSubmitTime = otherSubmitTime;
        try {
            if (model != null && model.members != null && model.members.size() > 0) {
                String uid = PrefsProvider.getInstance().getUid();
                // Members are looked up by uid here. If the player's own entry is absent, the
                // exception is caught, the opponent scan is skipped and rightResult stays 0.
                ownSubmitTime = model.members.get(uid).last_submit_time;
                if (model.members.size() <= 2) {
                    for (MemberItemVO m : model.members.values()) {
                        if (!TextUtils.isEmpty(m.id) && !m.id.equals(uid)) {
                            // Using strictly greater keeps the first opponent met at a tied high
                            // score.
                            if (m.right > rightResult) {
                                rightResult = m.right;
                                otherSubmitTime = m.last_submit_time;
                            }
                        }
                    }
                } else if (model.members.size() > 2) {
                    // Team matches use the same best-opponent rule as one-to-one matches.
                    for (MemberItemVO m : model.members.values()) {
                        if (!TextUtils.isEmpty(m.id) && !m.id.equals(uid)) {
                            if (m.right > rightResult) {
                                rightResult = m.right;
                                otherSubmitTime = m.last_submit_time;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The bar gets the player's own right answers as a share of the total. Both zero gives
        // 0.5. If one side is zero, one is added to each side: own 3 vs 0 gives 4/5 = 0.8, and own
        // 0 vs 3 gives 1/5 = 0.2. Otherwise the share is own/(own+other), so 3 vs 1 gives 0.75.
        if (rightResult == 0 && totalRight == 0) {
            // initial
            progressBar.setProgressState(0.5f, 2, false);
        } else if (rightResult == 0 && totalRight > 0 || rightResult > 0 && totalRight == 0 ) {
            // one side has no right answers yet
            progressBar.setProgressState(((totalRight+1) / (rightResult+totalRight+2.0f)), 2, false);
        } else if (totalRight != rightResult) {
            // scores differ
            progressBar.setProgressState(totalRight / (rightResult+totalRight+0.0f), 2, false);
        } else {
            // draw: the earlier submitter leads
            if (ownSubmitTime > otherSubmitTime) {
                // A tie where the player submitted later: for example, 2 vs 2 gives 2/5 = 0.4.
                progressBar.setProgressState(totalRight / (rightResult+totalRight+1.0f), 2, false);
            } else {
                // A tie where the player submitted earlier or at the same moment: 2 vs 2 gives 3/5
                // = 0.6.
                progressBar.setProgressState((totalRight+1) / (rightResult+totalRight+1.0f), 2, false);
            }
        }
    }

    public void setProgress(float total) {
        // Sets the bar straight to the given value, passing 1 where updateProgress passes 2.
        this.progressBar.setProgressState(total, 1, false);
    }
}
