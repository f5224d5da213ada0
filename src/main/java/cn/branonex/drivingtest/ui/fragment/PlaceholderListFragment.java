/*
 * Sample tab page that fills a list with 100 numbered strings and makes room at its top for a
 * header drawn over the pager. The top of the list is a blank placeholder view sized to
 * headerHeight. Every scroll is passed to the shared ScrollTabHolder along with this page's index,
 * and the holder can push the list back with adjustScrollOffset so that all pages line up under
 * the header.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.LogUtils2;
import cn.branonex.drivingtest.widget.LoadMoreListView;

import java.util.ArrayList;

public class PlaceholderListFragment extends BaseScrollTabFragment implements AbsListView.OnScrollListener {

    protected static final String ARG_POSITION = "position";
    protected static final int PAGE_SIZE = 20;

    protected LoadMoreListView listView;
    /**
     * Last value given to adjustScrollOffset.
     */
    protected int scrollOffset; // 记录滚动偏移

    /**
     * Page index from the arguments, used in item labels as page + 1 and sent with each scroll
     * report.
     */
    private int page;
    private ArrayList<String> items;
    View headerPlaceholder;

    public static Fragment newInstance(int position) {
        PlaceholderListFragment f = new PlaceholderListFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);

        return f;
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments were set, as newInstance does.
        page = getArguments().getInt(ARG_POSITION);
        items = new ArrayList<String>();
        for (int i=1;i<=100;i++)
        	items.add( String.valueOf(i)+". item - currnet page: "+String.valueOf(page + 1));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list, null);
        listView = (LoadMoreListView) v.findViewById(R.id.listView);
        headerPlaceholder = inflater.inflate(R.layout.view_header_placeholder, listView, false);
        // Header height is applied here, again in onViewCreated, and in setHeaderHeight, so the
        // placeholder ends up the right size whether the height arrives before or after the view
        // is built.
        headerPlaceholder.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        listView.addHeaderView(headerPlaceholder);
        return v;
    }

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        headerPlaceholder.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        listView.setOnScrollListener(this);
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.list_item, android.R.id.text1, items));
	}

    @Override
    public void setHeaderHeight(int headerHeight) {
        super.setHeaderHeight(headerHeight);
        // Before onCreateView the placeholder does not exist yet. The stored height is applied
        // when it is created.
        if (headerPlaceholder != null)
            headerPlaceholder.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollTabHolder != null)
			scrollTabHolder.onListScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount, page);
	}


	@Override
	public ListView getListView() {
		return listView;
	}

	@Override
	public void adjustScrollOffset(int scrollHeight) {
		this.scrollOffset = scrollHeight;
		if (listView != null && scrollHeight != 0) {
			if ( listView.getFirstVisiblePosition() < 1) {
				LogUtils2.debug("onScroll", page+", "+scrollHeight+","+listView.getFirstVisiblePosition());
				listView.setSelectionFromTop(1, scrollHeight);
			}
		}
	}

    public void onPageShown() {
    }

    public void onPageHidden() {
    }

}
