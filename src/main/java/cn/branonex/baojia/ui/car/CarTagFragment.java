/*
 * Shows a row of tags fetched from the server and, for the selected tag, a paged list of car
 * series. onCreateView inflates the layout once and reuses it afterwards. init first wires the
 * views, then calls loadTags, whose response builds the tag row through renderTags and starts
 * loadCars for the tag at tagIndex. Tapping a tag logs an event, updates the description, resets
 * the list state and reloads page 1 for that tag. Each car-list response appends to tagCars, hands
 * the whole list to the adapter and advances pageIndex, while the footer shows whether more pages
 * remain.
 */
package cn.branonex.baojia.ui.car;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.api.BaojiaApi;
import cn.branonex.baojia.event.EventLogger;
import cn.branonex.baojia.model.CarFilter;
import cn.branonex.baojia.model.CarListResponse;
import cn.branonex.baojia.model.CarSerial;
import cn.branonex.baojia.model.CarTagModel;
import cn.branonex.baojia.model.CarTagResponse;
import cn.branonex.baojia.ui.CarInfoMainActivity;
import cn.branonex.baojia.ui.adapter.CarResultAdapter;
import cn.branonex.baojia.utils.ViewUtils2;
import cn.branonex.baojia.widget.LoadMoreController;
import cn.branonex.baojia.widget.PageAlertView;

import com.dratetia.support.cldata.CLData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarTagFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument key for the position of the tag to preselect; onCreate reads it with a default of
     * 0.
     */
    public static final String EXTRA_TAG_INDEX = "tag_index";
    /**
     * A page shorter than this is taken as the last page, and on failure a loaded count divisible
     * by it decides whether the footer offers a retry.
     */
    private static final int PAGE_SIZE = 20;

    private View rootView;
    private Context context;

    private PageAlertView alertView;
    private TextView descView;
    private View loadingView;
    private ListView listView;
    private LoadMoreController footer;
    private CarResultAdapter adapter;
    private String selectedTitle;

    /**
     * Holds every page loaded so far for the current tag; reset clears it, and after each page the
     * whole list is passed to the adapter.
     */
    private List<CarSerial> tagCars = new ArrayList<>();
    /**
     * Position of the selected tag in the server list. It is set from the arguments and by tag
     * taps, and is used both to mark a tag in renderTags and to choose the first tag to load.
     */
    private int tagIndex = 0;
    /**
     * One-based number of the next page to request. It starts at 1 and grows only after a
     * non-empty page; only page 1 shows the loading view.
     */
    private int pageIndex = 1;
    /**
     * Latest car-list request; each callback compares its own request with this field, so an
     * answer is applied only if no newer request was made.
     */
    private Call<CarListResponse> carsCall;

    BaojiaApi api = CLData.create(BaojiaApi.class);


    /**
     * Stores the tag position in the arguments bundle, so the value is still there when the system
     * re-creates the fragment.
     */
    public static Fragment newInstance(int index) {
        CarTagFragment fragment = new CarTagFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TAG_INDEX, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is not null-checked here, so the fragment must be created through
        // newInstance.
        tagIndex = getArguments().getInt(EXTRA_TAG_INDEX, 0);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built once per fragment instance and returned again on later calls, so
        // loaded tags and cars remain when the fragment's view is re-created.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.bj_fragment_car_tag, null);
            context = inflater.getContext();
            init();
        } else {
            // A reused root may still be attached to its former parent; it is detached first
            // because a view can have only one parent.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    private void init() {
        initViews();
        loadTags();
    }

    /**
     * Returns the list to a blank page-1 state before another tag loads. The list is hidden until
     * data arrives, scrolled to the top while it still has items, and both tagCars and the adapter
     * are emptied.
     */
    private void reset() {
        listView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.GONE);
        if (adapter.getCount() > 0) {
            listView.setSelection(0);
        }
        pageIndex = 1;
        alertView.hide();
        tagCars.clear();
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds one tag view and one divider per tag to the condition layout. Each click listener
     * captures its own tag and position.
     */
    private void renderTags(List<CarTagModel> data) {
        final ViewGroup conditionLayout = (ViewGroup) rootView.findViewById(R.id.baojia_condition);
        for (int i = 0; i < data.size(); i++) {
            final CarTagModel tag = data.get(i);
            final String tagId = tag.id;
            final int index = i;
            final String description = tag.description;
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title is kept so that an item click can pass it in the filter to the
                    // detail screen.
                    selectedTitle = tag.title;

                    EventLogger.onEventWithValue(v.getContext(), "", tag.title);

                    tagIndex = index;
                    descView.setText(description);

                    ViewUtils2.selectChild(conditionLayout, index);
                    reset();
                    loadCars(tagId);
                }
            };
            TextView textView = ViewUtils2.createTagView(context, tag.title, listener);
            conditionLayout.addView(textView);
            conditionLayout.addView(ViewUtils2.createDivider(context));

            // Only the tag at the starting tagIndex is marked selected and logged while the row is
            // first built.
            if (i == tagIndex) {
                selectedTitle = tag.title;

                EventLogger.onEventWithValue(context, "", tag.title);

                textView.setSelected(true);
            }
        }
    }

    /**
     * Fetches the tag list. pageIndex is still 1 at this point, so the loading view is shown.
     */
    private void loadTags() {
        if (pageIndex == 1) {
            loadingView.setVisibility(View.VISIBLE);
        }

        api.getTagList().enqueue(new Callback<CarTagResponse>() {
            @Override
            public void onResponse(Call<CarTagResponse> call, Response<CarTagResponse> response) {
                // A null activity means the fragment was detached before the answer came, so no
                // views are touched.
                if (getActivity() != null) {
                    CarTagResponse d = response.body();
                    if (d != null && d.data != null && d.data.size() > 0) {
                        renderTags(d.data);

                        // The first car load uses the tag at tagIndex from the arguments; for
                        // example, index 2 loads the third tag.
                        CarTagModel t = d.data.get(tagIndex);
                        descView.setText(t.description);

                        loadCars(t.id);
                    } else {
                        // With no tags, only the loading view is hidden. No list or alert is
                        // shown.
                        loadingView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<CarTagResponse> call, Throwable t) {
                if (getActivity() != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Requests page pageIndex of the cars for one tag. The loading view is shown only for the
     * first page, so later pages load behind the footer.
     */
    private void loadCars(String tagId) {
        if (pageIndex == 1) {
            loadingView.setVisibility(View.VISIBLE);
        }

        // only the latest request's answer is used: one asked before another tag was tapped is dropped
        final Call<CarListResponse> request = carsCall = api.getTagCarList(pageIndex, tagId);
        request.enqueue(new Callback<CarListResponse>() {
            @Override
            public void onResponse(Call<CarListResponse> call, Response<CarListResponse> response) {
                if (getActivity() != null && request == carsCall) {
                    loadingView.setVisibility(View.GONE);

                    List<CarSerial> resultList = response.body() != null ? response.body().data : null;
                    // An empty first page shows the empty-result alert. An empty later page only
                    // marks the footer as finished.
                    if (pageIndex == 1 && (resultList == null || resultList.size() == 0)) {
                        alertView.show("", R.drawable.bj_alert_history);
                        footer.showNoMore();
                    } else {
                        if (resultList == null || resultList.size() == 0) {
                            footer.showNoMore();
                        } else {
                            // For example, after two full pages tagCars holds 40 items. A third
                            // page of 7 brings it to 47, switches the footer to no-more and leaves
                            // pageIndex at 4.
                            tagCars.addAll(resultList);
                            // The adapter is cleared and given the whole accumulated list, not
                            // only the new page.
                            adapter.clear();
                            adapter.setCars(tagCars);
                            if (resultList.size() < PAGE_SIZE) {
                                footer.showNoMore();
                            } else {
                                footer.refreshMore(false);
                            }
                            pageIndex += 1;
                        }
                        listView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<CarListResponse> call, Throwable t) {
                if (getActivity() != null && request == carsCall) {
                    loadingView.setVisibility(View.GONE);
                    if (getActivity() != null) {
                        // A failure with nothing loaded shows the network alert. With items
                        // loaded, the footer offers a retry only when the count is a multiple of
                        // PAGE_SIZE, that is, when the last page was full. For example, 40 items
                        // give a retry, while 47 change nothing.
                        if (tagCars == null || tagCars.size() == 0) {
                            alertView.show("", R.drawable.bj_icon_network_error);
                        } else if (tagCars.size() % PAGE_SIZE == 0) {
                            footer.showMoreError("", true);
                            alertView.hide();
                        }
                    }
                }
            }
        });
    }

    private void initViews() {
        alertView = (PageAlertView) rootView.findViewById(R.id.bj_alert);
        listView = (ListView) rootView.findViewById(R.id.pick_car_result_listview);
        descView = (TextView) rootView.findViewById(R.id.baojia_tag_desc);
        footer = new LoadMoreController(getActivity(), R.drawable.bj_selector_shape_list_item_white);
        footer.setOnMoreListener(new LoadMoreController.OnMoreListener() {
            @Override
            public void onMore() {
            }
        });
        footer.setListView(listView);
        // The footer is added as a non-selectable footer row, so it sits after the car rows.
        listView.addFooterView(footer, null, false);

        adapter = new CarResultAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CarFilter filter = new CarFilter();
                if (selectedTitle != null)
                    filter.setSubsec_name(selectedTitle);
                // List positions count header rows, so the header count is subtracted to get the
                // adapter index; the raw position is passed on as a string.
                CarSerial car = adapter.getCar(i - listView.getHeaderViewsCount());
                CarInfoMainActivity.enter(getActivity(), car.getAliasName(), car.getSerialID(), String.valueOf(i), "homeFeature", filter);
            }
        });

        loadingView = rootView.findViewById(R.id.bj_loading_view);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }
}
