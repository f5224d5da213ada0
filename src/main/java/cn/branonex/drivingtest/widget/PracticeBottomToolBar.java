/*
 * Bottom bar of a practice screen. It shows right and wrong answer counts with proportional
 * progress bars, an answer-sheet button, one mode-dependent action button, a comment input, and a
 * tool row that can slide up by its own height. The constructors inflate the layout into this
 * FrameLayout and bind its views, so every setter can be called right after construction.
 * setThemeType recolors the bar and picks new icons. setFavorited and the theme both feed
 * updateFavIcon through the favorited and themeType fields, so the icon matches whichever of them
 * runs last. setThemeManager has to come before setThemeType for the input colors to follow the
 * theme.
 */
package cn.branonex.drivingtest.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.ThemeManager;
import cn.branonex.drivingtest.utils.DensityUtils;

public class PracticeBottomToolBar extends FrameLayout {

	/**
	 * Bound by PracticeBottomToolBar$$ViewBinder, which writes these fields directly, so they
	 * cannot be private.
	 */
	@Bind(R.id.rightAnswerView)
	TextView rightAnswerView;

	@Bind(R.id.wrongAnswerView)
	TextView wrongAnswerView;

	@Bind(R.id.mSheetView)
	TextView mSheetView;

	@Bind(R.id.tool_layout)
	LinearLayout toolLayout;

	@Bind(R.id.content_view)
	LinearLayout contentView;

	@Bind(R.id.right_progress)
	View rightProgressView;

	@Bind(R.id.wrong_progress)
	View wrongProgressView;

	@Bind(R.id.line_progress_layout)
	LinearLayout lineProgressLayout;

	@Bind(R.id.fake_input_tv)
	TextView fakeInputTv;

	@Bind(R.id.input_layout)
	LinearLayout inputLayout;

	@Bind(R.id.sheet_clear)
	TextView sheetClearButton;

	@Bind(R.id.mFavoriteView)
	TextView mFavoriteView;

	@Bind(R.id.delete_fav)
	TextView deleteWrong;

	@Bind(R.id.submit_question)
	TextView submitQuestion;

	/**
	 * Last values passed to setProgress, from which it derives the bar widths.
	 */
	private int rightCount;
	private int wrongCount;
	private int totalCount;

	private ThemeManager themeManager;

	public PracticeBottomToolBar(Context context) {
		this(context, null);
	}

	public PracticeBottomToolBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PracticeBottomToolBar(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		// Inflating with this as root attaches the layout's views as children, which
		// ButterKnife.bind then finds by id. Binding before inflation would fail on the first
		// required view.
		LayoutInflater.from(getContext()).inflate(
				R.layout.layout_practice_bottom_tool_bar, this);
		ButterKnife.bind(this);
		// Distance, 40dp in pixels, by which animateToolLayout slides the tool row.
		toolLayoutHeight = DensityUtils.dipToPx(getContext(), 40.0F);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	private int mode;

	public int getMode() {
		return mode;
	}

	/**
	 * Mode 0 shows the favorite button, 1 the sheet-clear button, 2 submit and 3 delete-wrong.
	 * Each call hides the other three, and any other value hides all four.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		mFavoriteView.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
		sheetClearButton.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
		submitQuestion.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
		deleteWrong.setVisibility(mode == 3 ? View.VISIBLE : View.GONE);

	}

	public TextView getRightAnswerView() {
		return rightAnswerView;
	}

	public TextView getWrongAnswerView() {
		return wrongAnswerView;
	}

	public TextView getSheetView() {
		return mSheetView;
	}

	public TextView getFavoriteView() {
		return mFavoriteView;
	}

	public LinearLayout getInputLayout() {
		return inputLayout;
	}

	public void setSheetText(String sheetText) {
		this.mSheetView.setText(sheetText);
	}

	public TextView getSheetClearButton() {
		return sheetClearButton;
	}

	public TextView getSubmitQuestion() {
		return submitQuestion;
	}

	public TextView getDeleteWrong() {
		return deleteWrong;
	}

	private boolean favorited;

	public void setFavorited(boolean b) {
		this.favorited = b;
		mFavoriteView.setText(b ? R.string.favorited : R.string.favorite);
		updateFavIcon();
	}

	private int themeType;

	public void setThemeType(int themeType) {
		this.themeType = themeType;
		int sheetBgColor = 0;
		int sheetBtnTextColor = 0;
		int favBtnTextColor = 0;
		int delBtnTextColor = 0;
		int progressBgColor = 0;
		int rightIcon = R.drawable.toolbar_right_normal;
		int wrongIcon = R.drawable.toolbar_wrong_normal;
		int sheetIcon = R.drawable.toolbar_sheet_normal;
		// Themes 0 and 1 differ only in the submit text color, and theme 2 is the night palette
		// with its own icons. Any other value leaves every color at 0, so the bar and the progress
		// row get transparent backgrounds, the checks below keep the current text colors, and the
		// three icons are removed.
		switch (themeType) {
		case 0:
			sheetBgColor = ContextCompat.getColor(getContext(),
					R.color.white);
			sheetBtnTextColor = ContextCompat.getColor(getContext(),
					R.color.blue_normal);
			favBtnTextColor = ContextCompat.getColor(getContext(),
					R.color.pt_bottombar_text);
			delBtnTextColor = ContextCompat.getColor(getContext(),
					R.color.font_gray);
			progressBgColor = ContextCompat.getColor(getContext(),
					R.color.pt_segment_prograss_bg);
			break;
		case 1:
			sheetBgColor = ContextCompat.getColor(getContext(),
					R.color.white);
			sheetBtnTextColor = ContextCompat.getColor(getContext(),
					R.color.ptBtnFocus);
			favBtnTextColor = ContextCompat.getColor(getContext(),
					R.color.pt_bottombar_text);
			delBtnTextColor = ContextCompat.getColor(getContext(),
					R.color.font_gray);
			progressBgColor = ContextCompat.getColor(getContext(),
					R.color.pt_segment_prograss_bg);
			break;
		case 2:
			sheetBgColor = ContextCompat.getColor(getContext(),
					R.color.nt_segment_unsel_bg);
			sheetBtnTextColor = ContextCompat.getColor(getContext(),
					R.color.blue_normal);
			favBtnTextColor = ContextCompat.getColor(getContext(),
					R.color.nt_segment_unsel_text);
			delBtnTextColor = ContextCompat.getColor(getContext(),
					R.color.nt_segment_unsel_text);
			progressBgColor = ContextCompat.getColor(getContext(),
					R.color.nt_segment_prograss_bg);
			rightIcon = R.drawable.toolbar_right_night;
			wrongIcon = R.drawable.toolbar_wrong_night;
			sheetIcon = R.drawable.toolbar_sheet_night;
			break;
		default:
			rightIcon = 0;
			wrongIcon = 0;
			sheetIcon = 0;
			break;
		}

		setBackgroundColor(sheetBgColor);
		lineProgressLayout.setBackgroundColor(progressBgColor);
		if (themeManager != null) { // an exam switched while open: the comment input follows, as its layout does on opening
			ThemeManager.setBackground(fakeInputTv, themeManager.resolveThemeAttr(R.attr.tSecondaryBg));
			fakeInputTv.setTextColor(themeManager.getThemeColor(R.attr.tTextColorSecondary));
		}
		rightAnswerView.setCompoundDrawablesWithIntrinsicBounds(rightIcon, 0, 0,
				0);
		wrongAnswerView.setCompoundDrawablesWithIntrinsicBounds(wrongIcon, 0,
				0, 0);
		mSheetView.setCompoundDrawablesWithIntrinsicBounds(sheetIcon, 0, 0, 0);
		// Zero here means the theme chose no color, so the current text color is kept.
		if (delBtnTextColor != 0) {
			sheetClearButton.setTextColor(delBtnTextColor);
			deleteWrong.setTextColor(delBtnTextColor);
		}
		if (favBtnTextColor != 0) {
			mFavoriteView.setTextColor(favBtnTextColor);
			mSheetView.setTextColor(favBtnTextColor);
			rightAnswerView.setTextColor(favBtnTextColor);
			wrongAnswerView.setTextColor(favBtnTextColor);
		}
		if (sheetBtnTextColor != 0) {
			submitQuestion.setTextColor(sheetBtnTextColor);
		}
		// The icon helpers switch on the themeType field stored above, so they must run after it
		// is assigned.
		updateFavIcon();
		updateSendIcon();
		updateDeleteIcon();
	}

	/**
	 * Themes 0 and 1 share one icon. For any other theme except 2, icon stays 0 and the drawable
	 * is cleared.
	 */
	private void updateDeleteIcon() {
		int icon = 0;
		switch (themeType) {
		case 1:
		case 0:
			icon = R.drawable.toolbar_icon_deleted_normal_protect;
			break;
		case 2:
			icon = R.drawable.toolbar_icon_delete_night;
			break;
		}
		deleteWrong.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
	}

	/**
	 * Each known theme has its own pair of favorited and unfavorited drawables, and an unknown
	 * theme clears the icon.
	 */
	private void updateFavIcon() {
		int iconId = 0;
		switch (themeType) {
		case 0:
			iconId = favorited ? R.drawable.toolbar_fav_normal
					: R.drawable.toolbar_icon_fav_normal;
			break;
		case 1:
			iconId = favorited ? R.drawable.toolbar_fav_protect
					: R.drawable.toolbar_icon_fav_normal;
			break;
		case 2:
			iconId = favorited ? R.drawable.toolbar_fav_normal
					: R.drawable.toolbar_fav_night_normal;

			break;
		}
		mFavoriteView.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
	}

	/**
	 * Themes 0 and 2 use the same send icon, and theme 1 has its own.
	 */
	private void updateSendIcon() {
		int iconID = 0;
		switch (themeType) {
		case 0:
		case 2:
			iconID = R.drawable.toolbar_icon_send_normal_night;
			break;
		case 1:
			iconID = R.drawable.toolbar_icon_send_normal_protect;

			break;
		}
		submitQuestion.setCompoundDrawablesWithIntrinsicBounds(iconID, 0, 0, 0);
	}

	/**
	 * Bar widths are fractions of this view's measured width, so before the first measure pass
	 * both bars get width 0. For example, a width of 1000px with 30 right and 10 wrong out of 100
	 * gives bars of 300px and 100px. The float division keeps the fraction from truncating to 0,
	 * as int division would.
	 */
	public void setProgress(int correct, int weong, int totalNumber) {
		rightCount = correct;
		wrongCount = weong;
		totalCount = totalNumber;
		rightAnswerView.setText(String.valueOf(rightCount));
		wrongAnswerView.setText(String.valueOf(wrongCount));
		int width = getMeasuredWidth();
		float widthR = ((float) rightCount) / totalCount;
		int lpRW = (int) (width * widthR);
		float wrongWidth = ((float) wrongCount) / totalCount;
		int lpWrongW = (int) (width * wrongWidth);
		// The casts assume both bars sit inside a LinearLayout in the inflated layout.
		LinearLayout.LayoutParams rightLp = (LinearLayout.LayoutParams) rightProgressView
				.getLayoutParams();
		rightLp.width = lpRW;
		rightProgressView.setLayoutParams(rightLp);

		LinearLayout.LayoutParams wrongLp = (LinearLayout.LayoutParams) wrongProgressView
				.getLayoutParams();
		wrongLp.width = lpWrongW;
		wrongProgressView.setLayoutParams(wrongLp);

	}

	public void setThemeManager(ThemeManager themeManager) {
		this.themeManager = themeManager;
	}

	private int toolLayoutHeight;
	private boolean toolLayoutHidden = false;

	/**
	 * Passing true slides the tool row up over 200ms by driving its top margin from 0 to
	 * -toolLayoutHeight, and passing false slides it back; a call that matches the current state
	 * does nothing. The flag flips as the animation starts, so isToolLayoutHidden reports the
	 * target state while the animation runs. At density 2, for example, the margin goes from 0 to
	 * -80px.
	 */
	public void animateToolLayout(boolean isMoveTop) {
		if (isMoveTop != toolLayoutHidden) {
			toolLayoutHidden = isMoveTop;
			ValueAnimator animator = ValueAnimator.ofInt(
					toolLayoutHidden ? 0 : -toolLayoutHeight,
					toolLayoutHidden ? -toolLayoutHeight : 0);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// Each frame rewrites toolLayout's top margin and reapplies the params so the
					// next layout pass uses the new offset.
					ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) toolLayout
							.getLayoutParams();
					lp.topMargin = (Integer) animation.getAnimatedValue();
					toolLayout.setLayoutParams(lp);
				}
			});
			animator.setDuration(200);
			animator.start();
		}

	}

	public boolean isToolLayoutHidden() {
		return toolLayoutHidden;
	}

}
