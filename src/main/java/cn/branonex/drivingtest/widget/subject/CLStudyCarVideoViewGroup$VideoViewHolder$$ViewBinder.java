/*
 * Connects a CLStudyCarVideoViewGroup card holder to its cover image, title text and count text.
 * bind finds each view by id in the card view and assigns it to the holder, failing with the named
 * field if one is absent or has the wrong type. unbind nulls all three fields.
 */
package cn.branonex.drivingtest.widget.subject;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class CLStudyCarVideoViewGroup$VideoViewHolder$$ViewBinder<T extends CLStudyCarVideoViewGroup.VideoViewHolder> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {

		View view;
		view = finder.findRequiredView(source, R.id.video_image_view, "field 'videoImageView'");
		target.videoImageView = finder.castView(view, R.id.video_image_view, "field 'videoImageView'");
		view = finder.findRequiredView(source, R.id.video_info_view, "field 'videoInfoView'");
		target.videoInfoView = finder.castView(view, R.id.video_info_view, "field 'videoInfoView'");
		view = finder.findRequiredView(source, R.id.video_itemview_likes, "field 'viewsCount'");
		target.viewsCount = finder.castView(view, R.id.video_itemview_likes, "field 'viewsCount'");
	}

	@Override
	public void unbind(T target) {

		target.videoImageView = null;
		target.videoInfoView = null;
		target.viewsCount = null;

	}
}
