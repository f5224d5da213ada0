/*
 * Connects five widgets of GrouponActivity's list header to HeaderHolder fields: a countdown, a
 * notice text switcher, the banner container, the banner pager and its page indicator. bind finds
 * each one as a required view in the source and casts it to the field's type, except the
 * container, which is kept as a plain View. unbind nulls all five in the same order.
 */
package cn.branonex.drivingtest.ui.apply;

import android.view.View;
import android.widget.TextSwitcher;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.MainViewPager;
import cn.branonex.drivingtest.widget.countdown.CountdownView;

import com.viewpagerindicator.InfiniteIconPageIndicator;

public class GrouponActivity$HeaderHolder$$ViewBinder<T extends cn.branonex.drivingtest.ui.apply.GrouponActivity.HeaderHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.apply_groupon_header_left_time, "field 'leftTime'");
        target.leftTime = (CountdownView) finder.castView(view, R.id.apply_groupon_header_left_time, "field 'leftTime'");
        view = finder.findRequiredView(source, R.id.apply_groupon_header_inform, "field 'text'");
        target.text = (TextSwitcher) finder.castView(view, R.id.apply_groupon_header_inform, "field 'text'");
        view = finder.findRequiredView(source, R.id.apply_groupon_header_banner_container, "field 'bannerContainer'");
        // No cast is needed here because the holder declares the container as a plain View.
        target.bannerContainer = view;
        view = finder.findRequiredView(source, R.id.apply_groupon_header_banner, "field 'banner'");
        target.banner = (MainViewPager) finder.castView(view, R.id.apply_groupon_header_banner, "field 'banner'");
        view = finder.findRequiredView(source, R.id.apply_groupon_header_indicator, "field 'indicator'");
        target.indicator = (InfiniteIconPageIndicator) finder.castView(view, R.id.apply_groupon_header_indicator, "field 'indicator'");
    }

    @Override public void unbind(T target) {
        target.leftTime = null;
        target.text = null;
        target.bannerContainer = null;
        target.banner = null;
        target.indicator = null;
    }
}
