package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.baojia.model.CarModel;
import cn.branonex.baojia.ui.AskFloorPriceActivity;
import cn.branonex.baojia.ui.car.AskResultFragment;
import cn.branonex.baojia.utils.CarSelectHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 车系综述页的列表：列表头、按组（排量/功率）分好的车型（由 CarTypeAdapter3 画）、列表尾。
 * 点车型询底价；设了底部入口时，点列表尾打开入口链接。
 */
public class CarInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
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
    private int carCount = 0;

    public CarInfoAdapter(Context context) {
        carAdapter = new CarTypeAdapter3(context);
        carAdapter.setOnCarClickListener(new CarTypeAdapter3.OnCarClickListener() {
            @Override
            public void onCarClick(CarModel car) {
                if (headerView != null) {
                    AskFloorPriceActivity.start(headerView.getContext(), car.getCar_id(), 1000,
                            AskResultFragment.ENTER_TYPE_INQUIRY, "carInfo", refer, 0);
                }
            }
        });
    }

    public void addHeaderView(View view) {
        headerView = view;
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
        if (viewType == TYPE_HEADER) {
            return new ViewHolders.SimpleViewHolder(headerView);
        } else if (viewType == TYPE_FOOTER) {
            return new ViewHolders.SimpleViewHolder(footerView);
        }
        return carAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type != TYPE_HEADER && type != TYPE_FOOTER) {
            carAdapter.onBindViewHolder(holder, position - headerCount());
        }
    }

    @Override
    public int getItemCount() {
        return headerCount() + carCount + (footerView != null ? 1 : 0);
    }
}
