/*
 * Binds the view pager and tab strip of PracticeGuideActivity from its layout by id, casting each
 * to its field type, and clears both fields on unbind. Both views are required, so a layout
 * lacking either id makes binding fail.
 */
package cn.branonex.drivingtest.ui.question;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.PagerSlidingTabStrip;

public class PracticeGuideActivity$$ViewBinder<T extends PracticeGuideActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder,
                     final T target,
                     Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.viewpager,
                "field 'mViewPager'");
        target.mViewPager = (ViewPager) finder.castView(view, R.id.viewpager,
                "field 'mViewPager'");
        view = (View) finder.findRequiredView(source, R.id.tabs,
                "field 'mSlidingTabStrip'");
        target.mSlidingTabStrip = (PagerSlidingTabStrip) finder.castView(view, R.id.tabs,
                "field 'mSlidingTabStrip'");
    }

    @Override
    public void unbind(T target) {

        // Clearing the fields drops the activity's references to the pager and strip once it is
        // unbound.
        target.mViewPager = null;
        target.mSlidingTabStrip = null;
    }
}
