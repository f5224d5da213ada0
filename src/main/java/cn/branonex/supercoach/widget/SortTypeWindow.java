/*
 * Shows a drop-down popup that lists sort options under a header grid of districts; tapping either
 * reports the choice to the listener and dismisses. Construction builds both adapters and then
 * calls getData. If the stored city id matches the current city, getData first fills the views
 * from cached JSON. It always requests fresh data as well, caching the response and refreshing
 * both adapters in the same way. The two selection indexes passed to the constructor are reapplied
 * to the adapters after every load.
 */
package cn.branonex.supercoach.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.InfoListAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.InfoList;
import cn.branonex.drivingtest.model.InfoListItem;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.model.wrap.AreaSelectItem;
import cn.branonex.drivingtest.model.wrap.DistrictListItem;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.widget.MyGridView;
import cn.branonex.supercoach.adapter.AreaDistrictCoachAdapter;
import cn.branonex.supercoach.superinterface.OnPopUpWindowChangeListener;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;
import com.dratetia.libraries.clwelfare.utils.GsonHolder;

import java.util.ArrayList;
import java.util.List;

public class SortTypeWindow extends PopupWindow{
    private View mContentView;
    private Context mContext;
    private ListView listView;
    private InfoListAdapter mAdapter;
    private List<InfoListItem> infoListItems = new ArrayList<>();
    private OnPopUpWindowChangeListener mListener;
    /**
     * Constructor value written into the list adapter's selectIndex after each load; list clicks
     * never change this field.
     */
    private int mSelectIndex = 0;
    /**
     * Constructor value written into the grid adapter's mSelectIndex after each load; grid clicks
     * change the adapter's copy but not this field.
     */
    private int mAreaDistrictSelectIndex = -1;
    private String lastCityId = "";
    private final View mHeadView;
    private final AreaDistrictCoachAdapter mAreaDistrictCoachAdapter;
    /**
     * Non-null only when the last load had a non-empty district list; grid clicks are reported
     * only while it is set.
     */
    private AreaSelectItem areaSelectItem;
    public SortTypeWindow(Context context, int width, int height, int selectIndex, int areaDistrictSelectIndex){
        mSelectIndex = selectIndex;
        mAreaDistrictSelectIndex = areaDistrictSelectIndex;
        this.mContext = context;
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.super_layout_sort_type_view,null);
        setContentView(mContentView);
        setWidth(width);
        setHeight(height);
        //将setFocusable设置为true，可以确保点击其它区域时弹窗自动消失。
        setFocusable(true);
        //设置点击空白区域是否消失
        setOutsideTouchable(true);
        update();
        // PopupWindow on older Android versions handles outside touches and the back key only when
        // it has a background, so a fully transparent color gives that behaviour without drawing
        // anything.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        listView = (ListView) mContentView.findViewById(R.id.listView);
        mAdapter = new InfoListAdapter(mContext, infoListItems);
        mAdapter.selectIndex = mSelectIndex;
        mHeadView = LayoutInflater.from(mContext).inflate(R.layout.layout_area_district_head, null);
        // On older ListView versions a header must be added before setAdapter, so this order has
        // to stay.
        listView.addHeaderView(mHeadView);
        listView.setAdapter(mAdapter);

        MyGridView gridView = (MyGridView) mHeadView.findViewById(R.id.aera_district_grid_view);
        mAreaDistrictCoachAdapter = new AreaDistrictCoachAdapter(mContext);
        mAreaDistrictCoachAdapter.mSelectIndex = mAreaDistrictSelectIndex;
        gridView.setAdapter(mAreaDistrictCoachAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing a district sets the list adapter's selectIndex to -1, so the two kinds
                // of choice are not highlighted at the same time.
                mAdapter.selectIndex = -1;
                mAreaDistrictCoachAdapter.mSelectIndex = i;
                DistrictListItem districtListItem = (DistrictListItem) adapterView.getItemAtPosition(i);
                // The listener is called only when the item, the listener and areaSelectItem are
                // all non-null, but the popup dismisses in every case.
                if (districtListItem != null&&mListener!= null && areaSelectItem != null){
                    mListener.onWindowDismiss(areaSelectItem,districtListItem,i);
                }
                dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
                // The header occupies position 0, and addHeaderView(View) gives it null data, so a
                // tap on the header returns null and does nothing. Positions count the header, so
                // the first option arrives as position 1.
                InfoListItem info = (InfoListItem) adapterView.getItemAtPosition(position);
                if (info != null){
                    if (mListener != null){
                        mListener.onWindowDismiss(info,position);
                    }
                    Analytics.trackEvent(CustomApplication.getInstance(),"664_super_coach_condition","筛选-" + info.getTitle());
                    dismiss();
                }
            }
        });
        getData();
    }
    private void getData(){
        // The city id is compared without regard to case, and the cache is used only when it
        // belongs to the current city.
        String preCityId = PrefsProvider.getInstance().getSortTypesCityId();
        String cityID = CustomApplication.getInstance().getCityInfo().getCityId();
        if (cityID.equalsIgnoreCase(preCityId)){
            String cache = PrefsProvider.getInstance().getSortTypesJson();
            if (!TextUtils.isEmpty(cache)) {
                // The cached text is the JSON that onResponse stores from a response's data, so it
                // parses back into the same InfoList shape.
                InfoList infoList = GsonHolder.getGson().fromJson(cache, InfoList.class);
                if (infoList != null){
                    // Each load resets the area and the option list before refilling them, so data
                    // from an earlier load never mixes in.
                    areaSelectItem = null;
                    infoListItems.clear();
                    if (infoList.getInfolist() != null && infoList.getInfolist().size() > 0) {
                        infoListItems.addAll(infoList.getInfolist());
                    }
                    if (infoList.getArea_select() != null && infoList.getArea_select().getDistrict_list().size() > 0){
                        areaSelectItem = infoList.getArea_select();
                        mAreaDistrictCoachAdapter.setData(areaSelectItem.getDistrict_list());
                        mHeadView.setVisibility(View.VISIBLE);
                    }else{
                        // When there are no districts, the header's content layout loses its child
                        // views instead of the header being hidden.
                        final LinearLayout linearLayout = (LinearLayout) mHeadView.findViewById(R.id.area_district_content);
                        linearLayout.removeAllViews();
                    }
                    // The adapters were created before any data existed, so the constructor
                    // indexes are applied again and both adapters are refreshed after filling.
                    mAdapter.selectIndex = mSelectIndex;
                    mAreaDistrictCoachAdapter.mSelectIndex = mAreaDistrictSelectIndex;
                    mAdapter.notifyDataSetChanged();
                    mAreaDistrictCoachAdapter.notifyDataSetChanged();
                }
            }
        }
        // The current city id is stored before the request returns, so the next window compares
        // its cache against this city even if the request fails.
        PrefsProvider.getInstance().setSortTypesCityId(cityID);
        ApiRequests.addToRequestQueue(ApiRequests.getSortTypes(cityID, new ResponseListener<DataResponse2<InfoList>>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (mContext != null) {
                    Toast.makeText(mContext, volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(DataResponse2<InfoList> infoList) {
                if (infoList != null && infoList.getData() != null) {
                    // The whole data payload is serialized and stored as the cache that the branch
                    // above reads for the same city.
                    String str = GsonHolder.getGson().toJson(infoList.getData());
                    PrefsProvider.getInstance().setSortTypesJson(str);
                    areaSelectItem = null;
                    infoListItems.clear();
                    if (infoList.getData() != null && infoList.getData().getInfolist() != null && infoList.getData().getInfolist().size() > 0) {
                        infoListItems.addAll(infoList.getData().getInfolist());
                    }
                    if (infoList.getData() != null&& infoList.getData().getArea_select() != null && infoList.getData().getArea_select().getDistrict_list().size() > 0) {
                        areaSelectItem = infoList.getData().getArea_select();
                        mAreaDistrictCoachAdapter.setData(areaSelectItem.getDistrict_list());
                        mHeadView.setVisibility(View.VISIBLE);
                    }else{
                        final LinearLayout linearLayout = (LinearLayout) mHeadView.findViewById(R.id.area_district_content);
                        linearLayout.removeAllViews();
                    }
                    mAdapter.selectIndex = mSelectIndex;
                    mAreaDistrictCoachAdapter.mSelectIndex = mAreaDistrictSelectIndex;
                    mAdapter.notifyDataSetChanged();
                    mAreaDistrictCoachAdapter.notifyDataSetChanged();
                } else {
                    if (mContext != null) {
                        Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }), " getSortTypes ");
    }

    /**
     * This toggles the popup: a second call while it is shown dismisses it. The x offset is the
     * parent's layout-param width, so a parent 200 px wide places the popup's left edge 200 px to
     * the right; MATCH_PARENT (-1) moves it 1 px left.
     */
    public void showPopupWindow(View parent) {
        if(!this.isShowing()){
            this.showAsDropDown(parent, parent.getLayoutParams().width, 0);
        } else {
            this.dismiss();
        }
    }
    /**
     * The listener may be set after construction; every callback site checks it for null.
     */
    public void setWindowChangeListener(OnPopUpWindowChangeListener listener){
        mListener = listener;
    }
}
