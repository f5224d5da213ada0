/*
 * Builds a card from an inflated layout that shows a goods group's title, count and description,
 * and the prices and pictures of its first three goods. Every constructor runs init, which caches
 * the child views. setData then fills them and works out the picture size and the card height that
 * getItemHeight reports. The title and the divider line share one colour, taken from the group
 * with a resource colour as fallback.
 */
package com.dratetia.libraries.clwelfare.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.model.GoodsBase;
import com.dratetia.libraries.clwelfare.model.GoodsGroup;
import com.dratetia.libraries.clwelfare.utils.ImageSize;
import com.dratetia.libraries.clwelfare.utils.ImageUtils;
import com.dratetia.support.clutils.utils.AndroidUtils;
import com.dratetia.support.clutils.utils.DipUtils;

import java.util.List;

/**
 * 商品专辑卡片
 */
public class AlbumsCardView extends LinearLayout {

	private View rootView;
	private View lineView;
	private TextView titleView;
	private TextView describeView;
	private TextView goods1NameView;
	private TextView goods2NameView;
	private TextView goods3NameView;
	private ImageView goods1PicView;
	private ImageView goods2PicView;
	private ImageView goods3PicView;

	/**
	 * Card height in pixels from the last setData that had at least three goods; 0 before that.
	 */
	private int itemHeight;
	/**
	 * Screen width, read once at construction; every picture width is derived from it.
	 */
	private int displayWidth;

	public AlbumsCardView(Context context) {
		super(context);
		init(context);
	}

	public AlbumsCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AlbumsCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@TargetApi(21)
	public AlbumsCardView(Context context, AttributeSet attrs, int defStyleAttr,
						  int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context) {
		this.displayWidth = AndroidUtils.getDisplayWidth(context);

		rootView = LayoutInflater.from(getContext()).inflate(
				R.layout.clwelfare_widget_albums_cardview, this, true);

		lineView = rootView
				.findViewById(R.id.clwelfare_albums_cardview_lineview);
		titleView = (TextView) rootView
				.findViewById(R.id.clwelfare_albums_cardview_title);
		describeView = (TextView) rootView
				.findViewById(R.id.clwelfare_albums_cardview_describe);
		goods1NameView = (TextView) rootView
				.findViewById(R.id.clwelfare_albums_cardview_goods1_name);
		goods1PicView = (ImageView) rootView
				.findViewById(R.id.clwelfare_albums_cardview_goods1_pic);
		goods2NameView = (TextView) rootView
				.findViewById(R.id.clwelfare_albums_cardview_goods2_name);
		goods2PicView = (ImageView) rootView
				.findViewById(R.id.clwelfare_albums_cardview_goods2_pic);
		goods3NameView = (TextView) rootView
				.findViewById(R.id.clwelfare_albums_cardview_goods3_name);
		goods3PicView = (ImageView) rootView
				.findViewById(R.id.clwelfare_albums_cardview_goods3_pic);
	}

	public void setData(GoodsGroup gGroup) {
		// A null group leaves every view as it was.
		if (gGroup != null) {
			titleView.setText(gGroup.title);
			describeView.setText(String.format("共%s款 %s", gGroup.count,
					gGroup.describe));
			// Default colour, kept when titleColor is null or not a string Color.parseColor
			// accepts, because the exception is swallowed.
			int color = getResources().getColor(R.color.clwelfare_green);
			try {
				color = Color.parseColor(gGroup.titleColor);
			} catch (Exception e) {
			}
			titleView.setTextColor(color);
			lineView.setBackgroundColor(color);

			// With fewer than three goods the method returns after the header is set, so the goods
			// views keep their previous text and pictures.
			List<GoodsBase> list = gGroup.goods;

			// 显示前3个商品。
			if (list == null || list.size() <= 2)
				return;

			goods1NameView.setText(list.get(0).getCprice());
			goods2NameView.setText(list.get(1).getCprice());
			goods3NameView.setText(list.get(2).getCprice());

			// All three pictures use the aspect ratio parsed from the first picture's URL.
			ImageSize imgSize = ImageUtils.ImageUrls.parseSizeFromUrl(list
					.get(0).getPicture());
			// Three columns share the screen minus 80dp, each less 20dp. Example: if dip2px gives
			// 240 for 80 and 60 for 20 on a 1080-pixel screen, width = (1080 - 240) / 3 - 60 =
			// 220. A 400x600 first picture then gives height = 220 * 600 / 400 = 330, and
			// itemHeight = 240 + 330 = 570.
			int width = (displayWidth - DipUtils.dip2px(80.0f)) / 3 - DipUtils.dip2px(20.0f);
			int height = (int) (width * 1.0f * imgSize.height / imgSize.width);

			itemHeight = DipUtils.dip2px(80.0f) + height;

			loadGoodsItem(width, height, list.get(0).getPicture(), goods1PicView);
			loadGoodsItem(width, height, list.get(1).getPicture(), goods2PicView);
			loadGoodsItem(width, height, list.get(2).getPicture(), goods3PicView);
		}
	}

	public int getItemHeight() {
		return itemHeight;
	}

	/**
	 * Sizes the picture view before the load so the image fills the computed box; the cast
	 * requires LinearLayout.LayoutParams on the view.
	 */
	private void loadGoodsItem(int width, int height, String url,
							   ImageView imageView) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView
				.getLayoutParams();
		params.width = width;
		params.height = height;
		imageView.setLayoutParams(params);
		ImageUtils.ImageHelper.displayWithPlaceholderRes(getContext(), url, imageView, R.drawable.clwelfare_icon_default_goods);
	}

}
