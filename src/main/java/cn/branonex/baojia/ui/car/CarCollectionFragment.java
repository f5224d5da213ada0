/*
 * Lists the followed cars stored locally as plain text rows, reloading them from the DAO on every
 * resume and after each removal. The collections list and the adapter's strings are filled in the
 * same order, so one row position indexes both. A tap opens the series page and a long press
 * removes the entry. An alert view is shown when nothing is stored.
 */
package cn.branonex.baojia.ui.car;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.db.CarCollectionDao;
import cn.branonex.baojia.model.CarCollection;
import cn.branonex.baojia.model.CarFilter;
import cn.branonex.baojia.ui.CarInfoMainActivity;
import cn.branonex.baojia.widget.PageAlertView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注：本地关注的车型（按车系、城市、车型排序），点一项进车系页，长按取消关注。
 */
public class CarCollectionFragment extends Fragment {
    private static final String EXTRA_PUSH_ENTER = "isPushEnter";

    private CarCollectionDao dao;
    private List<CarCollection> collections = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private PageAlertView alertView;

    public static CarCollectionFragment newInstance(boolean isPushEnter) {
        CarCollectionFragment fragment = new CarCollectionFragment();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_PUSH_ENTER, isPushEnter);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 列表里一项的文字，如“宝来 2018款 1.5L 手动（上海）”。
     */
    public static String describe(CarCollection collection) {
        // Null parts print as empty strings, so a record with all three names null still gives a
        // row: a space followed by empty full-width brackets.
        return String.format("%s %s（%s）", collection.getSerialName() == null ? "" : collection.getSerialName(),
                collection.getCarName() == null ? "" : collection.getCarName(),
                collection.getCityName() == null ? "" : collection.getCityName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bj_fragment_car_list, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.bj_car_list);
        alertView = (PageAlertView) rootView.findViewById(R.id.bj_alert);
        // The data comes synchronously from the local database, so the loading view is hidden
        // straight away.
        rootView.findViewById(R.id.bj_loading_view).setVisibility(View.GONE);
        dao = new CarCollectionDao(getContext());
        // The adapter is backed by its own string list, which refresh fills with one describe text
        // per collection.
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CarCollection collection = collections.get(position);
                // The row position is passed as a string, along with the source tag garage and an
                // empty filter.
                CarInfoMainActivity.enter(getContext(), collection.getSerialName(), collection.getSerialID(),
                        String.valueOf(position), "garage", new CarFilter());
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                remove(collections.get(position));
                // Returning true consumes the long press, so the normal click does not also fire.
                return true;
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume picks up changes made on other screens while this one was hidden.
        refresh();
    }

    /**
     * 取消关注：删掉这辆车和它的已询价车商，并记下删除，以便与服务端同步。
     */
    private void remove(CarCollection collection) {
        // The collection and its asked dealers are deleted, the deletion is recorded, and only
        // then is the list rebuilt, so the removed entry no longer appears.
        dao.deleteCollection(collection);
        dao.deleteAskedDealers(collection);
        dao.saveDeletedCollection(collection);
        refresh();
    }

    private void refresh() {
        List<CarCollection> list = dao.getCollections();
        // A null result from the DAO is treated as an empty list.
        collections = list == null ? new ArrayList<CarCollection>() : list;
        // By default ArrayAdapter notifies on each clear and add, so the list redraws without an
        // explicit notify.
        adapter.clear();
        for (CarCollection collection : collections) {
            adapter.add(describe(collection));
        }
        // When the list is empty the alert appears with its icon. Otherwise it is hidden, so it
        // does not stay over a list that has entries again.
        if (collections.isEmpty()) {
            alertView.show("还没有关注的车", R.drawable.bj_alert_history);
        } else {
            alertView.hide();
        }
    }
}
