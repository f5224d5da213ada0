/*
 * Container screen that shows at most one goods fragment, chosen by how it was launched. Each
 * static launch helper stores an entry-type extra plus the extras that entry needs. setupContent
 * reads them back under the same keys and hands them to the matching fragment factory. A missing
 * entry type defaults to ENTER_TYPE_DEFAULT, and a value that matches no case leaves the container
 * empty. The default and search entries switch to their filtered fragment variants only when
 * "extra_price_max" is non-empty.
 */
package com.dratetia.libraries.clwelfare.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.ui.goods.AlbumFragment;
import com.dratetia.libraries.clwelfare.ui.goods.CategoryFragment;
import com.dratetia.libraries.clwelfare.ui.goods.CategoryGoodsFragment;
import com.dratetia.libraries.clwelfare.ui.goods.FreeShipFragment;
import com.dratetia.libraries.clwelfare.ui.goods.SearchFragment;
import com.dratetia.libraries.clwelfare.ui.goods.SearchListFragment;
import com.dratetia.libraries.clwelfare.ui.goods.SearchResultFragment;
import com.dratetia.libraries.clwelfare.ui.goods.TryoutDetailFragment;
import com.dratetia.libraries.clwelfare.utils.UrlRouter;

public class ClwelfareContainerActivity extends BaseWelfareActivity {

    /**
     * Key for the entry type that selects a branch of setupContent; every launch helper sets it.
     */
    private static final String EXTRA_ENTER_TYPE = "extra_enter_type";
    private int enterType;

    /**
     * The values are distinct powers of two, but the switch only compares them one at a time and
     * never combines them.
     */
    public static final int ENTER_TYPE_DEFAULT = 1;
    public static final int ENTER_TYPE_PRICE = 2;
    public static final int ENTER_TYPE_ALL = 4;
    public static final int ENTER_TYPE_CATEGORY = 8;
    public static final int ENTER_TYPE_CATEGORY_LIST = 16;
    public static final int ENTER_TYPE_SEARCH = 32;
    public static final int ENTER_TYPE_SPECIAL = 64;
    public static final int ENTER_TYPE_TRYOUT = 128;

    public static void launchByType(Context context, int type) {
        Intent intent = new Intent(context, ClwelfareContainerActivity.class);
        intent.putExtra(EXTRA_ENTER_TYPE, ENTER_TYPE_DEFAULT);
        // The caller's type goes under a separate key and is passed on to SearchFragment; it is
        // independent of the entry type set above.
        intent.putExtra("extra_int_enter_type", type);
        context.startActivity(intent);
    }

    /**
     * Same entry as launchByType plus a price range. The range is used only when max is non-empty,
     * so launchPriceRange(ctx, 2, "10", "") opens the same fragment as launchByType(ctx, 2) and
     * drops min.
     */
    public static void launchPriceRange(Context context, int type, String min, String max) {
        Intent intent = new Intent(context, ClwelfareContainerActivity.class);
        intent.putExtra(EXTRA_ENTER_TYPE, ENTER_TYPE_DEFAULT);
        intent.putExtra("extra_int_enter_type", type);
        intent.putExtra("extra_price_max", max);
        intent.putExtra("extra_price_min", min);
        context.startActivity(intent);
    }

    public static void launchCategoryList(Context context) {
        Intent intent = new Intent(context, ClwelfareContainerActivity.class);
        intent.putExtra(EXTRA_ENTER_TYPE, ENTER_TYPE_CATEGORY_LIST);
        context.startActivity(intent);
    }

    /**
     * Unlike launchPriceRange, this uses ENTER_TYPE_PRICE and so opens FreeShipFragment with min
     * and max as given, even when they are empty.
     */
    public static void launchPriceMinMax(Context context, String min, String max) {
        Intent intent = new Intent(context, ClwelfareContainerActivity.class);
        intent.putExtra(EXTRA_ENTER_TYPE, ENTER_TYPE_PRICE);
        intent.putExtra("extra_price_min", min);
        intent.putExtra("extra_price_max", max);

        context.startActivity(intent);
    }

    public static void launchAll(Context context) {
        Intent intent = new Intent(context, ClwelfareContainerActivity.class);
        intent.putExtra(EXTRA_ENTER_TYPE, ENTER_TYPE_ALL);
        context.startActivity(intent);
    }

    /**
     * setupContent reads categoryType back with 3 as the fallback when the extra is absent.
     */
    public static void launchCategory(Context context, String categoryId, int categoryType) {
        Intent intent = new Intent(context, ClwelfareContainerActivity.class);
        intent.putExtra(EXTRA_ENTER_TYPE, ENTER_TYPE_CATEGORY);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("extra_type", categoryType);
        context.startActivity(intent);
    }

    public static void launchSearch(Context context, String keyword) {
        Intent intent = new Intent(context, ClwelfareContainerActivity.class);
        intent.putExtra(EXTRA_ENTER_TYPE, ENTER_TYPE_SEARCH);
        intent.putExtra("extra_string_search_keyword", keyword);
        context.startActivity(intent);
    }

    /**
     * sort is read back only on the filtered path: with an empty priceMax, setupContent opens the
     * keyword-only result fragment and ignores sort and priceMin.
     */
    public static void launchSearchWithFilters(Context context, String keyword, String sort, String priceMin, String priceMax) {
        Intent intent = new Intent(context, ClwelfareContainerActivity.class);
        intent.putExtra(EXTRA_ENTER_TYPE, ENTER_TYPE_SEARCH);
        intent.putExtra("extra_string_search_keyword", keyword);
        intent.putExtra("extra_string_search_type", sort);
        intent.putExtra("extra_price_min", priceMin);
        intent.putExtra("extra_price_max", priceMax);
        context.startActivity(intent);
    }

    /**
     * All three values go to AlbumFragment as strings, and setupContent also passes specialId to
     * UrlRouter.
     */
    public static void launchSpecial(Context context, String specialId, String topGoodsId, String bottom) {
        Intent intent = new Intent(context, ClwelfareContainerActivity.class);
        intent.putExtra(EXTRA_ENTER_TYPE, ENTER_TYPE_SPECIAL);
        intent.putExtra("extra_special_id", specialId);
        intent.putExtra("extra_first_goods_id", topGoodsId);
        intent.putExtra("extra_show_bottom", bottom);
        context.startActivity(intent);
    }

    public static void launchTryout(Context context) {
        Intent intent = new Intent(context, ClwelfareContainerActivity.class);
        intent.putExtra(EXTRA_ENTER_TYPE, ENTER_TYPE_TRYOUT);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.clwelfare_activity_container;
    }

    @Override
    protected void setupContent() {
        // Falling back to 1 makes an intent without this extra behave like launchByType with type
        // 0, since "extra_int_enter_type" then also defaults to 0.
        enterType = getIntent().getIntExtra(EXTRA_ENTER_TYPE, 1);
        switch (enterType) {
            case ENTER_TYPE_DEFAULT:
                int type = getIntent().getIntExtra("extra_int_enter_type", 0);
                String priceMax = getIntent().getStringExtra("extra_price_max");
                String priceMin = getIntent().getStringExtra("extra_price_min");
                // Only the maximum decides the branch, so a minimum given without a maximum is
                // discarded.
                if (TextUtils.isEmpty(priceMax)) {
                    showFragment(SearchFragment.newInstance(type));
                } else {
                    showFragment(SearchFragment.newInstanceWithPrice(type, priceMin, priceMax));
                }
                break;
            case ENTER_TYPE_PRICE:
                showFragment(FreeShipFragment.newInstance(getIntent().getStringExtra("extra_price_min"),
                        getIntent().getStringExtra("extra_price_max")));
                break;
            case ENTER_TYPE_CATEGORY_LIST:
                showFragment(CategoryFragment.newInstance());
                break;
            case ENTER_TYPE_ALL:
                showFragment(SearchListFragment.newInstance());
                break;
            case ENTER_TYPE_CATEGORY:
                showFragment(CategoryGoodsFragment.newInstance(getIntent().getStringExtra("category_id"),
                        getIntent().getIntExtra("extra_type", 3)));
                break;
            case ENTER_TYPE_SEARCH:
                String keyword = getIntent().getStringExtra("extra_string_search_keyword");
                String sort = getIntent().getStringExtra("extra_string_search_type");
                String priceMin2 = getIntent().getStringExtra("extra_price_min");
                String priceMax2 = getIntent().getStringExtra("extra_price_max");
                if (TextUtils.isEmpty(priceMax2)) {
                    showFragment(SearchResultFragment.newInstance(keyword));
                } else {
                    showFragment(SearchResultFragment.newInstanceWithFilters(keyword, sort, priceMin2, priceMax2));
                }
                break;
            case ENTER_TYPE_SPECIAL:
                String id = getIntent().getStringExtra("extra_special_id");
                // The album fragment is scheduled first, and UrlRouter.openUrlWithSource is then
                // called with the same special id.
                showFragment(AlbumFragment.newInstance(id,
                        getIntent().getStringExtra("extra_first_goods_id"),
                        getIntent().getStringExtra("extra_show_bottom")));
                UrlRouter.openUrlWithSource(id, "");
                break;
            case ENTER_TYPE_TRYOUT:
                showFragment(TryoutDetailFragment.newInstance());
                break;
        }
    }

    /**
     * Replace keeps a single fragment in clwelfare_main_container; commit schedules the change
     * rather than running it at once.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.clwelfare_main_container, fragment)
                .commit();
    }

    /**
     * Clicks that reach this activity are ignored.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
