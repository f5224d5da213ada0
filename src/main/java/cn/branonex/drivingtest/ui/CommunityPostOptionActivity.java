/*
 * Shows an overlay where the user picks between asking a question and posting a topic. onResume
 * fades in the background and slides up the two options. The overridden finish plays exit
 * animations instead of closing at once, and it passes animatorEndListener to the container
 * animation; that listener's onEnd calls the base finish. Picking an option while logged in opens
 * the compose screen and closes right away. Tapping the background goes through the animated
 * finish.
 */
package cn.branonex.drivingtest.ui;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.animation.FadeIn;
import cn.branonex.drivingtest.animation.FadeInUp;
import cn.branonex.drivingtest.animation.FadeOut;
import cn.branonex.drivingtest.animation.FadeOutDown;
import cn.branonex.drivingtest.animation.ViewAnimator;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.ui.bbs.forum.ForumSendTopicActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.LoginChecker;

public class CommunityPostOptionActivity extends Activity implements View.OnClickListener {

    View containerView;
    View postView;
    View askView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_post_option);

        containerView = findViewById(R.id.community_post_option_container);
        postView = findViewById(R.id.community_post_option_post);
        askView = findViewById(R.id.community_post_option_ask);

        containerView.setOnClickListener(this);
        postView.setOnClickListener(this);
        askView.setOnClickListener(this);
    }

    // plays the exit animations; the activity is closed by the listener once they stop
    @Override
    public void finish() {
        ViewAnimator.with(new FadeOutDown())
                .setDuration(400L)
                .playAnimations(postView);

        // Starts 100ms after the post option, so the two options leave one after the other.
        ViewAnimator.with(new FadeOutDown())
                .setDuration(400L)
                .setStartDelay(100L)
                .playAnimations(askView);

        // The listener is attached only to the container animation, so this animation decides when
        // the activity really closes.
        ViewAnimator.with(new FadeOut())
                .setDuration(400L)
                .setStartDelay(100L)
                .removeListener(animatorEndListener)
                .onCancel(animatorEndListener)
                .playAnimations(containerView);

        // Stops the system window animation, so only the view animations are seen.
        overridePendingTransition(0, 0);
    }

    /**
     * Skips the overridden finish and closes at once; the animation listener and the option clicks
     * both use it.
     */
    void finishImmediately() {
        super.finish();
    }

    /**
     * Closes at once through finishImmediately and then turns off the window transition.
     */
    void finishWithAnimation() {
        finishImmediately();
        overridePendingTransition(0, 0);
    }

    ViewAnimator.AnimatorEndListener animatorEndListener = new ViewAnimator.AnimatorEndListener() {
        @Override
        public void onEnd(Animator animator) {
            finishImmediately();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Posting waits until the container has been laid out, so the animations start from real
        // view sizes.
        containerView.post(new Runnable() {
            @Override
            public void run() {
                ViewAnimator.with(new FadeIn())
                        .setDuration(600L)
                        .playAnimations(containerView);
                ViewAnimator.with(new FadeInUp())
                        .setDuration(800L)
                        .playAnimations(askView);
                // On entry the ask option rises first and the post option follows 100ms later, the
                // reverse of the exit order.
                ViewAnimator.with(new FadeInUp())
                        .setDuration(800L)
                        .setStartDelay(100L)
                        .playAnimations(postView);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.community_post_option_ask: {
                Analytics.trackEvent(CustomApplication.getInstance(), "676_plate_home", "发布问题");
                // If the user is not logged in, only the login redirect runs, and the overlay
                // stays open for when the user returns.
                if (LoginChecker.isLoggedIn()) {
                    ForumSendTopicActivity.startForQuestionWithTag(this, null);
                    finishWithAnimation();
                } else {
                    LoginChecker.checkLoginOrRedirect(this);
                }
                break;
            }
            case R.id.community_post_option_post: {
                Analytics.trackEvent(CustomApplication.getInstance(), "676_plate_home", "发布帖子");
                if (LoginChecker.isLoggedIn()) {
                    ForumSendTopicActivity.startForNewTopic(this);
                    finishWithAnimation();
                } else {
                    LoginChecker.checkLoginOrRedirect(this);
                }
                break;
            }
            case R.id.community_post_option_container: {
                // A tap on the background dismisses the overlay with the exit animations.
                finish();
                break;
            }
        }
    }
}
