/*
 * Shows a full-screen popup with a grid of forums and reports the one the user taps. On
 * construction it sets up the window and grid, then chains two requests: one for forum ids, then
 * one for the forums themselves, whose result fills the adapter. selectedFid is the shared
 * selection state: rows are highlighted when their fid matches it, and a tap updates it before
 * calling the listener and dismissing. The anchor view passed to show stays selected while the
 * popup is open and is cleared in onDismiss.
 */
package cn.branonex.drivingtest.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.branonex.common.adapter.BaseHolderAdapter;
import cn.branonex.common.annotation.ItemLayout;
import cn.branonex.common.annotation.ItemViewId;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.forum.ForumModel;
import cn.branonex.drivingtest.model.forum.ForumIdsModel;
import cn.branonex.drivingtest.model.wrap.ForumStatsResponse;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.ImageOptions;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;
import cn.branonex.drivingtest.widget.roundimg.RoundedImageView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ForumSelectPopup extends PopupWindow implements PopupWindow.OnDismissListener {
	private Context context;
	private DisplayImageOptions imageOptions;
	private View contentView;
	private GridView gridView;

	private ForumAdapter adapter;

	private int screenWidth;
	private int screenHeight;

    private LoadingDataTipsView loadingTipsView;

	private View selectedView;

	private String selectedFid;



	/**
	 * selectedFid may be null, in which case no row starts highlighted; loading begins immediately
	 * from initViews.
	 */
	public ForumSelectPopup(Context context, String selectedFid) {
		this.context = context;
		this.selectedFid = selectedFid;

		initViews();
	}

	private int contentWidth;
	private int imageSize;
	private void initViews() {
		setFocusable(true);
		setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The window fills its parent with a translucent dark backdrop, and taps on the content
		// view outside the grid items dismiss it.
		setBackgroundDrawable(new ColorDrawable(0x55000000));
		setOutsideTouchable(true);

		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;

		imageOptions = ImageOptions.getColorOptions();

		contentView = LayoutInflater.from(context).inflate(R.layout.widget_forum_select_dialog, null);
		gridView = (GridView) contentView.findViewById(R.id.forum_gridview);
        loadingTipsView = (LoadingDataTipsView) contentView.findViewById(R.id.loadingData);

		setContentView(contentView);

		adapter = new ForumAdapter(context);
		gridView.setAdapter(adapter);

		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		
		setOnDismissListener(this);

		// For example, on a 1080 px screen where 40dp is 120 px and 70dp is 210 px, contentWidth
		// is 960, imageSize is 750 and each icon side is 250.
		contentWidth = context.getResources().getDisplayMetrics().widthPixels - DensityUtils.dip2px(context, 40);
		imageSize = contentWidth - DensityUtils.dip2px(context, 70);
		
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// The grid is given a fixed height of contentWidth plus three 16dp steps, 960 + 144 = 1104
		// px in the example above.
		params.height = contentWidth + DensityUtils.dip2px(context, 16)*3;
		gridView.setLayoutParams(params);

		loadForums();
		
	}

	private List<ForumModel> forums = new ArrayList<>();
	private void fillAdapter(List<ForumModel> items) {
		// A null or empty list leaves the items already in the adapter untouched.
		if(items == null || items.size() == 0) {
			return;
		}

		adapter.clear();
		adapter.addItems(items);
		adapter.notifyDataSetChanged();
	}

	public ForumSelectListener listener;

	public void show(View anchorView) {
        // A null anchor is ignored, so selectedView always refers to the view actually shown
        // against.
        if(anchorView == null) {
            return;
        }

		selectedView = anchorView;

		if (selectedView != null) {
			selectedView.setSelected(true);

		}

		// The popup drops 11dp below the anchor, and the adapter is refreshed so rows reflect the
		// current selectedFid.
		showAsDropDown(anchorView, 0, DensityUtils.dip2px(context, 11));
		adapter.notifyDataSetChanged();

	}

	public void setListener(ForumSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * A class with an empty default method rather than an interface, so callers override only
	 * onForumSelected.
	 */
	public static class ForumSelectListener {
		public void onForumSelected(ForumModel forum) {
		};
	}

	@ItemLayout(value = R.layout.row_forum_select_item)
	public static class ForumViewHolder {
		@ItemViewId(value = R.id.forum_icon)
		public RoundedImageView iconView;

		@ItemViewId(value = R.id.forum_name)
		public TextView nameView;

		@ItemViewId(value = R.id.forum_item_view)
		public View itemView;

	}

	public class ForumAdapter extends BaseHolderAdapter {

		@Override
		public void populateHolder(int position, View convertView, ViewGroup parent, Object item, Object holder) {
			bindItem(position, convertView, parent, (ForumModel) item, (ForumViewHolder) holder);
		}

		public ForumAdapter(Context context) {
			this(context, ForumViewHolder.class);
		}

		public ForumAdapter(Context context, Class<ForumViewHolder> viewHolderClass) {
			super(context, viewHolderClass);
		}

		public void bindItem(int position, View convertView, ViewGroup parent, final ForumModel item,
				ForumViewHolder holder) {
			ImageLoader.getInstance().displayImage(item.getPicture(), holder.iconView, imageOptions);

			// Row views are recycled, so any highlight left from an earlier item is cleared before
			// the fid check decides whether this row is highlighted.
			if(holder.itemView.isSelected()) {
				holder.itemView.setSelected(false);
				holder.iconView.setSelected(false);
				holder.nameView.setSelected(false);
			}

			if(selectedFid != null && selectedFid.equals(item.getFid())) {
				holder.itemView.setSelected(true);
				holder.iconView.setSelected(true);
				holder.nameView.setSelected(true);
			}

			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// selectedFid changes and the listener is called only when a listener is set;
					// the popup is dismissed in either case.
					if (listener != null) {
						selectedFid = item.getFid();
						adapter.notifyDataSetChanged();

						listener.onForumSelected(item);
					}

					ForumSelectPopup.this.dismiss();
				}
			});
			
			ViewGroup.LayoutParams params = holder.iconView.getLayoutParams();
			// Icons are square, each side one third of imageSize as computed in initViews.
			params.width = imageSize/3;
			params.height = imageSize/3;
			holder.iconView.setLayoutParams(params);

			holder.nameView.setText(ValueUtils.emptyIfNull(item.getSort_name()));
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();


		}
	}

	@Override
	public void onDismiss() {
		// Reverses the highlight that show put on the anchor.
		if (selectedView != null) {
			selectedView.setSelected(false);
		}
	}



    private void loadForums() {
        loadingTipsView.showLoading();
        // Both requests use CACHE_ELSE_NETWORK, so cached ids and forum lists are served before
        // the network is tried.
        ApiRequests.addToRequestQueue(ApiRequests.jkForumIds(CachePolicy.CACHE_ELSE_NETWORK, new ResponseListener<ForumIdsModel>() {
            @Override
            public void onResponse(ForumIdsModel response) {
                // When the id response or its data is null, no forum list request is made and the
                // loading indicator is not changed.
                if(response != null && response.getData() != null){
                    StringBuilder builder = new StringBuilder();

                    // The ids are appended in order into a single string that becomes the
                    // parameter of the forum list request.
                    for(int i=0; i<response.getData().size(); i++) {
                        builder.append(response.getData().get(i));

                        if(i != response.getData().size()-1) {
                            builder.append("");
                        }
                    }

                    ApiRequests.addToRequestQueue(ApiRequests.jkForumList(builder.toString(), CachePolicy.CACHE_ELSE_NETWORK, new ResponseListener<ForumStatsResponse>() {
                        @Override
                        public void onResponse(ForumStatsResponse response) {
                            // Success hides every tip and fills the grid; a null body or a request
                            // error shows the text tip instead.
                            if(response != null && response.getData() != null){
                                loadingTipsView.hideAll();
                                fillAdapter(response.getData().getForum());
                            }else{
                                loadingTipsView.showText("");
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loadingTipsView.showText("");
                        }
                    }), "get jk forms");
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                loadingTipsView.showText("");
            }
        }), "get jk ids");
    }

}
