/*
 * Presents a popup for filtering by certificate type, district and school type, each shown as a
 * grid of choices. Each grid's adapter keeps its own pending selection, which taps change. The
 * popup's selectedCert, selectedDistrict and selectedSchoolType hold the committed filter. Confirm
 * copies the pending picks into the committed fields, and clear resets both to the first entry of
 * each list. Either action then sends a local broadcast with the committed values and dismisses
 * the popup. Callers fill the grids through the three list setters, which also default a null
 * selection to the first entry.
 */
package cn.branonex.drivingtest.widget.logic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.apply.CertTye;
import cn.branonex.drivingtest.model.apply.District;
import cn.branonex.drivingtest.model.apply.SchoolType;
import cn.branonex.drivingtest.utils.LogUtils2;
import cn.branonex.drivingtest.widget.AutoHeightGridAdapter;
import cn.branonex.drivingtest.widget.AutoHeightGridView;

import com.baidu.wallet.core.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ApplyFilterPop extends PopupWindow implements View.OnClickListener {
    public CertTye getSelectedCert() {
        return selectedCert;
    }

    /**
     * Sets only the committed value. The grid highlight comes from certAdapter.selectedCert, and
     * confirm overwrites this field with that pick.
     */
    public void setSelectedCert(CertTye selectedCert) {
        this.selectedCert = selectedCert;
    }

    public SchoolType getSelectedSchoolType() {
        return selectedSchoolType;
    }

    public void setSelectedSchoolType(SchoolType selectedSchoolType) {
        this.selectedSchoolType = selectedSchoolType;
    }

    public District getSelectedDistrict() {
        return selectedDistrict;
    }

    public void setSelectedDistrict(District selectedDistrict) {
        this.selectedDistrict = selectedDistrict;
    }

    Context context;
    CertTye selectedCert;
    SchoolType selectedSchoolType;
    District selectedDistrict;
   AutoHeightGridView certGrid, regionGrid, schoolGrid;
    CertAdapter certAdapter;
    DistrictAdapter regionAdapter;
    SchoolTypeAdapter schoolAdapter;
    LayoutInflater inflater;
    /**
     * Backing lists that the inner adapters read directly for counts and items. The list setters
     * clear and refill them in place.
     */
    List<CertTye> certList = new ArrayList<CertTye>();
    List<District> districtList = new ArrayList<District>();
    List<SchoolType> schoolTypeList = new ArrayList<SchoolType>();

    /**
     * Zero is the default when the one-argument constructor is used, and it makes the popup match
     * its parent instead of taking a fixed size.
     */
    private int height;

    public ApplyFilterPop(Context context) {
        super(context);
        init(context);
    }

    public ApplyFilterPop(Context context, int height) {
        super(context);
        // Assigned before init because init reads height to choose the window size.
        this.height = height;
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        certAdapter = new CertAdapter(context);
        regionAdapter = new DistrictAdapter(context);
        schoolAdapter = new SchoolTypeAdapter(context);

        View view = inflater.inflate(R.layout.layout_apply_filter_pop, null);
        view.setPadding(0, 0, 0, 0);
        view.findViewById(R.id.apply_main_filter_clear).setOnClickListener(this);
        view.findViewById(R.id.apply_main_filter_confirm).setOnClickListener(this);
        certGrid = (AutoHeightGridView) view.findViewById(R.id.apply_main_filter_cert);
        regionGrid = (AutoHeightGridView) view.findViewById(R.id.apply_main_filter_region);
        schoolGrid = (AutoHeightGridView) view.findViewById(R.id.apply_main_filter_school);
        certGrid.setAdapter(certAdapter);
        regionGrid.setAdapter(regionAdapter);
        schoolGrid.setAdapter(schoolAdapter);
        // A tap changes only the adapter's pending pick and redraws the grid; nothing is committed
        // or broadcast until confirm or clear.
        certGrid.setOnItemClickListener(new AutoHeightGridView.OnItemClickListener() {
            @Override
            public void onItemClick3(View parent, int position) {
                certAdapter.selectedCert = certList.get(position);
                certAdapter.refreshGrid();
            }
        });
        regionGrid.setOnItemClickListener(new AutoHeightGridView.OnItemClickListener() {
            @Override
            public void onItemClick3(View parent, int position) {
                regionAdapter.selectedDistrict = districtList.get(position);
                regionAdapter.refreshGrid();
            }
        });
        schoolGrid.setOnItemClickListener(new AutoHeightGridView.OnItemClickListener() {
            @Override
            public void onItemClick3(View parent, int position) {
                schoolAdapter.selectedSchoolType = schoolTypeList.get(position);
                schoolAdapter.refreshGrid();
            }
        });

        setContentView(view);
        // With a positive height the popup spans the display width at that height, e.g. new
        // ApplyFilterPop(ctx, 600) is display-width by 600 pixels. Otherwise both dimensions match
        // the parent.
        if (height > 0) {
            setWidth(DisplayUtils.getDisplayWidth(context));
            setHeight(height);
        } else {
            setWindowLayoutMode(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
        }
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(true);
        setFocusable(true);
    }

    /**
     * Sends the committed values, not the adapters' pending picks, under a fixed action through
     * LocalBroadcastManager, so only receivers in this process get it. The model types must be
     * Serializable or Parcelable for putExtra to accept them. Any value may be null if its list
     * was never filled.
     */
    void broadcastFilterChanged() {
        Intent intent = new Intent("cn.branonex.drivingtest.ACTION_APPLY_FILTER_CHANGED");
        intent.putExtra("certType", selectedCert);
        intent.putExtra("district", selectedDistrict);
        intent.putExtra("schoolType", selectedSchoolType);

        LocalBroadcastManager.getInstance(context).sendBroadcast(
                intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.apply_main_filter_clear:
                // Each category resets only if its list has entries; a category with an empty list
                // keeps its current committed and pending values.
                if (districtList.size() > 0)
                    selectedDistrict = regionAdapter.selectedDistrict = districtList.get(0);
                if (certList.size() > 0)
                    selectedCert = certAdapter.selectedCert = certList.get(0);
                if (schoolTypeList.size() > 0)
                    selectedSchoolType = schoolAdapter.selectedSchoolType = schoolTypeList.get(0);
                certAdapter.refreshGrid();
                regionAdapter.refreshGrid();
                schoolAdapter.refreshGrid();
                broadcastFilterChanged();
                dismiss();
                break;
            case R.id.apply_main_filter_confirm:
                // The pending picks become the committed filter here. They start as the first
                // entry set by the list setters, or null if a list was empty.
                selectedCert = certAdapter.selectedCert;
                selectedDistrict = regionAdapter.selectedDistrict;
                selectedSchoolType = schoolAdapter.selectedSchoolType;
                broadcastFilterChanged();
                dismiss();
                break;
        }
    }

    /**
     * A null argument empties the grid data without redrawing it. An existing selection is kept
     * even when the new list lacks it, and then no cell matches it; only a null selection takes
     * the first entry.
     */
    public void setCertList(List<CertTye> certList) {
        this.certList.clear();
        if (certList != null) {
            if (selectedCert == null && certList.size() > 0) {
                selectedCert = certList.get(0);
                certAdapter.selectedCert = selectedCert;
            }
            this.certList.addAll(certList);
            certAdapter.refreshGrid();
        }
    }

    public void setDistrictList(List<District> districtList) {
        this.districtList.clear();
        if (districtList != null) {
            if (selectedDistrict == null && districtList.size() > 0) {
                selectedDistrict = districtList.get(0);
                regionAdapter.selectedDistrict = selectedDistrict;
            }
            this.districtList.addAll(districtList);
            regionAdapter.refreshGrid();
        }
    }

    public void setSchoolTypeList(List<SchoolType> schoolTypeList) {
        this.schoolTypeList.clear();
        if (schoolTypeList != null) {
            if (selectedSchoolType == null && schoolTypeList.size() > 0) {
                selectedSchoolType = schoolTypeList.get(0);
                schoolAdapter.selectedSchoolType = selectedSchoolType;
            }
            this.schoolTypeList.addAll(schoolTypeList);
            schoolAdapter.refreshGrid();
        }
    }

    /**
     * Static so it needs no popup instance; all three adapters share it together with the cell
     * layout.
     */
    static class ItemHolder {
        @Bind(R.id.apply_filter_item_text)
        public TextView item;

        public ItemHolder(View parent) {
            ButterKnife.bind(this, parent);
        }
    }

    /**
     * The three adapters differ only in their list, label getter and selection type. Each inflates
     * a cell on first use and afterwards reuses convertView with its tagged ItemHolder. A cell is
     * marked selected when its item equals the adapter's pending pick.
     */
    class SchoolTypeAdapter extends AutoHeightGridAdapter {

        public SchoolType selectedSchoolType;

        public SchoolTypeAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            return schoolTypeList.size();
        }

        @Override
        public Object getItem2(int position) {
            return schoolTypeList.get(position);
        }

        @Override
        public View getView2(int position, View convertView) {
            View v;
            SchoolType type = (SchoolType) getItem2(position);
            ItemHolder holder;
            if (convertView == null) {
                v = inflater.inflate(R.layout.layout_apply_filter_item, null);
                holder = new ItemHolder(v);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ItemHolder) v.getTag();
            }
            holder.item.setText(type.getSchoolTypeName());
            // equals decides the highlight, so a pick kept from an earlier list matches only if
            // the model's equals treats it as the same item.
            holder.item.setSelected(type.equals(selectedSchoolType));
            return v;
        }

    }

    class DistrictAdapter extends AutoHeightGridAdapter {
        public District selectedDistrict;

        public DistrictAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            return districtList.size();
        }

        @Override
        public Object getItem2(int position) {
            return districtList.get(position);
        }

        @Override
        public View getView2(int position, View convertView) {
            View v;
            District district = (District) getItem2(position);
            ItemHolder holder;
            if (convertView == null) {
                v = inflater.inflate(R.layout.layout_apply_filter_item, null);
                holder = new ItemHolder(v);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ItemHolder) v.getTag();
            }
            if (selectedDistrict != null) {
                // Logs the current pending district each time a cell is rendered.
                LogUtils2.log("Selection " + selectedDistrict.getId() + ", " + selectedDistrict.getName());
            }
            holder.item.setText(district.getName());
            holder.item.setSelected(district.equals(selectedDistrict));
            return v;
        }

    }

    class CertAdapter extends AutoHeightGridAdapter {

        public CertTye selectedCert;

        public CertAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            return certList.size();
        }

        @Override
        public Object getItem2(int position) {
            return certList.get(position);
        }

        @Override
        public View getView2(int position, View convertView) {
            View v;
            CertTye cert = (CertTye) getItem2(position);
            ItemHolder holder;
            if (convertView == null) {
                v = inflater.inflate(R.layout.layout_apply_filter_item, null);
                holder = new ItemHolder(v);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ItemHolder) v.getTag();
            }
            holder.item.setText(cert.getCertName());
            holder.item.setSelected(cert.equals(selectedCert));
            return v;
        }

    }

}
