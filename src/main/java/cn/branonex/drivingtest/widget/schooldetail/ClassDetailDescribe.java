/*
 * Shows a class's description text under a title, or hides itself when there is no description.
 * Each constructor inflates the layout into this LinearLayout and binds the holder. setClassInfo
 * then either fills in the text or sets the view to GONE.
 */
package cn.branonex.drivingtest.widget.schooldetail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.apply.ClassInfo;

/**
 * 班型描述
 */

public class ClassDetailDescribe extends LinearLayout {

    private ViewHolder viewHolder;


    public ClassDetailDescribe(Context context) {
        super(context);
        initView(context);
    }

    public ClassDetailDescribe(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClassDetailDescribe(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = 21)
    public ClassDetailDescribe(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_class_detail_describe, this);
        viewHolder = new ViewHolder(this);
    }

    public void setClassInfo(ClassInfo classInfo) {
        // Null info, or a null or empty description, hides the whole view and leaves any earlier
        // text in place.
        if (classInfo == null || TextUtils.isEmpty(classInfo.getClassDesc())) {
            setVisibility(GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        viewHolder.mTitleView.setVisibility(View.VISIBLE);
        // Passes title type 8 to TitleView, and shows the title again each time content is set.
        viewHolder.mTitleView.setTitleType(8);
        viewHolder.mTvDescribe.setText(classInfo.getClassDesc());
    }

    /**
     * Binding in the constructor needs the layout already inflated into the view passed in, which
     * initView does first.
     */
    static class ViewHolder {
        @Bind(R.id.titleView)
        TitleView mTitleView;
        @Bind(R.id.view_line_banxing_bottom)
        View mViewLineBanxingBottom;
        @Bind(R.id.tv_describe)
        TextView mTvDescribe;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
