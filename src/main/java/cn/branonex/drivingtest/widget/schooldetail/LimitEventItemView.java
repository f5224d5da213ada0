/*
 * Inflates and drives the limited-time event card. It shows or hides the card for an EventInfo,
 * and sends taps either to the event's web page or to the school screen. init inflates the layout
 * and binds a ViewHolder whose fields every later step reads. bindEvent, also reached through
 * bindData, stores the event, school key and flag that the click listener reads at tap time. It
 * then decides visibility from the end time, starts a countdown when the end falls within
 * maxShowDays, and fills the texts. Finally it hands the description to the embedded LookAllView,
 * whose expanded state decides whether the detail text starts shown.
 */
package cn.branonex.drivingtest.widget.schooldetail;

import android.app.Activity;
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
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.EventInfo;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.widget.countdown.CountdownView;
import cn.branonex.supercoach.ui.FindMySchoolActivity;

import java.util.ArrayList;

public class LimitEventItemView extends LinearLayout{
    /**
     * Created once in init; every bind step reaches the child views through it.
     */
    ViewHolder holder;
    /**
     * These three are set only by bindEvent and read by the click listener. A tap before the first
     * bind finds both conditions false and only logs the analytics event.
     */
    private EventInfo eventInfo;
    private String schoolKey;
    private boolean fromDetail;
    private int statusCode;
    private int sourceType;
    private ArrayList<String> tagList;

    public LimitEventItemView(Context context) {
        super(context);
        init(context);
    }

    public LimitEventItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LimitEventItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = 21)
    public LimitEventItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor calls this. Inflating with this view as the parent attaches the layout's
     * children here before the holder looks them up by id.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_limit_event_item_view,this);
        holder = new ViewHolder(this);
        holder.mContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged on every tap, even when neither branch below runs.
                Analytics.trackEvent(CustomApplication.getInstance(), "600_bm_school_clicks", "点击活动");
                if (eventInfo != null && !TextUtils.isEmpty(eventInfo.getUrl())) {
                    WebActivity.openUrl(getContext(), eventInfo.getUrl());
                } else if (!TextUtils.isEmpty(schoolKey)){
                    // This branch needs the view's context to be an Activity, because getContext()
                    // is cast to one.
                    FindMySchoolActivity.enter((Activity) getContext(), 3, schoolKey, "", "限时活动", fromDetail);

                }
            }
        });
    }
    /**
     * The card is hidden for a null event or one that has already ended. Otherwise it stays
     * visible, with or without a countdown depending on how close the end is.
     */
    public void bindEvent(EventInfo eventInfo, String key, boolean fromDetail) {
        this.eventInfo = eventInfo;
        this.schoolKey = key;
        this.fromDetail = fromDetail;

        if (eventInfo != null) {
            int maxShowDays = eventInfo.getMaxShowDays();

            long endTime = 0;
            // The end time is treated as seconds. A non-positive value leaves endTime at 0, so
            // timeLeftInMills is negative and the card hides.
            if (eventInfo.getEndTime() > 0) {
                // Casting before multiplying keeps the product in long arithmetic.
                endTime = (long)eventInfo.getEndTime() * 1000;
            }

            long now = System.currentTimeMillis();
            long timeLeftInMills = endTime - now;
            if (timeLeftInMills <= 0) {     // 隐藏
                holder.mContainer.setVisibility(View.GONE);
            } else {
                // 剩余时间小于最大显示天数时显示倒计时
                if (timeLeftInMills < maxShowDays * 24 * 60 * 60 * 1000L) {
                    // With maxShowDays 3 the limit is 259,200,000 ms. An event ending in 2 days
                    // (172,800,000 ms) gets the countdown, while one ending in 5 days shows the
                    // card without it.
                    holder.mContainer.setVisibility(View.VISIBLE);
                    holder.mLimitEventCountDownView.setVisibility(View.VISIBLE);
                    holder.mLimitEventCountDownView.showTimeFields(false, true, true, true, false);
                    holder.mLimitEventCountDownView.start(timeLeftInMills);
                    // When the countdown runs out, the card stays visible: only the countdown is
                    // swapped for the finished label.
                    holder.mLimitEventCountDownView.setOnCountdownEndListener(new CountdownView.CountdownEndListener() {
                        @Override
                        public void onCountdownEnd(CountdownView cv) {
                            cv.setVisibility(GONE);
                            if (holder.mTvLimitEventHasFinished != null) {
                                holder.mTvLimitEventHasFinished.setVisibility(VISIBLE);
                            }
                        }
                    });
                } else {
                    holder.mContainer.setVisibility(View.VISIBLE);
                    holder.mLimitEventCountDownView.setVisibility(View.GONE);
                }

                // An empty type name or title leaves whatever text the view already had, which
                // matters when the view is rebound for another event.
                if (!TextUtils.isEmpty(eventInfo.getTypeName())) {
                    holder.mLimitEventTag.setText(eventInfo.getTypeName());
                }

                if (!TextUtils.isEmpty(eventInfo.getTitle())) {
                    holder.mLimitEventNotice.setText(eventInfo.getTitle());
                }

                if (!TextUtils.isEmpty(eventInfo.getDesc())) {
                    // 收起状态下隐藏
                    if (!holder.mLookAllView.getIsExpanded()) {
                        // Follows the LookAllView's stored toggle state. bindEventDetail below
                        // repeats this choice and also fills the text when expanded.
                        holder.mLimitEventNoticeDetail.setVisibility(GONE);
                    } else {
                        holder.mLimitEventNoticeDetail.setVisibility(VISIBLE);
                        holder.mLimitEventNoticeDetail.setText(eventInfo.getDesc());
                    }
                    // 活动详情
                    holder.mLookAllView.bindEventDetail(LookAllView.MODE_EVENT_DETAIL, holder.mLimitEventNoticeDetail, eventInfo.getDesc());
                    // The toggle row is shown only when there is a description to expand.
                    holder.mLookAllView.showMore();
                } else {
                    // Without a description the toggle row goes away, but the separator line stays
                    // and the divider is hidden.
                    holder.mLookAllView.hideMore();
                    holder.mLookAllView.showLineHideDivider();
                }
            }
        } else {
            // A null event hides the whole card.
            holder.mContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Each field is bound by id in the constructor, and every id must exist in the inflated
     * layout.
     */
    static class ViewHolder {
        @Bind(R.id.limit_event_tag)
        TextView mLimitEventTag;
        @Bind(R.id.limit_event_count_down_view)
        CountdownView mLimitEventCountDownView;
        @Bind(R.id.limit_event_notice)
        TextView mLimitEventNotice;
        @Bind(R.id.view_line)
        View mViewLine;
        @Bind(R.id.limit_event_notice_detail)
        TextView mLimitEventNoticeDetail;
        @Bind(R.id.lookAllView)
        LookAllView mLookAllView;
        @Bind(R.id.container)
        LinearLayout mContainer;
        @Bind(R.id.tv_limit_event_has_finished)
        TextView mTvLimitEventHasFinished;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Same effect as bindEvent; both entry points share one code path.
     */
    public void bindData(EventInfo eventInfo, String key, boolean fromDetail) {
        bindEvent(eventInfo, key, fromDetail);
    }
}
