/*
 * Backs a grid of picked topic images that ends with one extra cell, which calls the callback's
 * addImage when tapped. Each image cell shows the picture with rounded top corners, a delete
 * button and, when enabled, a tappable description. Tapping a description saves its position and
 * starts an editor activity with request code 103. updateImgDescribe then writes the given text to
 * the item at that saved position. A deletion removes the item from the backing list and reports
 * the new size and the removed index to the owning view's change listener.
 */
package cn.branonex.wzsearch.ui.tab_user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branonex.common.adapter.HolderAdapter;
import cn.branonex.common.annotation.ItemLayout;
import cn.branonex.common.annotation.ItemViewId;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.DipUtils;
import cn.branonex.wzsearch.model.forum.TopicImageModel;
import cn.branonex.wzsearch.ui.CommonEditActivity;
import cn.branonex.wzsearch.ui.tab_user.utils.UrlUtils;
import cn.branonex.wzsearch.utils.pref.TopicImageDescribeManager;
import cn.branonex.wzsearch.widget.sendMsg.TakePhotoView;

import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;
import com.dratetia.support.clutils.utils.CheckUtils;

import java.util.ArrayList;
import java.util.List;

public class TakePhotoAdapter extends HolderAdapter<TopicImageModel, TakePhotoAdapter.PhotoView> {
	private TakePhotoInterface mCallback;
	private Context mCtx;
	private boolean mIsDescribeVisiable;
	private int maxWidth, maxHeight;
	/**
	 * Position of the last tapped description, read by updateImgDescribe, so a tap must set it
	 * before that method is called.
	 */
	private int mDescribeClickPos;
	private TakePhotoView view;
	private List<Bitmap> bitmaps;

	public TakePhotoAdapter(Context context, TakePhotoView imgViews,
							boolean describeVisiable, TakePhotoInterface callback) {
		// Chains to the two-argument constructor; every other field is set only here, so an
		// adapter built through the other constructor has a null callback, context and bitmap
		// list.
		this(context, PhotoView.class);
		maxWidth = DipUtils.dipToPx(context, 120.0F);
		maxHeight = DipUtils.dipToPx(context, 77.0F);
		bitmaps = new ArrayList<>();
		view = imgViews;
		mCtx = context;
		mIsDescribeVisiable = describeVisiable;
		mCallback = callback;
	}

	public TakePhotoAdapter(Context context, Class<PhotoView> holderClass) {
		super(context, holderClass);
	}

	/**
	 * Row holder; each field is bound to the view with the annotated id in the item layout.
	 */
	@ItemLayout(value = R.layout.row_forum_camera_view_item_dratetia)
	public static class PhotoView {
		@ItemViewId(value = R.id.photo_view)
		public ImageView photo;
		@ItemViewId(value = R.id.tvDescribe)
		public TextView tvDescrive;
		@ItemViewId(value = R.id.delete_view)
		public View deleteBtn;
		@ItemViewId(value = R.id.rlAdd)
		public RelativeLayout rlAdd;
		@ItemViewId(value = R.id.rlImage)
		public RelativeLayout rlImage;
		@ItemViewId(value = R.id.rlRoot)
		public RelativeLayout rlRoot;
	}

	@Override
	public void populateHolder(final int position, View v, ViewGroup group,
			final TopicImageModel item, PhotoView holder) {
		// getCount already counts the add cell, so this is true when there are no images (0 images
		// gives getCount 1); the whole row, add cell included, is then hidden.
		if (getCount() - 1 == 0) {
			holder.rlRoot.setVisibility(View.GONE);
		} else {
			holder.rlRoot.setVisibility(View.VISIBLE);
			// The last slot is the add cell: with two images getCount is 3, so position 2 shows
			// only the add area.
			if (position == getCount() - 1) {
				holder.rlAdd.setVisibility(View.VISIBLE);
				holder.deleteBtn.setVisibility(View.GONE);
				holder.rlImage.setVisibility(View.GONE);
				holder.rlAdd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mCallback.addImage();
					}
				});
			} else {
				holder.deleteBtn.setVisibility(View.VISIBLE);
				holder.rlImage.setVisibility(View.VISIBLE);
				holder.rlAdd.setVisibility(View.GONE);

				String url = item.getUrl();
				holder.deleteBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// position is the index captured at bind time; the bound check keeps a
						// stale index from removing past the end, and notifyDataSetChanged rebinds
						// rows so the remaining cells capture their new indices.
						if (position < getItems().size()) {
							getItems().remove(position);
							notifyDataSetChanged();
						}
						if (position >= 0 && position <= bitmaps.size() - 1)
							bitmaps.remove(position);
						// The listener gets the list size after removal and the removed index.
						if (view.getChangeListener() != null)
							view.getChangeListener().deleteChange(getItems().size(), position);
					}
				});
				// Local paths are turned into file URIs first, so device files and http URLs both
				// load.
				ImageLoader.displayImage(mCtx, new ImageConfig.Builder()
						.url(UrlUtils.assembleImgUrl(url))
						.into(holder.photo)
						.roundRadiusDp(12)
						.roundType(ImageConfig.CornerType.TOP).build());
				// An empty description clears the text, so a recycled row does not show another
				// image's description.
				if (CheckUtils.isNotEmpty(item.getDescribe()))
					holder.tvDescrive.setText(item.getDescribe());
				else
					holder.tvDescrive.setText("");
				holder.tvDescrive.setVisibility(mIsDescribeVisiable ? View.VISIBLE : View.GONE);
				holder.tvDescrive.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mDescribeClickPos = position;
						// The cast needs the adapter to have been built with an Activity context;
						// request code 103 tells the host which result this is.
						Intent intent = new Intent(mCtx,
								CommonEditActivity.class);
						intent.putExtra("extra_title", "输入描述");
						String desc = TopicImageDescribeManager.getDescribe(mCtx);
						// The editor is prefilled with the item's own description, else with the
						// stored describe text, else left empty.
						if (CheckUtils.isNotEmpty(item.getDescribe())) {
							intent.putExtra("extra_content", item.getDescribe());
						} else if (CheckUtils.isNotEmpty(desc)) {
							intent.putExtra("extra_content", desc);
						}
						intent.putExtra("extra_hint", "输入描述最多300个字");
						intent.putExtra("extra_max_line", 20);
						intent.putExtra("extra_min_size", 1);
						intent.putExtra("extra_max_size", 300);
						((Activity) mCtx).startActivityForResult(intent, 103);
					}
				});
			}
		}
	}

	public void updateImgDescribe(String content) {
		// Writes the edited text at the position saved by the last description tap and refreshes;
		// nothing changes if that position is now past the end or has no item.
		TopicImageModel item = getItem(mDescribeClickPos);
		if (getItems().size() > mDescribeClickPos && CheckUtils.isNotNull(item)) {
			item.setDescribe(content);
			getItems().set(mDescribeClickPos, item);
			notifyDataSetChanged();
		}
	}

	public void destroy() {
		bitmaps.clear();
	}

	public interface TakePhotoInterface {
		public void addImage();
	}

	@Override
	public int getItemViewType(int position) {
		return 3;
	}

	// One extra slot at the end holds the "add image" cell
	@Override
	public int getCount() {
		return super.getCount() + 1;
	}

	/**
	 * Number of real images, leaving out the add cell.
	 */
	public int getRealCount() {
		return getCount() - 1;
	}

	@Override
	public TopicImageModel getItem(int position) {
		// The add cell has no model, so callers get null for it.
		if (position == getCount() - 1) {
			return null;
		}
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		// The add cell reports id 0.
		if (position == getCount() - 1) {
			return 0;
		}
		return super.getItemId(position);
	}

}
