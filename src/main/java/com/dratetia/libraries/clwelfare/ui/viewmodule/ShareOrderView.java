/*
 * Shows the share-order module: a describe image, a title "more" button, a loading and error view,
 * a list of up to eight order rows, and a trailing "more" row. initView starts the module in the
 * loading state. Its retry posts a ResultMessage with code 14100 on the default EventBus, so a
 * subscriber to that code can reload and call setData again. setData switches between the filled
 * list, an empty state and an error state, based on the page's code and its topics. The view is
 * its own click listener for the title button and the more row, and onClick handles both.
 */
package com.dratetia.libraries.clwelfare.ui.viewmodule;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.api.ApiConstants;
import com.dratetia.libraries.clwelfare.common.Analytics;
import com.dratetia.libraries.clwelfare.data.ResultMessage;
import com.dratetia.libraries.clwelfare.model.ShareOrderItem;
import com.dratetia.libraries.clwelfare.model.SharePage;
import com.dratetia.libraries.clwelfare.utils.ImageUtils.ImageHelper;
import com.dratetia.libraries.clwelfare.utils.ImageUtils.ImageUrls;
import com.dratetia.libraries.clwelfare.utils.ImageSize;
import com.dratetia.libraries.clwelfare.utils.UrlRouter;
import com.dratetia.libraries.clwelfare.widgets.LoadingView;
import com.dratetia.libraries.clwelfare.widgets.ShareOrderTagTextView;

/**
 * 福利-晒单
 */
public class ShareOrderView extends LinearLayout implements View.OnClickListener {
    private View rootView;
    private View titleMoreButton;
    private ImageView describeImage;
    private LoadingView loadingView;
    private LinearLayout orderList;
    /**
     * The more row is inflated again on every successful setData. onClick compares the clicked
     * view against the latest instance by identity.
     */
    private View moreItem;

    public ShareOrderView(Context context) {
        super(context);
        initView(context);
    }

    public ShareOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShareOrderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShareOrderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true, inflate returns the root, so rootView is this view itself.
        // Lookups on rootView and on this find the same children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.clwelfare_view_module_share_order, this, true);
        titleMoreButton = rootView.findViewById(R.id.clwelfare_share_order_title_morebtn);
        describeImage = (ImageView) rootView.findViewById(R.id.clwelfare_share_order_title_decribe);
        loadingView = (LoadingView) findViewById(R.id.clwelfare_share_order_loading_view);
        orderList = (LinearLayout) rootView.findViewById(R.id.clwelfare_share_order_list);
        // Until setDescribe replaces this listener, clicks on the image reach onClick, which acts
        // only on the more button and the more row.
        describeImage.setOnClickListener(this);
        titleMoreButton.setOnClickListener(this);
        // The module shows loading until setData gives it a result.
        loadingView.showLoading();
        loadingView.setListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                org.greenrobot.eventbus.EventBus.getDefault().post(new ResultMessage().setCode(14100).setData(0));
            }
        });
    }

    public void setData(SharePage sharePage) {
        if (sharePage != null) {
            // A code of 1 is treated as success. Any other code goes to the error branch further
            // down.
            if (sharePage.getCode() == 1) {
                loadingView.hideAll();
                if (sharePage.getData() != null && sharePage.getData().getTopic() != null && sharePage.getData().getTopic().size() > 0) {
                    rootView.findViewById(R.id.clwelfare_share_order_listlayout).setVisibility(VISIBLE);
                    // Old rows are removed first, so each successful call rebuilds the list
                    // instead of appending to it.
                    orderList.removeAllViews();
                    // The loop stops after eight rows. For example, 12 topics give rows 0 to 7
                    // followed by the more row, and 3 topics give three rows.
                    for (int i = 0; i < sharePage.getData().getTopic().size() && i != 8; i++) {
                        final ShareOrderItem item = sharePage.getData().getTopic().get(i);
                        // Inflating with this as parent but not attached lets the row's layout
                        // attributes resolve. The row is then added to orderList.
                        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.clwelfare_row_share_order2, this, false);
                        ImageView picView = (ImageView) itemView.findViewById(R.id.clwelfare_share_order_item_pic);
                        TextView contentView = (TextView) itemView.findViewById(R.id.clwelfare_share_order_item_content);
                        ShareOrderTagTextView tagView = (ShareOrderTagTextView) itemView.findViewById(R.id.clwelfare_share_order_item_tag);
                        // The loop index is copied into a final local so the click listener can
                        // use it.
                        final int position = i;
                        contentView.setText(item.getShort_slogan());
                        tagView.setText(item.getShare_order_tag());
                        // With no tag colour the background is red. Color.parseColor throws
                        // IllegalArgumentException for a colour string it cannot parse.
                        if (TextUtils.isEmpty(item.getTag_color())) {
                            tagView.setBGColor(Color.RED);
                        } else {
                            tagView.setBGColor(Color.parseColor(item.getTag_color()));
                        }
                        // show_img takes priority, then the first entry of img. If neither exists,
                        // the picture view keeps whatever its layout gives it.
                        if (TextUtils.isEmpty(item.getShow_img())) {
                            if (item.getImg() != null && !item.getImg().isEmpty()) {
                                // Both branches ask for a 320x320 sized URL and fall back to the
                                // default goods icon as a placeholder.
                                ImageSize imageSize = new ImageSize(320, 320);
                                String url = ImageUrls.getSizedUrl(imageSize, item.getImg().get(0).getUrl(), 0);
                                ImageHelper.displayWithPlaceholderRes(getContext(), url, picView, R.drawable.clwelfare_icon_default_goods);
                                picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }
                        } else {
                            ImageSize imageSize = new ImageSize(320, 320);
                            String url = ImageUrls.getSizedUrl(imageSize, item.getShow_img(), 0);
                            ImageHelper.displayWithPlaceholderRes(getContext(), url, picView, R.drawable.clwelfare_icon_default_goods);
                            picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                        itemView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String url = item.getInfo_tid();
                                // When info_tid is empty, the numeric tid is opened as a string.
                                // Otherwise a topic URL is built from info_tid.
                                if (TextUtils.isEmpty(url) || TextUtils.equals(url, "")) {
                                    UrlRouter.open(v.getContext(), item.getTid() + "");
                                } else {
                                    UrlRouter.open(v.getContext(), String.format("", ApiConstants.TOPIC_URL, url));
                                }
                                Analytics.logEventWithValue(getContext(), "", String.format("", position + 1));
                            }
                        });
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        orderList.addView(itemView, layoutParams);
                    }
                    // The more row is always appended after the order rows whenever at least one
                    // topic exists.
                    moreItem = LayoutInflater.from(getContext()).inflate(R.layout.clwelfare_include_more_item, this, false);
                    moreItem.setOnClickListener(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    orderList.addView(moreItem, layoutParams);
                } else {
                    // A successful code with no topics hides the list layout and shows the error
                    // icon.
                    rootView.findViewById(R.id.clwelfare_share_order_listlayout).setVisibility(GONE);
                    loadingView.showErrorWithIcon(R.drawable.clwelfare_icon_default_goods, "");
                }
            } else {
                // For a failed code, the server message is shown only while orderList itself is
                // GONE. Rows already shown are otherwise left in place.
                if (orderList.getVisibility() == GONE) {
                    loadingView.showErrorWithIcon(R.drawable.clwelfare_icon_default_goods, sharePage.getMsg());
                }
            }
        } else {
            // A null page follows the same rule as a failed code: the error is shown only while
            // orderList is GONE.
            if (orderList.getVisibility() == GONE) {
                loadingView.showErrorMessage("");
            }
        }
    }

    /**
     * Loads the image with a solid colour placeholder. It replaces the listener set in initView
     * with one that opens the given path.
     */
    public void setDescribe(String url, final String path) {
        ImageHelper.displayWithPlaceholder(getContext(), url, describeImage, new ColorDrawable(0xe9e9e9));
        describeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.open(v.getContext(), path);
                Analytics.logEventWithValue(getContext(), "", "");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The title button and the more row open the same route. The two branches differ only in
        // which analytics event is logged.
        if (v == titleMoreButton || v == moreItem) {
            UrlRouter.open(v.getContext(), "");
            if (v == titleMoreButton) {
                Analytics.logEventWithValue(getContext(), "", "");
            } else if (v == moreItem) {
                Analytics.logEventWithValue(getContext(), "", "");
            }
        }
    }
}
