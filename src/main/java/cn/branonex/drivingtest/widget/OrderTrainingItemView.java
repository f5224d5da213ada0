/*
 * A bookable time-slot item that shows a period's time range, a subject label and a style for its
 * status. bindData stores the period entity, fills the texts and applies its status. The whole
 * item takes all touches, and a tap toggles the entity between available and selected, writes the
 * new status back into it and reports the change through OnSelectedStatusChangedListener.
 * getLayoutId and onInitView are the BaseInflatedLayout hooks that supply the layout and the view
 * lookups.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.DateCarList;
import cn.branonex.drivingtest.utils.DateFormatUtils;

/**
 * 预约报名时间段项,Layout=>layout_ordertrainingview
 */
public class OrderTrainingItemView extends BaseInflatedLayout implements View.OnClickListener{

    public static final int STATUS_FULL = 1;            //满员（灰，无响应）
    public static final int STATUS_AVAILABLE = 2;       //可预约（白，可选）
    public static final int STATUS_UNAVAILABLE = 3;     //不可预约（灰，无响应）
    public static final int STATUS_BOOKED = 4;          //已预约（蓝）
    public static final int STATUS_SELECTED = 5;        //已选择

    private RelativeLayout container;
    private TextView timeText;
    private TextView subjectText;
    private ImageView yuyueIcon;
    private OnSelectedStatusChangedListener listener;

    private int currentStatus = 3;
    private Context context;
    /**
     * The bound period. Clicks read and write its status, so the selection lives in this entity
     * rather than in the view. It is null until bindData, and taps do nothing while it is null.
     */
    private DateCarList.DatecarconfigperiodsEntity periodEntity = null;

    public OrderTrainingItemView(Context context){
        super(context);
        this.context = context;
    }

    public OrderTrainingItemView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
    }

    public OrderTrainingItemView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 选择状态改变监听器
     */
    public interface OnSelectedStatusChangedListener{
        /**
         * isSelected is true when an available slot becomes selected and false when a selected
         * slot is released; time and subject are the texts currently shown.
         */
        public void onSelectedStatusChanged(boolean isSelected, String time, String subject);
    }

    public void setOnSelectedStatusChanged(OnSelectedStatusChangedListener listener){
        this.listener = listener;
    }

    /**
     * 加载视图
     */
    @Override
    protected int getLayoutId() {
        return R.layout.layout_ordertrainingview;
    }

    /**
     * 初始化视图
     */
    @Override
    protected void onInitView() {
        container = (RelativeLayout) findViewById(R.id.rl_container);
        timeText = (TextView) findViewById(R.id.tv_time);
        subjectText = (TextView) findViewById(R.id.tv_kemu);
        yuyueIcon = (ImageView) findViewById(R.id.iv_yuyue);
        // Clicks go to the whole item; together with onInterceptTouchEvent, this means the
        // children never handle taps themselves.
        this.setOnClickListener(this);
    }

    /**
     * 绑定数据
     * @param periodEntity 预约时间段信息
     */
    public void bindData(DateCarList.DatecarconfigperiodsEntity periodEntity) {
        this.periodEntity = periodEntity;
        // A NumberFormatException thrown inside is swallowed, leaving the item as far as it got.
        try {
            if(periodEntity != null){
                // Period times are in milliseconds and are divided by 1000 for formatTime, giving
                // text such as 08:00 - 10:00.
                String time1 = DateFormatUtils.formatTime(periodEntity.getEndtime() / 1000, "HH:mm");
                String time0 = DateFormatUtils.formatTime(periodEntity.getStarttime() / 1000, "HH:mm");
                String time = time0 + " - " + time1;
                String subject = "";
                // Subject codes 2, 2_3 and 3 map to labels; any other code, including null, leaves
                // subject empty.
                if ("2".equals(periodEntity.getSubject())) {
                    subject = "科目二";
                } else if ("2_3".equals(periodEntity.getSubject())) {
                    subject = "科目二/科目三";
                } else if ("3".equals(periodEntity.getSubject())) {
                    subject = "科目三";
                }
                int status = periodEntity.getStatus();

                // With an empty subject neither text view is updated, so both keep their earlier
                // or layout text, yet the status below is still applied.
                if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(subject)){
                    timeText.setText(time);
                    subjectText.setText(subject);
                }
                applyStatus(status);
            }
        }catch (NumberFormatException ne){ }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true claims every touch event for this layout, so child views never receive
        // taps and the item's own click listener handles them.
        return true;
    }

    @Override
    public void onClick(View v) {

        if(periodEntity != null){
            // Only AVAILABLE and SELECTED toggle into each other; FULL, UNAVAILABLE and BOOKED
            // ignore the tap and notify nobody.
            int status = periodEntity.getStatus();

            //由可点击变为点击后状态
            if(STATUS_AVAILABLE == status){
                applyStatus(STATUS_SELECTED);
                // Writing the new status back keeps the choice when the same entity is bound
                // again, and lets the next tap see it.
                periodEntity.setStatus(STATUS_SELECTED);
                if(listener != null){
                    listener.onSelectedStatusChanged(true, timeText.getText().toString(), subjectText.getText().toString());
                }
                return ;
            }

            //已选择的状态，点击后重置
            if(STATUS_SELECTED == status){
                applyStatus(STATUS_AVAILABLE);
                periodEntity.setStatus(STATUS_AVAILABLE);
                if(listener != null){
                    listener.onSelectedStatusChanged(false, timeText.getText().toString(), subjectText.getText().toString());
                }
                return ;
            }
        }
    }

    private void applyStatus(int status){
        // Each status sets the container background, the enabled and selected flags of both texts,
        // and the badge. Only FULL and BOOKED show a badge, and an unknown status changes nothing.
        switch (status) {
            case STATUS_FULL: {
                container.setBackgroundResource(R.drawable.bg_gray_stroker);
                timeText.setEnabled(false);
                timeText.setSelected(false);
                subjectText.setEnabled(false);
                subjectText.setSelected(false);
                yuyueIcon.setImageResource(R.drawable.reservation_label_full);
                yuyueIcon.setVisibility(View.VISIBLE);
                break;
            }
            case STATUS_AVAILABLE: {
                container.setBackgroundResource(R.drawable.bg_white_stroker);
                timeText.setEnabled(false);
                timeText.setSelected(true);
                subjectText.setEnabled(false);
                subjectText.setSelected(true);
                yuyueIcon.setVisibility(View.GONE);
                break;
            }
            case STATUS_UNAVAILABLE: {
                container.setBackgroundResource(R.drawable.bg_gray_stroker);
                timeText.setEnabled(false);
                timeText.setSelected(false);
                subjectText.setEnabled(false);
                subjectText.setSelected(false);
                yuyueIcon.setVisibility(View.GONE);
                break;
            }
            case STATUS_BOOKED: {
                container.setBackgroundResource(R.drawable.bg_blue_stroker_yiyue);
                timeText.setEnabled(true);
                timeText.setSelected(true);
                subjectText.setEnabled(true);
                subjectText.setSelected(true);
                yuyueIcon.setImageResource(R.drawable.reservation_label_reservated);
                yuyueIcon.setVisibility(View.VISIBLE);
                break;
            }
            case STATUS_SELECTED: {
                container.setBackgroundResource(R.drawable.bg_blue_stroker);
                timeText.setEnabled(true);
                timeText.setSelected(false);
                subjectText.setEnabled(true);
                subjectText.setSelected(false);
                yuyueIcon.setVisibility(View.GONE);
                break;
            }
        }
    }
}
