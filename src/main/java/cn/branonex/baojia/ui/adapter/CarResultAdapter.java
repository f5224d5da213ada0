/*
 * Backs a ListView of car series results. Callers fill the internal list through setCars or
 * addCars, and getView binds each CarSerial to a recycled row showing an image, alias name and
 * dealer price. Rows are reused through a ViewHolder stored in the view tag, so each call rebinds
 * every field that can vary. When built with showRank, each row also shows its 1-based position on
 * a colored badge, and the first three places get their own colors.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.CarSerial;

import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CarResultAdapter extends BaseAdapter {
    /**
     * Owned by the adapter; setCars and addCars copy the caller's entries into it rather than
     * keeping the caller's list.
     */
    private List<CarSerial> cars = new ArrayList<CarSerial>();

    private LayoutInflater inflater;

    private Context context;

    /**
     * Fixed at construction; when false, the rank view's visibility is left as the layout defines
     * it.
     */
    private boolean showRank = false;

    public CarResultAdapter(Context context, boolean showRank) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.showRank = showRank;

    }

    public CarResultAdapter(Context context) {
        this(context, false);
    }

    /**
     * Empties the list without notifying observers, so the list view keeps showing old rows until
     * a later set, add or notify call.
     */
    public void clear() {
        cars.clear();
    }

    /**
     * Returns the live backing list, so changes made through it do not trigger
     * notifyDataSetChanged.
     */
    public List<CarSerial> getCars() {
        return cars;
    }

    /**
     * Appends after existing entries, so 10 shown plus 10 added gives 20 rows, then refreshes the
     * view.
     */
    public void addCars(List<CarSerial> carEntities) {
        cars.addAll(carEntities);
        notifyDataSetChanged();
    }

    public void setCars(List<CarSerial> carEntities) {
        cars.clear();
        cars.addAll(carEntities);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cars.size();
    }

    @Override
    public Object getItem(int i) {
        return getCar(i);
    }

    public CarSerial getCar(int index) {
        return cars.get(index);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an id changes whenever entries before it are added or
        // replaced.
        return i;
    }

    @Override
    public View getView(int i, View root, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (root == null) {
            root = inflater.inflate(R.layout.bj_row_pick_car_result, null);
            viewHolder = new ViewHolder();
            viewHolder.rankView = (TextView) root.findViewById(R.id.rank);
            viewHolder.carImage = (ImageView) root.findViewById(R.id.car_img);
            viewHolder.carNameView = (TextView) root.findViewById(R.id.car_name);
            viewHolder.priceView = (TextView) root.findViewById(R.id.price_region);

            root.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) root.getTag();
        }
        CarSerial carEntity = cars.get(i);
        if (showRank) {
            viewHolder.rankView.setVisibility(View.VISIBLE);
            // The rank is the 1-based position, so position 0 shows "1".
            viewHolder.rankView.setText(String.valueOf(i + 1));
            // Places one to three each get a distinct badge color, and every later position shares
            // one color.
            if (i == 0) {
                viewHolder.rankView.setBackgroundDrawable(createRankBackground(0xFFFF1832));
            } else if (i == 1) {
                viewHolder.rankView.setBackgroundDrawable(createRankBackground(0xFFFF8235));
            } else if (i == 2) {
                viewHolder.rankView.setBackgroundDrawable(createRankBackground(0xFF6AD67F));
            } else {
                viewHolder.rankView.setBackgroundDrawable(createRankBackground(0xFF9A9A9A));
            }
        }
        String picUrl = carEntity.getPicture();
        // A picture URL may carry a {0} placeholder, which is replaced with 3 before loading. URLs
        // without it are used unchanged, and a null picture is passed to the loader as is.
        if (carEntity.getPicture()!=null && carEntity.getPicture().contains("{0}")) {
            picUrl = carEntity.getPicture().replace("{0}", "3");
        }

        ImageLoader.displayImage(context, new ImageConfig.Builder()
                .url(picUrl)
                .into(viewHolder.carImage).build());
        viewHolder.carNameView.setText(carEntity.getAliasName());
        viewHolder.priceView.setText(carEntity.getDealerPrice());
        return root;
    }

    private Drawable createRankBackground(int color) {
        // mutate() gives this drawable its own state, so setting one badge's color does not
        // recolor every other badge loaded from the same resource. Each call builds a fresh
        // drawable.
        GradientDrawable gradientDrawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.bj_shape_hot_car_rank).mutate();
        if (gradientDrawable != null) {
            gradientDrawable.setColor(color);
        }
        return gradientDrawable;
    }

    public static class ViewHolder {

        public TextView rankView;
        public ImageView carImage;
        public TextView carNameView;
        public TextView priceView;
    }
}
