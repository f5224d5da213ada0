/*
 * Shows value packages as selectable rows on a pay screen and tracks which ones the user has
 * picked, by id, along with a running price total. getView fills each row from a ValuePackage and
 * marks it selected if its id is in selectedIds. Tapping a row's container calls toggleService,
 * which flips the id, adjusts totalPrice, logs an analytics event, tells the OnSelectListener and
 * redraws the list. selectService and addSelectedId preselect by id from outside, and tapping a
 * package name opens its detail screen with the current selection state.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.appointment.ValuePackage;
import cn.branonex.drivingtest.ui.valuePackage.ValuePackageDetailActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.TextHelper;

import java.util.ArrayList;
import java.util.List;

public class PayVPListAdapter extends BaseListAdapter<ValuePackage> {

    /**
     * 已选项
     */
    private List<String> selectedIds = new ArrayList<String>();
    /**
     * Running sum of the prices of selected packages, changed by toggleService and selectService
     * and overwritten by setTotalPrice; addSelectedId does not touch it.
     */
    private float totalPrice;

    public interface OnSelectListener {
        void onSelectChanged(boolean isSelected);
    }

    /**
     * Optional; each notifying call checks it for null first.
     */
    private OnSelectListener selectListener;

    public PayVPListAdapter(Context context) {
        super(context);
    }

    public PayVPListAdapter(Context context, List<ValuePackage> list) {
        super(context, list);
    }

    /**
     * Rows are recycled: a new row is inflated and given a ViewHolder stored as its tag, and a
     * reused row gets its holder back from that tag, so every field below must be set on each
     * call.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_pay_servers_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both views are forced visible on every bind, so a recycled row is shown even if
        // something else hid it.
        holder.applyServicesCheckbox.setVisibility(View.VISIBLE);
        holder.servicesRootView.setVisibility(View.VISIBLE);

        ValuePackage item = getItem(position);

        holder.setItem(item);
        holder.applyServicesName.setText(item.getName());
        holder.applyPaybackPrice.setText(TextHelper.toPriceText(TextHelper.formatPrice(item.getPrice())));
        // An original price of 0 means none, and the text is cleared so a recycled row does not
        // keep the last package's value.
        holder.applyOriginalPrice.setText(item.getOrigPrice() == 0? "" : TextHelper.toOriginalPriceText(item.getOrigPrice()));
        holder.applyPaybackHint.setText(item.getDesc());

        // The checkbox's selected state comes only from selectedIds, so any change to the
        // selection followed by notifyDataSetChanged is enough to redraw it.
        holder.applyServicesCheckbox.setSelected(selectedIds.contains(item.getId()));

        // The package is stored as the container's tag so the shared itemClickListener can tell
        // which row was tapped.
        holder.applyPayContainer.setTag(item);
        holder.applyPayContainer.setOnClickListener(itemClickListener);
        // The festival icon shows only when getXueCheFestival is exactly 1; otherwise it is hidden
        // so a recycled row does not keep a previous icon.
        if(item.getXueCheFestival() ==1){
            holder.ivCarFestival.setVisibility(View.VISIBLE);
            ImageLoaderHelper.displayImage3(item.getFestival_icon(),holder.ivCarFestival,true,true,R.drawable.label_xueche,null);

        }else{
            holder.ivCarFestival.setVisibility(View.GONE);
        }
        return convertView;

    }

    /**
     * One listener serves all rows; it reads the package from the tapped view's tag, set in
     * getView.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ValuePackage vp = (ValuePackage) v.getTag();
            toggleService(vp);
        }
    };

    /**
     * Flips one package in or out of the selection and keeps totalPrice in step. For example, with
     * a total of 100 and a package priced 30 not yet selected, the id is added and the total
     * becomes 130; a second toggle removes it and brings the total back to 100. Null input does
     * nothing.
     */
    public void toggleService(ValuePackage vp){
        if(vp != null){
            if (selectedIds.contains(vp.getId())) {
                selectedIds.remove(vp.getId());
                totalPrice -= vp.getPrice();
                // The event label is the package name plus a suffix that differs between the
                // removal branch here and the addition branch below.
                Analytics.trackEvent(CustomApplication.getInstance(), "670_order_attach", vp.getName() + "打包购买-关");
            } else {
                selectedIds.add(vp.getId());
                totalPrice += vp.getPrice();
                Analytics.trackEvent(CustomApplication.getInstance(), "670_order_attach", vp.getName() + "打包购买-开");
            }
            // The listener gets the new state, true if the package is now selected, checked after
            // the add or remove.
            if(selectListener != null){
                selectListener.onSelectChanged(selectedIds.contains(vp.getId()));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Selects a package by id without toggling; an id already selected only triggers a redraw.
     * Empty ids and a null content list are ignored.
     */
    public void selectService(String vpId){
        if(TextUtils.isEmpty(vpId) || getContents() == null){
            return;
        }

        if (!selectedIds.contains(vpId)) {
            selectedIds.add(vpId);
            ValuePackage tempVP = null;

            // The matching package is looked up by id, ignoring case, only to find its price and
            // to tell the listener.
            for(ValuePackage vp : getContents()){
                if(vp.getId().equalsIgnoreCase(vpId)){
                    tempVP = vp;
                    break;
                }
            }
            // If no package in the list has this id, the id still joins the selection but the
            // total and listener are left untouched.
            if(tempVP != null) {
                totalPrice += tempVP.getPrice();
            }
            if(selectListener != null && tempVP != null){
                selectListener.onSelectChanged(selectedIds.contains(tempVP.getId()));
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Holds one row's views, bound by id in the constructor, and the package shown in that row,
     * set by getView before the row can be clicked.
     */
    class ViewHolder {

        ValuePackage item;

        @Bind(R.id.apply_services_container)
        RelativeLayout applyPayContainer;


        @Bind(R.id.apply_services_checkbox)
        TextView applyServicesCheckbox;

        @Bind(R.id.apply_services_name)
        TextView applyServicesName;

        @Bind(R.id.apply_payback_price)
        TextView applyPaybackPrice;

        @Bind(R.id.apply_original_price)
        TextView applyOriginalPrice;

        @Bind(R.id.apply_payback_hint)
        TextView applyPaybackHint;

        @Bind(R.id.services_root_view)
        LinearLayout servicesRootView;
        @Bind(R.id.iv_car_festival2)
        ImageView ivCarFestival;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        void setItem(ValuePackage item) {
            this.item = item;
        }


        /**
         * Tapping the package name opens its detail screen, passing the refer value and 1 if the
         * package is currently selected or 0 if not.
         */
        @OnClick(R.id.apply_services_name)
        void onWenhaoClick() {
            boolean selected = selectedIds.contains(item.getId());
            ValuePackageDetailActivity.start(mContext, refer, item.getId(), selected ? 1 : 0);
        }

    }

    /**
     * Passed through to the detail screen on a name tap; null until setRefer is called.
     */
    String refer;

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public void reset(){
    }

    /**
     * Replaces the running total outright, for example to set a starting total before any toggles.
     */
    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    /**
     * Adds an id to the selection if not already present and redraws, but leaves totalPrice
     * unchanged and does not notify the listener.
     */
    public void addSelectedId(String selectedId) {
        if (!selectedIds.contains(selectedId)) {
            selectedIds.add(selectedId);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made through it affect the selection shown in the
     * rows.
     */
    public List<String> getSelectedIds() {
        return selectedIds;
    }
}
