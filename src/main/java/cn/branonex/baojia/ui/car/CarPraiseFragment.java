/*
 * Shows the review summary for one car series: a grid of review categories with good/bad counters,
 * the first owner review, and the first third-party review. onCreate reads seriesId, registers on
 * EventBus and asynchronously fills aliasName through SeriesUtils. getData calls getPraiseIndex,
 * and on a usable result bindPraise fills all three sections; bindCategories runs first because it
 * also writes the good/bad counters. Loading waits until the page is visible, coordinated by
 * setUserVisibleHint, firstLoad and onCreateView. Clicks on categories, items, "more" layouts and
 * post buttons open lists through BaojiaContainerActivity, and a CarSelectedEvent whose changed
 * flag is set reloads the data.
 */
package cn.branonex.baojia.ui.car;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.api.BaojiaApi;
import cn.branonex.baojia.bus.CarSelectedEvent;
import cn.branonex.baojia.event.EventLogger;
import cn.branonex.baojia.model.CarInfoResponse;
import cn.branonex.baojia.model.Size;
import cn.branonex.baojia.model.praise.PraiseCategory;
import cn.branonex.baojia.model.praise.PraiseIndex;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.praise.CategoryAdapter;
import cn.branonex.baojia.ui.praise2.OwnerPraiseViewHolder;
import cn.branonex.baojia.ui.praise2.ThreePartyPraiseViewHolder;
import cn.branonex.baojia.utils.ExpandTextViewUtils;
import cn.branonex.baojia.utils.ImageUtils;
import cn.branonex.baojia.utils.SeriesUtils;
import cn.branonex.baojia.utils.TimeUtils;
import cn.branonex.baojia.widget.PageAlertView;

import com.dratetia.support.cldata.CLData;
import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;
import com.dratetia.support.clutils.utils.DipUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 《口碑详情》
 */
public class CarPraiseFragment extends Fragment implements View.OnClickListener {

    public static final String EXTRA_TYPE = "extra_type";

    /**
     * Inflated only on the first onCreateView call and returned again afterwards, so bound data
     * survives view recreation.
     */
    private View rootView;

    private PageAlertView alertView;
    private View loadingView;

    private View ownerNoDataLayout;

    private View ownerMainLayout;
    private View ownerMoreLayout;

    private View threePartyMoreLayout;

    private TextView ownerPostButton;
    private TextView ownerMoreButton;
    private TextView ownerTitle;
    private TextView ownerGoodCount;
    private TextView ownerBadCount;

    private RecyclerView categoryList;
    private CategoryAdapter categoryAdapter;

    private TextView threePartyMoreButton;
    private TextView threePartyTitle;
    private TextView postButton;
    private TextView threePartyScore;

    // 车主口碑 item
    private OwnerPraiseViewHolder ownerItemHolder;
    // 三方平台口碑 item
    private ThreePartyPraiseViewHolder threePartyItemHolder;

    /**
     * bindCategories clears and refills this same list object in place, then notifies
     * categoryAdapter, which was constructed with it.
     */
    private List<PraiseCategory> categories = new ArrayList<>();

    private String seriesId;
    /**
     * Filled asynchronously in onCreate from the series info response; it stays null if that
     * request fails or returns no data.
     */
    private String aliasName;

    /**
     * loadState moves from 0 to 1 on the first visible hint so that only one visibility-triggered
     * load happens; firstLoad turns false at the same moment so that onCreateView can load if the
     * view did not exist yet.
     */
    private int loadState = 0;
    private boolean firstLoad = true;

    BaojiaApi api = CLData.create(BaojiaApi.class);

    /**
     * Both values go into the Bundle, but onCreate reads back only the series id.
     */
    public static CarPraiseFragment newInstance(String seriesId, String seriesName) {

        CarPraiseFragment praiseFragment = new CarPraiseFragment();

        Bundle bundle = new Bundle();
        bundle.putString("extra_string_series_id", seriesId);
        bundle.putString("extra_string_series_name", seriesName);

        praiseFragment.setArguments(bundle);

        return praiseFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy; in between, onEventCarSelected can fire even while no view
        // exists.
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            seriesId = getArguments().getString("extra_string_series_id");
        }

        // Without a context the series info request is skipped, and aliasName stays null.
        if (getContext() == null) {
            return;
        }

        SeriesUtils.getSeriesInfo(seriesId, new Callback<CarInfoResponse>() {
            @Override
            public void onResponse(Call<CarInfoResponse> call, Response<CarInfoResponse> response) {
                // A missing response, body or data is ignored, and onFailure does nothing, so
                // aliasName keeps its previous value in both cases.
                if (response == null || response.body() == null || response.body().getData() == null) {
                    return;
                }

                aliasName = response.body().getData().getAliasName();
            }

            @Override
            public void onFailure(Call<CarInfoResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If the page becomes visible before the view exists, alertView is null and only the flags
        // change; onCreateView then sees firstLoad false and calls getData.
        if (isVisibleToUser && loadState == 0) {

            firstLoad = false;

            loadState = 1;
            if (alertView != null) {
                getData();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bj_fragment_car_praise_main, null);

            initViews();

            // Loads here only when the visible hint arrived first; otherwise setUserVisibleHint
            // triggers the load later.
            if (!firstLoad) {

                getData();
            }
        }

        return rootView;
    }

    private void initViews() {
        if (getContext() == null) {
            return;
        }

        alertView = (PageAlertView) rootView.findViewById(R.id.bj_alert);
        loadingView = rootView.findViewById(R.id.bj_loading_view);
        // The loading view is visible from the start and is hidden only by the first getData
        // callback.
        loadingView.setVisibility(View.VISIBLE);

        ownerNoDataLayout = rootView.findViewById(R.id.bj_car_praise_main_owner_nodata_layout);

        ownerMainLayout = rootView.findViewById(R.id.bj_car_praise_main_owner_mainlayout);
        ownerMoreLayout = rootView.findViewById(R.id.bj_car_praise_main_owner_more_layout);

        threePartyMoreLayout = rootView.findViewById(R.id.bj_car_praise_main_three_party_more_layout);

        categoryList = (RecyclerView) rootView.findViewById(R.id.bj_car_praise_main_owner_category_layout);

        ownerPostButton = (TextView) rootView.findViewById(R.id.bj_car_praise_main_owner_post_button);
        ownerMoreButton = (TextView) rootView.findViewById(R.id.bj_car_praise_main_owner_more_button);
        ownerTitle = (TextView) rootView.findViewById(R.id.bj_car_praise_main_owner_head_title_name);
        ownerGoodCount = (TextView) rootView.findViewById(R.id.bj_car_praise_main_owner_head_goodcount);
        ownerBadCount = (TextView) rootView.findViewById(R.id.bj_car_praise_main_owner_head_badcount);

        threePartyMoreButton = (TextView) rootView.findViewById(R.id.bj_car_praise_main_three_party_more_button);
        threePartyTitle = (TextView) rootView.findViewById(R.id.bj_car_praise_main_three_party_head_title_name);
        threePartyScore = (TextView) rootView.findViewById(R.id.bj_car_praise_main_three_party_score);

        postButton = (TextView) rootView.findViewById(R.id.bj_car_praise_main_post_button);

        ownerItemHolder = new OwnerPraiseViewHolder(rootView.findViewById(R.id.bj_car_praise_main_owner_item));
        threePartyItemHolder = new ThreePartyPraiseViewHolder(rootView.findViewById(R.id.bj_car_praise_main_three_party_item));

        // Tapping a category opens the praise list for this series, filtered by that category's
        // rate value.
        categoryAdapter = new CategoryAdapter(getContext(), 1, categories);
        categoryAdapter.setOnCategoryClickListener(new CategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(int position, PraiseCategory category) {
                BaojiaContainerActivity.enterPraiseList(getContext(), seriesId, category.rate);
            }
        });
        // Lays out the categories as a grid with four columns.
        categoryList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        categoryList.setAdapter(categoryAdapter);

        // These four views are handled by this fragment's onClick, which dispatches on view
        // identity.
        ownerMoreLayout.setOnClickListener(this);
        threePartyMoreLayout.setOnClickListener(this);

        ownerPostButton.setOnClickListener(this);
        postButton.setOnClickListener(this);
    }

    private void getData() {
        if (getContext() == null) {
            return;
        }

        // getData does not show the loading view itself; onEventCarSelected shows it before
        // calling here, while the first load relies on initViews having shown it.
        api.getPraiseIndex(seriesId).enqueue(new Callback<PraiseIndex>() {
            @Override
            public void onResponse(Call<PraiseIndex> call, Response<PraiseIndex> response) {
                if (getContext() == null) {
                    return;
                }

                loadingView.setVisibility(View.GONE);

                PraiseIndex result = response.body();
                // A null body, a code other than 1, missing data or a null or empty rate list
                // shows the no-result alert, and bindPraise is skipped, so any earlier content
                // stays as it was.
                if (result == null
                        || result.getCode() != 1
                        || result.data == null
                        || result.data.rate == null
                        || result.data.rate.size() <= 0) {

                    alertView.show("\u6682\u65f6\u6ca1\u6709\u53e3\u7891", R.drawable.bj_icon_network_no_result);
                    return;
                }

                bindPraise(result.data);
            }

            @Override
            public void onFailure(Call<PraiseIndex> call, Throwable t) {
                // The failure path checks for an activity, while the success path checks for a
                // context; both guard against callbacks arriving after detach.
                if (getActivity() == null) {
                    return;
                }

                loadingView.setVisibility(View.GONE);

                alertView.show("", R.drawable.bj_icon_network_error);
            }
        });
    }

    /**
     * Only element 0 of cl_praise and other_praise is displayed; the "more" buttons show the
     * server's total counts instead.
     */
    private void bindPraise(PraiseIndex.PraiseData data) {

        // ---------------- 分类 start ----------------
        // 注意：bindCategories 在这里已经设置了 bj_car_praise_main_owner_head_goodcount bj_car_praise_main_owner_head_badcount

        bindCategories(data.rate);

        // Hides any earlier alert and reveals the main content once the categories are bound,
        // including after an earlier failed load.
        alertView.hide();
        rootView.findViewById(R.id.bj_car_praise_main_view).setVisibility(View.VISIBLE);

        // ---------------- 分类 end ----------------

        // ----------------车主 部分 start ----------------
        if (data.cl_praise == null || data.cl_praise.size() == 0) {
            //口碑为空
            ownerNoDataLayout.setVisibility(View.VISIBLE);
            // With no owner reviews, the post button and both counters are hidden and the title
            // shows a zero count, while the no-data layout is shown instead.
            postButton.setVisibility(View.GONE);
            ownerMainLayout.setVisibility(View.GONE);
            ownerGoodCount.setVisibility(View.GONE);
            ownerBadCount.setVisibility(View.GONE);
            ownerTitle.setText("\u771f\u5b9e\u8f66\u4e3b\u53e3\u7891(0\u6761)");
        } else {
            ownerNoDataLayout.setVisibility(View.GONE);
            postButton.setVisibility(View.VISIBLE);
            ownerMainLayout.setVisibility(View.VISIBLE);
            ownerGoodCount.setVisibility(View.VISIBLE);
            ownerBadCount.setVisibility(View.VISIBLE);

            // The title and the "more" button use cl_praise_count from the server rather than the
            // size of cl_praise.
            ownerTitle.setText(String.format("\u771f\u5b9e\u8f66\u4e3b\u53e3\u7891(%s\u6761)", data.cl_praise_count));
            ownerMoreButton.setText(String.format("\u67e5\u770b\u5168\u90e8\u53e3\u7891(%s\u6761)", data.cl_praise_count));

            if (ownerItemHolder != null) {

                // 1. 用户名
                ownerItemHolder.nick.setText(data.cl_praise.get(0).nick);
                // 2. 车型
                ownerItemHolder.carTypeName.setText(data.cl_praise.get(0).car_full_name);
                // 3. 口碑评语
                ownerItemHolder.content.setText(data.cl_praise.get(0).rate_comment);
                // The line count is only known after layout, so the decision waits for a global
                // layout pass. The handled flag limits it to the first pass, because the listener
                // is never removed. For example, 6 laid-out lines show the expand button, and 3
                // lines hide it.
                ownerItemHolder.content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    boolean handled = false;

                    @Override
                    public void onGlobalLayout() {
                        if (!handled) {
                            if (ownerItemHolder.content.getLineCount() > 4) {
                                ownerItemHolder.contentExpandButton.setVisibility(View.VISIBLE);
                                ownerItemHolder.contentExpandButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ExpandTextViewUtils.expand(ownerItemHolder.content, ownerItemHolder.contentExpandButton);
                                    }
                                });
                            } else {
                                ownerItemHolder.contentExpandButton.setVisibility(View.GONE);
                            }

                            handled = true;
                        }
                    }
                });

                // 4. 更新时间
                ownerItemHolder.postTime.setText(TimeUtils.formatTimestamp(Long.valueOf(data.cl_praise.get(0).getCreate_time()), "yyyy-MM-dd"));

                // Builds HTML with one font-colored span per category, red when isGood() is -1 and
                // green otherwise, each followed by a space that trim later removes at the end.
                // Example: A(-1), B(1) give "<font color = '#f82d2d'>A</font> <font color =
                // '#3cc144'>B</font>".
                String categoryStr = "";
                for (PraiseCategory category : data.cl_praise.get(0).rate_list) {
                    if (category.isGood() == -1) {
                        categoryStr = categoryStr + "<font color = '#f82d2d'>" + category.name + "</font> ";
                    } else {
                        categoryStr = categoryStr + "<font color = '#3cc144'>" + category.name + "</font> ";
                    }
                }

                // 5. 口碑分类
                ownerItemHolder.category.setText(Html.fromHtml(categoryStr.trim()));

                // 6. 头像
                ImageLoader.displayImage(getContext(), new ImageConfig.Builder()
                        .url(data.cl_praise.get(0).avatar).into(ownerItemHolder.avatar).build());

                // Reads the logo's pixel dimensions from its URL, so the view can be sized before
                // the image loads.
                Size brandSize = ImageUtils.parseSizeFromUrl(data.cl_praise.get(0).car_brand_logo);

                int brandIconHeight = DipUtils.dip2px(16);
                // Keeps the logo's aspect ratio at a fixed height of 16dp, and falls back to a
                // square when either parsed dimension is 0. Example: 80x40 gives 80*h/40 = 2h;
                // integer division truncates.
                int brandIconWidth = brandSize.width != 0 && brandSize.height != 0 ? brandSize.width * brandIconHeight / brandSize.height : brandIconHeight;

                // The cast requires the logo's parent to be a LinearLayout.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ownerItemHolder.carBrandLogo.getLayoutParams();
                lp.width = brandIconWidth;
                lp.height = brandIconHeight;
                ownerItemHolder.carBrandLogo.setLayoutParams(lp);

                // 7. 品牌 logo
                ImageLoader.displayImage(getContext(), new ImageConfig.Builder()
                        .url(data.cl_praise.get(0).car_brand_logo).into(ownerItemHolder.carBrandLogo).build());

                // 8. item 点击事件
                ownerItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaojiaContainerActivity.enterPraiseList(view.getContext(), seriesId, null);
                        EventLogger.onEventWithValue(CarPraiseFragment.this.getContext(), "", "\u8f66\u5b9e\u8f66\u4e3b\u53e3\u7891");
                    }
                });
            }
        }
        // ----------------车主 部分 end ----------------


        // ----------------三方平台 部分 start ----------------
        if (data.other_praise == null || data.other_praise.size() == 0) {
            // The whole third-party block is hidden when there are no third-party reviews.
            rootView.findViewById(R.id.bj_car_praise_main_three_party_layout).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.bj_car_praise_main_three_party_layout).setVisibility(View.VISIBLE);

            //表头部分
            threePartyTitle.setText(String.format("\u6765\u81ea\u6c7d\u8f66\u5a92\u4f53\u8f66\u4e3b\u53e3\u7891(%s\u6761)", data.other_praise_count));
            threePartyMoreButton.setText(String.format("\u67e5\u770b\u5168\u90e8\u53e3\u7891(%s\u6761)", data.other_praise_count));
            threePartyScore.setText(String.format("", data.other_praise_score));

            if (threePartyItemHolder != null) {
                threePartyItemHolder.nick.setText(data.other_praise.get(0).nick_name); //用户名
                threePartyItemHolder.carType.setText(data.other_praise.get(0).car_full_name); //车型
                threePartyItemHolder.from.setText(data.other_praise.get(0).car_purchase_city); //购车地市
                threePartyItemHolder.price.setText(data.other_praise.get(0).car_purchase_price); //购车价格

                // The leading space separates the text from the label drawn by setLabel, which
                // uses green for the advantage and red for the disadvantage, both on white.
                threePartyItemHolder.advantage.setText(" " + data.other_praise.get(0).advantage); //优点
                threePartyItemHolder.advantage.setLabel("", Color.parseColor("#3cc144"), Color.parseColor("#ffffff"));

                threePartyItemHolder.disadvantage.setText(" " + data.other_praise.get(0).disadvantage); //缺点
                threePartyItemHolder.disadvantage.setLabel("", Color.parseColor("#f82d2d"), Color.parseColor("#ffffff"));

                threePartyItemHolder.score.setText(String.format("", data.other_praise.get(0).score)); //评分

                threePartyItemHolder.postTime.setText(data.other_praise.get(0).create_time);//更新时间

                //头像
                ImageLoader.displayImage(getContext(), new ImageConfig.Builder()
                        .url(data.other_praise.get(0).avatar).into(threePartyItemHolder.avatar).build());
                // Tapping the third-party item opens the same list as the third-party "more"
                // layout in onClick.
                threePartyItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaojiaContainerActivity.enterOtherPraiseList(view.getContext(), seriesId);
                        EventLogger.onEventWithValue(CarPraiseFragment.this.getContext(), "", "\u6765\u81ea\u6c7d\u8f66\u5a92\u4f53\u53e3\u7891");
                    }
                });
            }
        }
        // ----------------三方平台 部分 end ----------------
    }

    /**
     * An empty or null list only hides the grid and leaves categories and the adapter unchanged.
     * Otherwise null entries are skipped, and the counters take their values from the matching
     * category; if several match, the last one wins, and if none match, the counters keep their
     * earlier text.
     */
    private void bindCategories(List<PraiseCategory> data) {
        if (getContext() == null) {
            return;
        }

        if (data == null || data.isEmpty()) {
            categoryList.setVisibility(View.GONE);
        } else {
            categories.clear();
            categories.addAll(data);
            categoryAdapter.notifyDataSetChanged();

            for (PraiseCategory category : data) {

                if (category == null) {
                    continue;
                }

                if (TextUtils.equals(category.name, "")) {

                    ownerGoodCount.setText(Html.fromHtml("<font color='#818181'>\u597d\u8bc4</font> <font color='#3cc144'>" + category.good_num + "</font>"));
                    ownerBadCount.setText(Html.fromHtml("<font color='#818181'>\u5dee\u8bc4</font> <font color='#f82d2d'>" + category.bad_num + "</font>"));
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the bus subscription from onCreate and lets ExpandTextViewUtils release
        // whatever it holds.
        EventBus.getDefault().unregister(this);
        ExpandTextViewUtils.release();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        // Both post buttons open the praise list with 1002 as the third argument, whereas the
        // owner "more" layout passes null, as the owner item click does.
        if (view == postButton || view == ownerPostButton) {
            BaojiaContainerActivity.enterPraiseList(view.getContext(), seriesId, 1002);
            EventLogger.onEventWithValue(view.getContext(), "", "");
        } else if (view == ownerMoreLayout) {
            BaojiaContainerActivity.enterPraiseList(view.getContext(), seriesId, null);
            EventLogger.onEventWithValue(getContext(), "", "\u8f66\u5b9e\u8f66\u4e3b\u53e3\u7891");
        } else if (view == threePartyMoreLayout) {
            BaojiaContainerActivity.enterOtherPraiseList(view.getContext(), seriesId);
            EventLogger.onEventWithValue(getContext(), "", "\u6765\u81ea\u6c7d\u8f66\u5a92\u4f53\u53e3\u7891");
        }
    }

    @Subscribe
    public void onEventCarSelected(CarSelectedEvent event) {
        // A reload happens only when the event reports a change; the loading view is shown again
        // because getData does not show it itself.
        if (event.changed) {
            loadingView.setVisibility(View.VISIBLE);
            getData();
        }
    }

}
