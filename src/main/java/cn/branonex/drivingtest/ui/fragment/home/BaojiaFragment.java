/*
 * Shows one child fragment inside this fragment, built through a ClbaojiaCourierClient from
 * Courier, and wires a toolbar view that opens a comparison page. When the view is created it sets
 * the activity title and calls switchTab with the find tab tag. switchTab reuses a cached fragment
 * or one found by tag, or else builds one with an extra_type argument, then hides the previous tab
 * and shows the new one in a single transaction. A click on the toolbar view hides the badge,
 * opens a web page, logs an analytics event and notifies the BadgeChangedListener, which is
 * cleared on detach.
 */
package cn.branonex.drivingtest.ui.fragment.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.fragment.BaseFragment;
import cn.branonex.drivingtest.utils.Analytics;

import com.dratetia.support.courier.ClbaojiaCourierClient;
import com.dratetia.support.courier.Courier;

import java.util.HashMap;
import java.util.Map;

public class BaojiaFragment extends BaseFragment {
    /**
     * Kept across view recreation, so onCreateView hands back the same inflated hierarchy instead
     * of inflating again.
     */
    private View rootView;
    private View badgeTip;
    private View cheKuView;
    /**
     * Tag of the child shown now; it stays null until the first successful switchTab, so the first
     * switch has nothing to hide.
     */
    private String currentTag;

    /**
     * Tag-to-fragment cache checked before the child FragmentManager, so a repeated switch skips
     * both the lookup and the add.
     */
    Map<String, Fragment> fragmentCache = new HashMap<>();

    private final String findTabTag = "tab_car_type_find";

    public static BaojiaFragment newInstance() {
        return new BaojiaFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_baojia_main, null);
        } else {
            // A reused root view can still be attached to the old container, and detaching it lets
            // the framework attach it again.
            ViewGroup rootViewParent = (ViewGroup) rootView.getParent();
            if (rootViewParent != null) {
                rootViewParent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("报价大全");
        switchTab(findTabTag);
    }

    private void switchTab(String tag) {
        if (tag == null) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment newFragment;
        if (fragmentCache.containsKey(tag) && fragmentCache.get(tag) != null) {
            newFragment = fragmentCache.get(tag);
        } else {
            // After recreation the child manager may already hold a restored fragment under this
            // tag; reusing it avoids a second copy.
            newFragment = getChildFragmentManager().findFragmentByTag(tag);
            // Only the find tab can be built here; for any other unknown tag newFragment stays
            // null and the method ends without a commit.
            if (newFragment == null && tag.equals(findTabTag)) {
                ClbaojiaCourierClient client = Courier.getInstance().create(ClbaojiaCourierClient.class);
                if (client != null) {
                    Class<? extends Fragment> clazz = client.getFragmentCarTypeListClass();
                    Bundle args = new Bundle();
                    args.putInt("extra_type", 1001);
                    // The class name comes from the client and is instantiated reflectively, with
                    // extra_type 1001 passed on to that fragment.
                    newFragment = Fragment.instantiate(getActivity(), clazz.getName(), args);
                }
            }

            if (newFragment != null) {
                if (!newFragment.isAdded()) {
                    transaction.add(R.id.container, newFragment, tag);
                }
                fragmentCache.put(tag, newFragment);
            }
        }

        // HashMap.get(null) returns null, so on the first call currentFragment is null and no hide
        // is queued.
        Fragment currentFragment = fragmentCache.get(currentTag);

        // Commits only when the tag changes and a fragment exists; for example, a second
        // switchTab(findTabTag) finds currentTag equal and does nothing.
        if (!tag.equals(currentTag) && newFragment != null) {
            currentTag = tag;
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.show(newFragment);
            transaction.commit();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (getActivity() == null) {
            return;
        }
        // The badge and the comparison view are looked up in the host SlidingMainActivity's
        // toolbar, not in this fragment's layout.
        Toolbar toolbar = ((SlidingMainActivity) getActivity()).getToolbar();
        if (toolbar != null) {
            badgeTip = toolbar.findViewById(R.id.baojia_cheku_tip);
            cheKuView = toolbar.findViewById(R.id.cheku_rl);
            cheKuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Hides the badge before opening the page, then tells the listener so the host
                    // can update its own badge state.
                    badgeTip.setVisibility(View.GONE);
                    WebActivity.openUrl(getActivity(), "autopaiwz://baojia/carcompare/list/");
                    Analytics.trackEvent(getActivity(), "604_chexi", "对比");
                    if (badgeListener != null) {
                        badgeListener.onBadgeChanged();
                    }
                }
            });
            // Clears the toolbar navigation icon while this fragment's menu is active.
            toolbar.setNavigationIcon(null);
        }
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    private BadgeChangedListener badgeListener;

    public void setOnBadgeChangedListener(BadgeChangedListener listener) {
        this.badgeListener = listener;
    }

    public interface BadgeChangedListener {
        void onBadgeChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once detached, the fragment holds no listener, so a new host must call
        // setOnBadgeChangedListener again.
        badgeListener = null;
    }
}
