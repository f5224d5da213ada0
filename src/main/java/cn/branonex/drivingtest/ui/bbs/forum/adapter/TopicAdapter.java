/*
 * Binds rows that list forum topics. Each row shows a date badge against the previous row, the
 * topic's images, its title and content with flags from the type and good-answer count, a voice
 * clip and an info footer. Tapping the row opens the topic unless the type marks it deleted or the
 * tid is missing, in which case a toast appears. Photo-viewer listeners are attached last in
 * bindView, so a grid tap opens the viewer rather than the topic.
 */
package cn.branonex.drivingtest.ui.bbs.forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.common.adapter.BaseHolderAdapter;
import cn.branonex.common.annotation.ItemLayout;
import cn.branonex.common.annotation.ItemViewId;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.model.forum.ImageModel;
import cn.branonex.drivingtest.ui.bbs.forum.ForumShowPhotoActivity;
import cn.branonex.drivingtest.ui.bbs.forum.ForumSingleActivity;
import cn.branonex.drivingtest.ui.bbs.forum.helper.ForumImageHelper;
import cn.branonex.drivingtest.ui.bbs.forum.voice.MediaView;
import cn.branonex.drivingtest.ui.bbs.forum.voice.VoicePlayManager;
import cn.branonex.drivingtest.ui.bbs.widget.MutilTextViewContainer;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.utils.TimeUtils;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.widget.dialog.LoadingTipsDialog;
import cn.branonex.drivingtest.widget.text.ForumTextView;

import java.util.ArrayList;
import java.util.List;

public class TopicAdapter extends BaseHolderAdapter<ForumTopicModel, TopicAdapter.TopicHolder> {
	/**
	 * Field initializers run after the super constructor returns, so getContext() is already set
	 * here, and the constructor body can then use screenWidth for contentWidth.
	 */
	private int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
	private int contentWidth;
	private LoadingTipsDialog dialog;
	public TopicAdapter(Context context) {
		this(context, TopicHolder.class);
	}
	public TopicAdapter(Context context, Class<TopicHolder> holderClazz) {
		super(context, holderClazz);
		// Four-fifths of the screen width minus 15dp, the same width rule the reply list uses for
		// images and voice views.
		contentWidth = screenWidth * 4 / 5 - DensityUtils.dip2px(context, 15.0F);
		dialog =new LoadingTipsDialog (context);
	}
	
	public void bindView(final int position, View convertView, ViewGroup parent,
			final ForumTopicModel topic, TopicHolder holder) {

		if (position==0) {
			holder.date.setText(TimeUtils.formatDateBadge(topic.getCtime(),null));
		} else {
			holder.date.setText(TimeUtils.formatDateBadge(topic.getCtime(),getItem(position-1).getCtime()));
		}
		
		ForumImageHelper.showImages(holder.leftImage,holder.gridView,topic.getImg(),contentWidth);
		// setImageClickListeners at the end of bindView replaces this listener with one that opens
		// the photo viewer, so this one never runs.
		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				openTopic(topic);
			}
		});
		
		ForumImageHelper.showImages(holder.leftImage,holder.gridView,topic.getImg(),contentWidth);
		int good_answer = topic.getGood_answer();
		if (!TextUtils.isEmpty(topic.getContent())) {
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(TextHelper.keepText(topic.getContent().trim()));
		} else {
			holder.content.setVisibility(View.GONE);
		}
		
		// When there is a title, the flags go on the title and the content shows only if the topic
		// has no images. Without a title, the flags go on the content instead.
		if (!TextUtils.isEmpty(topic.getTitle())) {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(topic.getTitle());
			holder.title.setFlags(topic.getType(), good_answer);
			if (TextUtils.isEmpty(topic.getContent())) {
				holder.content.setVisibility(View.GONE);
			} else {
				holder.content.setVisibility(topic.getImg() == null || topic.getImg().size() == 0 ? View.VISIBLE : View.GONE);
			}
		} else {
			holder.title.setVisibility(View.GONE);
			holder.content.setFlags(topic.getType(), good_answer);
		}
		
		// The right-hand text is hidden on every bind, so a recycled row never keeps it.
		holder.textContainer.rightOneText.setVisibility(View.GONE);

		VoicePlayManager.getInstance(getContext()).bindView(contentWidth, topic.getMedia(), holder.mediaView);
		
		holder.textContainer.setTopicInfo(topic);

		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openTopic(topic);
			}
		});
		
		setImageClickListeners(holder.gridView,holder.leftImage,topic.getImg());
		
	}

	
	private void openTopic(final ForumTopicModel model){
		// Bit 4 of the type marks a deleted topic: type 5 (4|1) counts as deleted, while type 3
		// opens normally.
		int type=ValueUtils.parseIntSafe(model.getType());
		if ((type & 4) != 4&&model.getTid()!=null) {
			ForumSingleActivity.enter(getContext(), model.getTid(), null);
		} else {
			ToastUtils.createCenterToast(getContext(), getContext().getResources().getString(R.string.forum_is_delete));
		}
	}
	/**
	 * Both listeners send a copy of the topic's image list; a grid tap also sends the tapped
	 * position as the start index.
	 */
	public void setImageClickListeners(GridView gridView, ImageView leftImageView, final List<ImageModel> imageModels) {
		leftImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(v.getContext(), ForumShowPhotoActivity.class);
				i.putParcelableArrayListExtra("tag_need_photo_model_list", new ArrayList<ImageModel>(imageModels));
				v.getContext().startActivity(i);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(view.getContext(), ForumShowPhotoActivity.class);
				i.putParcelableArrayListExtra("tag_need_photo_model_list", new ArrayList<ImageModel>(imageModels));
				i.putExtra("tag_need_photo_current_index", position);
				view.getContext().startActivity(i);
			}
		});
	}
	@Override
	public void populateHolder(int position, View convertView, ViewGroup parent, ForumTopicModel model, TopicHolder holder) {
		bindView(position, convertView, parent, model, holder);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	@ItemLayout(value = R.layout.row_person_center_my_topic)
	public static class TopicHolder {
		@ItemViewId(value = R.id.row_profile_timeline_date)
		public TextView date;

		@ItemViewId(value = R.id.title)
		public ForumTextView title;
		@ItemViewId(value = R.id.content)
		public ForumTextView content;

		@ItemViewId(value = R.id.media_view)
		public MediaView mediaView;
		@ItemViewId(value = R.id.left_img)
		public ImageView leftImage;
		@ItemViewId(value = R.id.gridview)
		public GridView gridView;

		@ItemViewId(value = R.id.textview_container)
		public MutilTextViewContainer textContainer;

	}
}
