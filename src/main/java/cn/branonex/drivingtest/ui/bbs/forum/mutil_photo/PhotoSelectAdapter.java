/*
 * Feeds a grid of local photo paths. Each row loads its image through the shared image loader,
 * flags GIF paths for the custom image view, and sets its selection icon from the static selected
 * list in PhotoSelectConfig. Selection state is held outside the adapter, so getSelectedPhotos
 * returns that shared list and every adapter instance sees the same selections.
 */
package cn.branonex.drivingtest.ui.bbs.forum.mutil_photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.bbs.forum.helper.ForumImageHelper;
import cn.branonex.drivingtest.widget.CustonGifImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectAdapter extends BaseAdapter {

	private Context context;
	private List<String> photos;

	private DisplayImageOptions displayOptions;

	public PhotoSelectAdapter(Context context) {
		this.context = context;
		initData();
	}

	private void initData() {
		photos = new ArrayList<String>();
		displayOptions = PhotoSelectConfig.getDisplayOptions();
	}

	@Override
	public int getCount() {

		return photos.size();
	}

	@Override
	public Object getItem(int position) {

		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View property = convertView;
		if (property == null) {
			// A new row is inflated only when no view is being recycled. Its child views are
			// looked up again on every call, because nothing caches them.
			property = LayoutInflater.from(context).inflate(R.layout.photo_view_select_row_item, null);
		}

		// 设置数据
		String url = photos.get(position);

		CustonGifImageView avatar = (CustonGifImageView) property.findViewById(R.id.iv);
		final ImageView ivSelect = (ImageView) property.findViewById(R.id.select_icon);

		// 用imageloader加载图片
		ImageLoader.getInstance().displayImage("file://" + url, avatar, displayOptions);
		avatar.setShowAlbumGif(ForumImageHelper.isGifUrl(url));

		// Selection is tested by path equality against the shared list. The icon is set both ways
		// on every call, which clears state left over on a recycled row.
		if (!PhotoSelectConfig.selectedPhotos.contains(url)) {
			ivSelect.setSelected(false);
		} else {
			ivSelect.setSelected(true);
		}

		return property;
	}

	public void addPhotos(List<String> photos) {
		// Null input is ignored; paths are appended in the order given and the grid is redrawn.
		if (photos != null) {
			this.photos.addAll(photos);
			notifyDataSetChanged();
		}
	}

	public List<String> getSelectedPhotos() {

		return PhotoSelectConfig.selectedPhotos;
	}

}
