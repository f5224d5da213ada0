/*
 * Lists the car series that match a filter condition passed in through the intent, loading them
 * page by page from queryChooseCar into a RecyclerView with a load-more footer and
 * pull-to-refresh. The condition object is shared state: pull-to-refresh, the footer and the
 * toolbar sort menu change its page or price order and then call loadData. loadData joins each
 * filter list into a comma-separated string and enqueues the request. The callback appends results
 * to seriesList, the list handed to the adapter, and switches the loading view, alert view and
 * footer by response code, page number and batch size. The summary text at the top is built once
 * from the same condition.
 */
package cn.branonex.baojia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import cn.branonex.baojia.R;
import cn.branonex.baojia.BaseActivity;
import cn.branonex.baojia.api.BaojiaApi;
import cn.branonex.baojia.model.FindCarConditionModel;
import cn.branonex.baojia.model.FindCarContentModel;
import cn.branonex.baojia.model.FindCarResultSeriesModel;
import cn.branonex.baojia.model.FindCarResponse;
import cn.branonex.baojia.ui.adapter.BaseCarResultAdapter;
import cn.branonex.baojia.widget.PageAlertView;
import cn.branonex.baojia.widget.LoadMoreController;
import cn.branonex.baojia.widget.CarTypeHeaderView;

import com.dratetia.support.cldata.CLData;
import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FindCarResultActivity extends BaseActivity {

    /**
     * Intent key for the parcelable FindCarConditionModel; onCreate calls setGet_count on it
     * unconditionally, so the caller must supply it.
     */
    public static final String EXTRA_TYPE = "extra_type";

    private TextView conditionText;
    private RecyclerView resultList;
    private PageAlertView alertView;

    private View loadingView;
    /**
     * Read once by initToolbar to pick the initial menu title and checked item; the two sort
     * methods update it when the user changes order.
     */
    private boolean ascending = true;
    private FindCarConditionModel condition;
    private FindCarResultAdapter adapter;
    /**
     * The same list instance is kept for the whole screen: reloads clear it and the callback
     * appends to it in place, with notifyDataSetChanged after each change, instead of assigning a
     * new list.
     */
    private List<FindCarResultSeriesModel> seriesList = new ArrayList<>();
    private LoadMoreController loadMoreController;
    private PtrFrameLayout refreshLayout;

    /**
     * Service instance whose queryChooseCar returns a retrofit2 Call that loadData enqueues
     * asynchronously.
     */
    BaojiaApi api = CLData.create(BaojiaApi.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_find_car_result);
        setTitle("选车神器");
        initToolbar();

        conditionText = (TextView) findViewById(R.id.bj_find_car_result_condition_tv);
        resultList = (RecyclerView) findViewById(R.id.bj_find_car_result_rv);
        alertView = (PageAlertView) findViewById(R.id.bj_alert);
        loadingView = findViewById(R.id.bj_loading_view);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame_layout);

        // The header is both installed as the header view and registered as a UI handler, so it is
        // drawn and also receives the pull progress callbacks.
        CarTypeHeaderView header = new CarTypeHeaderView(this);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts from page 1 and empties the list first, so the new first page
                // replaces the old rows rather than being appended after them.
                condition.setPage(1);
                seriesList.clear();
                loadData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View footer) {
                // Refresh may only start when the list content is scrolled to its top, using the
                // library's default test.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, footer);
            }
        });

        // Must run before updateConditionText and loadData, which both read this field.
        condition = getIntent().getParcelableExtra(EXTRA_TYPE);
        updateConditionText();

        // setData on this adapter also calls notifyDataSetChanged right after storing the list.
        adapter = new FindCarResultAdapter(this);
        adapter.setData(seriesList);

        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setAdapter(adapter);

        // The footer is given the list and set as the adapter's footer; the callback later
        // switches it between ready-for-more, no-more and retry-error states.
        loadMoreController = new LoadMoreController(this, R.drawable.bj_selector_shape_list_item_white);
        loadMoreController.setOnMoreListener(new LoadMoreController.OnMoreListener() {
            @Override
            public void onMore() {
                // The page is advanced before the request; on a network failure it is rolled back,
                // so a retry from the footer asks for the same page again.
                condition.setPage(condition.getPage() + 1);
                loadData();
            }
        });
        loadMoreController.setListView(resultList);
        adapter.setFooter(loadMoreController);

        // The first load shows the full-screen loading view over a hidden list; the list only
        // becomes visible once a batch of rows is added.
        resultList.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        // get_count is set to 0 once here and sent unchanged with every later request from this
        // screen.
        condition.setGet_count(0);
        loadData();
    }

    /**
     * Adds the order menu and an arrow view on the right of the inherited toolbar, marks the
     * current order from ascending, then installs a listener that re-sorts and updates the same
     * three menu items.
     */
    private void initToolbar(){
        toolbar.inflateMenu(R.menu.bj_find_car_result_order_menu);
        View orderArrowView = View.inflate(this, R.layout.bj_find_car_result_order_arrow, null);
        toolbar.addView2Toolbar(orderArrowView, Gravity.RIGHT);
        final MenuItem orderItem = toolbar.getMenu().findItem(R.id.order_menu);
        final MenuItem ascItem = toolbar.getMenu().findItem(R.id.asc);
        final MenuItem descItem = toolbar.getMenu().findItem(R.id.desc);
        if (ascending) {
            orderItem.setTitle(R.string.bj_find_car_result_order_asc);
            ascItem.setIcon(R.drawable.bj_find_car_result_order_checked);
            // An icon resource of 0 clears the check icon, so only one of asc and desc shows it.
            descItem.setIcon(0);
        } else {
            orderItem.setTitle(R.string.bj_find_car_result_order_desc);
            ascItem.setIcon(0);
            descItem.setIcon(R.drawable.bj_find_car_result_order_checked);
        }
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.asc) {
                    sortByPriceAsc();
                    orderItem.setTitle(R.string.bj_find_car_result_order_asc);
                    ascItem.setIcon(R.drawable.bj_find_car_result_order_checked);
                    descItem.setIcon(0);
                } else if (item.getItemId() == R.id.desc) {
                    sortByPriceDesc();
                    orderItem.setTitle(R.string.bj_find_car_result_order_desc);
                    ascItem.setIcon(0);
                    descItem.setIcon(R.drawable.bj_find_car_result_order_checked);
                }
                // Returns false for every item, including asc and desc after they have been
                // handled.
                return false;
            }
        });
    }

    /**
     * Builds a slash-separated summary: the price range first, then the names in each filter list
     * in a fixed order ending with seat number; a null condition leaves the text untouched.
     */
    private void updateConditionText() {
        if (condition != null) {
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(condition.getPrice())) {
                // The price is read as "min-max" split at the first hyphen, with 0 and 9999
                // treated as open ends: "0-10" gives the "below 10" form, "20-9999" the "above 20"
                // form, "0-9999" the all-prices text and "10-20" becomes "10-20" plus the unit; a
                // non-empty price must contain a hyphen or substring throws.
                String minPrice = condition.getPrice().substring(0, condition.getPrice().indexOf("-"));
                String maxPrice = condition.getPrice().substring(condition.getPrice().indexOf("-") + 1);
                if (TextUtils.equals("0", minPrice) && TextUtils.equals("9999", maxPrice)){
                    builder.append("全部价格");
                }else if (TextUtils.equals("0", minPrice)){
                    builder.append(String.format("%s万以下", maxPrice));
                }else if(TextUtils.equals("9999", maxPrice)){
                    builder.append(String.format("%s万以上", minPrice));
                }else{
                    builder.append(String.format("%s万", condition.getPrice()));
                }
                // Only whether the model level list is non-empty decides if a slash follows the
                // price.
                if (!condition.getModel_level().isEmpty() && builder.length() > 0){
                    builder.append("/");
                }
            }
            // Each call passes whether the next list has entries, so a slash is written between
            // groups only when the following group is non-empty; for model level [A, B], country
            // [C] and everything else empty the result is "A/B/C", and seat number passes false as
            // the last group.
            appendNames(condition.getModel_level(), !condition.getCountry().isEmpty(), builder);
            appendNames(condition.getCountry(), !condition.getConstruct().isEmpty(), builder);
            appendNames(condition.getConstruct(), !condition.getConfig().isEmpty(), builder);
            appendNames(condition.getConfig(), !condition.getExhaust().isEmpty(), builder);
            appendNames(condition.getExhaust(), !condition.getFuel_type().isEmpty(), builder);
            appendNames(condition.getFuel_type(), !condition.getDrive_type().isEmpty(), builder);
            appendNames(condition.getDrive_type(), !condition.getTransmission_type().isEmpty(), builder);
            appendNames(condition.getTransmission_type(), !condition.getSeat_num().isEmpty(), builder);
            appendNames(condition.getSeat_num(), false, builder);
            // When no price and no names were appended, a fixed all-conditions text is shown
            // instead of an empty line.
            if (builder.length() <= 0){
                conditionText.setText("全部条件");
            }else{
                conditionText.setText(builder.toString());
            }
        }
    }

    /**
     * Appends the names of list joined by "/" with no slash after the last one, then one more
     * slash when hasNext is true and the builder already has text; an empty list appends nothing
     * itself but can still add that slash, e.g. builder "A" with hasNext true becomes "A/".
     */
    private void appendNames(List<FindCarContentModel> list, boolean hasNext, StringBuilder builder){
        for (Iterator<FindCarContentModel> iterator = list.iterator(); iterator.hasNext(); ){
            FindCarContentModel model = iterator.next();
            if (iterator.hasNext()){
                builder.append(String.format("%s/", model.getName()));
            }else{
                builder.append(model.getName());
            }
        }
        if (hasNext && builder.length() > 0){
            builder.append("/");
        }
    }

    /**
     * Switches the order to descending and restarts at page 1 with an emptied list behind the
     * loading view; because the order is stored on condition, later load-more pages keep it, and
     * sortByPriceAsc is the mirror image.
     */
    private void sortByPriceDesc() {
        ascending = false;
        condition.setPrice_order("desc");
        condition.setPage(1);
        seriesList.clear();
        loadingView.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.GONE);
        loadData();
    }

    private void sortByPriceAsc() {
        ascending = true;
        condition.setPrice_order("asc");
        condition.setPage(1);
        seriesList.clear();
        loadingView.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.GONE);
        loadData();
    }

    /**
     * Sends one request built from the current state of condition, so callers set page and order
     * before calling; nothing is sent when condition is null.
     */
    private void loadData() {
        if (condition != null) {
            String model_levelStr = "";
            // Each filter list is joined from its val fields with commas and no trailing comma,
            // e.g. vals 1, 3, 5 give "1,3,5" and an empty list gives "", and the same pattern
            // repeats for the eight lists below.
            for (Iterator<FindCarContentModel> iterator = condition.getModel_level().iterator(); iterator.hasNext();){
                FindCarContentModel model = iterator.next();
                if (iterator.hasNext()){
                    model_levelStr += String.format("%s,", model.getVal());
                }else{
                    model_levelStr += model.getVal();
                }
            }

            String countryStr = "";
            for (Iterator<FindCarContentModel> iterator = condition.getCountry().iterator(); iterator.hasNext();){
                FindCarContentModel model = iterator.next();
                if (iterator.hasNext()){
                    countryStr += String.format("%s,", model.getVal());
                }else{
                    countryStr += model.getVal();
                }
            }

            String constructStr = "";
            for (Iterator<FindCarContentModel> iterator = condition.getConstruct().iterator(); iterator.hasNext();){
                FindCarContentModel model = iterator.next();
                if (iterator.hasNext()){
                    constructStr += String.format("%s,", model.getVal());
                }else{
                    constructStr += model.getVal();
                }
            }

            String configStr = "";
            for (Iterator<FindCarContentModel> iterator = condition.getConfig().iterator(); iterator.hasNext();){
                FindCarContentModel model = iterator.next();
                if (iterator.hasNext()){
                    configStr += String.format("%s,", model.getVal());
                }else{
                    configStr += model.getVal();
                }
            }

            String exhaustStr = "";
            for (Iterator<FindCarContentModel> iterator = condition.getExhaust().iterator(); iterator.hasNext();){
                FindCarContentModel model = iterator.next();
                if (iterator.hasNext()){
                    exhaustStr += String.format("%s,", model.getVal());
                }else{
                    exhaustStr += model.getVal();
                }
            }

            String fuel_typeStr = "";
            for (Iterator<FindCarContentModel> iterator = condition.getFuel_type().iterator(); iterator.hasNext();){
                FindCarContentModel model = iterator.next();
                if (iterator.hasNext()){
                    fuel_typeStr += String.format("%s,", model.getVal());
                }else{
                    fuel_typeStr += model.getVal();
                }
            }

            String drive_typeStr = "";
            for (Iterator<FindCarContentModel> iterator = condition.getDrive_type().iterator(); iterator.hasNext();){
                FindCarContentModel model = iterator.next();
                if (iterator.hasNext()){
                    drive_typeStr += String.format("%s,", model.getVal());
                }else{
                    drive_typeStr += model.getVal();
                }
            }

            String transmission_typeStr = "";
            for (Iterator<FindCarContentModel> iterator = condition.getTransmission_type().iterator(); iterator.hasNext();){
                FindCarContentModel model = iterator.next();
                if (iterator.hasNext()){
                    transmission_typeStr += String.format("%s,", model.getVal());
                }else{
                    transmission_typeStr += model.getVal();
                }
            }

            String seat_numStr = "";
            for (Iterator<FindCarContentModel> iterator = condition.getSeat_num().iterator(); iterator.hasNext();){
                FindCarContentModel model = iterator.next();
                if (iterator.hasNext()){
                    seat_numStr += String.format("%s,", model.getVal());
                }else{
                    seat_numStr += model.getVal();
                }
            }

            // Arguments are positional and must stay in the order queryChooseCar declares; the
            // price goes out as the raw "min-max" string.
            api.queryChooseCar(condition.getPrice(), model_levelStr, countryStr, constructStr, configStr,
                    exhaustStr, fuel_typeStr, drive_typeStr, transmission_typeStr, seat_numStr,
                    condition.getPage(), condition.getPage_size(), condition.getPrice_order(),
                    condition.getGet_count())
            .enqueue(new Callback<FindCarResponse>() {
                @Override
                public void onResponse(Call<FindCarResponse> call, Response<FindCarResponse> response) {
                    // A response that arrives after the activity is finished or destroyed is
                    // dropped without touching any view.
                    if (!isFinishedOrDestroyed()) {
                        // response.body() may be null, which is handled below the same way as a
                        // failed code.
                        FindCarResponse result = response.body();
                        loadingView.setVisibility(View.GONE);
                        // Called on every response path so any pull-to-refresh in progress ends
                        // whatever the result.
                        refreshLayout.refreshComplete();
                        if (result != null) {
                            // Success needs code 1 and a non-empty seriesitems list; code 1 with
                            // data present but no items skips both of the first branches and
                            // reaches the final else, which uses the failure alert on page 1.
                            if (result.getCode() == 1 && result.getData() != null &&
                                    result.getData().getSeriesitems() != null && result.getData().getSeriesitems().size() > 0) {
                                // Even with items, a total spec count of zero or less on page 1 is
                                // shown as no results and the items are not added.
                                if (result.getData().getTotalspeccount() <= 0 && condition.getPage() == 1) {
                                    loadMoreController.showNoMore();
                                    alertView.show("没有相关车型", R.drawable.bj_alert_history);
                                } else {
                                    resultList.setVisibility(View.VISIBLE);
                                    seriesList.addAll(result.getData().getSeriesitems());
                                    alertView.hide();
                                    // A batch shorter than the page size marks the last page: with
                                    // a page size of 20, 12 items call showNoMore while exactly 20
                                    // call refreshMore so the footer can ask for the next page.
                                    if (result.getData().getSeriesitems().size() < condition.getPage_size()){
                                        loadMoreController.showNoMore();
                                    }else{
                                        loadMoreController.refreshMore(false);
                                    }
                                }
                            } else if (result.getCode() == 1 && result.getData() == null) {
                                loadMoreController.showNoMore();
                                if (condition.getPage() == 1) {
                                    alertView.show("没有相关车型", R.drawable.bj_alert_history);
                                }
                            } else {
                                loadMoreController.showNoMore();
                                if (condition.getPage() == 1) {
                                    alertView.show("获取数据失败", R.drawable.bj_widget_tips_dialog_fail_icon);
                                }
                            }
                        } else {
                            loadMoreController.showNoMore();
                            if (condition.getPage() == 1) {
                                alertView.show("获取数据失败", R.drawable.bj_widget_tips_dialog_fail_icon);
                            }
                        }
                        // Runs on every path, including those that added no rows.
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<FindCarResponse> call, Throwable t) {
                    if (!isFinishedOrDestroyed()) {
                        refreshLayout.refreshComplete();
                        loadingView.setVisibility(View.GONE);
                        // A network failure clears the loaded rows only on the first page, while
                        // the footer offers a reload for pages after the first.
                        if (condition.getPage() == 1) {
                            seriesList.clear();
                        }
                        adapter.notifyDataSetChanged();
                        // On page 1 the full-page network alert stands in for the emptied list;
                        // later pages keep their rows and hand the retry to the footer's error
                        // state.
                        if (condition.getPage() == 1) {
                            alertView.show("网络异常", R.drawable.bj_icon_network_error);
                        } else {
                            condition.setPage(condition.getPage() - 1);
                            loadMoreController.showMoreError("点击重新加载", true);
                            alertView.hide();
                        }
                    }
                }
            });

        }
    }

    /**
     * Inner class rather than static so its click listeners can start activities from the
     * enclosing activity; it routes the base adapter's onCreateItem and onBindItem hooks to
     * createItemView and bindItemView.
     */
    class FindCarResultAdapter extends BaseCarResultAdapter{

        private Context context;

        @Override
        protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
            bindItemView((FindCarResultViewHolder) holder, position);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateItem(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        public FindCarResultAdapter(Context context){
            this.context = context;
        }

        @Override
        public void setData(List list) {
            super.setData(list);
            notifyDataSetChanged();
        }

        protected FindCarResultViewHolder createItemView(ViewGroup parent, int viewType){
            return new FindCarResultViewHolder(LayoutInflater.from(context).inflate(R.layout.bj_find_car_result_item, parent, false));
        }

        protected void bindItemView(FindCarResultViewHolder holder, final int position) {
            // The cast expects every data item to be a FindCarResultSeriesModel, which holds for
            // seriesList.
            final FindCarResultSeriesModel series = (FindCarResultSeriesModel) getItem(position);
            if (!TextUtils.isEmpty(series.getImg())){
                String url = series.getImg();
                // the image url may carry a size placeholder
                if (url.contains("{0}")) {
                    url = url.replace("{0}", "3");
                }
                ImageLoader.displayImage(context, new ImageConfig.Builder().url(url).into(holder.imageView).build());
            }
            if (!TextUtils.isEmpty(series.getName())){
                holder.nameView.setText(series.getName());
            }
            if (!TextUtils.isEmpty(series.getPrice())){
                holder.priceView.setText(series.getPrice());
            }
            // The count line is set only for a positive count and formatted through the string
            // resource with that count as its argument.
            if (series.getCount() > 0){
                holder.countView.setText(context.getResources().getString(R.string.bj_find_car_result, series.getCount()));
            }
            holder.typeInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the info area opens CarInfoMainActivity with the series name, id,
                    // the row position as a string and a fixed source label.
                    CarInfoMainActivity.enter(FindCarResultActivity.this, series.getName(), series.getId(), String.valueOf(position), "homeMagic", null);
                }
            });
            holder.detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the detail area passes the whole parcelable series under
                    // FindCarResultCarTypeActivity's EXTRA_TYPE key, which that activity reads in
                    // onCreate.
                    Intent intent = new Intent(FindCarResultActivity.this, FindCarResultCarTypeActivity.class);
                    intent.putExtra(FindCarResultCarTypeActivity.EXTRA_TYPE, series);
                    FindCarResultActivity.this.startActivity(intent);
                }
            });
        }

        /**
         * The id is just the position, so the same series can get a different id after a reload or
         * re-sort.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Looks up the six row views once per inflated row so binding only sets their content.
         */
        class FindCarResultViewHolder extends RecyclerView.ViewHolder{

            private ImageView imageView;
            private TextView nameView;
            private TextView priceView;
            private RelativeLayout detailLayout;
            private TextView countView;
            private LinearLayout typeInfoLayout;

            public FindCarResultViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.car_img);
                nameView = (TextView) itemView.findViewById(R.id.car_name);
                priceView = (TextView) itemView.findViewById(R.id.car_price);
                detailLayout = (RelativeLayout) itemView.findViewById(R.id.bj_find_car_result_detail);
                countView = (TextView) itemView.findViewById(R.id.bj_find_car_result_count_tv);
                typeInfoLayout = (LinearLayout) itemView.findViewById(R.id.bj_find_car_result_car_type_info);
            }
        }
    }
}
