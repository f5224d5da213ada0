/*
 * Connects the fragment's view fields to the views in its inflated layout. bind looks up each view
 * by resource id on the given source, casts it to the field's declared type and stores it on the
 * target. unbind sets the same fifteen fields back to null. bind has to run after the layout
 * exists and before the fragment uses any of these fields, and unbind drops every reference that
 * bind created.
 */
package cn.branonex.drivingtest.ui.fragment.home;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.FixedSwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.LoadingView;
import cn.branonex.drivingtest.widget.MainViewPager;
import cn.branonex.drivingtest.widget.PagerSlidingTabStrip;
import cn.branonex.drivingtest.widget.RatioFrameLayout;
import cn.branonex.drivingtest.widget.bbs.CommunityTopicView;

import com.viewpagerindicator.InfiniteIconPageIndicator;

import ru.noties.scrollable.ScrollableLayout;

/**
 * The type parameter lets the same binder fill these fields on CLCommunityFragment or on any
 * subclass of it.
 */
public class CLCommunityFragment$$ViewBinder<T extends CLCommunityFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // This one local is reused for every lookup. Each field is found and then cast in two separate
    // steps, so a wrong view type reports the same field description as a missing id.
    View view;
    view = finder.findRequiredView(source, R.id.bannerPagerC, "field 'bannerPagerContainer'");
    target.bannerPagerContainer = finder.<RatioFrameLayout>castView(view, R.id.bannerPagerC, "field 'bannerPagerContainer'");
    view = finder.findRequiredView(source, R.id.bannerContainer, "field 'bannerContainer'");
    target.bannerContainer = finder.<RelativeLayout>castView(view, R.id.bannerContainer, "field 'bannerContainer'");
    view = finder.findRequiredView(source, R.id.bannerViewPager, "field 'bannerViewPager'");
    target.bannerViewPager = finder.<MainViewPager>castView(view, R.id.bannerViewPager, "field 'bannerViewPager'");
    view = finder.findRequiredView(source, R.id.pagerTitle, "field 'pagerTitle'");
    target.pagerTitle = finder.<TextView>castView(view, R.id.pagerTitle, "field 'pagerTitle'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    // The indicator is a third-party page indicator, so the layout must declare that exact class
    // or a subclass of it for the cast to succeed.
    target.indicator = finder.<InfiniteIconPageIndicator>castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.community_topic_view, "field 'mCommunityTopicView'");
    target.mCommunityTopicView = finder.<CommunityTopicView>castView(view, R.id.community_topic_view, "field 'mCommunityTopicView'");
    view = finder.findRequiredView(source, R.id.forum_view_pager, "field 'mViewPager'");
    target.mViewPager = finder.<ViewPager>castView(view, R.id.forum_view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.forum_tabs, "field 'mTabs'");
    target.mTabs = finder.<PagerSlidingTabStrip>castView(view, R.id.forum_tabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.forum_main_swipe_container, "field 'mSwipeRefreshLayout'");
    // The swipe-refresh container is looked up like any other view, even though the fragment later
    // enables and disables it while scrolling.
    target.mSwipeRefreshLayout = finder.<FixedSwipeRefreshLayout>castView(view, R.id.forum_main_swipe_container, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.indicator_container, "field 'indicatorContainer'");
    target.indicatorContainer = finder.<LinearLayout>castView(view, R.id.indicator_container, "field 'indicatorContainer'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.<LoadingView>castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.kaoyou_circle_back_top, "field 'mKaoyouCircleBackTop'");
    target.mKaoyouCircleBackTop = finder.<ImageButton>castView(view, R.id.kaoyou_circle_back_top, "field 'mKaoyouCircleBackTop'");
    view = finder.findRequiredView(source, R.id.kaoyou_circle_post, "field 'mKaoyouCirclePost'");
    target.mKaoyouCirclePost = finder.<ImageButton>castView(view, R.id.kaoyou_circle_post, "field 'mKaoyouCirclePost'");
    view = finder.findRequiredView(source, R.id.scrollable_layout, "field 'scrollableLayout'");
    target.scrollableLayout = finder.<ScrollableLayout>castView(view, R.id.scrollable_layout, "field 'scrollableLayout'");
    view = finder.findRequiredView(source, R.id.llHead, "field 'llHead'");
    target.llHead = finder.<LinearLayout>castView(view, R.id.llHead, "field 'llHead'");
  }

  @Override
  public void unbind(T target) {
    target.bannerPagerContainer = null;
    target.bannerContainer = null;
    target.bannerViewPager = null;
    target.pagerTitle = null;
    target.indicator = null;
    target.mCommunityTopicView = null;
    target.mViewPager = null;
    target.mTabs = null;
    target.mSwipeRefreshLayout = null;
    target.indicatorContainer = null;
    target.loadingView = null;
    target.mKaoyouCircleBackTop = null;
    target.mKaoyouCirclePost = null;
    target.scrollableLayout = null;
    target.llHead = null;
  }
}
