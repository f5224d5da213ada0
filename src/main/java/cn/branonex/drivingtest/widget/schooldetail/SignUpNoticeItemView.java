/*
 * Shows a titled notice that can collapse to two lines. setNotice hides the whole view for empty
 * text. Otherwise it shows the text at up to 20 lines and, after layout, compares the text's
 * height with a two-line threshold to decide whether LookAllView offers an expand control.
 * bindData forwards to setNotice. All children are reached through the holder bound in initView.
 */
package cn.branonex.drivingtest.widget.schooldetail;

import android.content.Context;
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
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.TextHelper;

public class SignUpNoticeItemView extends LinearLayout {

    static class ViewHolder {
        @Bind(R.id.titleView)
        TitleView mTitleView;
        @Bind(R.id.apply_school_desc_notice)
        TextView mApplySchoolDescNotice;
        @Bind(R.id.lookAllView)
        LookAllView mLookAllView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private ViewHolder viewHolder;
    private boolean expanded;

    public SignUpNoticeItemView(Context context) {
        super(context);
        initView(context);
    }

    public SignUpNoticeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SignUpNoticeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = 21)
    public SignUpNoticeItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_signupnotice_itemview, this);
        // The holder is created after inflation because its bound ids must already exist in this
        // view.
        viewHolder = new ViewHolder(this);
    }

    public void setNotice(String notice1) {
        if (TextUtils.isEmpty(notice1) == false) {
            setVisibility(VISIBLE);
            viewHolder.mTitleView.setTitleType(10);
            viewHolder.mTitleView.setVisibility(VISIBLE);
            // Threshold for two lines: the height of one line of the sample string measured in the
            // notice view, doubled, plus 3dp and 5dp; at density 2 with a 40px line this is 80 + 6
            // + 10 = 96px.
            final int textHeight = TextHelper.measureTextHeight("报名须知", viewHolder.mApplySchoolDescNotice) * 2 + DensityUtils.dpToPx(getContext(), 3.0F) + DensityUtils.dpToPx(getContext(), 5.0F);

            // The limit is raised first so that the height measured after layout reflects the full
            // text rather than an earlier two-line collapse.
            viewHolder.mApplySchoolDescNotice.setMaxLines(20);
            viewHolder.mApplySchoolDescNotice.setText(notice1);
            // Posted so that getHeight is read after layout; before layout it returns 0 and the
            // text would never count as long.
            viewHolder.mApplySchoolDescNotice.post(new Runnable() {
                @Override
                public void run() {
                    // 判断展开的行数是否超过2行
                    if (viewHolder.mApplySchoolDescNotice != null && viewHolder.mLookAllView != null) {
                        // 24dp is taken off the laid-out height before comparing; at density 2 a
                        // 200px view gives 152px, which exceeds 96 and makes the text collapsible.
                        int currentHeight = viewHolder.mApplySchoolDescNotice.getHeight() - DensityUtils.dpToPx(getContext(), 24.0F);
                        if (currentHeight > textHeight) {
                            // If the reader has already expanded the text, rebinding keeps it open
                            // instead of collapsing it back to two lines.
                            if (!viewHolder.mLookAllView.getIsExpanded()) {
                                viewHolder.mApplySchoolDescNotice.setMaxLines(2);
                            }
                            viewHolder.mLookAllView.bindExpandText(4, viewHolder.mApplySchoolDescNotice);
                            viewHolder.mLookAllView.showMore();
                        } else {
                            viewHolder.mLookAllView.hideMore();
                            viewHolder.mLookAllView.showLineHideDivider();
                        }
                    }
                }
            });
        } else {
            setVisibility(GONE);
        }
    }

    public void bindData(String notice) {
        setNotice(notice);
    }
}
