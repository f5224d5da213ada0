/*
 * Draws a list of bus stops as a vertical route line. getView reuses the recycled holder and hides
 * the line above the first stop and below the last. It picks a start, end or plain dot icon by
 * position, then shows arrival time, stop name and the stop's image.
 */
package cn.branonex.drivingtest.adapter.appointment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.model.appointment.BusStop;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;

import java.util.List;

public class BusAdapter extends BaseListAdapter<BusStop> {

    public BusAdapter(Context context) {
        super(context);
    }

    public BusAdapter(Context context, List<BusStop> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_appoint_bus_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BusStop item = getItem(position);

        // With three stops: position 0 hides its top line and gets bus_start, position 2 hides its
        // bottom line and gets bus_end, and position 1 keeps both lines with a grey dot. A single
        // stop hides both lines and gets bus_start, because position 0 is tested first.
        holder.dividerTop.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.dividerBottom.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        holder.dividerDot.setImageResource(position == 0 ? R.drawable.bus_start : position == getCount() - 1 ? R.drawable.bus_end : R.drawable.gray_dot);
        // Arrival time and name are joined by two spaces, for example "08:30  " followed by the
        // stop name.
        holder.text.setText(item.getArrivalTime() + "  " + item.getName());

        ImageLoaderHelper.displayImage8(item.getImg(), holder.img, true, true, null);

        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.appoint_bus_item_divider_top)
        View dividerTop;
        @Bind(R.id.appoint_bus_item_divider_dot)
        ImageView dividerDot;
        @Bind(R.id.appoint_bus_item_divider_bottom)
        View dividerBottom;
        @Bind(R.id.appoint_bus_item_text)
        TextView text;
        @Bind(R.id.appoint_bus_item_map)
        View map;
        @Bind(R.id.appoint_bus_item_img)
        ImageView img;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
