/*
 * Drives the "mine" tab: it shows the user's avatar, name, car type and subject, a VIP badge, and
 * entry points to settings, messages, the driving school and a coach. onCreateView inflates the
 * layout once and hands back the same view on later calls, with ButterKnife filling the annotated
 * fields. onViewCreated sets up the wave, banner, meteor and scroll effects and registers with
 * MessageCenter, which onDestroyView undoes. onVisibleToUserChanged starts and stops the
 * animations and refreshes user data; the broadcasts handled in doReceive refresh the same data. A
 * coach tip popup appears for users without a bound coach until they close it or tap the coach
 * entry, after which a shared preference flag keeps it hidden.
 */
package cn.branonex.drivingtest.ui.fragment.home;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.SetCarTypeActivity;
import cn.branonex.drivingtest.api.ApiConfig;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.app.SubjectNames;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.vip.VipMembership;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.ChooseSchoolActivity;
import cn.branonex.drivingtest.ui.LoginWithCodeActivity;
import cn.branonex.drivingtest.ui.SettingActivity;
import cn.branonex.drivingtest.ui.apply.SchoolDetailActivity;
import cn.branonex.drivingtest.ui.bbs.UserInfoCompleteActivity;
import cn.branonex.drivingtest.ui.bbs.user.PersonCenterActivity;
import cn.branonex.drivingtest.ui.fragment.BaseFragment;
import cn.branonex.drivingtest.ui.message.CLMessageCenterActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.DensityUtils2;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.LoginChecker;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.ViewUtils2;
import cn.branonex.drivingtest.vip.MessageCenter;
import cn.branonex.drivingtest.vip.VipExamManager;
import cn.branonex.drivingtest.widget.BadgeView;
import cn.branonex.drivingtest.widget.DropSoapLayout;
import cn.branonex.drivingtest.widget.MeteorLayout;
import cn.branonex.drivingtest.widget.RatioImageView;
import cn.branonex.drivingtest.widget.banner.CustomKJZBannerView;
import cn.branonex.drivingtest.widget.business.BusinessBigGroup;
import cn.branonex.drivingtest.widget.roundimg.RoundedImageView;
import cn.branonex.drivingtest.widget.subject.CLWelfareMenuViewGroup;
import cn.branonex.drivingtest.widget.wave.MMWaveView;
import cn.branonex.supercoach.ui.SuperBindIndexCoachActivity;
import cn.branonex.supercoach.ui.SuperMyCoachActivity;
import cn.branonex.supercoach.ui.SuperScanResultActivity;

import com.dratetia.libraries.clui.ParallaxHeaderViewPager.OnScrollListener;
import com.dratetia.libraries.clui.ParallaxHeaderViewPager.ScrollController;
import com.dratetia.libraries.clui.ParallaxHeaderViewPager.widget.ObservableScrollView;

/**
 * Implements MessageCenter.MessageListener so onMessageChanged can toggle the unread indicator;
 * the fragment is added as a listener in onViewCreated and removed in onDestroyView.
 */
public class CLUserFragment extends BaseFragment implements MessageCenter.MessageListener {

    /**
     * Bound fields are package-private because the generated binder assigns them directly; they
     * are null after ButterKnife.unbind until the next onCreateView binds again.
     */
    @Bind(R.id.avatar_view)
    RoundedImageView avatarView;
    @Bind(R.id.user_name)
    TextView userName;
    @OnClick(R.id.message_item)
    public void messageClick() {
        // The boolean extra opens the car-type screen in edit mode; each trackMineEvent label is
        // recorded as an event under the fragment's single analytics category.
        startActivity(new Intent(getActivity(), SetCarTypeActivity.class).putExtra("extra_edit_car_type", true));
        trackMineEvent("我的题库");
    }

    @Bind(R.id.car_type)
    TextView carType;

    @Bind(R.id.message_item)
    LinearLayout messageItem;
    @Bind(R.id.user_top_container)
    LinearLayout userTopContainer;
    @Bind(R.id.tool_layout)
    LinearLayout toolLayout;
    @Bind(R.id.header_layout)
    FrameLayout headerLayout;
    @Bind(R.id.sv_content)
    LinearLayout svContent;
    @Bind(R.id.welfare_view)
    CLWelfareMenuViewGroup welfareView;
    @Bind(R.id.wave_view)
    MMWaveView waveView;

    @Bind(R.id.msg_badge_view)
    BadgeView msgBadgeView;
    @Bind(R.id.msg_bind_coach)
    BadgeView msgBindCoach;

    @Bind(R.id.meteor_view)
    MeteorLayout meteorLayout;
    @Bind(R.id.banner)
    CustomKJZBannerView banner;

    @Bind(R.id.header_bg_image)
    RatioImageView headerBgImage;

    /**
     * Cleared on the first visible call, so the wave's circle count is set and the wave started
     * only once; later hides stop it and later shows leave it stopped.
     */
    private boolean firstWaveShow = true;

    @Bind(R.id.scrollView)
    ObservableScrollView scrollView;

    @Bind(R.id.fragment_home_setting)
    ImageView setting;
    @Bind(R.id.fragment_home_setting_black)
    ImageView settingBlack;

    @OnClick({R.id.fragment_home_setting, R.id.fragment_home_setting_black})
    public void settingClick() {
        startActivity(new Intent(getActivity(), SettingActivity.class));
        trackMineEvent("设置");
    }

    @OnClick({R.id.avatar_view, R.id.user_name, R.id.car_type})
    public void avatarViewClick() {
        // A user counts as logged out if the login flag is false or the stored uid is empty;
        // either sends them to code login with the needshoworderdialog extra set.
        if (!PrefsProvider.getUserPrefs().isLoggedIn() || TextUtils.isEmpty(PrefsProvider.getUserPrefs().getUid())) {
            Intent intent = new Intent(getContext(), LoginWithCodeActivity.class);
            intent.putExtra("needshoworderdialog", true);
            getContext().startActivity(intent);
            trackMineEvent("未登录去登录");
        } else {
            // A missing prefs_userinfo_complete key defaults to true, so only an explicit false
            // sends the user to complete their profile instead of the personal center.
            if (getUserPref().getBoolean("prefs_userinfo_complete", true)) {
                PersonCenterActivity.start(getActivity(), getUserPref().getUid());
                trackMineEvent("已登陆去个人中心");
            } else {
                UserInfoCompleteActivity.open(getActivity());
            }
        }
    }

    @Bind(R.id.fragment_home_message_center)
    ImageView messageCenter;
    @Bind(R.id.fragment_home_message_center_black)
    ImageView messageCenterBlack;
    @Bind(R.id.fragment_home_message_indicator)
    ImageView mFragmentHomeMessageIndicator;
    @Bind(R.id.fragment_home_message_view)
    FrameLayout mFragmentHomeMessageView;

    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.bd_coach)
    TextView bdCoach;
    @Bind(R.id.coach_pop_view)
    LinearLayout coachPopView;
    @Bind(R.id.bd_coach_container)
    RelativeLayout bdCoachContainer;
    @OnClick(R.id.bd_coach_container)
    public void onClick() {
        // If the tip popup is showing, hideCoachPop both hides it and sets the shown flag, so
        // tapping the coach entry dismisses the tip permanently before opening the coach flow.
        if (coachPopView != null && coachPopView.getVisibility() == View.VISIBLE) {
            hideCoachPop();
        }
        trackMineEvent("我的教练");
        startCoachEntry(getActivity());
    }

    @Bind(R.id.drop_soap_layout)
    DropSoapLayout dropSoapLayout;

    @OnClick({R.id.pop_close})
    public void closePop() {
        hideCoachPop();
    }

    /**
     * Persisting bind_coach_tips_pop_showed stops refreshCoachPop from showing the popup again.
     * coachPopView is used without a null check, so callers must invoke this only while views are
     * bound.
     */
    private void hideCoachPop() {
        coachPopView.setVisibility(View.GONE);
        PrefsProvider.getCommonPrefs().putBoolean("bind_coach_tips_pop_showed", true);

        if (null != msgBindCoach) {
            msgBindCoach.setText("未关注");
        }
    }

    @Bind(R.id.pop_close)
    ImageView popClose;

    /**
     * Kept after onDestroyView so a later onCreateView returns the same view tree instead of
     * inflating again.
     */
    private View rootView;
    private boolean isNewView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_user, container, false);
            isNewView = true;
            ButterKnife.bind(this, rootView);

        } else {
            // A View can have only one parent, and the container would throw when adding a view
            // that is still attached, so the cached root is detached from its old parent first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            isNewView = false;
        }
        // Runs on both paths; on the reuse path this is what refills the fields that
        // ButterKnife.unbind nulled in onDestroyView.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The wave circles are centred at half the screen width and 90dp down, with a 30dp minimum
        // radius; on a 1080px-wide screen circleX is 540.
        waveView.setBaseOnBiggerSide(true);
        waveView.setMiniRadius(DensityUtils.dip2px(getActivity(), 30.0F));
        waveView.setCircleX(DensityUtils.getDisplayMetrics(getContext()).widthPixels / 2);
        waveView.setCircleY(DensityUtils.dip2px(getActivity(), 90.0F));

        banner.setBannerIds("1018,1019,1020");
        coachIcon = BitmapFactory.decodeResource(getResources(), R.drawable.mine_icon_coach);
        View v = getView();
        if (v != null) {
            // Posted so it runs after layout, when toolLayout and headerBgImage have measured
            // heights; called directly here it would read zero heights.
            v.post(new Runnable() {
                @Override
                public void run() {
                    adjustToolLayoutMargin();
                }
            });
        }
        meteorLayout.initViews();

        // Scroll distance in pixels over which the top bar fades in, also reported as the header
        // height to the scroll controller; at density 3 it is 300px.
        headerHeight = DensityUtils2.dpToPx(getContext(), 100);

        scrollView.setScrollController(new ScrollController() {
            @Override
            public float getHeaderTransY() {
                return 0;
            }

            @Override
            public float getHeaderHeight() {
                return headerHeight;
            }

            @Override
            public void onScroll(float y, int deltaY) {
                int alpha;

                // y and deltaY are ignored and the live scroll offset is read instead; negative
                // offsets from overscroll are clamped to 0.
                final float scrollHeight = scrollView.getScrollY();
                float distance = scrollHeight < 0 ? 0 : scrollHeight;

                // With a 300px header, a 150px scroll gives alpha (150/300)*255 = 127; anything
                // past 300px is fully opaque at 255.
                if (distance > headerHeight) {
                    alpha = 255;
                } else {
                    alpha = (int) ((distance / (headerHeight * 1.0)) * 255);
                }

                // Past half the header (150px in that example) the bar shows the dark setting and
                // message icons and the title; below that it shows the light icons and an empty
                // title.
                if (distance > headerHeight / 2) {
                    setting.setVisibility(View.GONE);
                    settingBlack.setVisibility(View.VISIBLE);
                    messageCenter.setVisibility(View.GONE);
                    messageCenterBlack.setVisibility(View.VISIBLE);
                    tvTitle.setText("我的");
                } else {
                    setting.setVisibility(View.VISIBLE);
                    settingBlack.setVisibility(View.GONE);
                    messageCenter.setVisibility(View.VISIBLE);
                    messageCenterBlack.setVisibility(View.GONE);
                    tvTitle.setText("");
                }
                // The background is set to white on every scroll event and then given the computed
                // alpha, so the bar goes from transparent at the top to opaque white once the
                // header has scrolled away.
                if (userTopContainer != null) {
                    userTopContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                }
                userTopContainer.getBackground().setAlpha(alpha);
            }

            @Override
            public void registerScrollView(Object o, OnScrollListener listener) {

            }
        });
        dropSoapLayout.setIsCLUser(true);

        if (bigGroup != null) {
            bigGroup.setType(6);
        }
        // Paired with removeListener in onDestroyView; because rootView survives, each new
        // onViewCreated registers the fragment again.
        MessageCenter.getInstance().addListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Counts are reset and the listener removed before unbinding, leaving no registration that
        // points at a fragment whose fields are about to be nulled.
        MessageCenter.getInstance().resetCounts();
        MessageCenter.getInstance().removeListener(this);
        ButterKnife.unbind(this);
    }

    public CLUserFragment() {
    }

    public static Fragment newInstance() {
        return new CLUserFragment();
    }

    private void refreshUserInfo() {
        // Formats the car line as "<car type name> - <subject name>", both read from common prefs;
        // this runs for logged-in and logged-out users alike.
        carType.setText(String.format("%s - %s", PrefsProvider.getCommonPrefs().getCarTypeName(),
                SubjectNames.getName(getCommonPref().getSubject())));

        if (getUserPref().isLoggedIn()) {
            UserInfo userInfo = getUserPref().getUserInfo();
            // A logged-in user with no stored UserInfo returns here, leaving the previous avatar,
            // name and badge and skipping refreshCoachPop.
            if (userInfo == null) {
                return;
            }
            ImageLoaderHelper.displayImage3(ImageUrlHelper.getSizedUrl(4, userInfo.getAvatar()),
                    avatarView, true, true, R.drawable.exam_avatar_default, null);
            userName.setText(userInfo.getNick());

            toolLayout.setVisibility(View.VISIBLE);

            VipMembership vipMembership = VipExamManager.getInstance().getVipInfo();
            // ivHG is shown only when VIP info exists and reports is_vip 1, expired 0 and
            // device_can_use 1; any other combination, or a null membership, hides it.
            if(vipMembership != null && vipMembership.is_vip == 1 && vipMembership.expired == 0 && vipMembership.device_can_use == 1) {
                ivHG.setVisibility(View.VISIBLE);
            } else {
                ivHG.setVisibility(View.GONE);
            }
        } else {
            toolLayout.setVisibility(View.VISIBLE);
            userName.setText(R.string.click_to_login);
            avatarView.setImageResource(R.drawable.exam_avatar_default);
            ivHG.setVisibility(View.GONE);
        }
        refreshCoachPop();
    }

    /**
     * Three outcomes: no bound coach and popup never shown, show it; no bound coach but already
     * shown, hide it and set the badge text; coach bound, hide both badge and popup. Returns early
     * when the view is gone.
     */
    private void refreshCoachPop() {
        if (getView() == null || coachPopView == null) {
            return;
        }
        if (!getUserPref().getBoolean("is_bind_sc_coach", false)) {
            if (!getCommonPref().getBoolean("bind_coach_tips_pop_showed", false)) {
                showCoachPop();
            } else {
                coachPopView.setVisibility(View.GONE);
                msgBindCoach.setText("未关注");
            }
        } else {
            msgBindCoach.setVisibility(View.GONE);
            coachPopView.setVisibility(View.GONE);
        }
    }

    private void showCoachPop() {
        if (toolLayout != null) {
            // Posted so the coach container's screen position and the measured sizes are valid
            // when the popup is placed.
            toolLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (toolLayout != null) {
                        int[] toolLoc = new int[2];
                        bdCoachContainer.getLocationOnScreen(toolLoc);
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) toolLayout.getLayoutParams();
                        // x is the coach container's screen left plus half its width plus 15dp,
                        // and the popup's left margin is x minus half its width: with left 100,
                        // width 200, 15dp = 45px and popup width 300, x = 245 and leftMargin = 95.
                        // Its top sits 20dp above toolLayout's top margin.
                        int x = toolLoc[0] + bdCoachContainer.getMeasuredWidth() / 2 + DensityUtils2.dpToPx(getContext(), 15);
                        int width = ViewUtils2.measureWidth(coachPopView);
                        int y = lp.topMargin - DensityUtils2.dpToPx(getContext(), 20);
                        FrameLayout.LayoutParams popLp = (FrameLayout.LayoutParams) coachPopView.getLayoutParams();
                        popLp.leftMargin = x - width / 2;
                        popLp.topMargin = y;
                        coachPopView.setLayoutParams(popLp);
                        coachPopView.requestLayout();
                        coachPopView.setVisibility(View.VISIBLE);
                        startCoachPopAnimation();
                    }
                }
            });
        }
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        // On show: meteors start, the wave starts on the first show only, user info and the coach
        // popup refresh, and the welfare menu reloads its unread state. On hide: the wave and
        // meteors stop.
        if (isVisibleToUser) {
            if (meteorLayout != null) {
                meteorLayout.startMeteors();
            }
            if (firstWaveShow) {
                if (waveView != null) {
                    waveView.setCircleCount(3);
                    waveView.start();
                }
                firstWaveShow = false;
            }
            refreshUserInfo();
            if (welfareView != null) {
                welfareView.loadUnreadStatus();
            }
        } else {
            if (waveView != null) {
                waveView.stop();
            }

            if (meteorLayout != null) {
                meteorLayout.stopMeteors();
            }
        }
    }

    @OnClick(R.id.bd_school)
    public void bdSchoolClick() {
        // If checkLoginOrRedirect returns false only the not-logged-in event is tracked; otherwise
        // a user with a bound school opens its detail page and one without goes to school
        // selection.
        if (!LoginChecker.checkLoginOrRedirect(getActivity())) {
            trackMineEvent("未登录去登录");
        } else {
            trackMineEvent("我的驾校");
            boolean hasBind = getUserPref().hasBindSchool();
            String eId = getUserPref().getSchoolId();
            String schoolName = getUserPref().getSchoolName();
            if (hasBind) {
                SchoolDetailActivity.start(getContext(), eId, null, null, schoolName, true);
            } else {
                ChooseSchoolActivity.start(getActivity(), 1, null);
            }
        }
    }


    /**
     * Sets toolLayout's top margin to the header image height minus half its own height, so it
     * straddles the header's bottom edge; with a 600px header and a 200px tool layout the margin
     * is 500. All three views must be present or nothing changes.
     */
    private void adjustToolLayoutMargin() {
        if (getView() != null && toolLayout != null && headerBgImage != null) {
            int height = toolLayout.getMeasuredHeight();
            int headerHeight = headerBgImage.getMeasuredHeight();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) toolLayout.getLayoutParams();
            lp.topMargin = headerHeight - height / 2;
            toolLayout.setLayoutParams(lp);
        }
    }


    /**
     * Every event from this screen is logged under one category, with the passed label as the
     * event name.
     */
    void trackMineEvent(String event) {
        Analytics.trackEvent(CustomApplication.getInstance(), "660_mine_home", event);
    }

    @Override
    protected boolean registerReceiver(IntentFilter intent) {
        // Adds the two actions that doReceive handles to the filter BaseFragment supplies.
        intent.addAction("cn.branonex.drivingtest.ACTION_APPOINT_STATUS_CHANGED");
        intent.addAction("action_mycoach_data");
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        if (intent != null) {
            // An appointment-status change refreshes the user block, guarded on carType because
            // fields are null while unbound, and rebuilds the welfare menu; coach data changes
            // only re-evaluate the coach popup.
            if ("cn.branonex.drivingtest.ACTION_APPOINT_STATUS_CHANGED".equals(intent.getAction())) {
                if (carType != null) {
                    refreshUserInfo();
                }
                if (welfareView != null) {
                    welfareView.initView();
                }
            } else if ("action_mycoach_data".equals(intent.getAction())) {
                refreshCoachPop();
            }
        }
    }

    @Bind(R.id.tips_view_red_line)
    View tipsViewRedLine;
    @Bind(R.id.tips_view_red_circel)
    View tipsViewRedCircel;

    private float headerHeight;
    /**
     * Guards startCoachPopAnimation so the popup's entrance animation plays at most once per
     * fragment instance, even if the popup is shown again.
     */
    boolean coachAnimationStarted;
    private Bitmap coachIcon;

    void startCoachPopAnimation() {
        if (coachAnimationStarted) {
            return;
        }
        coachAnimationStarted = true;

        // The popup drops in from 13dp below, overshoots to 5dp above and settles at 0 within
        // 300ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(coachPopView, "translationY", DensityUtils2.dpToPx(getContext(), 13), -DensityUtils2.dpToPx(getContext(), 5), 0);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.setDuration(300).start();

        final Animation animation4 = AnimationUtils.loadAnimation(getContext(), R.anim.scale_y_line);
        // After 200ms the red line appears and scales in; after 700ms the red circle and the close
        // button animate in. Both delayed runnables check that the views still exist, since the
        // view may be destroyed before they run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tipsViewRedLine != null) {
                    tipsViewRedLine.setVisibility(View.VISIBLE);
                    tipsViewRedLine.startAnimation(animation4);
                }
            }
        }, 200);


        final Animation animation1 = AnimationUtils.loadAnimation(getContext(), R.anim.scale_to_big);
        animation1.setInterpolator(new OvershootInterpolator());
        final Animation animation2 = AnimationUtils.loadAnimation(getContext(), R.anim.scale_and_rotate);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    animation1.setInterpolator(new DecelerateInterpolator());
                    tipsViewRedCircel.setVisibility(View.VISIBLE);
                    tipsViewRedCircel.startAnimation(animation1);
                    popClose.setVisibility(View.VISIBLE);
                    popClose.startAnimation(animation2);
                }
            }
        }, 700);
    }


    /**
     * Static and driven only by prefs, so it can be called from any context. The login check comes
     * first; if no super-coach data is cached yet, it shows a retry toast, cancels the pending
     * request with that tag, starts a fresh refresh and stops.
     */
    public static void startCoachEntry(Context context) {
        if (!LoginChecker.checkLoginOrRedirect(context)) {
            return;
        }
        if (TextUtils.isEmpty(PrefsProvider.getUserPrefs().getSuperCoachData())) {
            ToastUtils.createCustomToast("请稍后再试");
            ApiConfig.getVolleyClient().cancelPendingRequests("customesuperbindcoach");
            CustomApplication.getInstance().refreshSuperCoach();
            return;
        }
        if (PrefsProvider.getUserPrefs().hasSuperCoachBind()) {
            // Status 1 opens the bound coach's detail page; status 2 and every other value open
            // the scan result page with the stored coach phone and the same analytics label.
            switch (PrefsProvider.getUserPrefs().getInt("sc_bind_status", 0)) {
                case 1:
                    Intent intent = new Intent(context, SuperMyCoachActivity.class);
                    context.startActivity(intent);
                    Analytics.trackEvent(CustomApplication.getInstance(), "666_mine_coach", "我的教练详情");
                    break;
                case 2:
                    Intent intent2 = new Intent(context, SuperScanResultActivity.class);
                    intent2.putExtra("coachphone", PrefsProvider.getUserPrefs().getString("sc_bind_coachphone", ""));
                    context.startActivity(intent2);
                    Analytics.trackEvent(CustomApplication.getInstance(), "666_mine_coach", "等待审核");
                    break;
                default:
                    Intent intent3 = new Intent(context, SuperScanResultActivity.class);
                    intent3.putExtra("coachphone", PrefsProvider.getUserPrefs().getString("sc_bind_coachphone", ""));
                    context.startActivity(intent3);
                    Analytics.trackEvent(CustomApplication.getInstance(), "666_mine_coach", "等待审核");
                    break;
            }
        } else {
            // Users without a coach binding go to the bind-coach index.
            Intent intent = new Intent(context, SuperBindIndexCoachActivity.class);
            context.startActivity(intent);
            Analytics.trackEvent(CustomApplication.getInstance(), "666_mine_coach", "绑定教练");
        }
    }

    @Bind(R.id.ivHG)
    ImageView ivHG;
    @Bind(R.id.businessBigGroup)
    BusinessBigGroup bigGroup;

    @Override
    public void onStart() {
        super.onStart();
        // 开始自动播放
        if (null != banner && !isDetached()) {
            banner.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != banner) {
            // 暂停播放
            banner.onPause();
        }
    }

    @Bind(R.id.bd_school)
    TextView mBdSchool;

    @OnClick(R.id.fragment_home_message_view)
    public void onMessageViewClick() {
        // The click is tracked before the login check, so it is recorded even when the user is
        // sent to log in instead.
        trackMineEvent("点击消息中心");
        if (LoginChecker.checkLoginOrRedirect(getContext())) {
            CLMessageCenterActivity.start(getContext());
        }
    }

    @Override
    public void onMessageChanged() {
        // The unread indicator shows only when MessageCenter reports a positive chat total and the
        // user is logged in; the null check covers calls that arrive while the fragment is
        // unbound.
        if (mFragmentHomeMessageIndicator != null)
            mFragmentHomeMessageIndicator.setVisibility(MessageCenter.getInstance().getChatTotal() > 0
                    && LoginChecker.isLoggedIn() ? View.VISIBLE : View.GONE);
    }
}
