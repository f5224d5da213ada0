/*
 * Supplies one GoodsListFragment page per price category for a ViewPager, titling each page with
 * its category name. setTabs replaces the category list and triggers a refresh. Because
 * getItemPosition always reports POSITION_NONE, each refresh makes the pager drop its pages and
 * ask for them again. getItemId keys the cached fragments by category id rather than by index.
 */
package com.dratetia.libraries.clwelfare.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.dratetia.libraries.clwelfare.model.PriceColumn;
import com.dratetia.libraries.clwelfare.ui.goods.GoodsListFragment;
import com.dratetia.libraries.clwelfare.utils.UrlRouter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private int tabFlag = 0;
    private List<PriceColumn.Category> tabs;
    private String tabType;
    private String sourceName;

    public TabPagerAdapter(FragmentManager fm, String tabType, String source) {
        super(fm);
        this.tabType = tabType;
        this.sourceName = source;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (tabs != null && tabs.size() > position)
            return tabs.get(position).getName();
        else
            return super.getPageTitle(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be re-created after notifyDataSetChanged, so a changed category
        // list is never shown with stale pages.
        return POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter names its retained fragments by this id, so a fragment is reused
        // for the same category even if that category moves to another position.
        return tabs.get(position).getId().hashCode();
    }

    public void setTabs(List<PriceColumn.Category> tabs) {
        // A null list is ignored and the previous tabs stay in place.
        if (tabs != null) {
            this.tabs = tabs;
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int position) {
        GoodsListFragment fragment = null;
        // A position outside the list yields a null fragment. Otherwise the tab id is recorded
        // with UrlRouter before the fragment is built.
        if (tabs != null && tabs.size() > position) {
            String id = tabs.get(position).getId();
            UrlRouter.recordTab(id, "");
            fragment = GoodsListFragment.newInstance(id, tabFlag, tabType, sourceName);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return tabs != null ? tabs.size() : 0;
    }
}
