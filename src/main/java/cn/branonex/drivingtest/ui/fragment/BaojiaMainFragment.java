/*
 * Builds a three-tab screen whose tab bar and garage button sit in the host activity's toolbar
 * rather than in this fragment's own layout. Both views are inflated once in onCreate, added to
 * the toolbar in onCreateOptionsMenu and removed again in onDestroyOptionsMenu. Choosing a tab
 * runs tabCheckListener, which clears that tab's tip dot, logs an event and calls switchTab.
 * switchTab builds a child page on first use, caches it in tabFragments and hides the page shown
 * before. The price-drop tab builds no page; it only records the view time that
 * refreshDepreciateTip compares with today, and notifies the host through BaojiaCallback.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.config.ConfigManager;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.WebFragment;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.DateFormatUtils;
import cn.branonex.drivingtest.utils.LogUtils;
import cn.branonex.drivingtest.widget.CheckTabBar;

import com.dratetia.support.courier.ClbaojiaCourierClient;
import com.dratetia.support.courier.Courier;

import java.util.HashMap;
import java.util.Map;

public class BaojiaMainFragment extends Fragment {

    /**
     * Tab keys serve both as keys of tabFragments and as the tags the child pages are added under
     * in the child fragment manager.
     */
    private final String tabCarTypeFind = "tab_car_type_find";
    private final String tabDescPriceInfo = "tab_desc_price_info";
    private final String tabDescSecond = "tab_desc_second";

    /**
     * Key of the tab whose page is shown. It is null until the first successful switch, so that
     * first switch has no page to hide.
     */
    private String currentTab;
    /**
     * Child pages by tab key. A page is created and added to R.id.container only once; after that
     * it is only shown or hidden.
     */
    Map<String, Fragment> tabFragments = new HashMap<>();

    /**
     * Inflated with no parent, because they are added to the activity's toolbar and not to this
     * fragment's content.
     */
    private View cheKuEditView, secondHandView;
    /**
     * Child of cheKuEditView that is hidden on the first tap. It is not persisted, so it shows
     * again whenever the fragment is created anew.
     */
    private View tipView;

    private CheckTabBar tabBar;
    /**
     * Kept across view recreation, so the same layout and its container are returned by each
     * onCreateView call.
     */
    private View contentView;
    public static Fragment newInstance() {
        return new BaojiaMainFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu never runs, and the tab bar and garage button never
        // reach the toolbar.
        setHasOptionsMenu(true);

        cheKuEditView = LayoutInflater.from(getActivity()).inflate(R.layout.widget_baojia_cheku_edit_view, null);
        secondHandView = LayoutInflater.from(getActivity()).inflate(R.layout.widget_baojia_second_view, null);
        tipView = cheKuEditView.findViewById(R.id.baojia_cheku_tip);

        // Titles are indexed 0, 1 and 2, matching the cases in tabCheckListener. Index 1 is the
        // price-drop tab whose tip refreshDepreciateTip controls.
        tabBar = new CheckTabBar(getActivity(), new String[]{"车型", "降价", "二手车"});
        // tabCheckListener is a field initialised at construction, so it is already set when this
        // line runs.
        tabBar.setCheckListener(tabCheckListener);

        cheKuEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipView.setVisibility(View.GONE);
                // callback is null when the activity does not implement BaojiaCallback, or after
                // onDetach.
                if (callback != null) {
                    callback.onActionRequested();
                }
                Analytics.onEvent(getActivity(), "400_baojia_menu", "我的车库");
            }
        });

        secondHandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                String url = ConfigManager.getInstance().getConfig(getActivity(), "second_hand_car_4_url");
                // TextUtils.isEmpty treats null and "" alike, so a missing config value falls back
                // to the bundled default URL, as switchTab does.
                intent.putExtra("url", TextUtils.isEmpty(url)?getString(R.string.secondhand_default_url):url);
                intent.putExtra("title", "二手车");
                intent.putExtra ( "overrwrite_title", true );
                startActivity(intent);
                Analytics.onEvent(getActivity(), "400_baojia_menu", "二手好车");
            }
        });

        // Must run after tabBar is built, because it sets the tip on the bar.
        refreshDepreciateTip();
    }

    /**
     * Shows the dot on tab 1 unless the saved last view of that tab falls on today. The time is
     * written by case 1 of tabCheckListener, so after the tab is opened the dot stays off for the
     * rest of that day.
     */
    public void refreshDepreciateTip() {
        long lastView = PrefsProvider.getInstance().getLong("prefs_last_view_baojia_depreciate", 0L);
        tabBar.setTipVisible(1, !DateFormatUtils.isSameDayAsToday(lastView));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On later calls the stored view is reused, so it must first be removed from its old
        // parent; a view can have only one parent.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_baojia_main, null);
        } else {
            ViewGroup viewGroup = (ViewGroup) contentView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(contentView);
            }
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view starts on tab 0. The listener is called directly so the car-type page is
        // switched to. If currentTab is already the car-type tab, switchTab makes no change.
        tabBar.setCurrentIndex(0);
        tabCheckListener.onTabChecked(0);
    }

    /**
     * Implemented by the host activity. It is triggered by a tap on the garage button and by
     * choosing the price-drop tab.
     */
    public interface BaojiaCallback {
        public void onActionRequested();
    }

    BaojiaCallback callback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that does not implement the interface leaves callback null; every caller
        // checks for that.
        if (activity instanceof BaojiaCallback) {
            callback = (BaojiaCallback) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so it is not kept after detach.
        callback = null;
    }

    CheckTabBar.OnTabCheckListener tabCheckListener = new CheckTabBar.OnTabCheckListener() {
        @Override
        public void onTabChecked(int i) {

            if (tabBar != null) {
                // Clears the dot on whichever tab was picked; case 1 also stores the time that
                // keeps it cleared today.
                tabBar.setTipVisible(i, false);
            }

            switch (i) {
                case 0:
                    switchTab(tabCarTypeFind);
                    Analytics.onEvent(getActivity(), "400_baojia_menu", "品牌找车");
                    break;
                case 1:
                    // This key builds no page, so switchTab returns early and the shown page and
                    // currentTab stay as they were.
                    switchTab(tabDescPriceInfo);
                    PrefsProvider.getInstance().putLong("prefs_last_view_baojia_depreciate", System.currentTimeMillis());
                    if (callback != null) {
                        callback.onActionRequested();
                    }
                    Analytics.onEvent(getActivity(), "400_baojia_menu", "降价信息");
                    break;
                case 2:
                    switchTab(tabDescSecond);
                    Analytics.onEvent(getActivity(), "400_baojia_menu", "二手好车");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Gets the cached page or builds one, returning with nothing committed when none can be built.
     * It then hides the old page and shows the new one only if the tab differs from currentTab.
     * For example, on the first car-type call currentTab is null, so the page is added and shown
     * in one commit. A second call with the same tab begins a transaction but never commits it.
     */
    private void switchTab(String tab) {
        if (tab != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // A key stored with a null value is treated like a missing one, so that page is built
            // again.
            Fragment to = tabFragments.containsKey(tab) && tabFragments.get(tab) != null ? tabFragments.get(tab) : null;
            if (to == null) {
                // the car-type tab shows the car-type list through the courier client, the
                // second-hand tab its web page; the price-drop tab has no page of its own
                if (tab.equals(tabCarTypeFind)) {
                    ClbaojiaCourierClient client = Courier.getInstance().create(ClbaojiaCourierClient.class);
                    // A null client leaves to as null, so the method returns at the check below
                    // without changing anything.
                    if (client != null) {
                        Bundle args = new Bundle();
                        args.putInt("extra_type", 1001);
                        to = Fragment.instantiate(getActivity(), client.getFragmentCarTypeListClass().getName(), args);
                    }
                } else if (tab.equals(tabDescSecond)) {
                    String url4 = ConfigManager.getInstance().getConfig(getActivity(), "second_hand_car_4_url");
                    to = WebFragment.newInstance(
                            TextUtils.isEmpty(url4) ? getString(R.string.secondhand_default_url) : url4
                    );
                }
                // Returning here abandons the begun transaction. This is the path for the
                // price-drop tab and for a missing courier client.
                if (to == null) return;
                transaction.add(R.id.container, to, tab);
                tabFragments.put(tab, to);
            }

            // HashMap accepts a null key, so with currentTab still null this lookup gives null and
            // nothing is hidden.
            Fragment from = tabFragments.get(currentTab);
            if (!tab.equals(currentTab)) {
                currentTab = tab;
                if (from != null) transaction.hide(from);
                // A page built just above is added and shown in this same transaction.
                transaction.show(to);
                transaction.commit();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (getActivity() != null) {
            // The host must be a SlidingMainActivity, since the activity is cast to it to reach
            // its toolbar.
            Toolbar toolbar = ((SlidingMainActivity) getActivity()).getToolbar();
            if (toolbar != null) {
                try {
                    Toolbar.LayoutParams midParam = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    midParam.gravity = Gravity.CENTER;

                    Toolbar.LayoutParams liftParam = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    liftParam.gravity = Gravity.RIGHT;

                    Toolbar.LayoutParams rightParam = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rightParam.gravity = Gravity.LEFT;

                    // The parent checks keep a repeated menu pass from adding a view that is
                    // already attached, which would throw.
                    if (tabBar.getParent() == null) {
                        toolbar.addView(tabBar, midParam);
                    }
                    if (cheKuEditView.getParent() == null) {
                        toolbar.addView(cheKuEditView, liftParam);
                    }
                } catch (Exception e) {
                    // A failure while adding the views is only logged; the title and navigation
                    // icon below are still cleared.
                    LogUtils.logError(e.getMessage());
                }
                // Clearing these leaves the tab bar and garage button as the only content of the
                // toolbar.
                toolbar.setTitle(null);
                toolbar.setNavigationIcon(null);
            }
        }
    }

    @Override
    public void onDestroyOptionsMenu() {
        // Removing both views sets their parents back to null, so the next onCreateOptionsMenu
        // adds them again.
        super.onDestroyOptionsMenu();
        ((SlidingMainActivity) getActivity()).getToolbar().removeView(tabBar);
        ((SlidingMainActivity) getActivity()).getToolbar().removeView(cheKuEditView);
    }
}
