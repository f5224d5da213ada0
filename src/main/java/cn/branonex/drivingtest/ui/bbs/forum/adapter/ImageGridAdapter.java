/*
 * Supplies square thumbnail ImageViews for a grid of image models, loading each into its view
 * through the shared ImageLoader from a thumbnail-suffixed URL. setImages replaces the adapter's
 * list and triggers a refresh, and getView builds a fresh view on every call without reusing
 * convertView. The side length comes from the constructor and may be lowered to the cap, after
 * which it stays there.
 */
package cn.branonex.drivingtest.ui.bbs.forum.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.branonex.drivingtest.model.forum.ImageModel;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.ImageOptions;
import cn.branonex.drivingtest.utils.ImageUrlHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
	private List<ImageModel> images = new ArrayList<ImageModel>();
	private Context context;
	private int size;
	private int maxSize;
	private DisplayImageOptions options;

	public ImageGridAdapter(Context context, int size, boolean needCompres) {
		this.context = context;
		this.size = size;
		// The cap is 80dp in pixels when compression is off and 0 (no cap) when it is on.
		this.maxSize = needCompres ? 0 : DensityUtils.dip2px(context, 80.0F);
		this.options = ImageOptions.getColorOptions();
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(context);
		imageView.setBackgroundColor(0xffe9e9e9);
		// The capped value is written back into size, so the shrink happens once and every later
		// view uses it; e.g. size 300 with a 240px cap becomes 240 for all following rows.
		if (maxSize > 0 && size > maxSize) {
			size = maxSize;
		}
		imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(ImageUrlHelper.appendThumbSuffix(context,images.get(position).getUrl()), imageView, options);
		return imageView;
	}

	public void setImages(List<ImageModel> images) {
		// The adapter keeps its own list, so later changes to the caller's list do not show until
		// setImages is called again.
		this.images.clear();
		this.images.addAll(images);
		notifyDataSetChanged();
	}
}
