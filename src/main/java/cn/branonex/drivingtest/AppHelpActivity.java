/*
 * Shows guide images in a ViewPager, then an optional recommended-app page, then an empty trailing
 * page whose selection leaves for the main flow. The pager holds the guide pages plus one trailing
 * page, plus one more when shouldShowRecommend is true. When a remote config value is "1" and the
 * application reports that explore should be hidden, it fetches advert slot "1014", picks an
 * advert whose package is not installed, and refreshes the pager so the advert page appears.
 * enterMain saves the channel, may start a download of the advert's open URL, and opens car-type
 * setup or the main screen.
 */
package cn.branonex.drivingtest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.config2.ConfigManager2;
import cn.branonex.drivingtest.model.advert.AdvertModel;
import cn.branonex.drivingtest.model.advert.BannerResponse;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.service.DownloadService;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.AppUtils;
import cn.branonex.drivingtest.utils.ImageOptions;
import cn.branonex.drivingtest.utils.PackageUtils;
import cn.branonex.drivingtest.widget.RatioImageView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.viewpagerindicator.IconPageIndicator;
import com.viewpagerindicator.IconPagerAdapter;

public class AppHelpActivity extends Activity {
	/**
	 * Intent extra that chooses the guide image array: TYPE_ALT picks guidePagesAlt, and any other
	 * value picks guidePages.
	 */
	public static final String EXTRA_TYPE = "extra_type";
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_ALT = 1;

	private ViewPager viewPager;
	private IconPageIndicator indicator;
	private LayoutInflater inflater;

	private HelpPagerAdapter adapter;

	/**
	 * Advert image width, three fifths of the screen width; for example 1080 pixels gives 648.
	 */
	int itemWidth;
	private int type;

	public static void start(Context context, int mode) {
		Intent intent = new Intent(context, AppHelpActivity.class);
		intent.putExtra(EXTRA_TYPE, mode);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_welcome);

		inflater = LayoutInflater.from(this);
		type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_DEFAULT);
		initViews();
	}

	private void initViews() {
		itemWidth = getResources().getDisplayMetrics().widthPixels * 3 / 5;

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		indicator = (IconPageIndicator) findViewById(R.id.marquee_indicator);

		adapter = new HelpPagerAdapter();
		viewPager.setAdapter(adapter);

		indicator.setViewPager(viewPager);
		indicator.setVisibility(View.GONE);
		// With one guide page and no advert the count is 2, so page 0 equals count minus 2 and the
		// indicator stays hidden.
		updateIndicator(0);
		// Registered on the indicator, which relays the pager's page changes after setViewPager.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				updateIndicator(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		String h = ConfigManager2.getInstance().getConfig(this, "update_need_kun_bang_enable");
		// The advert is fetched only when this config value is exactly "1" and shouldHideExplore
		// is true.
		if ("1".equals(h) && CustomApplication.getInstance().shouldHideExplore()) {
			// Slot "1014" is fetched from the network, falling back to the cache; the last
			// argument is the request's tag.
			ApiRequests.addToRequestQueue(ApiRequests.getSupplier("1014",
					CachePolicy.NETWORK_ELSE_CACHE,
					new ResponseListener<BannerResponse>() {

						@Override
						public void onResponse(BannerResponse arg0) {
							handleResponse(arg0);
						}

						public void handleResponse(BannerResponse res) {
							if (res != null && res.getData() != null) {
								// The same slot key picks the advert out of the response map.
								recommendAd = selectAdvert(res.getData().get("1014"));
								if (recommendAd != null) {
									// Preloads the image into the loader's cache; the empty
									// listener ignores the result.
									ImageLoader.getInstance().loadImage(recommendAd.getImgURL(),
											ImageOptions.getDefaultOptions(),
											new SimpleImageLoadingListener());

									// Because getItemPosition returns POSITION_NONE, every page is
									// rebuilt and the count grows by one if the advert qualifies;
									// the indicator is then recomputed for the current page.
									adapter.notifyDataSetChanged();
									indicator.notifyDataSetChanged();
									updateIndicator(viewPager.getCurrentItem());
								}
							}
						}

						@Override
						public void onErrorResponse(VolleyError arg0) {
							super.onErrorResponse(arg0);
						}
					}), "get install prompt");
		}
	}

	/**
	 * With an advert the count is 3: page 0 shows the indicator, page 1 (the advert) hides it, and
	 * page 2 leaves through enterMain. Without an advert, page 1 leaves.
	 */
	private void updateIndicator(int pos) {
		if (pos == adapter.getCount() - 1) {
			enterMain(false, false);
		} else if (pos == adapter.getCount() - 2) {
			indicator.setVisibility(View.GONE);
		} else {
			indicator.setVisibility(View.VISIBLE);
		}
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

	class HelpPagerAdapter extends PagerAdapter implements IconPagerAdapter {

		@Override
		public int getCount() {
			// Guide pages plus the trailing page that triggers enterMain.
			int c = getGuidePages().length + 1;
			if (shouldShowRecommend()) {
				c++;
			}
			return c;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0.equals(arg1);
		}

		@Override
		public int getIconResId(int index) {
			return R.drawable.selector_icon_indicator_star;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View view = null;
			// Positions past the guide and advert pages, such as the trailing page, return a null
			// view and add nothing.
			if (position < getGuidePages().length) {
				view = inflater.inflate(R.layout.row_welcome, null);
				ImageView guidePageImg = (ImageView) view.findViewById(R.id.guide_main_img);
				ImageButton start = (ImageButton) view.findViewById(R.id.guide_main_start);
				guidePageImg.setImageResource(getGuidePages()[position]);
				// The start button appears only on the page at count minus 2, which is a guide
				// page only when no advert is shown. It skips the download.
				start.setVisibility(position == getCount() - 2 ? View.VISIBLE : View.GONE);
				start.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						enterMain(true, false);
					}
				});
				((ViewPager) container).addView(view, 0);
			} else if (position == getGuidePages().length && shouldShowRecommend()) {
				view = inflater.inflate(R.layout.row_app_help_recommend_app, null);
				RatioImageView welcomeImg = (RatioImageView) view.findViewById(R.id.welcome_img);
				welcomeImg.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

				CheckBox btn = (CheckBox) view.findViewById(R.id.welcome_check);
				View goBtn = view.findViewById(R.id.start_version_tv);
				goBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						enterMain(false, false);
					}
				});
				// The show URL is requested each time this page is instantiated, including
				// rebuilds after notifyDataSetChanged.
				String showURL = recommendAd.getShowURL();
				ApiRequests.addToRequestQueue(ApiRequests.getURL(showURL, null, null), "show URL " + showURL);
				btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// The checkbox decides whether enterMain will start the advert download.
						downloadEnabled = isChecked;
					}
				});
				ImageLoader.getInstance().displayImage(recommendAd.getImgURL(), welcomeImg,
						ImageOptions.getDefaultOptions());
				((ViewPager) container).addView(view, 0);
			}
			return view;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
			// Destroying the page at the advert slot resets the download choice to enabled.
			if (position == getGuidePages().length) {
				downloadEnabled = true;
			}
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged.
			return POSITION_NONE;
		}

	}

	/**
	 * Stays null until a banner response supplies an advert.
	 */
	AdvertModel recommendAd = null;
	boolean downloadEnabled = true;

	private void startDownload() {
		// Downloads only if the advert still qualifies and the checkbox left downloads enabled;
		// the open URL goes to the service as the "path" extra.
		if (shouldShowRecommend()) {
			if (downloadEnabled) {
				String url = recommendAd.getOpenURL();
				Intent download = new Intent(this, DownloadService.class);
				download.putExtra("path", url);
				startService(download);
			}
		}
	}

	boolean shouldShowRecommend() {
		boolean isShow = false;
		if (recommendAd != null) {
			// Qualifies only with status 0 and type "img".
			isShow = recommendAd.getStatus() == 0 && "img".equals(recommendAd.getType());
		}
		if (isShow) {
			String name = recommendAd.getName();
			if (!TextUtils.isEmpty(name)) {
				String[] names = name.split("_");
				// The advert name is split on underscores and its second part is a package name;
				// the advert is hidden when that package is installed. A name with no underscore
				// is shown.
				isShow = names == null || names.length <= 1 || !PackageUtils.isPackageAvailable(this, names[1]);

			}
		}
		return isShow;

	}

	/**
	 * Returns the parent unless its package is installed, then the first extra advert whose
	 * package is not installed; if all are installed the parent is returned and
	 * shouldShowRecommend hides it.
	 */
	AdvertModel selectAdvert(AdvertModel parent) {
		AdvertModel choosed = null;
		if (parent != null) {
			choosed = parent;
			if (isAppInstalled(parent.getName())) {
				if (parent.getExtAdverts() != null && parent.getExtAdverts().size() != 0) {
					for (int i = 0; i < parent.getExtAdverts().size(); i++) {
						AdvertModel ad = parent.getExtAdverts().get(i);
						if (ad != null && !isAppInstalled(ad.getName())) {
							choosed = ad;
							break;
						}
					}
				}
			}
		}
		return choosed;
	}

	boolean isAppInstalled(String adName) {
		if (!TextUtils.isEmpty(adName)) {
			String[] names = adName.split("_");
			// Empty names or names without an underscore count as not installed.
			if (names != null && names.length > 1) {
				return PackageUtils.isPackageAvailable(this, names[1]);
			}
		}
		return false;
	}

	/**
	 * Each array holds one image, so either type gives one guide page.
	 */
	final int[] guidePages = { R.drawable.guide_page };
	final int[] guidePagesAlt = { R.drawable.guide_page };

	int[] getGuidePages() {
		return type == TYPE_ALT ? guidePagesAlt : guidePages;
	}

	/**
	 * skipDownload is true from the start button and false from the trailing page or advert
	 * button; the calls here pass false for selfExam.
	 */
	void enterMain(boolean skipDownload, boolean selfExam) {
		String channel = AppUtils.getChannel(this);
		PrefsProvider.getInstance().saveChannel(channel);

		if (!skipDownload) {
			startDownload();
		}

		// A car type of -1 means none is saved yet, so setup comes before the main screen.
		if (PrefsProvider.getInstance().getCarType() == -1) {
			Intent intent = new Intent(this, SetCarTypeActivity.class);
			startActivity(intent);
			finish();
		} else {

			Intent intent = new Intent(this, SlidingMainActivity.class);

			if (selfExam) {
				intent.putExtra("destination_tab", // 直接进入自我测试
						"destination_self_exam");
			}

			startActivity(intent);
			finish();
		}
	}

}
