/*
 * Builds the learning page for subjects 2 and 3: banners, a business group, a coach card, teaching
 * videos, live broadcasts and, for subject 3, a light and voice simulation entry. The root view
 * and the children looked up from it are cached in a LearnViews holder and reused across view
 * recreations. Heavy content loads lazily: needsRefresh starts true and is set again by a car type
 * broadcast, and refreshIfVisible consumes it the next time the page becomes visible, fetching
 * live items for subject 2. Clicks record analytics and open the matching screen. The banner and a
 * supplier rotator follow onStart and onStop.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.LiveItem;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.dratetia.LiveListResponse2;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.LiveActivity;
import cn.branonex.drivingtest.ui.SubjectVoiceActivity;
import cn.branonex.drivingtest.ui.apply.LiveListActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.widget.BannerView2;
import cn.branonex.drivingtest.widget.DropSoapLayout;
import cn.branonex.drivingtest.widget.OnlookersView;
import cn.branonex.drivingtest.widget.ThreeTagView;
import cn.branonex.drivingtest.widget.banner.CustomKJZBannerView;
import cn.branonex.drivingtest.widget.business.BusinessBigGroup;
import cn.branonex.drivingtest.widget.logic.LiveItemView;
import cn.branonex.drivingtest.widget.mycoach.MyCoachView;
import cn.branonex.drivingtest.widget.subject.CLStudyCarVideoViewGroup;
import cn.branonex.drivingtest.widget.subject.CLTestingCircleInfoView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

import java.util.ArrayList;

public class SubjectLearnFragment extends BaseFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener {

    private static final String SUBJECT_KEY = "subject";

    /**
     * Used when the fragment was created without arguments.
     */
    private SubjectLevel subject = SubjectLevel.Subject_2;
    private int carTypeId;

    /**
     * Registered in onCreate, then unregistered and dropped in onDestroy, so the listener covers
     * the whole fragment lifetime.
     */
    private SharedPreferences prefs;

    private LearnViews views = new LearnViews();

    /**
     * Host activity when it implements UriCallback; set in onAttach and cleared in onDetach.
     * deliverUri forwards to it.
     */
    private UriCallback uriCallback;

    private BannerView2 supplierRotator;

    View rootView;

    public static SubjectLearnFragment newInstance(int subjectValue) {
        SubjectLearnFragment fragment = new SubjectLearnFragment();
        Bundle args = new Bundle();
        args.putInt(SUBJECT_KEY, subjectValue);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            subject = SubjectLevel.fromValue(getArguments().getInt(SUBJECT_KEY));
        }
        carTypeId = PrefsProvider.getB2().getCarType();
        prefs = PrefsProvider.getB2().getBasePrefs();
        // Listener registration is paired with the unregister in onDestroy.
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        prefs = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_subject23_learn, container, false);
            views.businessGroup = (BusinessBigGroup) rootView.findViewById(R.id.businessBigGroup);
            views.onlookersView = (OnlookersView) rootView.findViewById(R.id.onLookersView);
            views.coachView = (MyCoachView) rootView.findViewById(R.id.myCoachView);
            views.tagView = (ThreeTagView) rootView.findViewById(R.id.subject_tag_view);
            views.videoGroup = (CLStudyCarVideoViewGroup) rootView.findViewById(R.id.studyVideoView);
            views.liveContainer = rootView.findViewById(R.id.subject23_live_container);
            views.liveHeaderMore = rootView.findViewById(R.id.subject23_live_header_more);
            views.liveItem1 = (LiveItemView) rootView.findViewById(R.id.subject23_video_item_1);
            views.liveItem2 = (LiveItemView) rootView.findViewById(R.id.subject23_video_item_2);
            views.lightVoiceLayout = (RelativeLayout) rootView.findViewById(R.id.subject23_learn_light_voice);
            views.lightView = rootView.findViewById(R.id.lightView);
            views.voiceView = rootView.findViewById(R.id.voiceView);
            views.bannerView = (CustomKJZBannerView) rootView.findViewById(R.id.subject23_banner);
            views.circleInfoView = (CLTestingCircleInfoView) rootView.findViewById(R.id.subject23_circle_info);
            views.soapLayout = (DropSoapLayout) rootView.findViewById(R.id.drop_soap_layout);

            // Subjects 2 and 3 get different banner id lists; any other subject sets none.
            if (subject == SubjectLevel.Subject_2) {
                views.bannerView.setBannerIds("521,523,525");
            } else if (subject == SubjectLevel.Subject_3) {
                views.bannerView.setBannerIds("521,523,535");
            }

            // All six clickable views share onClick, which dispatches on the view id.
            views.lightVoiceLayout.setOnClickListener(this);
            views.lightView.setOnClickListener(this);
            views.voiceView.setOnClickListener(this);
            views.liveHeaderMore.setOnClickListener(this);
            views.liveItem1.setOnClickListener(this);
            views.liveItem2.setOnClickListener(this);

        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        // A new rotator is made on every onCreateView, including for a reused root, and replaces
        // the previous reference. onStart and onStop drive whichever one is current.
        supplierRotator = new BannerView2(getContext());
        supplierRotator.setSupplierIds("1156,1158");

        if (views.businessGroup != null) {
            // Business type is 2 for subject value 2 and 3 for any other value, including a null
            // subject.
            if (subject != null && subject.value() == 2) {
                views.businessGroup.setType(2);
            } else {
                views.businessGroup.setType(3);
            }
        }

        if (views != null && views.circleInfoView != null) {
            views.circleInfoView.setSubject(subject);
        }

        if (views != null && views.onlookersView != null && subject != null) {
            views.onlookersView.setSubject(subject.value());
        }

        return rootView;
    }

    /**
     * Adds this fragment's three actions to the filter that the base class passes in. doReceive
     * has branches for the car type and coach data actions.
     */
    @Override
    protected boolean registerReceiver(IntentFilter filter) {
        filter.addAction("cn.branonex.drivingtest.ACTION_CARTYPE_CHANGED");
        filter.addAction("cn.branonex.drivingtest.ACTION_APPOINT_STATUS_CHANGED");
        filter.addAction("action_mycoach_data");
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        // Ignored once isFinished reports true. A car type change only marks the page stale; the
        // reload happens in refreshIfVisible the next time the page is shown.
        if (!isFinished()) {
            if ("cn.branonex.drivingtest.ACTION_CARTYPE_CHANGED".equalsIgnoreCase(intent.getAction())) {
                needsRefresh = true;
            } else if (intent != null && "action_mycoach_data".equals(intent.getAction())) {
                if (views != null && views.coachView != null) {
                    // This local int shadows the subject field; it is read from the arguments,
                    // with 1 as the default.
                    int subject = 1;
                    if (getArguments() != null) {
                        subject = getArguments().getInt("subject", 1);
                    }
                    views.coachView.setSubject(subject);
                }
            }

        }
    }

    /**
     * Starts true so that the first time the page becomes visible loads everything; it is cleared
     * after one refresh.
     */
    private boolean needsRefresh = true;

    /**
     * The coach card is updated on every call. The rest runs only when the page is stale: subject
     * 2 hides the light and voice entry and requests lives, while subject 3 hides the live block
     * and shows the entry. updateLightVisibility may then hide that entry again.
     */
    private void refreshIfVisible() {
        if (views != null && views.coachView != null) {
            int subject = 1;
            if (getArguments() != null) {
                subject = getArguments().getInt("subject", 1);
            }
            views.coachView.setSubject(subject);
        }

        if (needsRefresh && !isFinished() && views != null) {
            views.videoGroup.setSubject(subject);
            if (subject == SubjectLevel.Subject_2) {
                views.lightVoiceLayout.setVisibility(View.GONE);
                getLiveList();
            } else if (subject == SubjectLevel.Subject_3) {
                views.liveContainer.setVisibility(View.GONE);
                views.lightVoiceLayout.setVisibility(View.VISIBLE);
            }
            updateLightVisibility();
            needsRefresh = false;
        }
    }

    @Override
    public void onVisibleToUserChanged(boolean visibility, boolean invoke) {
        super.onVisibleToUserChanged(visibility, invoke);
        if (visibility) {
            refreshIfVisible();
        }
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        views.tagView.setSubject(subject);
        views.soapLayout.setSubject(subject);
        views.bannerView.setOnVisibilityChangeListener(new CustomKJZBannerView.VisibilityChangeListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
            }
        });
    }

    /**
     * For subject 3 the entry is hidden when the stored car type is 8 and shown for any other
     * value. Subject 2 always hides it, and other subjects leave it unchanged.
     */
    void updateLightVisibility() {
        if (subject == SubjectLevel.Subject_2) {
            views.lightVoiceLayout.setVisibility(View.GONE);
        } else if (subject == SubjectLevel.Subject_3) {
            views.lightVoiceLayout.setVisibility(
                    PrefsProvider.getB2().getCarType() == 8 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    @Override
    public void onClick(View v) {
        // Stays null for the live branches, which start their screens through static starters.
        // Only a non-null intent is started after the switch.
        Intent intent = null;

        switch (v.getId()) {
            case R.id.lightView:
                trackEvent("科三灯光模拟");
                intent = new Intent(getActivity(), SubjectVoiceActivity.class);
                // The TAB extra selects the page in the voice screen: 0 for light, 1 for voice.
                // The combined entry passes none.
                intent.putExtra("TAB", 0);
                break;
            case R.id.voiceView:
                trackEvent("科三语音模拟");
                intent = new Intent(getActivity(), SubjectVoiceActivity.class);
                intent.putExtra("TAB", 1);
                break;
            case R.id.subject23_learn_light_voice:
                Analytics.trackEvent(CustomApplication.getAppContext(), "571_light_voice");
                Analytics.trackEvent(CustomApplication.getInstance(), "520_course3_light_test");
                intent = new Intent(getActivity(), SubjectVoiceActivity.class);
                break;
            case R.id.subject23_live_header_more:
                trackEvent("直播总入口");
                LiveListActivity.start(getActivity(), subject.value());
                break;
            case R.id.subject23_video_item_1:
            case R.id.subject23_video_item_2:
                trackEvent("直播播放");
                // The cast is guarded because both ids are expected to belong to LiveItemView
                // children.
                if (v instanceof LiveItemView) {
                    LiveItemView view = (LiveItemView) v;
                    LiveActivity.start(getActivity(), view.getLiveItem());
                }
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Does nothing when the host activity does not implement UriCallback or is detached.
     */
    public void deliverUri(Uri uri) {
        if (uriCallback != null) {
            uriCallback.onUriPicked(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof UriCallback) {
            uriCallback = (UriCallback) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        uriCallback = null;
    }

    public interface UriCallback {
        void onUriPicked(Uri uri);
    }

    void getLiveList() {
        // Cached responses stay valid for 24 * 60 * 60 * 1000 = 86,400,000 ms. The last argument
        // names the request in the queue and includes the subject value.
        ApiRequests.addToRequestQueue(ApiRequests.recommendLive(PrefsProvider.getB2().getCarType(), subject.value(), 0, 2,
                CachePolicy.CACHE_THEN_NETWORK.withValidityTime(24 * 60 * 60 * 1000L),
                new ResponseListener<LiveListResponse2>() {
                    @Override
                    public void onResponse(LiveListResponse2 response) {
                        handleLives(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        views.lightVoiceLayout.setVisibility(View.GONE);
                    }
                }), "get lives by subject " + subject.value());
    }

    /**
     * Does nothing once the fragment has no activity. With two or more lives, the first two fill
     * the cards and the rest are ignored. With one, the second card is made INVISIBLE, so its
     * space is kept. A null response, null data or an empty list hides the whole block.
     */
    void handleLives(LiveListResponse2 response) {
        if (getActivity() != null) {
            if (response != null && response.getData() != null) {
                ArrayList<LiveItem> lives = response.getData();
                if (lives != null && lives.size() > 0) {
                    views.liveContainer.setVisibility(View.VISIBLE);
                    views.liveItem1.setOutSideLiveItem(lives.get(0));
                    if (lives.size() > 1) {
                        views.liveItem2.setOutSideLiveItem(lives.get(1));
                        views.liveItem2.setVisibility(View.VISIBLE);
                    } else {
                        views.liveItem2.setVisibility(View.INVISIBLE);
                    }
                    return;
                }
            }
            views.liveContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The banner and rotator are started only while the fragment is attached.
        if (views.bannerView != null &&!isDetached()) {
            views.bannerView.onStart();
        }
        if (supplierRotator != null&&!isDetached()) {
            supplierRotator.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pairs with onStart: the banner is paused and the rotator stopped whenever the fragment
        // stops.
        if (views.bannerView != null) {
            views.bannerView.onPause();
        }

        if (supplierRotator != null) {
            supplierRotator.stop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Holder for the root view's children, so the lookups run once per inflated root.
     */
    class LearnViews {
        BusinessBigGroup businessGroup;
        ThreeTagView tagView;
        CLStudyCarVideoViewGroup videoGroup;
        View liveContainer;
        View liveHeaderMore;
        LiveItemView liveItem1;
        LiveItemView liveItem2;
        RelativeLayout lightVoiceLayout;
        View lightView;
        View voiceView;
        CustomKJZBannerView bannerView;
        CLTestingCircleInfoView circleInfoView;
        DropSoapLayout soapLayout;
        MyCoachView coachView;
        OnlookersView onlookersView;
    }

    /**
     * Subject 2 events use one category name, and every other subject uses the subject 3 one.
     */
    void trackEvent(String name) {
        Analytics.trackEvent(CustomApplication.getInstance(),
                subject == SubjectLevel.Subject_2 ? "660_course2_theory" : "660_course3_theory",
                name);
    }

}
