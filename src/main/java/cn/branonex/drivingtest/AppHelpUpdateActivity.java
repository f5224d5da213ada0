/*
 * Shows the guide images after an update, with no advert page, followed by an empty trailing page.
 * Selecting that trailing page saves the channel and opens car-type setup when no car type is
 * saved, or the main screen otherwise, then closes this screen.
 */
package cn.branonex.drivingtest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.AppUtils;

import com.viewpagerindicator.IconPageIndicator;
import com.viewpagerindicator.IconPagerAdapter;

/**
 * 应用更新显示引导页的activity
 *
 */
public class AppHelpUpdateActivity extends Activity {

	private ViewPager viewPager;
	private IconPageIndicator indicator;
	private LayoutInflater inflater;
	
	private UpdatePagerAdapter adapter;
	
	final int[] guidePages = {R.drawable.guide_page};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_welcome);
		
		inflater = LayoutInflater.from(this);
		initViews();
	}
	
	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		// Uses a different indicator id from the other guide screen even though both inflate the
		// same layout.
		indicator = (IconPageIndicator) findViewById(R.id.indicator);
		
		adapter = new UpdatePagerAdapter();
		viewPager.setAdapter(adapter);
		
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Index guidePages.length is the trailing page; with one guide page, swiping to
				// page 1 leaves.
				if(arg0 == guidePages.length){
					
					String channel = AppUtils.getChannel(AppHelpUpdateActivity.this);
					PrefsProvider.getInstance().saveChannel(channel);
					
					// -1 means no car type is saved yet.
					if(PrefsProvider.getInstance().getCarType() == -1){
						Intent intent = new Intent(AppHelpUpdateActivity.this, SetCarTypeActivity.class);
						startActivity(intent);
						finish();
					} else {
						Intent intent = new Intent(AppHelpUpdateActivity.this, SlidingMainActivity.class);
						startActivity(intent);
						finish();
					}
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Analytics.onPageResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		Analytics.onPagePause(this);
	}
	
	class UpdatePagerAdapter extends PagerAdapter implements IconPagerAdapter {

		@Override
		public int getCount() {
			return guidePages.length + 1;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0.equals(arg1);
		}

		@Override
		public void startUpdate(View arg0) {
			
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View view = null;
			// The trailing position returns a null view, so that page shows nothing.
			if(position < guidePages.length){
				view = inflater.inflate(R.layout.row_welcome, null);
				ImageView guidePageImg = (ImageView) view.findViewById(R.id.guide_main_img);
				guidePageImg.setImageResource(guidePages[position]);
				((ViewPager) container).addView(view, 0);
			}
			return view;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View arg0) {
			
		}

		@Override
		public Parcelable saveState() {
			// No pager state is kept across recreation.
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			
		}

		@Override
		public int getIconResId(int index) {
			// The trailing page's dot uses a home-page icon, the guide pages a selector.
			return index == guidePages.length ? R.drawable.welcome_dot_homepage : R.drawable.selector_welcome_indicator;
		}

	}

}
