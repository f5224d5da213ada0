/*
 * Base for paged list fragments. It inflates a layout holding a LoadMoreListView once and reuses
 * that view when the fragment's view is recreated. It reads a position argument in onCreate.
 * Subclasses override getContentLayoutId, initViews, onRefresh and onCancel to supply the layout,
 * load pages and cancel them.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.LoadMoreListView;

public class BaseListFragment extends BaseFragment {
    protected static final String ARG_POSITION = "position";
    protected static final int PAGE_SIZE = 20;
    protected LoadMoreListView listView;

    private View contentView;
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt(ARG_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only on the first call. Later calls detach the cached view from its
        // old parent first, because adding a view that still has a parent throws.
        if (contentView == null) {
            contentView = inflater.inflate(getContentLayoutId(), container, false);
            listView = (LoadMoreListView) contentView.findViewById(R.id.listView);
            initViews(contentView);
        } else {
            if (contentView.getParent() != null){
                ((ViewGroup)contentView.getParent()).removeView(contentView);
            }
        }
        return contentView;
    }

    public int getContentLayoutId() {
        return R.layout.fragment_list;
    }

    public void initViews(View contentView) {
    }

    /**
     * Re-enables load-more, so paging can resume after an earlier load reported no more items.
     */
    public void onRefresh(){
        if (listView != null){
            listView.setHasMore(true);
        }
    }

    public void onCancel(){

    }

    @Override
    public boolean canScrollVertically(int direction) {
        return listView != null ? listView.canScrollVertically(direction) : super.canScrollVertically(direction);
    }

    public void scrollToTop() {
        if(listView != null) {
            listView.setSelection(0);
        }
    }
}
