/*
 * Shows a vertical list of car pictures for one series, fetched through BaojiaApi.getImageList
 * with the series id, carTypeId and selectedStyleId. onCreate reads the arguments that newInstance
 * packed. enterType then decides whether the toolbar and filter menu are visible, and whether
 * loading starts in onCreateView or waits until setUserVisibleHint reports the page as visible.
 * Two drop-down popups behind the filter menu change selectedStyleId or carTypeId and reload when
 * the choice differs. An EventBus subscription, held from onCreate to onDestroy, updates
 * askPriceCarId, which the adapter receives as the fallback car type id when carTypeId is empty.
 */
package cn.branonex.baojia.ui.car;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.baojia.R;
import cn.branonex.baojia.api.BaojiaApi;
import cn.branonex.baojia.bus.BaojiaEvent;
import cn.branonex.baojia.event.EventLogger;
import cn.branonex.baojia.model.CarPictureResponse;
import cn.branonex.baojia.ui.adapter.CarPictureAdapter;
import cn.branonex.baojia.widget.PageAlertView;
import cn.branonex.baojia.widget.SelectMenuView;
import cn.branonex.baojia.widget.popup.CarTypePopup;
import cn.branonex.baojia.widget.popup.ColorPopup;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.cldata.CLData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarInfoPictureFragment extends Fragment {

    /**
     * Bundle key for the enter type; newInstance writes it and onCreate reads it, so both must use
     * this same constant.
     */
    private static final String EXTRA_ENTER_TYPE = "extra_enter_type";

    /**
     * Inflated only once, on the first onCreateView call, and returned again on later calls, so
     * views, popups and adapter state survive view recreation.
     */
    private View rootView;

    private ClToolbar toolbar;

    private PageAlertView alertView;

    private View loadingView;

    private RecyclerView pictureList;
    private CarPictureAdapter adapter;

    private SelectMenuView filterMenu;

    /**
     * Both popups are built lazily on the first tap of their menu position and then reused, so the
     * listener set at creation stays attached.
     */
    private ColorPopup areaPopup;
    private CarTypePopup colorPopup;

    private String seriesId;
    private String seriesName;
    private String carTypeId;
    private String askPriceCarId;

    /**
     * Set from the position-0 popup's choice; sent as the third value to getImageList and passed
     * on to the adapter.
     */
    private String selectedStyleId = "";

    private int enterType;

    /**
     * loadState moves from 0 to 1 on the first visible hint, so later hints never reload;
     * firstLoad turns false at that moment and tells onCreateView that the page was already shown.
     */
    private int loadState = 0;
    private boolean firstLoad = true;

    BaojiaApi api = CLData.create(BaojiaApi.class);

    /**
     * The keys used here must match the getString/getInt calls in onCreate; note that styleId is
     * stored under the car type id key and ends up in carTypeId.
     */
    public static CarInfoPictureFragment newInstance(int enterType, String seriesId, String seriesName, String styleId, String askPriceCarId) {

        CarInfoPictureFragment pictureFragment = new CarInfoPictureFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_ENTER_TYPE, enterType);
        bundle.putString("extra_string_series_id", seriesId);
        bundle.putString("extra_string_series_name", seriesName);
        bundle.putString("extra_string_car_type_id", styleId);
        bundle.putString("extra_ask_price_car_id", askPriceCarId);

        pictureFragment.setArguments(bundle);

        return pictureFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so onEvent can still receive events while
        // the view is destroyed and recreated.
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            enterType = getArguments().getInt(EXTRA_ENTER_TYPE);

            seriesId = getArguments().getString("extra_string_series_id");
            seriesName = getArguments().getString("extra_string_series_name");
            carTypeId = getArguments().getString("extra_string_car_type_id");
            askPriceCarId = getArguments().getString("extra_ask_price_car_id");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If the page becomes visible before onCreateView has run, alertView is still null and
        // nothing loads here; onCreateView then sees firstLoad false and loads. If the view
        // already exists, loading starts immediately.
        if (isVisibleToUser && loadState == 0) {

            firstLoad = false;

            loadState = 1;
            if (alertView != null) {
                loadPictures();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.bj_fragment_carinfo_picture, null);

            EventLogger.onEventWithValue(getContext(), "604_chexi", "");

            initToolbar();
            initViews();

            if (enterType == 1
                    || enterType == 2) {

                // 类型 1、2 立即加载，其余类型等页面可见后再加载
                loadPictures();

            } else {

                // firstLoad is false only if setUserVisibleHint(true) ran before the view existed,
                // so this is the deferred load for enter types other than 1 and 2.
                if (!firstLoad) {

                    loadPictures();
                }
            }
        }

        return rootView;
    }

    private void initToolbar() {
        toolbar = (ClToolbar) rootView.findViewById(R.id.bj_abs_toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation button closes the whole hosting activity, not just this
                // fragment.
                getActivity().finish();
            }
        });
    }

    private void initViews() {
        // Without a context no view is looked up, so every field set below stays null.
        if (getContext() == null) {
            return;
        }

        alertView = (PageAlertView) rootView.findViewById(R.id.bj_alert);
        loadingView = rootView.findViewById(R.id.bj_loading_view);

        pictureList = (RecyclerView) rootView.findViewById(R.id.bj_carinfo_picture_group);

        filterMenu = (SelectMenuView) rootView.findViewById(R.id.bj_carinfo_picture_filter_layout);

        pictureList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CarPictureAdapter(getContext());
        pictureList.setAdapter(adapter);

        // The menu starts with no titles; each popup selection writes its chosen name into the
        // title at its own position.
        filterMenu.setMenuTitles(new String[]{});
        filterMenu.setOnMenuSelectListener(new SelectMenuView.OnMenuSelectListener() {
            @Override
            public void onMenuSelect(final View view, final int position, boolean isSelected) {
                // Position 0 opens the ColorPopup (held in areaPopup) and position 1 opens the
                // CarTypePopup (held in colorPopup). Each popup is created with the ids current at
                // its first opening.
                if (position == 0) {
                    if (areaPopup == null) {
                        areaPopup = new ColorPopup(getActivity(), seriesId, selectedStyleId);
                        areaPopup.setListener(new ColorPopup.ColorListener() {
                            @Override
                            public void onColorSelected(String colorid, String colorValue, String name) {
                                filterMenu.setMenuTitle(position, name);
                                // Reload only when the id actually changes; picking the entry that
                                // is already active updates the title but keeps the current list.
                                if (!TextUtils.equals(colorid, selectedStyleId)) {
                                    selectedStyleId = colorid;
                                    loadPictures();
                                }
                            }

                            @Override
                            public void onDismiss2() {
                                // Clears the selected state of the tapped menu view once the popup
                                // closes, so the tab no longer looks active.
                                view.setSelected(false);
                            }
                        });
                    }
                    // Anchored under the tapped menu entry, shifted down by 1 pixel.
                    areaPopup.showAsDropDown(view, 0, 1);

                    EventLogger.onEventWithValue(getContext(), "604_photo", "");
                } else if (position == 1) {

                    if (colorPopup == null) {
                        colorPopup = new CarTypePopup(getActivity(), seriesId, carTypeId);
                        colorPopup.setOnCarTypeSelectListener(new CarTypePopup.OnCarTypeSelectListener() {
                            @Override
                            public void onCarTypeSelect(String carId, String name) {
                                filterMenu.setMenuTitle(position, name);

                                // Changing carTypeId here also changes the finalCarTypeId computed
                                // in loadPictures: once a non-empty id is chosen, askPriceCarId is
                                // no longer used as the fallback.
                                if (!TextUtils.equals(carId, carTypeId)) {
                                    carTypeId = carId;
                                    loadPictures();
                                }
                            }

                            @Override
                            public void onDismiss() {
                                view.setSelected(false);
                            }
                        });
                    }

                    colorPopup.showAsDropDown(view, 0, 1);

                    EventLogger.onEventWithValue(getContext(), "604_photo", "");
                }
            }
        });

        // Visibility by enter type: 0 shows only the filter menu, 1 shows only the toolbar, 2
        // shows both, and any other value behaves like 1.
        if (enterType == 0) {
            toolbar.setVisibility(View.GONE);
            filterMenu.setVisibility(View.VISIBLE);
        } else if (enterType == 1) {
            toolbar.setVisibility(View.VISIBLE);
            filterMenu.setVisibility(View.GONE);
        } else if (enterType == 2) {
            toolbar.setVisibility(View.VISIBLE);
            filterMenu.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            filterMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the loading view and hides the list before the asynchronous request; each outcome of
     * the callback hides the loading view again.
     */
    private void loadPictures() {
        if (getContext() == null) {
            return;
        }

        loadingView.setVisibility(View.VISIBLE);
        pictureList.setVisibility(View.GONE);

        api.getImageList(seriesId, carTypeId, selectedStyleId).enqueue(new Callback<CarPictureResponse>() {
            @Override
            public void onResponse(Call<CarPictureResponse> call, Response<CarPictureResponse> response) {
                // The response can arrive after the fragment has left its activity; returning
                // early keeps the callback from touching the views in that case.
                if (getActivity() == null) {
                    return;
                }

                loadingView.setVisibility(View.GONE);

                CarPictureResponse result = response.body();
                // A null body, a code other than 1, null data or an empty list all show the
                // empty-result alert; the list stays hidden because it was hidden before the
                // request.
                if (result == null
                        || result.getCode() != 1
                        || result.getData() == null
                        || result.getData().size() <= 0) {

                    alertView.show("\u6ca1\u6709\u76f8\u5173\u56fe\u7247", R.drawable.bj_alert_history);
                    return;
                }

                // Example: carTypeId "" and askPriceCarId "123" give finalCarTypeId "123", while
                // the adapter still receives the raw empty carTypeId as a separate argument.
                String finalCarTypeId = TextUtils.isEmpty(carTypeId) ? askPriceCarId : carTypeId;
                adapter.setData(result.getData(), seriesId, seriesName, carTypeId, finalCarTypeId, selectedStyleId);

                pictureList.setVisibility(View.VISIBLE);

                alertView.hide();
            }

            @Override
            public void onFailure(Call<CarPictureResponse> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }

                loadingView.setVisibility(View.GONE);

                // A failed request shows the network-error image with no text, and the list stays
                // hidden.
                alertView.show("", R.drawable.bj_icon_network_error);
            }
        });
    }

    @Subscribe
    public void onEvent(BaojiaEvent aaVent) {

        // 14300 事件带回询价车款 id
        if (aaVent.type == 14300) {

            // The id is only stored, and no reload is triggered; it takes effect at the next
            // loadPictures call.
            askPriceCarId = aaVent.carId;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregistering here balances the register call in onCreate, so the bus releases its
        // reference to this fragment.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
