/*
 * Builds one bucket row from an inflated layout that holds a cover image and a label. bindBucket
 * is what the bucket list calls: it loads the cover from a local file path through the shared
 * image loader, using the picker's display options, and writes the name and count into the label.
 * The other setters write the same label on their own and hold plain values.
 */
package cn.branonex.drivingtest.ui.bbs.forum.mutil_photo;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BucketItemView extends LinearLayout {

	private View rootView;
	private TextView nameView;
	private ImageView iconView;
	private DisplayImageOptions displayOptions;

	private String packageName;
	private int size;
	private List<String> images;

	public BucketItemView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		// The layout is inflated without a parent and then added, so its root layout attributes
		// are not applied by the inflater.
		rootView = LayoutInflater.from(context).inflate(R.layout.photo_bucket_item, null);
		nameView = (TextView) rootView.findViewById(R.id.img_package);
		iconView = (ImageView) rootView.findViewById(R.id.img_icon);
		addView(rootView);
		setGravity(Gravity.CENTER);
		displayOptions = PhotoSelectConfig.getDisplayOptions();
	}

	public String getPackageName() {
		return packageName;
	}

	public void setBucketInfo(String name, int count) {
		// A null name clears the label; otherwise name "Camera" with count 12 shows "Camera：12".
		nameView.setText(name == null ? "" : name + "：" + count);
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
		nameView.setText(packageName);
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setData(List<String> images) {

	}

	public void bindBucket(String path, int total, String name) {
		// 用imageloader加载封面图
		ImageLoader.getInstance().displayImage("file://" + path, iconView, displayOptions);
		// The fixed key name marks the combined bucket and gets its own label. Any other name is
		// shown with the total in brackets, e.g. "Camera" with 12 paths gives "Camera(12)".
		if ("all_photo_key_111111111111".equals(name)) {
			nameView.setText("全部图片" + "(" + total + ")");
		} else {
			nameView.setText(name + "(" + total + ")");
		}

	}

}
