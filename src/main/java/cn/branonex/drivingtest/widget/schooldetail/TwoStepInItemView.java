package cn.branonex.drivingtest.widget.schooldetail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.apply.InviteJoinBean;
import cn.branonex.drivingtest.ui.WebActivity;

/**
 * Row of the school detail list that shows the school's invitation to join it; a tap opens the
 * invitation's page. A null invitation or one without a title hides the row.
 */
public class TwoStepInItemView extends LinearLayout {

    private TextView titleView;
    private InviteJoinBean inviteJoin;
    private boolean realAuth;

    public TwoStepInItemView(Context context) {
        super(context);
        initView(context);
    }

    public TwoStepInItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_two_step_in_itemview, this);
        titleView = (TextView) findViewById(R.id.two_step_in_title);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inviteJoin != null && !TextUtils.isEmpty(inviteJoin.getUrl())) {
                    WebActivity.openUrl(getContext(), inviteJoin.getUrl());
                }
            }
        });
    }

    /**
     * realAuth tells whether the school is verified; it is kept with the row.
     */
    public void bindData(InviteJoinBean inviteJoin, boolean realAuth) {
        this.inviteJoin = inviteJoin;
        this.realAuth = realAuth;
        if (inviteJoin != null && !TextUtils.isEmpty(inviteJoin.getTitle())) {
            setVisibility(VISIBLE);
            titleView.setText(inviteJoin.getTitle());
        } else {
            setVisibility(GONE);
        }
    }
}
