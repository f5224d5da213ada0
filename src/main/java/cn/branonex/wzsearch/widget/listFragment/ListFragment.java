/*
 * Abstract fragment that combines pull-to-refresh, a RecyclerView fed by a ListAdapter, a
 * load-more footer and a loading/tips view. onCreateView inflates the layout only once and wires
 * everything in initViews, ending with the subclass hook onInit. Subclasses fetch data in
 * onRefresh and onLoadMore and report back through setItems or addMoreItems, which stop the
 * refresh spinner or reset the footer. Errors go to the full-screen tips view on the first page
 * and to the footer message otherwise.
 */
package cn.branonex.wzsearch.widget.listFragment;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

import com.dratetia.libraries.clui.list.ItemList;
import com.dratetia.libraries.clui.list.loadmore.LoadMoreFooter;
import com.dratetia.libraries.clui.list.loadmore.adapter.FooterAdapter;
import com.dratetia.libraries.clui.list.loadmore.item.LoadMoreItem;
import com.dratetia.support.clutils.utils.CheckUtils;

/**
 * fragmnet 下拉刷新 上滑加载底部Fragment
 *
 */
public abstract class ListFragment extends Fragment {
    protected ListAdapter mAdapter;
    private LoadMoreFooter mYFootView;
    private FooterAdapter mFootProvider;
    private SwipeRefreshLayout mPtrRefresh;
    protected RecyclerView mRecyclerView;
    /**
     * This is what getLayoutManager returns unless a subclass overrides it.
     */
    private RecyclerView.LayoutManager mDefaultManager =new LinearLayoutManager(getActivity());
    private ViewGroup mRootView;
    public static final String sFIRST_PAGE=null;
    private LoadingDataTipsView mLoadingView;

    /**
     * Override to supply a ListAdapter subclass. It runs before the footer type is registered on
     * mAdapter.
     */
    protected void initAdapter()
    {
        mAdapter =new ListAdapter();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is cached, so after the first call later calls return the same hierarchy
        // and adapter without running initViews again.
        if (mRootView==null){
            mRootView= (ViewGroup) inflater.inflate(R.layout.fragment_list_new,null);
            initViews(savedInstanceState);
        }
        return mRootView;
    }

    private void initViews(@Nullable Bundle savedInstanceState) {
        // Order matters here. getParams runs first so arguments are read before setup, and the
        // adapter must exist before register and addDelegate. onInit runs last, when every view
        // and listener is ready.
        getParams();
        initAdapter();
        mFootProvider = new FooterAdapter();
        // Ties the adapter's synthetic footer row to the FooterAdapter that holds mYFootView.
        mAdapter.register(LoadMoreItem.class,mFootProvider);
        addDelegate(mAdapter);
        mRecyclerView= (RecyclerView) mRootView.findViewById(R.id.mutiRecyclerView);
        // Hook for subclasses to provide a different layout manager.
        mDefaultManager = getLayoutManager();
        mRecyclerView.setLayoutManager(mDefaultManager);
        mYFootView=new LoadMoreFooter(getActivity(),R.drawable.selector_list_item_white_gray,mRecyclerView);
        mYFootView.setOnMoreListener(new LoadMoreFooter.OnMoreListener() {
            @Override
            public void getMore() {
                onLoadMore();
            }
        });
        mFootProvider.addFooter(mYFootView);
        mPtrRefresh = (SwipeRefreshLayout) mRootView.findViewById(R.id.refresh_layout);
        mPtrRefresh.setColorSchemeResources(R.color.blue_normal);
        mLoadingView = (LoadingDataTipsView) mRootView.findViewById(R.id.alertview);
        mPtrRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ListFragment.this.onRefresh();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        onInit(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public abstract void onInit(Bundle savedInstanceState);

    public abstract void onLoadMore();

    public abstract void onRefresh();

    public abstract void addDelegate(ListAdapter adapter);

    /**
     * A null list leaves the rows unchanged, but the refresh spinner stops either way.
     */
    public void setItems(ItemList items) {
        if (CheckUtils.isNotNull(items)){
            mAdapter.setItems(items);
        }
        setRefreshComplete();

    }

    public void insertRangeItems(ItemList items,int position ){
        mAdapter.insertRangeItems(items,position);
    }

    public void insertItem(Object item){
        mAdapter.insertItem(item);
    }

    public void insertItem(Object item,int position){
        mAdapter.insertItem(item,position);
    }

    public void removeItem(Object item){
        mAdapter.removeItem(item);
    }

    public void removeRangeItemsInScope(int position,int itemCount){
        mAdapter.removeRangeItemsInScope(position,itemCount);
    }

    /**
     * The footer is reset to its not-finished state whether or not items were added.
     */
    public void addMoreItems(ItemList items) {
        if (CheckUtils.isNotNull(items)){
            mAdapter.addMoreItems(items);
        }
        setLoadMoreComplete();

    }

    /**
     * count is the expected page size. For example, with count 20, a page of 12 items counts as
     * the last one and hides the footer, while 20 items keep it active. A null list only resets
     * the footer, and this overload never stops the refresh spinner.
     */
    public void setItems(ItemList items, boolean isFirstPage, int count) {
        if (CheckUtils.isNotNull(items)){
            if (isFirstPage)
                mAdapter.setItems(items);
            else
                mAdapter.addMoreItems(items);
            if (count>items.size()){
                setLoadMoreOver();
            }else {
                setLoadMoreRestore();
                setLoadMoreComplete();
            }
        }else {
            setLoadMoreComplete();
        }
    }

    protected void getParams() {
    }

    protected void showNoDataLoading(){
        mLoadingView.showLoading();
    }

    protected void hideNoDataLoading(){
        mLoadingView.hideAll();
    }

    /**
     * Nothing is shown unless the drawable id is positive.
     */
    protected void showNoDataErrorMsg(int drawable,String msg){
        if (drawable>0)
            mLoadingView.showAlert(msg,drawable);
    }

    protected void showTips(String tips){
        mLoadingView.showAlertText(tips);
    }

    /**
     * An empty message shows the network-error state; otherwise it shows the message with the
     * no-content image.
     */
    protected void showNoDataErrorMsg(String msg){
        if (TextUtils.isEmpty(msg)){
            mLoadingView.showNetworkError();
        }else {
            showNoDataErrorMsg(R.drawable.alert_no_content,msg);
        }
    }

    /**
     * msg goes to the footer on later pages, and noDataMsg to the full tips view on the first
     * page.
     */
    protected void handlerErrorMsg(boolean isFirstPage, String msg, String noDataMsg){
        if (isFirstPage)
            showNoDataErrorMsg(noDataMsg);
        else
            showErrorMsg(msg);
    }

    public void setRefreshComplete() {
        mPtrRefresh.setRefreshing(false);
    }

    public void setLoadMoreComplete(){
        mYFootView.setFinished(false);
    }

    public void setLoadMoreOver(){
        mYFootView.hideFooter();
    }

    public void setLoadMoreRestore(){
        mYFootView.setFinished(false);
    }

    /**
     * Only sets the adapter flag; no change notification is sent here.
     */
    public void setHasLoadMore(boolean hasLoadMore){
        mAdapter.setHasFootView(hasLoadMore);
    }

    protected void showErrorMsg(){
        showErrorMsg("点击重新加载");
    }

    /**
     * An empty message falls back to the default reload prompt. setMessage is called with true.
     */
    protected void showErrorMsg(String msg){
        if (TextUtils.isEmpty(msg)){
            showErrorMsg();
        }else {
            mYFootView.setMessage(msg,true);
        }
    }

    /**
     * Adds another view to the same footer provider that already holds mYFootView.
     */
    public void setFootView(View ftView){
        mFootProvider.addFooter(ftView);
    }


    public RecyclerView.LayoutManager getLayoutManager() {
        return mDefaultManager;
    }

    protected  void setBackgroundBg(@ColorInt int color){
        mRootView.setBackgroundColor(color);
    }
}
