/*
 * Wires the views and click handlers of MyWrongsActivity from its inflated layout, and clears
 * those view fields again on unbind. bind looks up each required view by id through the Finder,
 * casts it where the field has a narrower type than View, and stores it on the target. Four ids
 * get debounced listeners that forward taps to the activity's handler methods. unbind nulls the
 * six view fields and leaves the listeners on the views.
 */
package cn.branonex.drivingtest.ui.question;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.LoadingView;

public class MyWrongsActivity$$ViewBinder<T extends cn.branonex.drivingtest.ui.question.MyWrongsActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder,
                     final T target,
                     Object source) {
        View view;
        // findRequiredView fails with the given description when the id is absent, so a layout
        // missing any of these ids makes binding fail instead of leaving a field null.
        view = (View) finder.findRequiredView(source, R.id.my_wrong_total_num,
                "field 'mTotalNum'");
        target.mTotalNum = (TextView) finder.castView(view, R.id.my_wrong_total_num,
                "field 'mTotalNum'");
        view = (View) finder.findRequiredView(source, R.id.my_wrong_container,
                "field 'mContainer'");
        target.mContainer = (ViewGroup) finder.castView(view, R.id.my_wrong_container,
                "field 'mContainer'");
        // mContentView, mEmptyView and mTipsView are declared as plain View, so they are stored
        // without a castView check.
        view = (View) finder.findRequiredView(source, R.id.my_wrong_content,
                "field 'mContentView'");
        target.mContentView = view;
        view = (View) finder.findRequiredView(source, android.R.id.empty,
                "field 'mEmptyView'");
        target.mEmptyView = view;
        view = (View) finder.findRequiredView(source, R.id.my_wrong_clear_layout,
                "field 'mTipsView'");
        target.mTipsView = view;
        view = (View) finder.findRequiredView(source, R.id.loading_view,
                "field 'mLoadingView'");
        target.mLoadingView = (LoadingView) finder.castView(view, R.id.loading_view,
                "field 'mLoadingView'");

        view = (View) finder.findRequiredView(source, R.id.my_wrong_top, "method 'viewTopWrong'");
        // DebouncingOnClickListener collapses rapid repeat taps, so a quick double tap runs the
        // handler once rather than starting the screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewTopWrong();
            }
        });


        // The populated layout and the empty layout each have their own entry view, so both ids
        // are bound to viewTopWrong.
        view = (View) finder.findRequiredView(source, R.id.my_wrong_top_empty, "method 'viewTopWrong'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewTopWrong();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.my_wrong_total, "method 'onTotalClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTotalClick();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.my_wrong_clear, "method 'onClearClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClearClick();
            }
        });
    }

    @Override
    public void unbind(T target) {

        // Only the fields are cleared; the click listeners stay on views that go away with the
        // layout.
        target.mTotalNum = null;
        target.mContainer = null;
        target.mContentView = null;
        target.mEmptyView = null;
        target.mTipsView = null;
        target.mLoadingView = null;
    }

}
