/*
 * Lists value packages for one school. getView inflates or reuses a row and binds the picture,
 * name, price, struck-through original price and description. It also makes the picture open the
 * package's detail screen. The school id comes from setSchoolId and is read only when a picture is
 * tapped, so it must be set before the user taps.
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
import cn.branonex.drivingtest.model.appointment.ValuePackage;
import cn.branonex.drivingtest.ui.valuePackage.ValuePackageDetailActivity;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.TextHelper;

public class ValuePackageAdapter extends BaseListAdapter<ValuePackage> {
    private String schoolId;
    /**
     * One listener is shared by every row. The tapped ImageView's tag holds the ValuePackage
     * stored during getView, and a view with no tag is ignored.
     */
    private View.OnClickListener detailClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            Object obj = view.getTag();
            if (obj != null){
                ValuePackage valuePackage = (ValuePackage) obj;
                ValuePackageDetailActivity.start(mContext, schoolId, valuePackage.getId());
            }
        }
    };
    public ValuePackageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The holder is kept as the row's tag, so a recycled row skips the ButterKnife lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.layout_value_package_item, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ValuePackage valuePackage = getItem(position);

        ImageLoaderHelper.displayImage9(valuePackage.getPic(), viewHolder.imageView);
        viewHolder.tv_title.setText(valuePackage.getName());
        // The int cast drops any fraction, so a price of 199.9 shows as the currency sign followed
        // by 199.
        viewHolder.tv_price.setText(String.format("\uffe5%s", (int)valuePackage.getPrice()));
        // A zero or negative original price sets empty text, which also clears what a recycled row
        // showed before.
        viewHolder.tv_original_price.setText(valuePackage.getOrigPrice() > 0 ? TextHelper.strikeMarketPrice(valuePackage.getOrigPrice()) : "");
        viewHolder.tv_detail.setText(valuePackage.getDesc());
        // The tag is refreshed on every bind, so a recycled picture opens the package it now
        // shows.
        viewHolder.imageView.setTag(valuePackage);
        viewHolder.imageView.setOnClickListener(detailClickListener);

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.imageView)
        ImageView imageView;
        @Bind(R.id.tv_title)
        TextView tv_title;
        @Bind(R.id.tv_price)
        TextView tv_price;
        @Bind(R.id.tv_original_price)
        TextView tv_original_price;
        @Bind(R.id.tv_detail)
        TextView tv_detail;

        public ViewHolder(View iteView) {
            ButterKnife.bind(this, iteView);
        }
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }
}
