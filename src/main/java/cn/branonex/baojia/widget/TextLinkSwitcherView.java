/*
 * Rotates ad names through a two-view ViewSwitcher every 4 seconds and opens the current ad's URL
 * on tap. bindData loads the ads with non-empty names and uses the id saved in preferences to
 * choose which ad leads. index counts switches; index modulo the ad count picks the ad for the
 * text, for the click and for the id saved on detach. The switch loop runs from onAttachedToWindow
 * until onDetachedFromWindow stops it before saving.
 */
package cn.branonex.baojia.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.branonex.baojia.R;
import cn.branonex.baojia.ui.car.CarTypePickFragment;
import cn.branonex.baojia.utils.CarSelectHelper;
import cn.branonex.baojia.utils.PrefsUtils;

import com.dratetia.support.clad.model.ClMsg;
import com.dratetia.support.clad.model.JsonClMsgModel;

import java.util.ArrayList;
import java.util.Map;

public class TextLinkSwitcherView extends ViewSwitcher implements ViewSwitcher.ViewFactory {

	private static final String KEY_LAST_AD_ID = "lastAdId";
	private TextView linkText;

	private ArrayList<ClMsg> ads = new ArrayList<>();


	/**
	 * Only grows, through showNext; every use takes it modulo ads.size().
	 */
	private int index = 0;

	private Handler handler = new Handler();

	public TextLinkSwitcherView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimations();
	}

	public TextLinkSwitcherView(Context context) {
		this(context, null);
	}

	private void initAnimations() {
		Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.bj_tips_slide_in_bottom);
		Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.bj_tips_slide_out_top);
		setInAnimation(in);
		setOutAnimation(out);

		setFactory(this);
	}

	public void bindData(JsonClMsgModel data) {
		// Maps the saved id to 0 or 1 by matching the first two AD_IDS entries; any other saved id
		// gives 2.
		String lastShowId = PrefsUtils.getString2(getContext(), KEY_LAST_AD_ID, CarTypePickFragment.AD_IDS[0]);
		int position = 0;

		if (TextUtils.equals(lastShowId, CarTypePickFragment.AD_IDS[0])) {
			position = 0;
		} else if (TextUtils.equals(lastShowId, CarTypePickFragment.AD_IDS[1])) {
			position = 1;
		}  else {
			position = 2;
		}

		Map<String,ClMsg> map = data.getData();

		for(String key : map.keySet()){
			if(!TextUtils.isEmpty(map.get(key).getName())){
				ads.add(map.get(key));
			}
		}

		// Wraps once: with 2 ads, a saved position of 2 becomes 0.
		if (position >= ads.size()) {
			position -= ads.size();
		}
		// move the ads before the last shown one to the end of the list
		for (int i = 0; i < position && !ads.isEmpty(); i++) {
			ClMsg ad = ads.remove(i);
			ads.add(ad);
		}

		updateCurrentText();
	}

	private void updateCurrentText() {
		// Re-read every time, because the switcher alternates between its two views and the
		// current one changes after showNext.
		linkText = (TextView) getCurrentView().findViewById(R.id.textview_text_link);
		if (!ads.isEmpty()) {
			int position = index % ads.size();
			if (!ads.isEmpty()) {
				String tips = ads.get(position).getName();
				if(!TextUtils.isEmpty(tips)){
					linkText.setText(tips);
				}

			}

		}
	}

	public void stopAutoSwitch() {
		handler.removeCallbacksAndMessages(null);
	}

	public void startAutoSwitch() {
		scheduleAutoSwitch();
	}

	private void scheduleAutoSwitch() {
		// Clearing pending callbacks first keeps repeated starts from stacking several loops. Each
		// run reposts itself, so the loop lasts until stopAutoSwitch.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showNext();
				// Runs after showNext so the text goes into the view that has just become current.
				updateCurrentText();
				scheduleAutoSwitch();
			}
		}, 4000);
	}

	@Override
	public void showNext() {
		index++;
		super.showNext();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		updateCurrentText();
		startAutoSwitch();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopAutoSwitch();
		if (!ads.isEmpty()) {
			int position = index % ads.size();
			// The current position also indexes AD_IDS, so AD_IDS needs at least as many entries
			// as there are ads.
			PrefsUtils.putString(getContext(), KEY_LAST_AD_ID, CarTypePickFragment.AD_IDS[position]);
		}
	}

	@Override
	public View makeView() {
		// The view is not attached here; ViewSwitcher adds it itself and calls this once for each
		// of its two children.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.bj_layout_text_link_switcher, this, false);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ads.isEmpty()) {
					// Reads index at click time, so the URL matches whichever ad is showing then.
					int position = index % ads.size();
					ClMsg ad = ads.get(position);
					CarSelectHelper.openUrl(getContext(), ad.getOpenURL(), "");
				}
			}
		});

		return view;
	}
}
