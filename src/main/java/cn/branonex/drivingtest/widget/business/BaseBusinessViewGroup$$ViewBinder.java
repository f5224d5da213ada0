/*
 * Copies views out of an inflated hierarchy into the seven public fields of a
 * BaseBusinessViewGroup, and clears them again. bind looks up each id under source with
 * findRequiredView, then castView converts the found view to the field's declared type. The quoted
 * field name is the text used when either step fails. unbind sets the same fields back to null, so
 * bind must run before any code reads them.
 */
package cn.branonex.drivingtest.widget.business;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class BaseBusinessViewGroup$$ViewBinder<T extends BaseBusinessViewGroup> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required, so a layout missing any of these ids makes bind fail instead of
     * leaving a field null.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.leftImageView, "field 'leftImageView'");
        target.leftImageView = finder.castView(view, R.id.leftImageView, "field 'leftImageView'");
        view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.titleView, "field 'titleView'");
        view = finder.findRequiredView(source, R.id.detailView, "field 'detailView'");
        target.detailView = finder.castView(view, R.id.detailView, "field 'detailView'");
        view = finder.findRequiredView(source, R.id.title_container, "field 'titleContainer'");
        target.titleContainer = finder.castView(view, R.id.title_container, "field 'titleContainer'");
        view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.mListView, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.more_tv, "field 'moreTv'");
        target.moreTv = finder.castView(view, R.id.more_tv, "field 'moreTv'");
        view = finder.findRequiredView(source, R.id.more_layout, "field 'moreLayout'");
        target.moreLayout = finder.castView(view, R.id.more_layout, "field 'moreLayout'");
    }

    /**
     * After this the target holds no references to its views until bind runs again.
     */
    @Override public void unbind(T target) {
        target.leftImageView = null;
        target.titleView = null;
        target.detailView = null;
        target.titleContainer = null;
        target.mListView = null;
        target.moreTv = null;
        target.moreLayout = null;
    }
}
