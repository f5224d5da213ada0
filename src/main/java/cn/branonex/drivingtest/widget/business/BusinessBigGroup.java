/*
 * Shows a block of up to four business sections (new cars, car loans, second-hand cars and goods),
 * all fed by one ShopCategories index. The constructor inflates the layout and hides the whole
 * block. It then either renders a cached index from preferences or requests a fresh one, and a
 * successful response is written back to the cache before it is rendered. renderIndex fills each
 * section's header, list and "more" row, hides sections without items, and makes the block visible
 * only at its end. Item and more-row clicks report through trackClick, whose analytics page
 * depends on the type set by setType.
 */
package cn.branonex.drivingtest.widget.business;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.business.BusinessCarLoanAdapter;
import cn.branonex.drivingtest.adapter.business.BusinessNewCarAdapter;
import cn.branonex.drivingtest.adapter.business.GoodsCarAdapter;
import cn.branonex.drivingtest.adapter.business.SecondHandCarAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.model.shop.ShopCategories;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.widget.GoodCargoView;

import com.android.volley.VolleyError;
import com.android.volley.extend.GsonHelper;
import com.android.volley.extend.ResponseListener;

public class BusinessBigGroup extends LinearLayout {

    /**
     * These are bound in initContent before any rendering, and renderIndex reaches each section's
     * mListView and more row through them.
     */
    @Bind(R.id.new_car_layout)
    NewCarViewGroup newCarLayout;
    @Bind(R.id.car_loan_layout)
    CarLoanViewGroup carLoanLayout;
    @Bind(R.id.second_card_layout)
    SecondHandCarViewGroup secondCardLayout;
    @Bind(R.id.root_container)
    LinearLayout rootContainer;
    @Bind(R.id.goodCargoView)
    GoodCargoView goodCargoView;
    /**
     * These are the values for setType, and trackClick maps each one to an analytics page key, so
     * a new type needs a branch there as well.
     */
    public static final int TYPE_COURSE1 = 1;
    public static final int TYPE_COURSE2 = 2;
    public static final int TYPE_COURSE3 = 3;
    public static final int TYPE_COURSE4 = 4;
    public static final int TYPE_COURSE5 = 5;
    public static final int TYPE_MINE = 6;

    /**
     * The type defaults to TYPE_COURSE1 until setType is called. It is read only when a click is
     * tracked, so changing it later still affects later clicks.
     */
    private int type = 1;
    /**
     * Each adapter field holds the adapter built by the latest renderIndex call and is replaced on
     * every render.
     */
    private BusinessCarLoanAdapter carLoanAdapter;
    private SecondHandCarAdapter secondHandCarAdapter;
    private GoodsCarAdapter goodCargoAdapter;
    private BusinessNewCarAdapter newCarAdapter;

    public BusinessBigGroup(Context context) {
        this(context, null);
    }

    public BusinessBigGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusinessBigGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContent();
    }

    private void initContent() {
        LayoutInflater.from(getContext()).inflate(R.layout.business_big_group, this);
        ButterKnife.bind(this);
        // The block stays hidden until renderIndex finishes. If there is no usable cache and the
        // request fails or returns no data, the block never appears.
        setVisibility(GONE);
        // The cached index is reused only when the JSON is present and its save time is under 10
        // seconds old. Saved at t=1000 ms and read at 9000, the difference is 8000 < 10000, so the
        // cache renders; read at 12000, the difference is 11000, so the data is fetched again. A
        // missing time defaults to 0, which forces a fetch.
        String businessJson = PrefsProvider.getInstance().getString("business_kjzIndex", null);
        long kjzTime = PrefsProvider.getInstance().getLong("kjz_business_index_time", 0L);
        long currentTime = System.currentTimeMillis();
        if(!TextUtils.isEmpty(businessJson) && (currentTime - kjzTime) < 10 * 1000){
            ShopCategories kjzIndex = GsonHelper.getGsonInstance().fromJson(businessJson, ShopCategories.class);
            // A cached string that parses to null falls back to the network.
            if(kjzIndex != null){
                renderIndex(kjzIndex);
            }else{
                getkjzIndex();
            }
        }else{
            getkjzIndex();
        }
    }

    /**
     * Renders the four sections in turn, each the same way. A section is hidden when its object is
     * null or its item_list is empty. Otherwise it is shown, given a new adapter and layout
     * manager, and filled with title, detail and icon; its more row is wired only when more_title
     * is non-empty. Any exception thrown partway is caught and ignored, which leaves sections
     * already shown visible but the whole block hidden.
     */
    private void renderIndex(final ShopCategories kjzindex) {
        try {
            if(kjzindex == null){
                return;
            }
            if(kjzindex.new_car == null || kjzindex.new_car.item_list.size() == 0){
                newCarLayout.setVisibility(GONE);
            }else{
                newCarLayout.setVisibility(VISIBLE);
                // Item clicks report the item's title through trackClick, with the page chosen by
                // type.
                newCarAdapter = new BusinessNewCarAdapter(getContext(), kjzindex.new_car.item_list, new ItemClickListener() {
                    @Override
                    public void onItemClick(String title) {
                        trackClick(title);
                    }
                });
                // New cars are listed vertically, while the car loan and second-hand lists below
                // scroll horizontally.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayout.VERTICAL);
                newCarLayout.mListView.setAdapter(newCarAdapter);
                newCarLayout.mListView.setLayoutManager(layoutManager);

                newCarLayout.setTitle(kjzindex.new_car.title);
                newCarLayout.setDetail(kjzindex.new_car.sub_title);
                newCarLayout.loadLeftImage(kjzindex.new_car.icon_img);
                // The more row is only ever made visible here, never hidden, so its starting state
                // comes from the layout.
                if(!TextUtils.isEmpty(kjzindex.new_car.more_title)){
                    newCarLayout.moreLayout.setVisibility(VISIBLE);
                    newCarLayout.moreTv.setText(kjzindex.new_car.more_title);
                    // The listener captures the final kjzindex, so the link and title it uses come
                    // from the index rendered at that time.
                    newCarLayout.moreLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each more click opens the section's more_link in WebActivity, logs a
                            // section-specific event and calls trackClick. Only this section
                            // passes its own title; the others pass a fixed label.
                            WebActivity.openUrl(getContext(),kjzindex.new_car.more_link);
                            Analytics.trackEvent(CustomApplication.getInstance(), "670_syh_bjdq","更多");
                            if(kjzindex != null && kjzindex.new_car != null){
                                trackClick(kjzindex.new_car.title);
                            }
                        }
                    });
                }
            }
            if(kjzindex.car_loan == null || kjzindex.car_loan.item_list.size() == 0){
                carLoanLayout.setVisibility(GONE);
            }else {
                carLoanLayout.setVisibility(VISIBLE);
                carLoanAdapter = new BusinessCarLoanAdapter(getContext(), kjzindex.car_loan.item_list, new ItemClickListener() {
                    @Override
                    public void onItemClick(String title) {
                        trackClick(title);
                    }
                });
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayout.HORIZONTAL);
                carLoanLayout.mListView.setAdapter(carLoanAdapter);
                carLoanLayout.mListView.setLayoutManager(layoutManager);

                carLoanLayout.setTitle(kjzindex.car_loan.title);
                carLoanLayout.setDetail(kjzindex.car_loan.sub_title);
                carLoanLayout.loadLeftImage(kjzindex.car_loan.icon_img);
                if(!TextUtils.isEmpty(kjzindex.car_loan.more_title)){
                    carLoanLayout.moreLayout.setVisibility(VISIBLE);
                    carLoanLayout.moreTv.setText(kjzindex.car_loan.more_title);
                    carLoanLayout.moreLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebActivity.openUrl(getContext(),kjzindex.car_loan.more_link);
                            Analytics.trackEvent(CustomApplication.getInstance(), "670_syh_gcdk","更多");
                            trackClick("超值贷款");
                        }
                    });
                }
            }


            if(kjzindex.second_hand_car == null || kjzindex.second_hand_car.item_list.size() == 0){
                secondCardLayout.setVisibility(GONE);
            }else {
                secondCardLayout.setVisibility(VISIBLE);
                // Unlike the other three adapters, this one is built here without a click
                // listener.
                secondHandCarAdapter = new SecondHandCarAdapter(getContext(), kjzindex.second_hand_car.item_list);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayout.HORIZONTAL);
                secondCardLayout.mListView.setAdapter(secondHandCarAdapter);
                secondCardLayout.mListView.setLayoutManager(layoutManager);

                secondCardLayout.setTitle(kjzindex.second_hand_car.title);
                secondCardLayout.setDetail(kjzindex.second_hand_car.sub_title);
                secondCardLayout.loadLeftImage(kjzindex.second_hand_car.icon_img);
                if(!TextUtils.isEmpty(kjzindex.second_hand_car.more_title)){
                    secondCardLayout.moreLayout.setVisibility(VISIBLE);
                    secondCardLayout.moreTv.setText(kjzindex.second_hand_car.more_title);
                    secondCardLayout.moreLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebActivity.openUrl(getContext(),kjzindex.second_hand_car.more_link);
                            Analytics.trackEvent(CustomApplication.getInstance(), "670_syh_esc","更多");
                            trackClick("二手车");
                        }
                    });
                }
            }

            if(kjzindex.goodCargo == null || kjzindex.goodCargo.item_list.size() == 0){
                goodCargoView.setVisibility(GONE);
            }else {
                goodCargoView.setVisibility(VISIBLE);
                // img_show_type becomes the grid's column count and is limited to 1, 2 or 3, so
                // any other value, such as 0 or 5, gives 3 columns. The same count and the image
                // ratio are also passed to the adapter.
                int showType = kjzindex.goodCargo.img_show_type;
                if(showType != 1 && showType != 2 && showType != 3){
                    showType = 3;
                }
                // Only the first item's image name sets the ratio, and that one ratio is passed
                // for every item.
                float ratio = getImageRatio(kjzindex.goodCargo.item_list.get(0).img);
                GridLayoutManager manager = new GridLayoutManager(getContext(), showType);
                goodCargoAdapter = new GoodsCarAdapter(getContext(), kjzindex.goodCargo.item_list, showType, ratio, new ItemClickListener() {
                    @Override
                    public void onItemClick(String title) {
                        trackClick(title);
                    }
                });

                goodCargoView.mListView.setAdapter(goodCargoAdapter);
                goodCargoView.mListView.setLayoutManager(manager);

                goodCargoView.setTitle(kjzindex.goodCargo.title);
                goodCargoView.setDetail(kjzindex.goodCargo.sub_title);
                goodCargoView.loadLeftImage(kjzindex.goodCargo.icon_img);
                if (!TextUtils.isEmpty(kjzindex.goodCargo.more_title)) {
                    goodCargoView.moreLayout.setVisibility(VISIBLE);
                    goodCargoView.moreTv.setText(kjzindex.goodCargo.more_title);
                    goodCargoView.moreLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebActivity.openUrl(getContext(), kjzindex.goodCargo.more_link);
                            Analytics.trackEvent(CustomApplication.getInstance(), "676_syh_goods","更多");
                            trackClick("好货");
                        }
                    });
                }
            }

            // This line is reached only when no step above threw.
            setVisibility(VISIBLE);
        }catch (Exception e){ }
    }

    /**
     * Requests the index through the shared request queue under the tag "get kjzindex". An error
     * response does nothing, so the block keeps its current state.
     */
    void getkjzIndex() {
        ApiRequests.addToRequestQueue(ApiRequests.getkjzIndex(new ResponseListener<DataResponse2<ShopCategories>>() {
            @Override
            public void onResponse(DataResponse2<ShopCategories> response) {
                handleIndexResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }

            // A null response or null data is dropped without touching the cache. Otherwise the
            // save time and the JSON are both stored before rendering, so the next construction
            // within 10 seconds reuses this data.
            public void handleIndexResponse(DataResponse2<ShopCategories> response) {
                if (response == null || response.getData() == null) {
                    return;
                }
                PrefsProvider.getInstance().putLong("kjz_business_index_time", System.currentTimeMillis());
                String json = GsonHelper.getGsonInstance().toJson(response.getData());
                PrefsProvider.getInstance().putString("business_kjzIndex", json);
                renderIndex(response.getData());
            }
        }), "get kjzindex");
    }

    /**
     * Reads a ratio from an image name of the form a_b_c. The extensions .jpg, .png and .gif are
     * removed wherever they occur, and the rest is split on underscores. With exactly three parts
     * the result is b divided by c in float, so "x_750_375.jpg" gives [x, 750, 375] and 2.0. Any
     * other number of parts, or a part that is not an integer, returns 1.
     */
    private float getImageRatio(String imageSrc){
        float ratio = 1;
        if(!TextUtils.isEmpty(imageSrc)){
            imageSrc = imageSrc.replace(".jpg","").replace(".png","").replace(".gif","");
            if(!TextUtils.isEmpty(imageSrc) && imageSrc.contains("_")){
                String[] split = imageSrc.split("_");
                if(split != null && split.length == 3){
                    try{
                        ratio = 1.0f*Integer.parseInt(split[1])/Integer.parseInt(split[2]);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

        }
        return ratio;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Looks up the page key from type. A type outside 1 to 6 leaves the key as the empty string,
     * and the event is still sent with that page and the given title.
     */
    public void trackClick(String title) {
        String page = "";
        if (type == TYPE_COURSE1) {
            page = "660_course1_theory";
        } else if (type == TYPE_COURSE2) {
            page = "660_course2_theory";
        } else if (type == TYPE_COURSE3) {
            page = "660_course3_theory";
        } else if (type == TYPE_COURSE4) {
            page = "660_course4_theory";
        } else if (type == TYPE_COURSE5) {
            page = "660_course5_theory";
        } else if (type == TYPE_MINE) {
            page = "660_mine_home";
        }
        Analytics.trackEvent(CustomApplication.getInstance(), page,title);
    }
    /**
     * Implementers write only onItemClick, because onGroupSelect forwards to it by default, so one
     * anonymous object answers either callback.
     */
    public interface ItemClickListener extends OnItemClickListener, OnGroupSelectListener {
        void onItemClick(String title);

        @Override
        default void onGroupSelect(String title) {
            onItemClick(title);
        }
    }

    /**
     * What the new car and car loan adapters call with the clicked item's title.
     */
    public interface OnItemClickListener {
        void onItemClick(String title);
    }

    /**
     * What the second-hand car and goods adapters call with their section's label.
     */
    public interface OnGroupSelectListener {
        void onGroupSelect(String title);
    }
}
