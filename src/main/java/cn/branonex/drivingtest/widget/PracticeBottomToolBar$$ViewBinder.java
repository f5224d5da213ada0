/*
 * Binds the toolbar's package-private view fields to views in its inflated layout and releases
 * them again. bind looks up each id in source through the Butter Knife finder, which reports a
 * missing view using the quoted field description, and then casts the view to the field's type.
 * unbind nulls the same fourteen fields. The ids and the field list have to stay in step with the
 * @Bind annotations in PracticeBottomToolBar.
 */
package cn.branonex.drivingtest.widget;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class PracticeBottomToolBar$$ViewBinder<T extends PracticeBottomToolBar> implements ButterKnife.ViewBinder<T> {
	/**
	 * source is the object the views are searched in. ButterKnife.bind(this) in the toolbar passes
	 * the toolbar itself as both target and source.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.rightAnswerView, "field 'rightAnswerView'");
		target.rightAnswerView = finder.castView(view, R.id.rightAnswerView, "field 'rightAnswerView'");
		view = finder.findRequiredView(source, R.id.wrongAnswerView, "field 'wrongAnswerView'");
		target.wrongAnswerView = finder.castView(view, R.id.wrongAnswerView, "field 'wrongAnswerView'");
		view = finder.findRequiredView(source, R.id.mSheetView, "field 'mSheetView'");
		target.mSheetView = finder.castView(view, R.id.mSheetView, "field 'mSheetView'");
		view = finder.findRequiredView(source, R.id.tool_layout, "field 'toolLayout'");
		target.toolLayout = finder.castView(view, R.id.tool_layout, "field 'toolLayout'");
		view = finder.findRequiredView(source, R.id.content_view, "field 'contentView'");
		target.contentView = finder.castView(view, R.id.content_view, "field 'contentView'");
		// These two fields are declared as plain View, so the found view is assigned with no cast.
		view = finder.findRequiredView(source, R.id.right_progress, "field 'rightProgressView'");
		target.rightProgressView = view;
		view = finder.findRequiredView(source, R.id.wrong_progress, "field 'wrongProgressView'");
		target.wrongProgressView = view;
		view = finder.findRequiredView(source, R.id.line_progress_layout, "field 'lineProgressLayout'");
		target.lineProgressLayout = finder.castView(view, R.id.line_progress_layout, "field 'lineProgressLayout'");
		view = finder.findRequiredView(source, R.id.fake_input_tv, "field 'fakeInputTv'");
		target.fakeInputTv = finder.castView(view, R.id.fake_input_tv, "field 'fakeInputTv'");
		view = finder.findRequiredView(source, R.id.input_layout, "field 'inputLayout'");
		target.inputLayout = finder.castView(view, R.id.input_layout, "field 'inputLayout'");
		view = finder.findRequiredView(source, R.id.sheet_clear, "field 'sheetClearButton'");
		target.sheetClearButton = finder.castView(view, R.id.sheet_clear, "field 'sheetClearButton'");
		view = finder.findRequiredView(source, R.id.mFavoriteView, "field 'mFavoriteView'");
		target.mFavoriteView = finder.castView(view, R.id.mFavoriteView, "field 'mFavoriteView'");
		view = finder.findRequiredView(source, R.id.delete_fav, "field 'deleteWrong'");
		target.deleteWrong = finder.castView(view, R.id.delete_fav, "field 'deleteWrong'");
		view = finder.findRequiredView(source, R.id.submit_question, "field 'submitQuestion'");
		target.submitQuestion = finder.castView(view, R.id.submit_question, "field 'submitQuestion'");
	}

	/**
	 * Clears the same fields that bind set, in the same order, so a field added to bind needs a
	 * matching line here.
	 */
	@Override public void unbind(T target) {
		target.rightAnswerView = null;
		target.wrongAnswerView = null;
		target.mSheetView = null;
		target.toolLayout = null;
		target.contentView = null;
		target.rightProgressView = null;
		target.wrongProgressView = null;
		target.lineProgressLayout = null;
		target.fakeInputTv = null;
		target.inputLayout = null;
		target.sheetClearButton = null;
		target.mFavoriteView = null;
		target.deleteWrong = null;
		target.submitQuestion = null;
	}
}
