/*
 * Connects a BaseSubjectHeaderGroupView to the views inside it. bind looks up five child views by
 * id in the given source, casts each one to its field's type and stores it on the target, then
 * attaches the click handler for the title container. unbind clears the same five fields. Each
 * description string names the field in the error that is raised when an id is missing or the cast
 * fails.
 */
package cn.branonex.drivingtest.widget.subject;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

public class BaseSubjectHeaderGroupView$$ViewBinder<T extends BaseSubjectHeaderGroupView> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {

		View view;
		view = finder.findRequiredView(source, R.id.leftImageView, "field 'leftImageView'");
		target.leftImageView = finder.castView(view, R.id.leftImageView, "field 'leftImageView'");
		view = finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
		target.titleView = finder.castView(view, R.id.titleView, "field 'titleView'");
		view = finder.findRequiredView(source, R.id.detailView, "field 'detailView'");
		target.detailView = finder.castView(view, R.id.detailView, "field 'detailView'");
		view = finder.findRequiredView(source, R.id.title_container, "field 'titleContainer' and method 'onTitleContainerClick'");
		target.titleContainer = finder.castView(view, R.id.title_container, "field 'titleContainer'");
		// The debouncing listener drops a click that arrives while an earlier one is still being
		// handled, then forwards to onTitleContainerClick, which subclasses override.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
					android.view.View p0) {
			target.onTitleContainerClick();
			}
		});
		view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
		target.mListView = finder.castView(view, R.id.mListView, "field 'mListView'");
	}

	@Override
	public void unbind(T target) {

		target.leftImageView = null;
		target.titleView = null;
		target.detailView = null;
		target.titleContainer = null;
		target.mListView = null;

	}
}
