/*
 * Shows a user's avatar as a circular image filling the layout, with a small verified badge pinned
 * to its bottom-right corner whose visibility each load method sets. The constructors build both
 * children in initViews, the styled one after reading the optional frame flag from XML. onMeasure
 * resizes the badge from the measured width before the normal layout pass. The load methods differ
 * only in how the head image is fetched: a URL sized for 50dp through the image loader, a forum
 * thumbnail, or a local resource.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.bbs.forum.helper.ForumImageHelper;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.widget.roundimg.RoundedImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PersonHeadImageView extends RelativeLayout {

	/**
	 * Width threshold, 50dp in pixels, above which the badge uses the smaller 2/7 ratio instead of
	 * 1/3.
	 */
	private int defaultSize;
	private RoundedImageView headView;
	private ImageView verifiedIcon;
	private boolean showFrame;

	public PersonHeadImageView(Context context) {
		super(context);
		initViews();
	}

	public PersonHeadImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PersonHeadImageView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PersonHeadImageView, defStyleAttr, 0);
		// Index 0 is the first attribute of the PersonHeadImageView styleable. It has to be read
		// before initViews, because that method checks showFrame when it decides whether to give
		// the head a white border.
		showFrame = typedArray.getBoolean(0, false);
		initViews();
	}

	private void initViews() {
		defaultSize = DensityUtils.dipToPx(getContext(), 50.0F);
		headView = new RoundedImageView(getContext());
		RelativeLayout.LayoutParams headLp = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		headView.setLayoutParams(headLp);
		headView.setAdjustViewBounds(true);
		headView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		headView.setOval(true);
		if (showFrame) {
			headView.setBorderColor(getResources().getColor(R.color.white));
			headView.setBorderWidth(DensityUtils.dipToPxFloat(getContext(), 1.0F));
		}
		addView(headView);

		verifiedIcon = new ImageView(getContext());
		RelativeLayout.LayoutParams vLp = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		vLp.leftMargin = 20;
		vLp.topMargin = 20;
		// The two rules pin the badge to the bottom-right corner over the head, which was added
		// first and so is drawn beneath it.
		vLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		vLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		verifiedIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		verifiedIcon.setLayoutParams(vLp);
		verifiedIcon.setImageResource(R.drawable.user_head_v_icon);
		addView(verifiedIcon);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int minSize = MeasureSpec.getSize(widthMeasureSpec);
		ViewGroup.LayoutParams lp = verifiedIcon.getLayoutParams();
		// For example, with defaultSize 150px a 210px-wide view gets a 60px badge (2/7), while a
		// 120px view gets a 40px badge (1/3). The params are updated before super.onMeasure so the
		// children are measured at the new badge size.
		if (minSize > defaultSize) {
			lp.width = minSize * 2 / 7;
			lp.height = minSize * 2 / 7;
		} else {
			lp.width = minSize / 3;
			lp.height = minSize / 3;
		}
		verifiedIcon.setLayoutParams(lp);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public RoundedImageView getHead() {
		return headView;
	}

	public void setOval(boolean oval) {
		headView.setOval(oval);
	}

	public void setShowFrame(boolean showFrame) {
		this.showFrame = showFrame;
	}

	public void loadImage(String url, boolean showV, DisplayImageOptions options) {
		// The URL is suffixed for a 50dp target whatever the view's actual size is.
		url = ImageUrlHelper.appendHttpSuffix(getContext(), url,
				DensityUtils.dipToPx(getContext(), 50.0F));
		ImageLoader.getInstance().displayImage(url, headView, options);
		if (showV) {
			verifiedIcon.setVisibility(View.VISIBLE);
		} else {
			verifiedIcon.setVisibility(View.GONE);
		}
	}

	public void setImageUrl(String url, boolean showV) {
		ForumImageHelper.loadThumbnail(headView, url);
		if (showV) {
			verifiedIcon.setVisibility(View.VISIBLE);
		} else {
			verifiedIcon.setVisibility(View.GONE);
		}
	}

	public void showAvatar(String url, boolean showV) {
		setImageUrl(url, showV);
	}


	public void setImageResource(int id, boolean showV) {
		headView.setImageResource(id);
		if (showV) {
			verifiedIcon.setVisibility(View.VISIBLE);
		} else {
			verifiedIcon.setVisibility(View.GONE);
		}
	}

	public void setCorner(float corner) {
		// Enables corners with the given radius and clears the oval flag that initViews set.
		headView.setCornerEnabled(true);
		headView.setCornerRadius(corner);
		headView.setOval(false);
	}

	public void setMarginLeftOrRight(int value) {
		// The cast holds because initViews gave headView RelativeLayout params. The value becomes
		// its right and bottom margins, which insets the head from the corner the badge is aligned
		// to.
		LayoutParams layoutParams = (LayoutParams) headView.getLayoutParams();
		layoutParams.rightMargin = value;
		layoutParams.bottomMargin = value;
		headView.setLayoutParams(layoutParams);
	}

}
