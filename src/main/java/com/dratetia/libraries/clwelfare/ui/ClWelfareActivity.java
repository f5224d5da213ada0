/*
 * Main welfare screen: it hosts a MainListFragment, puts a tappable search bar in the toolbar and
 * fills the toolbar from two asynchronous requests. setupContent builds the toolbar first because
 * both request callbacks use searchBarView, which setupToolbar creates. The placeholder request
 * sets the search bar's hint text. The user-config request adds cart and order icons when their
 * URLs are present. Tapping the search bar opens ClwelfareContainerActivity with type 0, which
 * that activity's default branch turns into a SearchFragment without a price range.
 */
package com.dratetia.libraries.clwelfare.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.common.Analytics;
import com.dratetia.libraries.clwelfare.api.ChepingouApi;
import com.dratetia.libraries.clwelfare.model.CartOrderInfo;
import com.dratetia.libraries.clwelfare.model.SearchHintResponse;
import com.dratetia.libraries.clwelfare.utils.UrlRouter;
import com.dratetia.support.cldata.CLData;
import com.dratetia.support.clutils.utils.DipUtils;

public class ClWelfareActivity extends BaseWelfareActivity {

    /**
     * Created in setupToolbar and used by both network callbacks and by onClick, so it must exist
     * before either request returns.
     */
    private View searchBarView;

    public static void launch(Context context) {
        Intent intent = new Intent(context, ClWelfareActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.clwelfare_activity_main;
    }

    @Override
    protected void setupContent() {
        setupToolbar();

        MainListFragment fragment = MainListFragment.newInstance("", false);
        // Replacing rather than adding keeps a single list fragment in clwelfare_main_view.
        getSupportFragmentManager().beginTransaction().replace(R.id.clwelfare_main_view, fragment).commit();

        // 加载标题栏信息
        loadSearchBarTitle();
        loadToolbarMenus();

    }

    private void setupToolbar() {
        initToolbar();
        toolbar.setDividerVisibility(View.GONE);
        // 创建toolbar上的搜索框
        searchBarView = LayoutInflater.from(this).inflate(R.layout.clwelfare_include_search_bar, null, false);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT,
                Toolbar.LayoutParams.WRAP_CONTENT);
        // Keeps the search bar 60dp from the right edge; loadToolbarMenus clears this margin once
        // at least one icon is added.
        layoutParams.rightMargin = DipUtils.dip2px(60.0F);
        searchBarView.setLayoutParams(layoutParams);
        // The activity itself handles the tap, and onClick tells this view apart by comparing it
        // with searchBarView.
        searchBarView.setOnClickListener(this);
        searchBarView.setVisibility(View.VISIBLE);
        toolbar.addView2Toolbar(searchBarView, Gravity.CENTER);
    }

    public void loadSearchBarTitle() {
        CLData.create(ChepingouApi.class).getSearchPlaceholder().enqueue(new Callback<SearchHintResponse>() {

            @Override
            public void onResponse(Call<SearchHintResponse> call, Response<SearchHintResponse> response) {
                SearchHintResponse hintResponse = response.body();
                // 设置提示文字
                String hint = "";
                // A missing body, missing data or empty title all leave the hint empty, which is
                // the same text onFailure sets.
                if (hintResponse != null && hintResponse.data != null && !TextUtils.isEmpty(hintResponse.data.title)) {
                    hint = hintResponse.data.title;
                }
                TextView textView = (TextView) searchBarView.findViewById(R.id.clwelfare_search_bar_text);
                textView.setText(hint);
            }

            @Override
            public void onFailure(Call<SearchHintResponse> call, Throwable t) {
                TextView textView = (TextView) searchBarView.findViewById(R.id.clwelfare_search_bar_text);
                textView.setText("");
            }
        });
    }

    public void loadToolbarMenus() {
        CLData.create(ChepingouApi.class).getUserConfig().enqueue(new Callback<CartOrderInfo>() {
            @Override
            public void onResponse(Call<CartOrderInfo> call, Response<CartOrderInfo> response) {
                CartOrderInfo cartOrderInfo = response.body();
                // Nothing is added unless the body exists, its code is 0 and data is present.
                if (cartOrderInfo == null || cartOrderInfo.getCode() != 0 || cartOrderInfo.getData() == null) {
                    return;
                }
                final String cart = cartOrderInfo.getData().getCart();
                final String order = cartOrderInfo.getData().getOrder();
                boolean hasCart = !TextUtils.isEmpty(cart);
                boolean hasOrder = !TextUtils.isEmpty(order);
                // With neither URL set the toolbar is left untouched, the search bar margin
                // included.
                if (!hasCart && !hasOrder) {
                    return;
                }

                ((Toolbar.LayoutParams) searchBarView.getLayoutParams()).setMargins(0, 0, 0, 0);

                if (hasCart) {
                    // Both items use group 0, id 0 and order 0, so each is told apart only by its
                    // own listener, which opens its captured URL through UrlRouter. When both URLs
                    // are set, the cart item is added first.
                    MenuItem item = toolbar.getMenu().add(0, 0, 0, "")
                            .setIcon(R.drawable.clwelfare_icon_tb_shipcart)
                            .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem arg0) {
                                    UrlRouter.openUrl(ClWelfareActivity.this, cart);
                                    Analytics.logEventWithValue(getApplicationContext(), "", "");
                                    return true;
                                }
                            });
                    item.setVisible(true);
                    // SHOW_AS_ACTION_ALWAYS places the icon on the toolbar itself instead of in
                    // the overflow menu.
                    MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
                }

                if (hasOrder) {
                    MenuItem item = toolbar.getMenu().add(0, 0, 0, "")
                            .setIcon(R.drawable.clwelfare_icon_tb_orderlist)
                            .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem arg0) {
                                    UrlRouter.openUrl(ClWelfareActivity.this, order);
                                    Analytics.logEventWithValue(getApplicationContext(), "", "");
                                    return true;
                                }
                            });
                    item.setVisible(true);
                    MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
            }

            // A failed request adds no icons and keeps the 60dp margin.
            @Override
            public void onFailure(Call<CartOrderInfo> call, Throwable t) {
            }

        });
    }

    @Override
    public void onClick(View v) {
        // Only the search bar navigates; the 0 passed here becomes the fragment type in
        // ClwelfareContainerActivity's default entry branch.
        if (v == searchBarView) {
            ClwelfareContainerActivity.launchByType(v.getContext(), 0);
        }
    }
}
