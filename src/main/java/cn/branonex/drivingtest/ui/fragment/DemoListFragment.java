/*
 * Demo list that shows 200 generated text rows and toasts the tapped row's position. On every
 * scroll it tells the host activity, through ListShownListener, whether the list is at its top.
 * The activity is cast to the listener in onAttach and the reference is cleared in onDetach. A
 * host that does not implement ListShownListener makes attaching fail with a ClassCastException.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.widget.ViewScrollUtils;

import java.util.List;

public class DemoListFragment extends ListFragment {

    private ListView listView;
    private DemoAdapter adapter;

    ListShownListener listener;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after ListFragment has created its view, so getListView() is available here.
        setupList();
    }

    private void setupList() {
        listView = getListView();
        // Null models are passed because getCount and getView below never read the backing list.
        adapter = new DemoAdapter(getActivity(), null);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(getActivity(), "Clicked " + position, Toast.LENGTH_SHORT).show();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Called on every scroll callback, so the host gets frequent, repeated at-top
                // updates.
                listener.onListShown(ViewScrollUtils.isAtTop(listView));
            }
        });
        setListShown(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        listener = (ListShownListener)activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    class DemoAdapter extends BaseListAdapter<String> {

        DemoAdapter(Context context, List<String> models) {
            super(context, models);
        }

        @Override
        public int getCount() {
            // Fixed row count. Rows are labelled by position, so row 5 shows "Text 5".
            return 200;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is created on every call, and convertView is not used.
            TextView itemView = new TextView(mContext);
            itemView.setText("Text " + position);
            return itemView;
        }

    }

    public interface ListShownListener{

        void onListShown(boolean isTop);

    }

}
