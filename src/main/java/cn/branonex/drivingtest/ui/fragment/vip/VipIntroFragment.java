/*
 * Shows the VIP introduction screen for one subject to a user who is not yet a VIP, and lets them
 * open VIP or start a limited-time trial. initView reads the fragment arguments and remote config,
 * logs analytics and shows either a web page or the native layout. It then starts two requests:
 * course info, which feeds the pay dialog, and member comments, which fill an endlessly scrolling
 * pager. The open-VIP button sends logged-out users to login; a login-success broadcast later
 * repeats the open-VIP flow or, for a new VIP, goes to the course screen. The autoScroller is
 * started and stopped as the page gains and loses visibility.
 */
package cn.branonex.drivingtest.ui.fragment.vip;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.config2.ConfigManager2;
import cn.branonex.drivingtest.model.VipBottomStyleModel;
import cn.branonex.drivingtest.model.forum.ForumMarker;
import cn.branonex.drivingtest.model.vip.JsonVipComment;
import cn.branonex.drivingtest.model.vip.JsonVipCourseInfo;
import cn.branonex.drivingtest.model.vip.VipCommentItem;
import cn.branonex.drivingtest.model.vip.VipCourseCourseInfo;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.PrefsUtils;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.WebFragment;
import cn.branonex.drivingtest.ui.experience.RealExperienceActivity;
import cn.branonex.drivingtest.ui.fragment.BaseFragment;
import cn.branonex.drivingtest.ui.vip.OpenVipActivity;
import cn.branonex.drivingtest.ui.vip.VipCourseActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.AppUtils;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.LoginChecker;
import cn.branonex.drivingtest.utils.ViewPagerMarqueeUtils;
import cn.branonex.drivingtest.vip.VipExamManager;
import cn.branonex.drivingtest.widget.ExpertSelectionView;
import cn.branonex.drivingtest.widget.MainViewPager;
import cn.branonex.drivingtest.widget.PayDialogView;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;
import com.dratetia.libraries.clwelfare.utils.GsonHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 非vip会员Fragment
 */
public class VipIntroFragment extends BaseFragment {

    private ScrollView scrollView;
    private FrameLayout contentView;
    private LinearLayout openVipLayout;
    private TextView alreadyOpenText;
    private LinearLayout experienceLayout;
    private ExpertSelectionView expertSelectionView;
    private TextView openVipText;
    private TextView selectedQuestionText;
    private TextView limitedTimeText;
    private MainViewPager viewPager;
    /**
     * Drives automatic paging of viewPager; it stays idle until setVipCount attaches it to the
     * loaded comments, and it is paused or resumed with fragment visibility.
     */
    private ViewPagerMarqueeUtils autoScroller;
    private VipCommentPagerAdapter commentAdapter;
    /**
     * The same list instance is handed to commentAdapter, so getComments refills it in place
     * instead of replacing it; a new list here would leave the adapter showing stale data.
     */
    private ArrayList<ForumMarker> comments = new ArrayList();

    /**
     * Raw value of the "switch_vip_custom" config, read once in initView and checked by
     * shouldLoadWeb.
     */
    private String vipCustomSwitch;

    private String subjectName = "科一";

    /**
     * Number of members who opened VIP, set from the comments response; it stays 0 if the trial
     * button is tapped before that response arrives.
     */
    private int vipCount;

    /**
     * Course data from loadCourseInfo; null until the first successful response, which decides
     * whether onOpenVipClick shows the dialog at once or loads first.
     */
    private VipCourseCourseInfo courseInfo;

    /**
     * True selects the in-page pay dialog over OpenVipActivity; initView sets it from the
     * "pay_use_dialog" config.
     */
    private boolean useDialog = false;

    /**
     * Entry point code from the arguments; values 1 to 8 pick which analytics events are sent in
     * initView and onOpenVipClick, and the value is passed on to the pay screens.
     */
    int fromType = 0;
    String source = "默认";
    int courseType = 1;

    /**
     * Colour settings parsed from the "vip_bottom_btn_style" config JSON; null when that config is
     * empty, which makes applyBottomStyle do nothing.
     */
    VipBottomStyleModel bottomStyle = null;

    public static VipIntroFragment newInstance() {
        return new VipIntroFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notvipmember, container, false);

            return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Setup runs here instead of in onCreateView, so getActivity() is available for the config
        // lookups in initView.
        initView(getView());
    }

    private void initView(View view) {
        // VIP科类
        if (getArguments() != null) {
            // 科目类型（科一，科四）
            courseType = getArguments().getInt("courseType");
            // When arguments exist but lack "courseType", getInt returns 0 rather than the field's
            // default of 1, and that value takes the 科四 branch below.
            source = getArguments().getString("source", "默认");
            fromType = getArguments().getInt("fromType");
        }
        // Config values are read before any views are set up, because applyBottomStyle and the
        // web-or-native choice below depend on them.
        vipCustomSwitch = ConfigManager2.getInstance().getConfig(getActivity(), "switch_vip_custom");
        String bottomStyleStr = ConfigManager2.getInstance().getConfig(getActivity(), "vip_bottom_btn_style");
        if (!TextUtils.isEmpty(bottomStyleStr)) {
            bottomStyle = GsonHelper.getGson().fromJson(bottomStyleStr, VipBottomStyleModel.class);
        }
        // "0" turns the pay dialog on and "1" turns it off; any other value, including a missing
        // one, keeps the default of false.
        String dialog = ConfigManager2.getInstance().getConfig(getActivity(), "pay_use_dialog");
        if ("0".equals(dialog)) {
            useDialog = true;
        } else if ("1".equals(dialog)) {
            useDialog = false;
        }
        // Any value other than 1 is treated as subject four, so the label is always one of the two
        // subjects.
        if (courseType == 1) {
            subjectName = "科一";
        } else {
            subjectName = "科四";
        }
        Analytics.trackEvent(CustomApplication.getInstance(), "674_vip_pay", subjectName + "VIP介绍页面");
        // Adds one extra event per entry point; 6 and 7 share an event, and unknown values add
        // nothing.
        if (fromType == 1) {
            Analytics.trackEvent(CustomApplication.getInstance(), "674_earn_scene_practice", "顺序练习Vip弹窗-" + subjectName + "VIP介绍页面");
        } else if (fromType == 2) {
            Analytics.trackEvent(CustomApplication.getInstance(), "674_earn_comment_vip", "二楼评论-" + subjectName + "VIP介绍页面");
        } else if (fromType == 3) {
            Analytics.trackEvent(CustomApplication.getInstance(), "674_earn_scene_exam", "模考交卷页面-" + subjectName + "VIP介绍页面");
        } else if (fromType == 4) {
            Analytics.trackEvent(CustomApplication.getInstance(), "674_earn_scene_exam_home", "模考VIP首页-" + subjectName + "VIP介绍页面");
        } else if (fromType == 5) {
            Analytics.trackEvent(CustomApplication.getInstance(), "674_earn_scene_exam_home", "考前冲刺VIP首页-" + subjectName + "VIP介绍页面");
        } else if (fromType == 6 || fromType == 7) {
            Analytics.trackEvent(CustomApplication.getInstance(), "678_earn_wrong_fav", "错题收藏-" + subjectName + "VIP介绍页面");
        } else if (fromType == 8) {
            Analytics.trackEvent(CustomApplication.getInstance(), "678_earn_scene_push", "推送-" + subjectName + "VIP介绍页面");
        }
        // Logged for every entry point, tagged with the source argument, for example "默认-科一" when
        // no source was given.
        Analytics.trackEvent(CustomApplication.getInstance(), "678_vip_introduce", source + "-" + subjectName);

        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        contentView = (FrameLayout) view.findViewById(R.id.content_view);

        // Both containers start hidden, so nothing shows until the branch below picks the web or
        // the native content.
        scrollView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);

        openVipLayout = (LinearLayout) view.findViewById(R.id.ll_open_vip_new);// 开通VIP
        alreadyOpenText = (TextView) view.findViewById(R.id.tv_already_open_number_new);// 已开通人数
        experienceLayout = (LinearLayout) view.findViewById(R.id.llLimitedTimeExperience);// 限时体验
        // The trial button is shown for "0" and hidden for "1"; any other config value leaves the
        // visibility set by the layout.
        if (getActivity() != null) {
            String isShowLimitedTimeExperience = ConfigManager2.getInstance().getConfig(getActivity(), "kjz_is_show_limited_time_experience");
            if ("0".equals(isShowLimitedTimeExperience)) {
                experienceLayout.setVisibility(View.VISIBLE);
            } else if ("1".equals(isShowLimitedTimeExperience)) {
                experienceLayout.setVisibility(View.GONE);
            }
        }
        expertSelectionView = (ExpertSelectionView) view.findViewById(R.id.expertSelectionView);
        openVipText = (TextView) view.findViewById(R.id.tvOpenVIP);
        selectedQuestionText = (TextView) view.findViewById(R.id.tvSelectedQuestion);
        limitedTimeText = (TextView) view.findViewById(R.id.tvLimitedTime);
        viewPager = (MainViewPager) view.findViewById(R.id.viewPager);

        // The adapter shares the comments list, which is empty at this point, so the pager shows
        // no pages until getComments fills it.
        autoScroller = new ViewPagerMarqueeUtils(new Handler());
        commentAdapter = new VipCommentPagerAdapter(getActivity(), comments);
        viewPager.setAdapter(commentAdapter);

        // This must come after the button and text views are found, because it recolours them.
        applyBottomStyle();

        // Only logged-in users reach onOpenVipClick; others go to login, and the login-success
        // broadcast in doReceive finishes the flow.
        openVipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginChecker.isLoggedIn()) {
                    onOpenVipClick();
                } else {
                    // 未登录，跳转登录页面
                    LoginChecker.checkLoginOrRedirect(getActivity());
                }
            }
        });
        // Passes the current vipCount field, not the local string below, so it can be 0 until
        // comments have loaded.
        experienceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    Analytics.trackEvent(CustomApplication.getInstance(), "674_vip_pay", subjectName + "-限时体验");
                    RealExperienceActivity.start(getActivity(), courseType, vipCount, fromType, source);
                }
            }
        });
        // The local vipCount shadows the field; here it is the VIP question count from
        // VipExamManager, formatted as a string for the web page and the selection view.
        String originCount = getCount() + "";
        String vipCount = VipExamManager.getInstance().getQuestionCount() + "";
        expertSelectionView.setOriginalQuestionCount(originCount);
        expertSelectionView.setRealQuestionCount(vipCount);
        // The web intro is used only when "switch_vip_load_html" is "0" and shouldLoadWeb agrees;
        // in every other case the native scroll view shows.
        if ("0".equals(ConfigManager2.getInstance().getConfig(getActivity(), "switch_vip_load_html"))) {
            if (shouldLoadWeb()) {
                scrollView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                // Both counts go into the page's query string, so the web page shows the same
                // numbers that the native view was given just above.
                WebFragment webFragment = WebFragment.newInstanceWrapContent("http://vip.example/url/intro?count=" + originCount + "&vipcount=" + vipCount, false, true);
                // If the page fails to load, the view switches back to the native scroll view, so
                // the screen is never left blank.
                webFragment.setOnErrorListener(new WebFragment.ErrorListener() {
                    @Override
                    public void onLoadError() {
                        scrollView.setVisibility(View.VISIBLE);
                        contentView.setVisibility(View.GONE);
                    }
                });
                // commitAllowingStateLoss lets the transaction run even if state has already been
                // saved, so setup does not throw at that point.
                getChildFragmentManager().beginTransaction().replace(R.id.content_view, webFragment, "web fragment").commitAllowingStateLoss();
            } else {
                scrollView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
            }
        } else {
            scrollView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
        // Prefetches course info without opening the dialog, so a later tap can show it at once;
        // both requests run at the same time.
        loadCourseInfo(false);
        getComments();

    }

    /**
     * Empty means false, "1" means true and "0" means false; any other value is treated as a list
     * that must contain the app channel. For example, "a,b" with channel "b" is true.
     */
    private boolean shouldLoadWeb() {
        boolean isLoad =
                !TextUtils.isEmpty(vipCustomSwitch) && ("1".equals(vipCustomSwitch)
                        || (!"0".equals(vipCustomSwitch) && vipCustomSwitch.
                                contains(AppUtils.getChannel(CustomApplication.getInstance()))));
        return isLoad;
    }

    /**
     * The custom colours apply only when a style was parsed and the custom switch allows the web
     * mode.
     */
    private void applyBottomStyle() {
        try {
            // With no style or the switch off, the layout's own colours stay.
            if (bottomStyle == null || !shouldLoadWeb()) {
                return;
            }
            // 限时体验文字色
            int experienceTextColor = Color.parseColor(bottomStyle.experience_btn_textcolor);
            limitedTimeText.setTextColor(experienceTextColor);
            selectedQuestionText.setTextColor(experienceTextColor);
            // 开通VIP文字色
            int openTextColor = Color.parseColor(bottomStyle.open_btn_textcolor);
            openVipText.setTextColor(openTextColor);
            alreadyOpenText.setTextColor(openTextColor);
            // 限时体验按钮颜色
            int experienceBg = Color.parseColor(bottomStyle.experience_btn_bg);
            // The button backgrounds must be StateListDrawables whose children are
            // GradientDrawables; otherwise a cast fails, the catch below ends the method, and
            // steps already done stay applied.
            StateListDrawable experienceBgDrawable = (StateListDrawable) experienceLayout.getBackground();
            setStateColor(experienceBgDrawable, experienceBg);
            // 开通VIP按钮颜色
            int openBg = Color.parseColor(bottomStyle.open_btn_bg);
            StateListDrawable openBgDrawable = (StateListDrawable) openVipLayout.getBackground();
            setStateColor(openBgDrawable, openBg);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recolours every child drawable of the selector through reflection on StateListDrawable's
     * non-public methods. Any reflection or cast failure is caught and printed, leaving the
     * colours unchanged from that point on.
     */
    private void setStateColor(StateListDrawable mStateListDrawable, int color) {
        try {
            // Each lookup throws NoSuchMethodException if the method is missing on this platform
            // build, and that is caught below.
            Method mStateListStateMethod = StateListDrawable.class.getDeclaredMethod("getStateCount");
            Method mStateListDrawableMethod = StateListDrawable.class.getDeclaredMethod("getStateSet", new Class[] { int.class });
            Method mDrawableContainerDrawableMethod = StateListDrawable.class.getDeclaredMethod("getStateDrawable", new Class[] { int.class });

            //获取stateCount
            int stateCount = (int)mStateListStateMethod.invoke(mStateListDrawable);
            // For each state index, the child drawable is cast to GradientDrawable and given the
            // colour, so pressed and normal states end up the same colour.
            for(int i = 0; i < stateCount; ++i) {
                int[] state = (int[])mStateListDrawableMethod.invoke(mStateListDrawable, i);
                // An empty or null state set is the default entry; it is recoloured directly.
                if(state == null || state.length == 0) {
                    ((GradientDrawable)mDrawableContainerDrawableMethod.invoke(mStateListDrawable, i)).setColor(color);
                    continue;
                }

                // Recolours the same child drawable once per entry in the state set; every pass
                // sets the same colour.
                for(int s = 0; s < state.length; s++){
                    ((GradientDrawable)mDrawableContainerDrawableMethod.invoke(mStateListDrawable, i)).setColor(color);
                }
            }

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取已选择类型题目总数
     */
    private int getCount() {
        // Looks up the question count for the saved region and car category and returns the count
        // for the current subject.
        Map<Integer, Integer> typesCounts = null;
        String movecc = PrefsProvider.getInstance().getString("prefs_city_id", "");
        String province = PrefsProvider.getInstance().getString("prefs_province_id_new", "");
        int carCategory = PrefsProvider.getInstance().getCarCategory();
        String cityId = "";
        // The province id is used when PrefsUtils.isValid rejects it; otherwise the city id is
        // used.
        if (!PrefsUtils.isValid(province)) {
            cityId = province;
        } else {
            cityId = movecc;
        }
        // A failure in the data manager is printed and leaves typesCounts null, which gives a
        // result of 0 below.
        try {
            typesCounts = CustomApplication.getInstance().getDataManager().getQuestionCounts(cityId, carCategory);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keys are SubjectLevel database values; courseType 1 reads subject one and any other
        // value reads subject four.
        if (typesCounts != null && typesCounts.size() > 0) {
            if (courseType == 1) {
                return typesCounts.get(SubjectLevel.Subject_1.databaseValue());
            } else {
                return typesCounts.get(SubjectLevel.Subject_4.databaseValue());
            }
        } else {
            // An empty or missing map gives 0, which the selection view then shows as the original
            // count.
            return 0;
        }
    }

    /**
     * 获取评论列表
     */
    private void getComments() {
        // The loading dialog is closed in both callbacks, so a failed request does not leave it on
        // screen.
        showLoadingDialog();
        ApiRequests.addToRequestQueue(ApiRequests.getVipCourseComments(new ResponseListener<JsonVipComment>() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadingDialog();
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(JsonVipComment jsonVipComment) {
                dismissLoadingDialog();
                // An empty or missing comment list leaves the old comments and the open count
                // unchanged, and no error is shown.
                if (jsonVipComment != null
                        && jsonVipComment.getData() != null
                        && jsonVipComment.getData().getComments() != null
                        && jsonVipComment.getData().getComments().size() > 0) {
                    // The list is cleared and refilled in place because the adapter holds this
                    // instance, then notify redraws the pager.
                    comments.clear();
                    comments.addAll(jsonVipComment.getData().getComments());
                    commentAdapter.notifyDataSetChanged();

                    // This runs only after the list is filled, because setVipCount attaches the
                    // scroller to the now non-empty data.
                    setVipCount(jsonVipComment.getData().getOpen_total());
                }
            }
        }), getReqPrefix() + "get vipCourseComments");
    }

    @Override
    protected boolean registerReceiver(IntentFilter filter) {
        // Subscribes to the login-success broadcast that follows the redirect from the open-VIP
        // button.
        filter.addAction("receiver_login_success");
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        if ("receiver_login_success".equals(intent.getAction())) {
            // Waits 300 ms before checking VIP status, then either moves a member to the course
            // screen and closes this one, or continues the open-VIP flow.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A new VIP goes to the course screen and this activity finishes; otherwise
                    // the open-VIP flow resumes.
                    if (VipExamManager.getInstance().isVip()) {
                        if (getActivity() != null) {
                            VipCourseActivity.start(getActivity(), courseType);
                            getActivity().finish();
                        }

                    } else {
                        onOpenVipClick();
                    }
                }
            }, 300);
        }
    }

    private void onOpenVipClick() {
        // This local re-reads the argument and hides the field; without arguments it is 1, and a
        // missing key gives 0.
        int courseType = 1;
        if (getArguments() != null) {
            // 科目类型（科一，科四）
            courseType = getArguments().getInt("courseType");
        }
        // 开通VIP
        if (!useDialog) {
            // With the dialog off, payment happens in OpenVipActivity; the final 0 is passed
            // through as the open type, matching setOpenType(0) in showPayDialog.
            OpenVipActivity.startWithSource(getActivity(), courseType, fromType, source, 0);
        } else {
            // Uses cached course info if present; otherwise it loads it and asks the callback to
            // open the dialog.
            if (courseInfo != null) {
                showPayDialog();
            } else {
                loadCourseInfo(true);
            }
        }

        // Analytics are sent after either payment path starts, with the same entry-point branching
        // as in initView plus a "-开通按钮" suffix.
        Analytics.trackEvent(CustomApplication.getInstance(), "674_vip_pay", subjectName + "VIP介绍页面-开通按钮");
        Analytics.trackEvent(CustomApplication.getInstance(), "680_vip_experience_open", subjectName + "-VIP介绍页");
        if (fromType == 1) {
            Analytics.trackEvent(CustomApplication.getInstance(), "674_earn_scene_practice", "顺序练习Vip弹窗-" + subjectName + "VIP介绍页面-开通按钮");
        } else if (fromType == 2) {
            Analytics.trackEvent(CustomApplication.getInstance(), "674_earn_comment_vip", "二楼评论-" + subjectName + "VIP介绍页面-开通按钮");
        } else if (fromType == 3) {
            Analytics.trackEvent(CustomApplication.getInstance(), "674_earn_scene_exam", "模考交卷页面-" + subjectName + "VIP介绍页面-开通按钮");
        } else if (fromType == 4) {
            Analytics.trackEvent(CustomApplication.getInstance(), "674_earn_scene_exam_home", "模考VIP首页-" + subjectName + "VIP介绍页面-开通按钮");
        } else if (fromType == 5) {
            Analytics.trackEvent(CustomApplication.getInstance(), "674_earn_scene_exam_home", "考前冲刺VIP首页-" + subjectName + "VIP介绍页面-开通按钮");
        } else if (fromType == 6 || fromType == 7) {
            Analytics.trackEvent(CustomApplication.getInstance(), "678_earn_wrong_fav", "错题收藏-" + subjectName + "VIP介绍页面-开通按钮");
        } else if (fromType == 8) {
            Analytics.trackEvent(CustomApplication.getInstance(), "678_earn_scene_push", "推送-" + subjectName + "VIP介绍页面-开通按钮");
        }

        Analytics.trackEvent(CustomApplication.getInstance(), "678_vip_open", source + "-" + subjectName);
    }

    private void pauseScroll() {
        if (autoScroller != null) {
            autoScroller.stopAutoScroll();
        }
    }

    private void resumeScroll() {
        if (autoScroller != null) {
            autoScroller.startAutoScroll();
        }
    }

    /**
     * Stores the open count for the trial screen, starts the scroller on the loaded comments, and
     * shows a label such as "1200位学员开通".
     */
    private void setVipCount(int openTotal) {
        this.vipCount = openTotal;
        if (autoScroller != null) {
            // Attaching happens only here, once comments exist, so the scroller never pages an
            // empty adapter.
            autoScroller.attachForumBanners(viewPager, commentAdapter, comments);
        }
        alreadyOpenText.setText(openTotal+"位学员开通");
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResume) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResume);
        // Auto-scrolling runs only while the page is visible to the user, so hidden tabs do not
        // keep paging.
        if (isVisibleToUser) {
            resumeScroll();
        } else {
            pauseScroll();
        }
    }

    @Override
    public void onDestroy() {
        // Stopping the scroller before teardown stops its Handler from paging a destroyed view.
        pauseScroll();
        super.onDestroy();
    }

    /**
     * Requests course info, showing the host activity's loading dialog only when that activity is
     * a BaseActivity. Passing true opens the pay dialog after a successful load.
     */
    private void loadCourseInfo(final boolean isShow) {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog();
        }
        ApiRequests.addToRequestQueue(ApiRequests.getVipCourseCourseInfo(new ResponseListener<JsonVipCourseInfo>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (getActivity() != null && getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).dismissLoadingDialog();
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(JsonVipCourseInfo response) {
                if (getActivity() != null && getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).dismissLoadingDialog();
                }
                // A response without data shows a failure toast and leaves courseInfo as it was,
                // so a later tap asks again.
                if (response != null && response.getData() != null) {
                    courseInfo = response.getData();
                    // Non-empty tips text is shown as a text WebFragment in apply_web_container; a
                    // failed transaction is printed and does not stop the dialog step below.
                    if (courseInfo != null && !TextUtils.isEmpty(courseInfo.getTips_text()) && getActivity() != null) {
                        WebFragment webFragment = WebFragment.newTextInstanceWrap(courseInfo.getTips_text(), true);
                        try {
                            getChildFragmentManager().beginTransaction().replace(R.id.apply_web_container, webFragment, "vp_detail_web").commitAllowingStateLoss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // Only the user-triggered load opens the dialog; the prefetch in initView just
                    // caches the data.
                    if (isShow) {
                        showPayDialog();
                    }
                } else {
                    // The activity check keeps the toast from running after the fragment has been
                    // detached.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "获取vip信息失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }), "get vipCourseCourseInfo");
    }

    private void showPayDialog() {
        if (getActivity() != null) {
            // Builds a sheet-style dialog around PayDialogView set up with this page's subject,
            // entry point and source.
            final Dialog dialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
            PayDialogView view = new PayDialogView(getContext());
            view.setCourseTye(courseType);
            view.setFromType(fromType);
            view.setOpenType(0);
            view.setSource(source);
            // A successful payment closes the dialog; cancelling is allowed through setCancelable.
            view.setOnPaySuccessListener(new PayDialogView.PaySuccessListener() {
                @Override
                public void onPaySuccess() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            view.bindCourseInfo(courseInfo);
            dialog.setContentView(view);
            dialog.setCancelable(true);
            // The window layout is set after the content view, so the sheet fills the screen width
            // and sits at the bottom.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.show();
        }
    }

    /**
     * Pages through the comments without end: with more than one item it reports Integer.MAX_VALUE
     * pages and maps each position back into the list with modulo. It reads the list it was given
     * directly, so changes made by the fragment show after notifyDataSetChanged.
     */
    public class VipCommentPagerAdapter extends PagerAdapter implements com.viewpagerindicator.InfiniteIconPagerAdapter {
        private Context context;
        private List<ForumMarker> items;

        public VipCommentPagerAdapter(Context context, List<ForumMarker> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // More than one item gives a virtual count for endless paging; one item gives a single
            // fixed page, and an empty list gives no pages.
            if (items.size() > 1) {
                return Integer.MAX_VALUE;
            } else if (items.size() == 1) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View rootView = null;
            if (context != null) {
                // Maps a virtual position back to a list index; with 3 comments, position 7 gives
                // 7 % 3 = 1. getIndicatorCount is at least 1, so the modulo never divides by zero.
                int realPosition = position % getIndicatorCount();

                rootView = View.inflate(context, R.layout.layout_testfriendscomment, null);

                ImageView imageView = (ImageView)rootView.findViewById(R.id.iv_avatar);
                ImageLoaderHelper.displayImage9(((VipCommentItem) items.get(realPosition)).getAvatar(), imageView);

                TextView commentUserText = (TextView)rootView.findViewById(R.id.tv_name);
                TextView commentContentText = (TextView)rootView.findViewById(R.id.tv_comment_content);
                commentUserText.setText(((VipCommentItem) items.get(realPosition)).getNick());
                commentContentText.setText(((VipCommentItem) items.get(realPosition)).getContent());
                // The view is added to the container and also returned as the page key, which is
                // why isViewFromObject compares them by identity.
                container.addView(rootView, 0);
            }
            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getIconResId(int index) {
            return R.drawable.selector_main_marquee_white_indicator;
        }

        @Override
        public int getIndicatorCount() {
            // One indicator per comment; with zero or one comment a single indicator is reported.
            return items.size() > 1 ? items.size() : 1;
        }
    }
}
