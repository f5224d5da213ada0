/*
 * Builds a clickable stage row for the VIP page: init reads a title and stage id from XML
 * attributes, inflates layout_stage_item and puts a click listener on the content area. setState
 * later records the status and restyles the row. The click handler reads that same status field,
 * so a row whose state was never set (status 0) only shows a toast. States 1 and 3 open the stage,
 * and any other value is treated as locked.
 */
package cn.branonex.drivingtest.widget.vip;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.vip.VipExamManager;
import cn.branonex.drivingtest.ui.vip.BasicClassActivity;

/**
 * VIP页面的几个阶段的item
 */
public class StageItem extends LinearLayout {

    /**
     * Values passed to setState; only 1 and 3 let a click open the stage.
     */
    public static final int STATE_FIRST = 1;
    public static final int STATE_SECOND = 2;
    public static final int STATE_THIRD = 3;

    private TextView titleView;
    private TextView progressView;
    private LinearLayout containLayout;
    private LinearLayout statusLayout;

    /**
     * Stays 0 until setState is called, and the click handler treats 0 as locked.
     */
    private int status = 0;
    /**
     * Read from the styleable's second attribute; defaults to 1 when absent.
     */
    private int stageId;

    public StageItem(Context context) {
        super(context);
        init(context,null);
    }

    public StageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public StageItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    @RequiresApi(api = 21)
    public StageItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    private void init(final Context context,AttributeSet attrs){
        // typearray
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StageItem);
        // Indices follow the StageItem styleable order: 0 is the title and 1 is the stage id.
        String title = typedArray.getString(0);
        stageId = typedArray.getInt(1, 1);
        // Recycled once both values have been read into locals and the field.
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.layout_stage_item, this);
        containLayout = (LinearLayout) findViewById(R.id.ll_contain);
        statusLayout = (LinearLayout) findViewById(R.id.ll_status);
        titleView = (TextView) findViewById(R.id.tv_stage_title);
        titleView.setText(title);
        progressView = (TextView) findViewById(R.id.tv_stage_progress);

        containLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == STATE_FIRST || status == STATE_THIRD){
                    // Records the chosen stage on the shared VipExamManager before opening
                    // BasicClassActivity. The cast needs the view to have been inflated with an
                    // Activity context.
                    VipExamManager.getInstance().setCurrentStage(stageId);
                    BasicClassActivity.start((Activity) getContext());
                }else {
                    Toast.makeText(getContext(),"请先完成前面阶段的课程",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 设置状态
     * @param status
     * @param rightTip 右边提示内容
     */
    public void setState(int status,String rightTip){
        this.status = status;

        // State 1 gets the vip_stage_3 background and state 3 gets vip_stage_1, both with
        // font_dark title text, color_e3bb67 tip text and the state_list_item background. All
        // other states use vip_stage_2 with font_gray text on white.
        if (status == STATE_FIRST || status == STATE_THIRD){
            if (status == STATE_FIRST){
                statusLayout.setBackgroundResource(R.drawable.vip_stage_3);
            }else if (status == STATE_THIRD){
                statusLayout.setBackgroundResource(R.drawable.vip_stage_1);
            }
            titleView.setTextColor(getContext().getResources().getColor(R.color.font_dark));
            progressView.setTextColor(getContext().getResources().getColor(R.color.color_e3bb67));
            containLayout.setEnabled(true);
            containLayout.setBackgroundResource(R.drawable.state_list_item);
        }else {
            statusLayout.setBackgroundResource(R.drawable.vip_stage_2);
            titleView.setTextColor(getContext().getResources().getColor(R.color.font_gray));
            progressView.setTextColor(getContext().getResources().getColor(R.color.font_gray));
            containLayout.setEnabled(true);
            containLayout.setBackgroundResource(R.color.white);

        }
        // The right-hand tip text is set whatever the state.
        progressView.setText(rightTip);
    }
}
