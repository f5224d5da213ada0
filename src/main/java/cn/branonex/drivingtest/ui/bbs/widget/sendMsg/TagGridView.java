/*
 * Shows the tags of one forum group as swipeable pages of two-column button grids and lets the
 * user pick at most one tag. loadTags clears the current tags, fetches the group's list through
 * ForumApi and keeps only entries of type 1, which TagPagerAdapter slices into pages of
 * tagsPerPage buttons. The selected id and name live in tagId and tagName, which the outer class
 * and every TagButtonAdapter read and write. TagListener hears each selection change and each
 * clear. Pages are rebuilt on each data change, and live page adapters are tracked so that
 * highlights can be refreshed when the selection moves.
 */
package cn.branonex.drivingtest.ui.bbs.widget.sendMsg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.common.adapter.BaseHolderAdapter;
import cn.branonex.common.annotation.ItemLayout;
import cn.branonex.common.annotation.ItemViewId;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ForumApi;
import cn.branonex.drivingtest.model.forum.TagListResponse;
import cn.branonex.drivingtest.model.forum.TagModel;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.widget.bbs.PageAlertView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;
import com.viewpagerindicator.IconPageIndicator;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TagGridView extends LinearLayout implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private TagPagerAdapter pagerAdapter;
	private IconPageIndicator indicator;

	private List<TagModel> tagList;
	/**
	 * Page size used by getCount and instantiateItem; with two columns, 8 tags fill four rows per
	 * page.
	 */
	private int tagsPerPage = 8;

	/**
	 * Id of the selected tag, or null when none is selected; button highlight is decided by
	 * comparing it with each tag's id.
	 */
	private String tagId;
	private String tagName;
	/**
	 * Group id passed to the last loadTags call; it is stored even when empty.
	 */
	private String tagSourceId;

	private View loadingView;
	private PageAlertView alertView;
	private TagListener tagListener;

	public static interface TagListener {
		void itemClick(TagModel m, boolean selected);

		void onClearTags();
	};

	@ItemLayout(value = R.layout.tag_button_item)
	public static class TagButtonHolder {
		@ItemViewId(value = R.id.tag_button)
		public TextView tagButton;

	}

	public TagGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public TagGridView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.tag_grid_view, this);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		indicator = (IconPageIndicator) findViewById(R.id.indicator);
		tagList = new ArrayList<TagModel>();
		loadingView = findViewById(R.id.loading_view);
		alertView = (PageAlertView) findViewById(R.id.data_tips);

		pagerAdapter = new TagPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		indicator.setViewPager(viewPager);
		// Page-change events reach this view through the indicator, which takes the pager's
		// listener slot and forwards the events to this view.
		indicator.setOnPageChangeListener(this);

	}

	public void loadTags(final String groupId, final String checkTagId,
			final String checkName) {
		// Clearing before the request removes the previous group's buttons at once, so stale tags
		// never show while the new list loads.
		tagList.clear();
		indicator.notifyDataSetChanged();
		pagerAdapter.notifyDataSetChanged();
		// Listeners are told the selection is gone before the new preselection, if any, is
		// reported from the response.
		if (tagListener != null) {
			tagListener.onClearTags();
		}
		this.tagId = checkTagId;
		this.tagName = checkName;
		this.tagSourceId = groupId;
		// An empty group id leaves the widget empty with the new ids stored and makes no request.
		if (TextUtils.isEmpty(groupId)) {
			return;
		}

		loadingView.setVisibility(View.VISIBLE);
		alertView.hideAlert();
		ForumApi.addToRequestQueue(ForumApi.tagList(groupId, CachePolicy.CACHE_ELSE_NETWORK,
				new ResponseListener<TagListResponse>() {

					@Override
					public void onResponse(TagListResponse arg0) {
						loadingView.setVisibility(View.GONE);
						// A code of 1 means success; any other code only shows the server message
						// in a toast and leaves the widget as it is.
						if (arg0.getCode() == 1) {
							List<TagModel> list = arg0.getData();
							if (list == null || list.size() == 0) {
								tagList.clear();
								indicator.notifyDataSetChanged();
								pagerAdapter.notifyDataSetChanged();
								alertView.showAlert("会长尚未添加标签",
										R.drawable.alert_forum_no_tag_icon);
								// Removes any retry click handler left by an earlier network
								// failure, so tapping the empty-state alert does nothing.
								alertView.setOnClickListener(null);

							} else {
								tagList.clear();
								TagModel selectTag = null;
								for (int i = 0; i < list.size(); i++) {
									// Only tags of type 1 are listed; the preselected id counts
									// only if it matches one of those.
									if (list.get(i).getType() == 1) {
										tagList.add(list.get(i));
										if (checkTagId != null
												&& checkTagId.equals(list.get(
														i).getId())) {
											selectTag = list.get(i);
										}
									}
								}
								// A preselected tag found in the list is reported as a fresh
								// selection, so listeners see it after the onClearTags call made
								// earlier.
								if (selectTag != null && tagListener != null) {
									tagListener.itemClick(selectTag, true);
								}
								pagerAdapter.notifyDataSetChanged();
								indicator.notifyDataSetChanged();

								// With zero or one page the dots carry no information, so the
								// indicator is hidden.
								if (pagerAdapter.getCount() <= 1) {
									indicator.setVisibility(View.GONE);
								} else {
									indicator.setVisibility(View.VISIBLE);
								}
							}
						} else {
							ToastUtils
									.createCenterToast(getContext(), arg0.getMsg());
						}
					}

					@Override
					public void onErrorResponse(VolleyError arg0) {
						loadingView.setVisibility(View.GONE);
						// The retry alert appears only when nothing is shown; if tags are already
						// displayed, the error is silent.
						if (tagList == null || tagList.size() == 0) {
							alertView.showAlert("网络不给力，点击重试",
									R.drawable.alert_wifi);
							alertView.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Retry repeats the same request with the original group and
									// preselection.
									loadTags(groupId, checkTagId, checkName);

								}
							});
						} else {
							alertView.hideAlert();
						}

					}
				}), "get tag list");
	}

	public String getTagId() {
		return tagId;
	}

	public String getTagName() {
		return tagName;
	}

	/**
	 * Changes the selection without notifying tagListener, then refreshes every live page so the
	 * highlight moves.
	 */
	public void setSelectedTag(String tagId, String tagName) {
		this.tagId = tagId;
		this.tagName = tagName;
		indicator.notifyDataSetChanged();
		pagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// A button click refreshes only its own page's adapter, so the page scrolled into view is
		// refreshed here to drop a highlight left from an earlier selection.
		TagButtonAdapter adapter = pagerAdapter.holders.get(arg0);
		if (adapter != null)
			adapter.notifyDataSetChanged();

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	public void setTagListener(TagListener tagListener) {
		this.tagListener = tagListener;
	}

	public class TagButtonAdapter extends
			BaseHolderAdapter<TagModel, TagButtonHolder> {

		public TagButtonAdapter(Context context) {
			super(context, TagButtonHolder.class);
		}

		@Override
		public void populateHolder(int position, View convertView,
				ViewGroup parent, TagModel item, TagButtonHolder holder) {
			final TagButtonHolder h = holder;
			final TagModel m = item;
			h.tagButton.setText(ValueUtils.emptyIfNull(m.getName()));
			// The highlight depends only on tagId, so every bind redraws the current selection
			// state.
			if (tagId != null && tagId.equals(m.getId())) {
				h.tagButton.setBackgroundResource(R.drawable.shape_corner_dan_blue);
				h.tagButton.setTextColor(Color.WHITE);
			} else {
				h.tagButton.setBackgroundResource(R.drawable.shape_corner_dan_white);
				h.tagButton.setTextColor(0xff666666);
			}
			h.tagButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicking the selected tag clears the selection; clicking any other tag
					// replaces it, so at most one tag is ever selected.
					if (tagId != null && tagId.equals(m.getId())) {
						h.tagButton
								.setBackgroundResource(R.drawable.shape_corner_dan_white);
						tagId = null;
						tagName = null;
						if (tagListener != null) {
							tagListener.itemClick(m, false);
						}
					} else {
						h.tagButton
								.setBackgroundResource(R.drawable.shape_corner_dan_blue);
						tagId = m.getId();
						tagName = m.getName();
						if (tagListener != null) {
							tagListener.itemClick(m, true);
						}
					}
					// Rebinding this page removes the old highlight if it was on the same page;
					// other pages are fixed in onPageSelected.
					TagButtonAdapter.this.notifyDataSetChanged();

				}
			});
			h.tagButton.setPadding(DensityUtils.dipToPx(getContext(), 15),
					DensityUtils.dipToPx(getContext(), 10),
					DensityUtils.dipToPx(getContext(), 15),
					DensityUtils.dipToPx(getContext(), 10));
		}
	}

	/**
	 * Turns tagList into pages of tagsPerPage items and keeps the adapter of each live page in
	 * holders, keyed by page index.
	 */
	public class TagPagerAdapter extends PagerAdapter implements IconPagerAdapter {

		private SparseArray<TagButtonAdapter> holders;

		public TagPagerAdapter() {
			holders = new SparseArray<TagButtonAdapter>();
		}

		@Override
		public int getCount() {
			// Ceiling division: 17 tags give 17 / 8 = 2 plus 1 for the remainder, so 3 pages; 16
			// tags give exactly 2; an empty list gives 0.
			return tagList.size() % tagsPerPage == 0 ? tagList.size()
					/ tagsPerPage : tagList.size() / tagsPerPage + 1;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			GridView view = new GridView(getContext());
			view.setLayoutParams(new ViewGroup.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view.setNumColumns(2);
			view.setFadingEdgeLength(0);
			view.setVerticalSpacing(DensityUtils.dipToPx(getContext(), 15));
			view.setPadding(DensityUtils.dipToPx(getContext(), 15),
					DensityUtils.dipToPx(getContext(), 15),
					DensityUtils.dipToPx(getContext(), 15), 0);
			view.setHorizontalSpacing(DensityUtils.dipToPx(getContext(), 15));

			// The last page may be partial: with 17 tags, page 2 takes subList(16, 17), a single
			// tag. subList is a view backed by tagList.
			int maxPosition = Math.min((position + 1) * tagsPerPage, tagList.size());
			List<TagModel> tempList = tagList.subList(position * tagsPerPage,
					maxPosition);
			TagButtonAdapter adapter = new TagButtonAdapter(getContext());
			view.setAdapter(adapter);
			adapter.addItems(tempList);
			adapter.notifyDataSetChanged();
			// Registered so that onPageSelected and notifyDataSetChanged can reach this page's
			// adapter while the page exists.
			holders.put(position, adapter);

			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			// Dropped with the view, so holders only ever refers to pages currently attached to
			// the pager.
			holders.remove(position);
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// Guards calls made before the constructor has created holders; afterwards every live
			// page is refreshed along with the pager.
			if (holders != null) {
				for (int i = 0; i < holders.size(); i++) {
					holders.valueAt(i).notifyDataSetChanged();
				}
			}

		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager destroy and re-create every page on each data change,
			// so pages always reflect the current tagList.
			return POSITION_NONE;
		}

		@Override
		public int getIconResId(int position) {
			return R.drawable.selector_tag_gridview_indicator;
		}

	}
}
