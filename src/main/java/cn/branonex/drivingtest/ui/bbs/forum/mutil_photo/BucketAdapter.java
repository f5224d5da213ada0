/*
 * Adapts a list of photo buckets, each a name paired with its list of image paths, to a list
 * widget. Every row is drawn as a BucketItemView whose cover is the bucket's first path and whose
 * label carries the path count.
 */
package cn.branonex.drivingtest.ui.bbs.forum.mutil_photo;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class BucketAdapter extends BaseAdapter {

	private Context context;
	private List<Pair<String, List<String>>> buckets;

	public BucketAdapter(Context context) {
		this.context = context;
		initData();
	}

	private void initData() {
		buckets = new ArrayList<Pair<String, List<String>>>();
	}

	@Override
	public int getCount() {
		return buckets.size();
	}

	@Override
	public Object getItem(int position) {

		return buckets.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View property = convertView;
		// A recycled convertView is reused as is, so it must already be a BucketItemView. Each
		// bucket needs at least one path, because the cover is read from index 0 of its list.
		if (property == null) {
			property = new BucketItemView(context);
		}

		// 设置数据
		((BucketItemView) property).bindBucket(buckets.get(position).second.get(0), buckets.get(position).second.size(), buckets.get(position).first);
		return property;
	}

	public void addBuckets(List<Pair<String, List<String>>> buckets) {
		// A null list is ignored. Otherwise the buckets are appended after the existing ones,
		// duplicates included, and the list is redrawn.
		if (buckets != null) {
			this.buckets.addAll(buckets);
			notifyDataSetChanged();
		}
	}

}
