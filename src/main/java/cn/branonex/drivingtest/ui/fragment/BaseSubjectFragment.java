/*
 * Hosts a tab strip over a ViewPager whose page fragments are added at runtime with addPage and
 * removed with clearPages. The titles and fragments lists are parallel and back TabPagerAdapter.
 * The root view is inflated once and reused across view recreations, while the adapter is rebuilt
 * in each onViewCreated. The tab strip shows only when there are at least two pages, and the
 * subject level comes from the "subject" argument, defaulting to Subject_1.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

public class BaseSubjectFragment extends BaseFragment {

    protected static final String ARG_SUBJECT = "subject";
    protected SubjectLevel subject = SubjectLevel.Subject_1;

    ArrayList<String> titles = new ArrayList<>();
    ArrayList<Fragment> fragments = new ArrayList<>();
    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;
    TabPagerAdapter pagerAdapter;
    View rootView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            // A missing key also falls back to Subject_1's value.
            subject = SubjectLevel.fromValue(getArguments().getInt(ARG_SUBJECT, SubjectLevel.Subject_1.value()));
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the view built on the first call so the pager and tab strip survive view
        // recreation; the old parent must release it before it can be returned again.
        if (rootView == null) {
            // Inflated without a parent, so no layout params from the container are applied.
            rootView = inflater.inflate(R.layout.fragment_tab_viewpager, null, false);
            tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
            viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int textSize = getResources().getDimensionPixelSize(R.dimen.font_size_normal);
        tabStrip.setTextSize(textSize);
        tabStrip.setActiveTextSize(textSize);
        tabStrip.setTypeface(null, Typeface.NORMAL);
        updateTabVisibility();

        // The child fragment manager keeps the page fragments owned by this fragment.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);

        tabStrip.setViewPager(viewPager);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * subject is stored as an int and mapped back through SubjectLevel.fromValue in onCreate.
     */
    public static BaseSubjectFragment newInstance(int subject) {
        BaseSubjectFragment f = new BaseSubjectFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_SUBJECT, subject);
        f.setArguments(args);
        return f;
    }

    void updateTabVisibility() {
        // With zero or one page the strip is hidden; the second addPage makes it visible.
        if (titles.size() > 1) {
            tabStrip.setVisibility(View.VISIBLE);
        } else {
            tabStrip.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after onViewCreated, because pagerAdapter and tabStrip are null before it. A null
     * fragment is ignored and its title is not added, which keeps both lists the same length.
     */
    public void addPage(Fragment f, String title) {
        if (f != null) {
            fragments.add(f);
            titles.add(title);

            updateTabVisibility();
            pagerAdapter.notifyDataSetChanged();
            tabStrip.notifyDataSetChanged();
        }
    }


    public void clearPages() {
        fragments.clear();
        titles.clear();

        updateTabVisibility();
        pagerAdapter.notifyDataSetChanged();
        tabStrip.notifyDataSetChanged();
    }

    class TabPagerAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip
            .TabIconProvider {

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {

            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }


        @Override
        public int getPageIconResId(int index) {
            return 0;
        }

        @Override
        public Parcelable saveState() {
            // Returning null means no page state is saved, so pages are not restored from a saved
            // state.
            return null;
        }

        @Override
        public int getItemPosition(Object object) {

            // Subject14FragmentLearn pages keep position 0; every other page reports
            // POSITION_NONE, so notifyDataSetChanged removes it and rebuilds it from the lists.
            if (object instanceof Subject14FragmentLearn) {
                return 0;
            }
            return POSITION_NONE;
        }
    }
}
