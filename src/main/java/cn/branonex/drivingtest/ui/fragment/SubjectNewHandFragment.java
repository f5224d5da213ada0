/*
 * Builds the licence-holder page once and reuses its root view whenever the view is recreated.
 * Every tap goes through one onClick switch, which opens a web notice, the tips screen or another
 * app. Each time the view is created, getNewHandData requests the car-selection items. A non-empty
 * reply is cached in prefs as JSON and drawn, and a failed request falls back to that cache.
 * applyResponse sends up to the first four items to the car-selection group; the rest become
 * flow-layout chips that end with an extra "view more" chip. The chips reach the static
 * openFeatureTab through the static newHandItems list, which onDestroy empties.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.config2.ConfigManager2;
import cn.branonex.drivingtest.model.NewHandItem;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.response.DataResponse;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.DrivingTipsActivity;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.utils.PackageUtils;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.widget.DropSoapLayout;
import cn.branonex.drivingtest.widget.FlowLayout;
import cn.branonex.drivingtest.widget.OnlookersView;
import cn.branonex.drivingtest.widget.BannerView2;
import cn.branonex.drivingtest.widget.banner.CustomKJZBannerView;
import cn.branonex.drivingtest.widget.business.BusinessBigGroup;
import cn.branonex.drivingtest.widget.subject.CLNewHandSelCarGroup;
import cn.branonex.drivingtest.widget.subject.CLStudyCarVideoViewGroup;
import cn.branonex.drivingtest.widget.subject.CLTestingCircleInfoView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.extend.GsonHelper;
import com.android.volley.extend.ResponseListener;
import com.dratetia.support.courier.Courier;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Licence-holder page. It shows static notice links, links to three companion apps and a
 * car-selection block fed by the network. The last good network reply is kept in prefs as a
 * fallback.
 */
public class SubjectNewHandFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Kept across onCreateView calls, so the layout is inflated and the views holder is filled
     * only once per fragment instance.
     */
    View rootView;
    /**
     * Replaced with a new instance on every onCreateView; onStart and onStop start and stop
     * whichever instance is current at the time.
     */
    BannerView2 supplierView;
    /**
     * True when the last onCreateView inflated the layout, and false when it reused rootView.
     */
    private boolean firstInflate;
    private DropSoapLayout dropSoapLayout;

    public static SubjectNewHandFragment newInstance() {
        return new SubjectNewHandFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_subject_new_hand, container, false);
            // View lookups and listener wiring happen only on this first pass, so views keeps
            // these references for as long as rootView lives.
            views.essentialLayout = (LinearLayout) rootView.findViewById(R.id.drivingEssentialLayout);
            views.onlookersView = (OnlookersView) rootView.findViewById(R.id.onLookersView);
            views.businessGroup = (BusinessBigGroup) rootView.findViewById(R.id.businessBigGroup);
            views.studyVideoView = (CLStudyCarVideoViewGroup) rootView.findViewById(R.id.studyVideoView);
            views.licenceTimePlace = rootView.findViewById(R.id.subject_licence_time_place);
            views.licenceYearCheck = rootView.findViewById(R.id.subject_licence_year_check);
            views.licenceLost = rootView.findViewById(R.id.subject_licence_lost);
            views.licenceChange = rootView.findViewById(R.id.subject_licence_change);
            views.licenceRoadNotice = rootView.findViewById(R.id.subject_licence_road_notice);
            views.licenceDriveNotice = rootView.findViewById(R.id.subject_licence_drive_notice);
            views.licenceParkNotice = rootView.findViewById(R.id.subject_licence_park_notice);
            views.licenceDriveTips = rootView.findViewById(R.id.subject_licence_drive_tips);
            views.circleInfoView = (CLTestingCircleInfoView) rootView.findViewById(R.id.subject_licence_circle_info);
            views.bannerView = (CustomKJZBannerView) rootView.findViewById(R.id.subject_licence_banner);

            views.licenceDratetia = rootView.findViewById(R.id.subject_licence_dratetia);
            views.licenceQv = rootView.findViewById(R.id.subject_licence_qv);
            views.dratetiaActionText = (TextView) rootView.findViewById(R.id.subject_licence_dratetia_action);
            views.qvActionText = (TextView) rootView.findViewById(R.id.subject_licence_qv_action);
            views.fuliActionText = (TextView) rootView.findViewById(R.id.subject_licence_fuli_action);
            flowLayout = (FlowLayout) rootView.findViewById(R.id.subject_licence_flowlaytout);
            views.selCarGroup = (CLNewHandSelCarGroup) rootView.findViewById(R.id.subject_licence_selcar_group);
            // Subject_5 is the level this page passes to the circle info, drop soap and video
            // views.
            views.circleInfoView.setSubject(SubjectLevel.Subject_5);
            // Every clickable view is routed to this fragment's onClick, which tells them apart by
            // id.
            views.licenceTimePlace.setOnClickListener(this);
            views.licenceYearCheck.setOnClickListener(this);
            views.licenceLost.setOnClickListener(this);
            views.licenceChange.setOnClickListener(this);
            views.licenceRoadNotice.setOnClickListener(this);
            views.licenceDriveNotice.setOnClickListener(this);
            views.licenceParkNotice.setOnClickListener(this);
            views.licenceDriveTips.setOnClickListener(this);
            views.licenceQv.setOnClickListener(this);
            views.licenceDratetia.setOnClickListener(this);
            flowLayout.setOnClickListener(this);
            views.dratetiaActionText.setOnClickListener(this);
            views.qvActionText.setOnClickListener(this);
            views.fuliActionText.setOnClickListener(this);
            views.bannerView.setBannerIds("551,553,555");
            dropSoapLayout = (DropSoapLayout) rootView.findViewById(R.id.drop_soap_layout);
            dropSoapLayout.setSubject(SubjectLevel.Subject_5);
            firstInflate = true;
        } else {
            // On reuse, the root view is still attached to the previous container. Android refuses
            // to add a view that already has a parent, so it is detached here before being
            // returned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            firstInflate = false;
        }

        supplierView = new BannerView2(getContext());
        supplierView.setSupplierIds("1160,1162");
        // The business group's type and the onlookers' subject type are set on every call,
        // including when the kept root view is reused.
        if (views.businessGroup != null) {
            views.businessGroup.setType(5);
        }

        if (views != null && views.onlookersView != null) {
            views.onlookersView.setSubjectType(5);
        }

        if (views != null && views.essentialLayout != null) {
            // The section is shown only when shouldHideExplore() returns true and hidden
            // otherwise; this is checked again on every onCreateView.
            if (!CustomApplication.getInstance().shouldHideExplore()) {
                views.essentialLayout.setVisibility(View.GONE);
            } else {
                views.essentialLayout.setVisibility(View.VISIBLE);
            }
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time a view is created, so a reused rootView also refetches and redraws the
        // car-selection data.
        getNewHandData();
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeResumeWhenResume) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeResumeWhenResume);
        // Reassigns Subject_5 to the video group whenever the page becomes visible to the user,
        // unless isFinished() reports true.
        if (isVisibleToUser && !isFinished()) {
            if (views != null && views.studyVideoView != null) {
                views.studyVideoView.setSubject(SubjectLevel.Subject_5);
            }
        }
    }

    /**
     * Every notice link opens WebActivity with the same extras; only the title and page differ.
     * The two app entries swap in a launch or download intent; the welfare app's action only a
     * launch intent. Unknown ids set the intent to null so nothing starts.
     */
    @Override
    public void onClick(View v) {
        // Starts as a WebActivity intent for the notice cases. Other cases replace it, and a null
        // result means nothing is started.
        Intent gotoIntent = new Intent(getActivity(), WebActivity.class);
        switch (v.getId()) {
            case R.id.subject_licence_time_place:
                // a track event
                Analytics.trackEvent(CustomApplication.getInstance(), "610_course5_theory", getString(R.string.subject_licence_time_place));
                Analytics.trackEvent(CustomApplication.getInstance(), "660_course5_theory", getString(R.string.subject_licence_time_place));
                gotoIntent.putExtra("title", getString(R.string.subject_licence_time_place));
                gotoIntent.putExtra("url", "http://picture.example/kaojiazhao/400/jiazhao/lingjiazhao.html");
                gotoIntent.putExtra("extral_share_url", "http://picture.example/kaojiazhao/400/jiazhao/lingjiazhao.html");
                gotoIntent.putExtra("overrwrite_title", true);
                gotoIntent.putExtra("extra_tag", 3);
                break;
            case R.id.subject_licence_year_check:
                // a track event
                Analytics.trackEvent(CustomApplication.getInstance(), "610_course5_theory", getString(R.string.subject_licence_year_check));
                Analytics.trackEvent(CustomApplication.getInstance(), "660_course5_theory", getString(R.string.subject_licence_year_check));
                gotoIntent.putExtra("title", getString(R.string.subject_licence_year_check));
                gotoIntent.putExtra("url", "http://picture.example/kaojiazhao/400/jiazhao/nianshen.html");
                gotoIntent.putExtra("extral_share_url", "http://picture.example/kaojiazhao/400/jiazhao/nianshen.html");
                gotoIntent.putExtra("overrwrite_title", true);
                gotoIntent.putExtra("extra_tag", 3);
                break;
            case R.id.subject_licence_lost:
                // a track event
                Analytics.trackEvent(CustomApplication.getInstance(), "610_course5_theory", getString(R.string.subject_licence_lost));
                Analytics.trackEvent(CustomApplication.getInstance(), "660_course5_theory", getString(R.string.subject_licence_lost));
                gotoIntent.putExtra("title", getString(R.string.subject_licence_lost));
                gotoIntent.putExtra("url", "http://picture.example/kaojiazhao/400/jiazhao/yishi.html");
                gotoIntent.putExtra("extral_share_url", "http://picture.example/kaojiazhao/400/jiazhao/yishi.html");
                gotoIntent.putExtra("overrwrite_title", true);
                gotoIntent.putExtra("extra_tag", 3);
                break;
            case R.id.subject_licence_change:
                // a track event
                Analytics.trackEvent(CustomApplication.getInstance(), "610_course5_theory", getString(R.string.subject_licence_change));
                Analytics.trackEvent(CustomApplication.getInstance(), "660_course5_theory", getString(R.string.subject_licence_change));
                gotoIntent.putExtra("title", getString(R.string.subject_licence_change));
                gotoIntent.putExtra("url", "http://picture.example/kaojiazhao/400/jiazhao/huanzheng.html");
                gotoIntent.putExtra("extral_share_url", "http://picture.example/kaojiazhao/400/jiazhao/huanzheng.html");
                gotoIntent.putExtra("overrwrite_title", true);
                gotoIntent.putExtra("extra_tag", 3);
                break;
            case R.id.subject_licence_road_notice:
                // a track event
                Analytics.trackEvent(CustomApplication.getInstance(), "610_course5_theory", getString(R.string.subject_licence_road_notice));
                Analytics.trackEvent(CustomApplication.getInstance(), "660_course5_theory", getString(R.string.subject_licence_road_notice));
                gotoIntent.putExtra("title", getString(R.string.subject_licence_road_notice));
                gotoIntent.putExtra("url", "http://picture.example/kaojiazhao/400/jiazhao/slqzysx.html");
                gotoIntent.putExtra("extral_share_url", "http://picture.example/kaojiazhao/400/jiazhao/slqzysx.html");
                gotoIntent.putExtra("overrwrite_title", true);
                gotoIntent.putExtra("extra_tag", 3);
                break;
            case R.id.subject_licence_drive_notice:
                // a track event
                Analytics.trackEvent(CustomApplication.getInstance(), "610_course5_theory", getString(R.string.subject_licence_drive_notice));
                Analytics.trackEvent(CustomApplication.getInstance(), "660_course5_theory", getString(R.string.subject_licence_drive_notice));
                gotoIntent.putExtra("title", getString(R.string.subject_licence_drive_notice));
                gotoIntent.putExtra("url", "http://picture.example/kaojiazhao/400/jiazhao/xsszysx.html");
                gotoIntent.putExtra("extral_share_url", "http://picture.example/kaojiazhao/400/jiazhao/xsszysx.html");
                gotoIntent.putExtra("overrwrite_title", true);
                gotoIntent.putExtra("extra_tag", 3);
                break;
            case R.id.subject_licence_park_notice:
                // a track event
                Analytics.trackEvent(CustomApplication.getInstance(), "610_course5_theory", getString(R.string.subject_licence_park_notice));
                Analytics.trackEvent(CustomApplication.getInstance(), "660_course5_theory", getString(R.string.subject_licence_park_notice));
                gotoIntent.putExtra("title", getString(R.string.subject_licence_park_notice));
                gotoIntent.putExtra("url", "http://picture.example/kaojiazhao/400/jiazhao/tcszysx.html");
                gotoIntent.putExtra("extral_share_url", "http://picture.example/kaojiazhao/400/jiazhao/tcszysx.html");
                gotoIntent.putExtra("overrwrite_title", true);
                gotoIntent.putExtra("extra_tag", 3);
                break;
            case R.id.subject_licence_drive_tips:
                // a track event
                Analytics.trackEvent(CustomApplication.getInstance(), "610_course5_theory", "技巧");
                Analytics.trackEvent(CustomApplication.getInstance(), "660_course5_theory", "技巧");
                // Replaces the web intent, so none of the web extras reach the tips screen.
                gotoIntent = new Intent(getActivity(), DrivingTipsActivity.class);
                break;
            case R.id.subject_licence_qv:
            case R.id.subject_licence_qv_action:
                // The first event is logged on every tap; the second records whether the app was
                // installed.
                Analytics.trackEvent(CustomApplication.getInstance(), "610_course5_theory", "查违章");
                if (PackageUtils.isPackageAvailable(getActivity(), "cn.branonex.wzsearch")) {
                    // getLaunchIntentForPackage returns null for a package with no launcher
                    // activity, and the null check at the end then starts nothing.
                    gotoIntent = getActivity().getPackageManager().getLaunchIntentForPackage("cn.branonex.wzsearch");
                    Analytics.trackEvent(CustomApplication.getInstance(), "660_course5_theory", "查违章-已下载");
                } else {
                    Analytics.trackEvent(CustomApplication.getInstance(), "660_course5_theory", "查违章-未下载");
                    // The remote config value takes precedence; the string resource is used when
                    // that value is null or empty.
                    String config = ConfigManager2.getInstance().getConfig(getActivity(), "download_qv_url");
                    if (TextUtils.isEmpty(config)) {
                        config = getResources().getString(R.string.download_qv_url);
                    }
                    // A plain ACTION_VIEW intent with the link as data lets the system choose
                    // which app opens the download address.
                    gotoIntent = new Intent();
                    gotoIntent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(config);
                    gotoIntent.setData(content_url);
                }
                break;
            case R.id.subject_licence_dratetia:
            case R.id.subject_licence_dratetia_action:
                Analytics.trackEvent(CustomApplication.getInstance(), "610_course5_theory", "车轮");
                // Same flow as the violation-search entry, with this app's own package name,
                // config key and fallback resource.
                if (PackageUtils.isPackageAvailable(getActivity(), "cn.branonex.dratetia")) {
                    Analytics.trackEvent(CustomApplication.getInstance(), "660_course5_theory", "车轮-已下载");
                    gotoIntent = getActivity().getPackageManager().getLaunchIntentForPackage("cn.branonex.dratetia");
                } else {
                    Analytics.trackEvent(CustomApplication.getInstance(), "660_course5_theory", "车轮-未下载");
                    String config = ConfigManager2.getInstance().getConfig(getActivity(), "download_dratetia_url");
                    if (TextUtils.isEmpty(config)) {
                        config = getResources().getString(R.string.download_dratetia_url);
                    }
                    gotoIntent = new Intent();
                    gotoIntent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(config);
                    gotoIntent.setData(content_url);
                }
                break;
            // No download address for the welfare app is known, so its action only launches it
            // when installed.
            case R.id.subject_licence_fuli_action:
                gotoIntent = PackageUtils.isPackageAvailable(getActivity(), "cn.branonex.chelunwelfare")
                        ? getActivity().getPackageManager().getLaunchIntentForPackage("cn.branonex.chelunwelfare") : null;
                break;
            default:
                // Also reached by flowLayout, which has this listener but no case of its own, so a
                // tap on it starts nothing.
                gotoIntent = null;
                break;
        }
        if (gotoIntent != null) {
            startActivity(gotoIntent);
        }
    }

    /**
     * Forwards the Uri to the host activity when it implements OnUriSelectedListener; otherwise,
     * and after onDetach, the call is dropped.
     */
    public void dispatchUri(Uri uri) {
        if (listener != null) {
            listener.onUriSelected(uri);
        }
    }

    /**
     * Implemented by the host activity to receive dispatchUri calls; onAttach picks it up.
     */
    public interface OnUriSelectedListener {
        void onUriSelected(Uri uri);
    }

    public void getNewHandData() {

        Request request = ApiRequests.getNewHand(new ResponseListener<DataResponse<NewHandItem>>() {
            @Override
            public void onResponse(DataResponse<NewHandItem> response) {
                onNewHandLoaded(response);
            }

            public void onNewHandLoaded(DataResponse<NewHandItem> response) {
                // A null reply, null data and an empty list all count as empty. In that case the
                // chips are hidden, and the cache is neither written nor read.
                boolean isNull = (response == null || response.getData() == null || response.getData().size() == 0);
                if (!isNull) {
                    // store to local
                    Gson gson = GsonHelper.getGsonInstance();
                    // The whole reply is serialized, not just its data, so loadCachedNewHandData
                    // can parse it back as the same DataResponse type. In this file the key is
                    // written only here, and only with a non-empty reply.
                    PrefsProvider.getB2().putString("new_hand_select_car_cache", gson.toJson(response));
                    applyResponse(response);
                } else {
                    flowLayout.setVisibility(View.GONE);

                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The chips are hidden first; loadCachedNewHandData shows them again only if the
                // cache holds items.
                flowLayout.setVisibility(View.GONE);
                loadCachedNewHandData();
            }
        });
        ApiRequests.addToRequestQueue(request, "get bao jia");
    }

    private void applyResponse(DataResponse<NewHandItem> response) {
        // The flow layout gets a copy of the full list, while the car-selection group gets a
        // subList view of the reply's own list. For example, 6 items give it items 0 to 3, and 3
        // items give it items 0 to 2.
        showNewHandItems(new ArrayList<>(response.getData()));
        views.selCarGroup.setVisibility(View.VISIBLE);
        views.selCarGroup.setListData(response.getData().subList(0, Math.min(4, response.getData().size())));
        views.studyVideoView.setSubject(SubjectLevel.Subject_5);
    }

    private void loadCachedNewHandData() {

        // A missing or empty entry changes nothing, so the chips stay hidden as the error handler
        // left them.
        String storedStr = PrefsProvider.getB2().getString("new_hand_select_car_cache", null);
        if (!TextUtils.isEmpty(storedStr)) {
            Gson gson = GsonHelper.getGsonInstance();
            // A TypeToken keeps the NewHandItem type argument, which a plain DataResponse class
            // literal would lose to erasure.
            Type type = new TypeToken<DataResponse<NewHandItem>>() {
            }.getType();
            DataResponse<NewHandItem> cache = gson.fromJson(storedStr, type);
            boolean isNull = (cache == null || cache.getData() == null || cache.getData().size() == 0);
            // Visibility is set from isNull here, and applyResponse then shows both views again,
            // so a non-empty cache ends with both visible.
            flowLayout.setVisibility(isNull ? View.GONE : View.VISIBLE);
            views.selCarGroup.setVisibility(isNull ? View.GONE : View.VISIBLE);
            if (!isNull) {
                applyResponse(cache);
            }
        }
    }

    private FlowLayout flowLayout;

    /**
     * Static so that the static openFeatureTab can read the items. It holds the copy made in
     * applyResponse and is shared by every instance of this fragment.
     */
    public static ArrayList<NewHandItem> newHandItems;

    private void showNewHandItems(final ArrayList<NewHandItem> listdata) {
        // The reply can arrive after the fragment has left its activity; without an activity there
        // is no inflater, so nothing is drawn and newHandItems keeps its old value.
        if (getActivity() == null) {
            return;
        }
        newHandItems = listdata;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        flowLayout.setVisibility(View.VISIBLE);
        // Removing the old chips keeps a refetch from adding a second set.
        if (flowLayout.getChildCount() != 0) {
            flowLayout.removeAllViews();
        }

        // Indexes 0 to 3 belong to the car-selection group, so chips start at index 4. The loop
        // runs one past the last index to add the extra chip. With 6 items it makes chips for
        // indexes 4 and 5 plus the extra chip at i = 6; with exactly 4 items it makes only the
        // extra chip; with fewer than 4 it makes none.
        if (listdata.size() >= 4) {
            for (int i = 4; i < (listdata.size() + 1); i++) {
                // With a null parent, the item's root layout attributes are not applied, and
                // addView gives it the FlowLayout's default layout parameters.
                View view = inflater.inflate(R.layout.layout_newhand_flowlayout_item, null);
                TextView leftview = (TextView) view.findViewById(R.id.leftview);
                TextView textview = (TextView) view.findViewById(R.id.textview);
                if (i == listdata.size()) {
                    leftview.setVisibility(View.GONE);
                    textview.setBackgroundResource(R.drawable.bg_stroke_rect);
                    textview.setGravity(Gravity.CENTER);
                    textview.setTextColor(Color.GRAY);
                    textview.setText("查看更多");
                } else {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, so every item from index 4 on needs a valid color string such as
                    // #RRGGBB.
                    leftview.setBackgroundColor(Color.parseColor(listdata.get(i).getColor()));
                    textview.setBackgroundColor(Color.parseColor(listdata.get(i).getColor()));
                    // 178 of 255 makes the text background about 70% opaque, while the left strip
                    // keeps the full color.
                    textview.getBackground().setAlpha(178);
                    textview.setText(listdata.get(i).getTitle());
                }
                // Each chip captures its own index. The extra chip's index equals the list size,
                // which is how the click handler tells it apart.
                final int position = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == listdata.size()) {
                            SubjectNewHandFragment.openFeatureTab(SubjectNewHandFragment.this.getActivity(), 0, true);
                        } else {
                            SubjectNewHandFragment.openFeatureTab(SubjectNewHandFragment.this.getActivity(), position, false);
                        }
                    }
                });
                flowLayout.addView(view);
            }
        }
    }

    /**
     * Does nothing without a context, or when newHandItems is null or empty, as after onDestroy.
     * The all-items entry always opens tag index 0. A chip opens its own index, which must be
     * below the list size for newHandItems.get to succeed.
     */
    public static void openFeatureTab(Context context, int position, boolean isAll) {
        if (context != null && newHandItems != null && newHandItems.size() != 0) {
            if (isAll) {
                // a track event
                Analytics.trackEvent(CustomApplication.getInstance(), "660_course5_theory", "个性选车总入口");
                // Both branches send the same scheme; only the tracked events and the tag index
                // differ.
                Courier.getInstance().handleSchemeByOtherModule(context, Uri.parse("autopaiwz://baojia/" + "features?tagIndex=" + position));
                return;
            } else {
                // a track event
                Analytics.trackEvent(CustomApplication.getInstance(), "660_course5_xc", newHandItems.get(position).getTitle());
                Analytics.trackEvent(CustomApplication.getInstance(), "660_course5_theory", "查看个性选车");
                Courier.getInstance().handleSchemeByOtherModule(context, Uri.parse("autopaiwz://baojia/" + "features?tagIndex=" + position));
            }

        }
    }

    /**
     * Holds the view references found on first inflation. It lives as long as the fragment, so a
     * reused root view keeps them.
     */
    class NewHandViews {

        BusinessBigGroup businessGroup;
        CLStudyCarVideoViewGroup studyVideoView;

        View licenceTimePlace;
        View licenceYearCheck;
        View licenceLost;
        View licenceChange;
        View licenceDriveNotice;
        View licenceRoadNotice;
        View licenceParkNotice;
        View licenceDriveTips;
        CLNewHandSelCarGroup selCarGroup;
        OnlookersView onlookersView;

        LinearLayout essentialLayout;
        CLTestingCircleInfoView circleInfoView;
        CustomKJZBannerView bannerView;

        View licenceQv;
        View licenceDratetia;
        TextView qvActionText;
        TextView dratetiaActionText;
        TextView fuliActionText;
    }


    NewHandViews views = new NewHandViews();
    /**
     * Set only when the host activity implements the interface, and cleared in onDetach.
     */
    private OnUriSelectedListener listener;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnUriSelectedListener) {
            listener = (OnUriSelectedListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked on every start, so a label switches to open after the user installs the app and
        // comes back to this page.
        if (PackageUtils.isPackageAvailable(getActivity(), "cn.branonex.wzsearch")) {
            views.qvActionText.setText(R.string.open);
        } else {
            views.qvActionText.setText(R.string.download);
        }
        if (PackageUtils.isPackageAvailable(getActivity(), "cn.branonex.dratetia")) {
            views.dratetiaActionText.setText(R.string.open);
        } else {
            views.dratetiaActionText.setText(R.string.download);
        }
        if (PackageUtils.isPackageAvailable(getActivity(), "cn.branonex.chelunwelfare")) {
            views.fuliActionText.setText(R.string.open);
        } else {
            views.fuliActionText.setText(R.string.download);
        }


        // Banners run only between onStart and onStop, and are not started once the fragment is
        // detached.
        if (views.bannerView != null && !isDetached()) {
            views.bannerView.onStart();
        }
        if (supplierView != null && !isDetached()) {
            supplierView.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with onStart, so the banner and the current supplier view stop while the page is
        // not started.
        if (views.bannerView != null) views.bannerView.onPause();
        if (supplierView != null) {
            supplierView.stop();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because the list is static, clearing it here empties it for every instance of this
        // fragment, and openFeatureTab then does nothing until new items are shown.
        if (newHandItems != null) {
            newHandItems.clear();
            newHandItems = null;
        }
    }
}
