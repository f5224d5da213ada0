/*
 * Provides a footer row with a toggle whose tap action depends on mode: logging for a field list,
 * opening the comment list, expanding a multi-line text, or showing an event detail text. A bind
 * method sets mode and the target view, and the single click listener on moreLayout branches on
 * mode. expanded carries the toggle state across rebinds, so binding again restores the matching
 * label and arrow. showMore, hideMore, showLineHideDivider and showDivider only switch the line,
 * divider and toggle row. mode is 0 until a bind method runs, so earlier taps match no branch and
 * do nothing.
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

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.FieldInfo;
import cn.branonex.drivingtest.ui.apply.SchoolCommentListActivity;
import cn.branonex.drivingtest.utils.Analytics;

import java.util.ArrayList;

public class LookAllView extends LinearLayout{

    /**
     * Values for mode. The click listener reacts only to values 2 to 5, so MODE_NONE leaves taps
     * without effect.
     */
    public static final int MODE_NONE = 1;
    public static final int MODE_FIELD_LIST = 2;
    public static final int MODE_COMMENT = 3;
    public static final int MODE_EXPAND_TEXT = 4;
    public static final int MODE_EVENT_DETAIL = 5;

    private View lineView;
    private View lineUpView;
    private TextView moreText;
    private LinearLayout moreLayout;
    private TextView dividerView;

    private TextView expandText;
    private ArrayList<FieldInfo> fieldInfos;
    private int mode;
    private String schoolId;

    /**
     * Changed only by the click listener's toggle branches, never by the bind methods.
     * LimitEventItemView reads it through getIsExpanded before rebinding.
     */
    private boolean expanded = false;
    private TextView eventDetailText;
    private String eventDetailContent;

    public LookAllView(Context context) {
        super(context);
        initView(context);
    }

    public LookAllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LookAllView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = 21)
    public LookAllView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * The casts require these ids in the inflated layout to be TextView and LinearLayout.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_lookall,this);
        lineView = findViewById(R.id.view_line);
        lineUpView = findViewById(R.id.view_line_up);
        dividerView = (TextView)findViewById(R.id.view_divider);
        moreText = (TextView) findViewById(R.id.tv_more);
        moreLayout = (LinearLayout) findViewById(R.id.ll_more);

        moreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Field-list mode only records the analytics event, and only for a non-empty list;
                // no screen is opened here.
                if (mode == MODE_FIELD_LIST) {
                    if (fieldInfos != null && fieldInfos.size() > 0) {
                        Analytics.trackEvent(CustomApplication.getInstance(),
                                "644_internet_school_detail", "查看全部场地");
                    }
                } else if (mode == MODE_COMMENT) {
                    // 进入评论列表
                    if (!TextUtils.isEmpty(schoolId)) {
                        // The comment list opens only with a non-empty school id, but the event
                        // below is logged either way.
                        SchoolCommentListActivity.start(getContext(), schoolId);
                    }
                    Analytics.trackEvent(CustomApplication.getInstance(),
                            "644_internet_school_detail", "查看全部学员评论");
                } else if (mode == MODE_EXPAND_TEXT) {
                    if (expandText != null && moreText != null) {
                        // The toggle direction comes from the current label, not from expanded. A
                        // label of "更多" takes the else branch: the text grows to 20 lines, the
                        // label becomes "收起" and expanded turns true. The next tap shrinks it back
                        // to 2 lines.
                        if (moreText.getText().toString().equalsIgnoreCase("收起")) {
                            lineUpView.setVisibility(View.VISIBLE);
                            moreText.setText("更多");
                            moreText.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.arrow_gray_down, 0);

                            expandText.setMaxLines(2);
                            expanded = false;
                        } else {
                            lineUpView.setVisibility(View.VISIBLE);
                            expandText.setMaxLines(20);
                            moreText.setText("收起");
                            moreText.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.arrow_gray_up, 0);

                            expanded = true;
                        }
                    }
                } else if (mode == MODE_EVENT_DETAIL) {
                    if (eventDetailText != null && moreText != null) {
                        // The direction comes from the detail text's visibility. The label stays
                        // "活动详情" both ways and only the arrow flips. Expanding re-applies the
                        // stored content each time.
                        if (eventDetailText.getVisibility() == View.VISIBLE) {
                            // 收起
                            Analytics.trackEvent(CustomApplication.getInstance(), "600_bm_school_clicks", "活动详情收起");
                            eventDetailText.setVisibility(View.GONE);
                            lineUpView.setVisibility(View.GONE);
                            moreText.setText("活动详情");
                            moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_gray_down, 0);
                            expanded = false;
                        } else {
                            // 展开
                            Analytics.trackEvent(CustomApplication.getInstance(), "600_bm_school_clicks", "活动详情展开");
                            eventDetailText.setVisibility(View.VISIBLE);
                            eventDetailText.setText(eventDetailContent);
                            lineUpView.setVisibility(View.VISIBLE);
                            moreText.setText("活动详情");
                            moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_gray_up, 0);
                            expanded = true;
                        }
                    }

                }
            }
        });

    }

    /**
     * count is used only in the label. With MODE_FIELD_LIST and count 12 the label reads
     * "查看全部12个"; MODE_NONE and any other mode leave the label unchanged.
     */
    public void bindFieldList (int mode, int count, ArrayList<FieldInfo> fieldInfos, String schoolId) {
        this.fieldInfos = fieldInfos;
        this.schoolId = schoolId;
        this.mode = mode;

        switch (mode) {
            case MODE_NONE:
                break;
            case MODE_FIELD_LIST:
                moreText.setText("查看全部"+ count + "个");
                break;
            case MODE_COMMENT:
                moreText.setText("查看全部" + count + "条评价");
                break;
        }
    }

    /**
     * In the collapsed case the text's own max lines stay as they are and the divider is hidden.
     * In the expanded case the 20-line limit is re-applied, so a rebind keeps the text open.
     */
    public void bindExpandText (int mode, TextView expandText) {
        this.mode = mode;
        this.expandText = expandText;
        if(!expanded){
            lineUpView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
            moreText.setText("更多");
            moreText.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.arrow_gray_down, 0);

        }else {
            lineUpView.setVisibility(View.VISIBLE);
            this.expandText.setMaxLines(20);
            moreText.setText("收起");
            moreText.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.arrow_gray_up, 0);
        }
    }

    /**
     * Sets the detail text's initial visibility from expanded, so a rebind after the user opened
     * the details shows the new content immediately.
     */
    public void bindEventDetail(int mode, TextView eventText, String eventContent) {
        this.mode = mode;
        this.eventDetailText = eventText;
        this.eventDetailContent = eventContent;
        if (!expanded) {
            lineUpView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(GONE);
            moreText.setText("活动详情");
            eventText.setVisibility(View.GONE);
            moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_gray_down, 0);
        } else {
            lineUpView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(GONE);
            moreText.setText("活动详情");
            eventText.setVisibility(View.VISIBLE);
            eventText.setText(eventContent);
            moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_gray_up, 0);
        }
    }

    /**
     * Shows the separator line along with the toggle row.
     */
    public void showMore(){
        lineView.setVisibility(View.VISIBLE);
        moreLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Also hides the separator line; showLineHideDivider can bring it back without the toggle row.
     */
    public void hideMore(){
        lineView.setVisibility(GONE);
        moreLayout.setVisibility(GONE);
    }

    public void showLineHideDivider(){
        dividerView.setVisibility(View.GONE);
        lineView.setVisibility(View.VISIBLE);
    }

    public void showDivider(){
        dividerView.setVisibility(View.VISIBLE);
    }

    /**
     * Reports only the state the click listener last set; it stays false until the first toggle
     * tap.
     */
    public boolean getIsExpanded() {
        return expanded;
    }

}
