/*
 * Compound row used for each business section: a header with an icon, a title and detail text, a
 * RecyclerView body, and a "more" row. Every constructor funnels into the three-argument one,
 * which inflates layout_business_view_group into this LinearLayout and binds the fields, so the
 * fields are set before any setter can run. Callers fill the header through the setters and reach
 * mListView, moreTv and moreLayout directly to attach adapters and click handlers.
 */
package cn.branonex.drivingtest.widget.business;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.TextHelper;

public class BaseBusinessViewGroup extends LinearLayout {

    /**
     * ButterKnife.bind fills these during construction, and BusinessBigGroup reads them directly.
     */
    @Bind(R.id.leftImageView)
    public ImageView leftImageView;
    @Bind(R.id.titleView)
    public TextView titleView;
    @Bind(R.id.detailView)
    public TextView detailView;
    @Bind(R.id.title_container)
    public LinearLayout titleContainer;
    @Bind(R.id.mListView)
    public RecyclerView mListView;
    @Bind(R.id.more_tv)
    public TextView moreTv;
    @Bind(R.id.more_layout)
    public LinearLayout moreLayout;

    public BaseBusinessViewGroup(Context context) {
        this(context,null);
    }

    public BaseBusinessViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBusinessViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_business_view_group, this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if(mListView != null){
            mListView.setNestedScrollingEnabled(false);
            mListView.setFocusable(false);
        }
    }

    public void setLeftImageView(int resId) {
        if(leftImageView != null){
            leftImageView.setImageResource(resId);
        }
    }

    public void loadLeftImage(String url){
        if(leftImageView != null){
            ImageLoaderHelper.displayImage9(url,leftImageView);
        }
    }
    public void setDetail(String text){
        if(detailView != null){
            detailView.setText(text);
        }
    }

    public void setTitle(String text){
        if(titleView != null){
            titleView.setText(text);
        }
    }

    public void showList() {
        mListView.setVisibility(View.VISIBLE);
    }

    public void setMoreText(String more) {
        // Null or empty text hides the whole row, and the text is set either way. Unlike the
        // guarded setters above, this method and showList assume binding has already run.
        moreLayout.setVisibility(TextHelper.isNullOrEmpty(more)?View.GONE:View.VISIBLE);
        moreTv.setText(more);
    }
}
