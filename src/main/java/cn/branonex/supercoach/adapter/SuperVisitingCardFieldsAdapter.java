/*
 * Shows each field entry of a coach card as a single address row, reusing row views through a
 * ViewHolder kept in the view tag.
 */
package cn.branonex.supercoach.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.supercoach.jsonbean.CoachCardInfo;

public class SuperVisitingCardFieldsAdapter extends BaseListAdapter<CoachCardInfo.FieldsEntity> {

    public SuperVisitingCardFieldsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the layout params on the layout's root are not applied
            // against the list.
            convertView = mInflater.inflate(R.layout.super_item_visiting_card_field, null);
            holder.mAddress = (TextView) convertView.findViewById(R.id.super_coach_fields_item_location_address);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        CoachCardInfo.FieldsEntity entity = getItem(position);
        // A null entry or an empty address clears the text, so a recycled row does not keep a
        // previous address.
        if(entity != null && !TextUtils.isEmpty(entity.address)){
            holder.mAddress.setText(entity.address);
        } else {
            holder.mAddress.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        TextView mAddress;
    }
}
