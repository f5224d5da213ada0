/*
 * Shows a popup grid of service tags in which at most three can be selected; confirm sends the
 * selection to the listener and dismisses. Tags come from a server request started in initView. On
 * an error, or a missing or empty list, a fixed local list of twelve tags is used instead. The
 * caller's selectedItems list is kept by reference: after each load its indexes mark tags as
 * selected, and confirm clears and refills it with the selected indexes, so the caller sees the
 * new selection in that same list.
 */
package cn.branonex.supercoach.widget;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;
import cn.branonex.supercoach.adapter.SuperSpecialServiceAdapter;
import cn.branonex.supercoach.jsonbean.SuperCoachTagInfoMain;
import cn.branonex.supercoach.jsonbean.SuperSpecialServiceBean;
import cn.branonex.supercoach.superinterface.OnPopUpWindowChangeListener;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpecialServiceWindow extends PopupWindow implements View.OnClickListener{
    /**
     * Sent as the "tag" value when confirm is pressed with nothing selected, so the listener can
     * tell an empty selection from real tags.
     */
    public static final String NO_SELECTED = "not_selected";
    private View mContentView;
    private BaseActivity mContext;

    private GridView mGVList;
    private SuperSpecialServiceAdapter mAdapter;
    private LoadingDataTipsView tips_view;
    private OnPopUpWindowChangeListener mListener;
    /**
     * A single map reused for every confirm; it is cleared first, and the listener receives the
     * same instance each time.
     */
    private HashMap<String, String> mHashMap = new HashMap<String, String>();
    /**
     * Positions in this list match grid positions; a load may replace or refill it, so adapters
     * are always given the current list.
     */
    private List<SuperSpecialServiceBean> mData =new ArrayList<>();
    /**
     * Indexes into mData, owned by the caller and written in place by confirm.
     */
    private List<Integer> mSelectedItems;
    public SpecialServiceWindow(BaseActivity context, int width, int height,List<Integer> selectedItems){
        this.mContext = context;
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.super_layout_special_service,null);
        setContentView(mContentView);
        setWidth(width);
        setHeight(height);
        //将setFocusable设置为true，可以确保点击其它区域时弹窗自动消失。
        setFocusable(true);
        //设置点击空白区域是否消失
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        mSelectedItems = selectedItems;
        // initView also starts the tag request, so the grid is empty until a response or an error
        // arrives.
        initView(mContentView);
    }

    void initView(View view){
        mGVList = (GridView) view.findViewById(R.id.gv_list);
        tips_view = (LoadingDataTipsView) view.findViewById(R.id.tips_view);
        mAdapter = new SuperSpecialServiceAdapter(mContext);
        mGVList.setAdapter(mAdapter);
        mGVList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap is allowed when the tapped tag is already selected, so deselecting always
                // works, or when fewer than three are selected. With three selected, tapping a
                // fourth shows the toast, while tapping one of the three deselects it and leaves
                // two.
                if(judgeSelectedContainsPosition(position) || countSelectedNum() < 3){
                    boolean isSelected =  mData.get(position).isSelected();
                    if (!isSelected){
                        // Analytics is recorded only when a tag is turned on, not when it is
                        // turned off.
                        Analytics.trackEvent(CustomApplication.getInstance(),"664_super_coach_condition","筛选-" + mData.get(position).getStrDesc());
                    }
                    mData.get(position).setSelected(!isSelected);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.createCustomToast("最多只能选择三个服务特色");
                }
            }
        });
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        view.findViewById(R.id.btn_clear).setOnClickListener(this);
        view.findViewById(R.id.ll_root).setOnClickListener(this);
        requestTagInfo();
    }

    //服务特色点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear:
                // Clear changes only the tag flags; mSelectedItems and the listener are left alone
                // until confirm.
                clearSel();
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_confirm:
                // The caller's list is rebuilt from scratch so it holds exactly the positions
                // selected now, in ascending order.
                mSelectedItems.clear();
                StringBuilder sb = new StringBuilder();
                for(int i = 0; i < mData.size(); i++){
                    SuperSpecialServiceBean temp = mData.get(i);
                    if(temp.isSelected()){
                        sb.append(temp.getStrDesc());
                        sb.append(",");
                        mSelectedItems.add(i);
                    }
                }
                mHashMap.clear();
                if(sb.length() > 0){
                    // This removes the trailing comma, so tags A and B produce "A,B,", which
                    // becomes "A,B".
                    sb.replace(sb.length()-1,sb.length(),"");
                    mHashMap.put("tag",sb.toString());
                    // Both branches report code 1 with the map; only the "tag" value differs.
                    mListener.onWindowDismiss(1, mHashMap);
                }
                else{
                    mHashMap.put("tag",NO_SELECTED);
                    mListener.onWindowDismiss(1, mHashMap);
                }

                dismiss();
                break;
        }
    }
    /**
     * This toggles the popup in the same way as the other drop-down windows: shown means dismiss,
     * otherwise show with an x offset equal to the parent's layout-param width.
     */
    public void showPopupWindow(View parent) {
        if(!this.isShowing()){
            this.showAsDropDown(parent, parent.getLayoutParams().width, 0);
        } else {
            this.dismiss();
        }
    }
    public void setWindowChangeListener(OnPopUpWindowChangeListener listener){
        mListener = listener;
    }

    /**
     * mData is replaced with a new list of twelve fixed tags, and the caller's indexes then mark
     * the chosen ones. Indexes of 12 or more are skipped, so selected items [2, 15] mark only the
     * third tag.
     */
    private List<SuperSpecialServiceBean> getLocalData(){
        mData = new ArrayList<>();
        SuperSpecialServiceBean serviceBean = new SuperSpecialServiceBean();
        serviceBean.setStrDesc("一人一车");
        mData.add(serviceBean);
        serviceBean = new SuperSpecialServiceBean();
        serviceBean.setStrDesc("脾气好");
        mData.add(serviceBean);
        serviceBean = new SuperSpecialServiceBean();
        serviceBean.setStrDesc("一对一教学");
        mData.add(serviceBean);
        serviceBean = new SuperSpecialServiceBean();
        serviceBean.setStrDesc("费用全包");
        mData.add(serviceBean);
        serviceBean = new SuperSpecialServiceBean();
        serviceBean.setStrDesc("包接送");
        mData.add(serviceBean);
        serviceBean = new SuperSpecialServiceBean();
        serviceBean.setStrDesc("保证过");
        mData.add(serviceBean);
        serviceBean = new SuperSpecialServiceBean();
        serviceBean.setStrDesc("分期付款");
        mData.add(serviceBean);
        serviceBean = new SuperSpecialServiceBean();
        serviceBean.setStrDesc("不吸烟");
        mData.add(serviceBean);
        serviceBean = new SuperSpecialServiceBean();
        serviceBean.setStrDesc("离市区近");
        mData.add(serviceBean);
        serviceBean = new SuperSpecialServiceBean();
        serviceBean.setStrDesc("夜间培训");
        mData.add(serviceBean);
        serviceBean = new SuperSpecialServiceBean();
        serviceBean.setStrDesc("资深教练");
        mData.add(serviceBean);
        serviceBean = new SuperSpecialServiceBean();
        serviceBean.setStrDesc("吃饭AA");
        mData.add(serviceBean);
        for(int i = 0; i<mSelectedItems.size();i++){
            if(mSelectedItems.get(i) < mData.size()){
                mData.get(mSelectedItems.get(i)).setSelected(true);
            }
        }
        return mData;
    }
    /**
     * This counts selected flags with a linear scan on every tap; the result feeds the three-tag
     * limit.
     */
    private int countSelectedNum(){
        int num = 0;
        for(int i = 0;i < mData.size(); i++){
            if(mData.get(i).isSelected()){
                num++;
            }
        }
        return num;
    }
    private void clearSel(){
        for(int i = 0;i < mData.size(); i++){
            SuperSpecialServiceBean temp = mData.get(i);
            if(temp.isSelected()){
                temp.setSelected(false);
            }
        }
    }
    /**
     * Positions outside mData count as not selected, so they fall back to the under-three check.
     */
    private boolean judgeSelectedContainsPosition(int position){
        if(position >= 0 && position < mData.size()){
            return  mData.get(position).isSelected();
        }
        return false;
    }

    //标签信息
    private void requestTagInfo() {
        ApiRequests.addToRequestQueue(ApiRequests.superServices(new ResponseListener<SuperCoachTagInfoMain>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Both callbacks skip all work once the activity is finishing, so views of a
                // closing screen are not updated.
                if (!mContext.isFinishing()) {
                    mData = getLocalData();
                    mAdapter.setData(mData);
                }
            }
            @Override
            public void onResponse(SuperCoachTagInfoMain superCoachTagInfoMain) {
                if (!mContext.isFinishing()) {
                    tips_view.hideAll();
                    if (superCoachTagInfoMain != null && superCoachTagInfoMain.data != null && superCoachTagInfoMain.data.getInfolist() != null && superCoachTagInfoMain.data.getInfolist().size() != 0) {
                        // The existing list is refilled in place rather than replaced, then handed
                        // to the adapter again.
                        mData.clear();
                        List<String> infoList = superCoachTagInfoMain.data.getInfolist();
                        SuperSpecialServiceBean serviceBean;
                        for(int i = 0; i < infoList.size(); i++){
                            serviceBean = new SuperSpecialServiceBean();
                            serviceBean.setStrDesc(superCoachTagInfoMain.data.getInfolist().get(i));
                            mData.add(serviceBean);
                        }

                        // Selection is restored by position, so which tags are marked depends on
                        // the order of the server list; indexes beyond its size are skipped.
                        for(int j = 0; j<mSelectedItems.size();j++){
                            if(mSelectedItems.get(j) < mData.size()){
                                mData.get(mSelectedItems.get(j)).setSelected(true);
                            }
                        }
                        mAdapter.setData(mData);
                    } else{
                        // A null or empty server list gets the same local fallback as a network
                        // error.
                        mData = getLocalData();
                        mAdapter.setData(mData);
                    }
                }
            }
        }), "supercoachlist");
    }
}
