/*
 * Shows a class's fee details. When the given class info has a non-empty fee-detail URL, the view
 * becomes visible, sets its title header to type 7 and loads that URL in a web fragment placed by
 * the hosting activity's fragment manager. Otherwise it hides itself. Every constructor calls
 * initView, so titleView is set before showFeeDetail runs.
 */
package cn.branonex.drivingtest.widget.classdetail;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.apply.ClassInfo;
import cn.branonex.drivingtest.ui.WebFragment;
import cn.branonex.drivingtest.widget.schooldetail.TitleView;

/**
 * 费用明细
 */

public class FeeDetailView extends FrameLayout{

    private TitleView titleView;

    public FeeDetailView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public FeeDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FeeDetailView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = 21)
    public FeeDetailView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflating with this as root attaches the layout directly to the view, so the following
     * findViewById searches the inflated children.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_freedetail,this);
        titleView = (TitleView)findViewById(R.id.titleView);
    }

    public void showFeeDetail(ClassInfo info) {
        if(info != null && !TextUtils.isEmpty(info.getFeeDetailUrl())){
            setVisibility(VISIBLE);
            titleView.setTitleType(7);
            // The fragment manager is only reachable from a FragmentActivity context, so any other
            // context hides the view.
            if(getContext() != null && getContext() instanceof FragmentActivity){
                FragmentActivity activity = (FragmentActivity) getContext();
                WebFragment fragment = WebFragment.newInstanceWrapContent(info.getFeeDetailUrl(),true,true);
                // Replace swaps out any earlier fragment in the container, so repeated calls do
                // not stack pages. The commit is still allowed after the activity's state is
                // saved.
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.cost_detail_webview,fragment,"web fragment").commitAllowingStateLoss();
            }else{
                setVisibility(GONE);
            }
        }else{
            setVisibility(GONE);
        }
    }

}
