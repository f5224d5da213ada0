/*
 * Builds a list by wrapping a CarTypeAdapter3: an optional header row first, the grouped model
 * rows from the inner adapter next, and an optional footer row last. Positions are shifted by the
 * header count before being handed to the inner adapter for view types, creating and binding.
 * Header and footer get fixed view types that are checked before delegation. Tapping a model opens
 * a dialog with three actions, and the two static helpers write to the local compare and
 * collection stores. setData must be called again after the groups change, because the model row
 * count is cached there.
 */
package cn.branonex.baojia.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.branonex.baojia.BaojiaConstants;
import cn.branonex.baojia.db.CarCollectionDao;
import cn.branonex.baojia.db.CompareCarDao;
import cn.branonex.baojia.model.CarCollection;
import cn.branonex.baojia.model.CarModel;
import cn.branonex.baojia.ui.AskFloorPriceActivity;
import cn.branonex.baojia.ui.car.AskResultFragment;
import cn.branonex.baojia.utils.CarSelectHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 车系综述页的列表：列表头、按组（排量/功率）分好的车型（由 CarTypeAdapter3 画）、列表尾。
 * 点车型可询底价、加入对比或关注；设了底部入口时，点列表尾打开入口链接。
 */
public class CarInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header and footer are tested before any position reaches the inner adapter, so these two
     * types route those rows here.
     */
    private static final int TYPE_HEADER = 100;
    private static final int TYPE_FOOTER = 101;

    public interface OnHeaderClickListener {
        void onViewClick(View view);
    }

    private final CarTypeAdapter3 carAdapter;
    private View headerView;
    private View footerView;
    private OnHeaderClickListener headerClickListener;
    private String refer;
    private String entranceJump;
    private String entranceTitle;
    /**
     * Copied from the inner adapter in setData; getItemCount uses this snapshot, not a live count.
     */
    private int carCount = 0;

    public CarInfoAdapter(Context context) {
        carAdapter = new CarTypeAdapter3(context);
        carAdapter.setOnCarClickListener(new CarTypeAdapter3.OnCarClickListener() {
            @Override
            public void onCarClick(CarModel car) {
                // The dialog needs a Context and takes it from the header view, so without a
                // header a model tap does nothing.
                if (headerView != null) {
                    showCarActions(headerView.getContext(), car);
                }
            }
        });
    }

    /**
     * 点车型时的选择：询底价、加入对比、关注。
     */
    private void showCarActions(final Context context, final CarModel car) {
        new AlertDialog.Builder(context)
                .setTitle(car.getCar_name())
                .setItems(new String[]{"询底价", "加入对比", "关注"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which follows the item order: 0 opens the floor price inquiry for this
                        // model with the stored refer, 1 adds it to compare, and any other value
                        // follows it; the last two each show a toast after the write.
                        if (which == 0) {
                            AskFloorPriceActivity.start(context, car.getCar_id(), 1000,
                                    AskResultFragment.ENTER_TYPE_INQUIRY, "carInfo", refer, 0);
                        } else if (which == 1) {
                            addToCompare(context, car);
                            Toast.makeText(context, "已加入对比", Toast.LENGTH_SHORT).show();
                        } else {
                            follow(context, car);
                            Toast.makeText(context, "已关注", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .show();
    }

    /**
     * 把车型放进本地对比列表（已有则刷新时间，排到最前）。
     */
    public static void addToCompare(Context context, CarModel car) {
        new CompareCarDao(context).upsertCompareCar(car.getCar_id(), car.getSeriesName(), car.getSeriesLogo(), car.getCar_name());
    }

    /**
     * 在当前城市关注这款车型。
     */
    public static void follow(Context context, CarModel car) {
        CarCollection collection = new CarCollection();
        // Series and model fields come from the model, the series logo serves as the image, and
        // the city is the global city code and name at call time.
        collection.setSerialID(car.getSeriesId());
        collection.setSerialName(car.getSeriesName());
        collection.setCarID(car.getCar_id());
        collection.setCarName(car.getCar_name());
        collection.setCarImage(car.getSeriesLogo());
        collection.setCityID(BaojiaConstants.cityCode);
        collection.setCityName(BaojiaConstants.currentCity);
        // A model without a market attribute is saved with a null year type.
        collection.setCarYearType(car.getMarket_attribute() == null ? null : car.getMarket_attribute().getYear());
        new CarCollectionDao(context).saveCollection(collection);
    }

    public void addHeaderView(View view) {
        headerView = view;
        // The tap goes to headerClickListener only if one is set at tap time, so the listener may
        // be set before or after the header.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerClickListener != null) {
                    headerClickListener.onViewClick(v);
                }
            }
        });
    }

    public void addFooterView(View view) {
        footerView = view;
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the entrance link with the entrance title only when a link has been set;
                // with none, a tap on the footer does nothing.
                if (!TextUtils.isEmpty(entranceJump)) {
                    CarSelectHelper.openUrl(v.getContext(), entranceJump, entranceTitle);
                }
            }
        });
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        headerClickListener = listener;
    }

    public void setEntranceJump(String entranceJump) {
        this.entranceJump = entranceJump;
    }

    public void setEntranceTitle(String entranceTitle) {
        this.entranceTitle = entranceTitle;
    }

    /**
     * refer is kept for later inquiries from the dialog, null groups become an empty list, and the
     * inner adapter's count after setGroups becomes carCount.
     */
    public void setData(List<Pair<String, List<CarModel>>> groups, String refer) {
        this.refer = refer;
        List<Pair<String, List<CarModel>>> list = groups == null ? new ArrayList<Pair<String, List<CarModel>>>() : groups;
        carAdapter.setGroups(list);
        carCount = carAdapter.getItemCount();
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView != null ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, 5 model rows and a footer, the count is 7: position 0 is the header,
        // position 6 is the footer, and position 3 maps to inner position 2.
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return carAdapter.getItemViewType(position - headerCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            View view = viewType == TYPE_HEADER ? headerView : footerView;
            // Header and footer were created outside the RecyclerView, so they get full-width
            // layout params before being wrapped.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolders.SimpleViewHolder(view);
        }
        return carAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type != TYPE_HEADER && type != TYPE_FOOTER) {
            // Header and footer are fixed views with nothing to bind; model rows are bound by the
            // inner adapter at the shifted position.
            carAdapter.onBindViewHolder(holder, position - headerCount());
        }
    }

    @Override
    public int getItemCount() {
        return headerCount() + carCount + (footerView != null ? 1 : 0);
    }
}
