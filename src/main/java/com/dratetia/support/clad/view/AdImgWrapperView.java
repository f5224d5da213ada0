/*
 * Overlays a source label and a supplier logo on an ad image. When the view is inflated from XML,
 * a small child layout is added. initSourceWithType then uses a bit mask to choose which parts to
 * show: 1 for the label, 2 for the icon and 3 for both. The label uses the ad's source mark when
 * there is one; otherwise it falls back to a fixed ad text, the caller's text or nothing. The logo
 * is loaded through ImageLoader from the supplier's logo URL.
 */
package com.dratetia.support.clad.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.support.clad.R;
import com.dratetia.support.clad.model.ClMsg;
import com.dratetia.support.climageloader.CacheStrategy;
import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;

public class AdImgWrapperView extends FrameLayout {

	public static final int INIT_TYPE_TAG = 0x01;
	public static final int INIT_TYPE_ICON = 0x02;
	public static final int INIT_TYPE_BOTH = 0x03;

	public AdImgWrapperView(Context context) {
		super(context);
		init();
	}

	public AdImgWrapperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	TextView adSourceTag;
	ImageView sourceIcon;
	boolean attachDefaultSourceTag = true;

	void init() {

	}

	/**
	 * onFinishInflate runs only for XML inflation, so adSourceTag and sourceIcon are assigned only
	 * when this view comes from a layout.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (attachDefaultSourceTag) {
			View view = LayoutInflater.from(getContext()).inflate(R.layout.clmsg_source_item, this, true);
			adSourceTag = (TextView) view.findViewById(R.id.ad_source_tv);
			sourceIcon = (ImageView) view.findViewById(R.id.ad_source_icon);
		}
	}

	/**
	 * @param important
	 *            没有来源标识时显示的文字
	 */
	public void initSourceWithType(ClMsg msg, int type, String important) {
		// Each part is tested as a bit; for example, type 3 passes both 3 & 1 == 1 and 3 & 2 == 2.
		if (attachDefaultSourceTag) {
			if ((type & INIT_TYPE_TAG) == INIT_TYPE_TAG) {
				adSourceTag.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(msg.getAd_source_mark())) {
					// With no source mark, image type 0 gets the default label, other types use
					// the important text, and the label is hidden when that text is empty too.
					if (msg.getImgType() == 0) {
						adSourceTag.setText("广告");
					} else if (!TextUtils.isEmpty(important)) {
						adSourceTag.setText(important);
					} else {
						adSourceTag.setVisibility(View.GONE);
					}
				} else {
					adSourceTag.setText(msg.getAd_source_mark());
				}
			} else {
				adSourceTag.setVisibility(View.GONE);
			}
			if ((type & INIT_TYPE_ICON) == INIT_TYPE_ICON) {
				String url = null;
				if (msg.getSupplierAdvert() != null) {
					url = msg.getSupplierAdvert().getAdLogo();
				}
				if (!TextUtils.isEmpty(url)) {
					sourceIcon.setVisibility(View.VISIBLE);
					// SOURCE is the caching strategy requested for the logo image.
					ImageConfig config = new ImageConfig.Builder().url(url).cacheStrategy(CacheStrategy.SOURCE)
							.into(sourceIcon).build();
					ImageLoader.displayImage(getContext(), config);
				} else {
					sourceIcon.setVisibility(View.GONE);
				}
			} else {
				sourceIcon.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * With no fallback text, an ad that has no source mark and a non-zero image type ends up with
	 * its label hidden.
	 */
	public void initSourceWithType(ClMsg msg, int type) {
		initSourceWithType(msg, type, null);
	}
}
