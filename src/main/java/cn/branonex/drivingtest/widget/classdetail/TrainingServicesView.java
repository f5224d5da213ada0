/*
 * Fills a two-column grid of training services from a ClassInfo: column 0 holds each group's name
 * spanning that group's rows, and column 1 holds one cell per content entry. bindClassInfo walks
 * the items with a running row index so each name lines up with its entries, and picks a plain
 * text cell or a cell with a tappable link for each entry. A link either opens a web page or, for
 * one fixed text, a dialog whose two options call back into the hosting activity when it is one of
 * two known activity types. The view hides itself when there is nothing to show.
 */
package cn.branonex.drivingtest.widget.classdetail;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.Link;
import cn.branonex.drivingtest.model.TrainningItem;
import cn.branonex.drivingtest.model.apply.ClassInfo;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.apply.ClassDetailActivity;
import cn.branonex.drivingtest.ui.apply.OrderClassActivity;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.widget.schooldetail.TitleView;

import com.baidu.wallet.core.utils.DisplayUtils;

import java.util.ArrayList;

public class TrainingServicesView extends LinearLayout {

    private GridLayout gridLayout;
    private TitleView titleView;

    public TrainingServicesView(Context context) {
        super(context);
        initView(context);
    }

    public TrainingServicesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TrainingServicesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = 21)
    public TrainingServicesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    /**
     * Each constructor calls this once; calling it again would inflate a second copy of the layout
     * into this view.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_trainingservices, this);
        titleView = (TitleView) this.findViewById(R.id.titleView);
        initGridLayout();
    }

    private void initGridLayout() {
        gridLayout = (GridLayout) findViewById(R.id.gridLayout);

    }


    public void bindClassInfo(ClassInfo classInfo) {
        // The grid is not cleared first, so each call adds its cells to any left by earlier calls.
        // A null ClassInfo or an empty item list hides the whole view.
        if (null != classInfo) {
            if (null != classInfo.getTrainningItems() && classInfo.getTrainningItems().size() > 0) {
                setVisibility(View.VISIBLE);
                titleView.setTitleType(4);
                titleView.hideLine();
                //展开，插入子view
                int row = 0;
                for (int i = 0; i < classInfo.getTrainningItems().size(); i++) {
                    TrainningItem item = classInfo.getTrainningItems().get(i);
                    String mName = item.getName();
                    ArrayList<String> mList = item.getContent();
                    Link link = item.getLink();
                    // Groups with an empty name or no content are skipped and use no rows.
                    if (!TextUtils.isEmpty(mName) && mList != null && mList.size() > 0) {
                        //大项的名称name
                        TextView nameView = createNameView(mName, row, mList.size());
                        gridLayout.addView(nameView);
                        //具体服务名称
                        for (int j = 0; j < mList.size(); j++) {
                            //第一项带链接时显示链接
                            if (j == 0 && link != null && !TextUtils.isEmpty(link.getText())) {
                                // Only the first entry of a group can carry the link, and only
                                // when the link text is non-empty; every other entry gets a plain
                                // cell.
                                RelativeLayout layout = createLinkContentView(mList.get(j), link, row + j, j);
                                gridLayout.addView(layout);
                            } else {
                                TextView textView = createContentView(mList.get(j), row + j, mList.size(), j);
                                gridLayout.addView(textView);
                            }

                        }
                        row = row + mList.size();
                    }
                }
            } else {
                setVisibility(View.GONE);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    public void setData(ClassInfo classInfo) {
        bindClassInfo(classInfo);
    }

    /**
     * Hands the flag string to the title unchanged.
     */
    public void setShowFeeDetail(String showFeeDetail) {
        titleView.setFeeDetailVisible(showFeeDetail);
    }

    private TextView createNameView(String name, int row, int count) {
        TextView nameView = new TextView(getContext());
        // Column 0, spanning count rows starting at row; FILL gravity stretches the cell over all
        // of them so the name sits centred beside its group.
        GridLayout.LayoutParams param = new GridLayout.LayoutParams(GridLayout.spec(row, count), GridLayout.spec(0));
        param.topMargin = DisplayUtils.dip2px(getContext(), 0.5f);
        // Fixed 100dp width; content cells subtract the same 100dp from the display width, so the
        // two columns together match the screen width.
        param.width = DisplayUtils.dip2px(getContext(), 100);
        param.setGravity(Gravity.FILL);
        nameView.setBackgroundColor(Color.WHITE);
        nameView.setGravity(Gravity.CENTER);
        int padding = DisplayUtils.dip2px(getContext(), 10);
        nameView.setPadding(padding, padding, padding, padding);
        nameView.setText(name);
        nameView.setTextColor(getResources().getColor(R.color.font_dark));
        nameView.setTextSize(14);
        nameView.setLayoutParams(param);
        return nameView;
    }

    /**
     * 普通的服务name
     */
    private TextView createContentView(String name, int row, int count, int index) {
        TextView contentView = new TextView(getContext());
        // One row in column 1, as wide as the display minus the name column.
        GridLayout.LayoutParams param = new GridLayout.LayoutParams(GridLayout.spec(row), GridLayout.spec(1));
        param.leftMargin = DisplayUtils.dip2px(getContext(), 0.5f);
        param.width = DisplayUtils.getDisplayWidth(getContext()) - DisplayUtils.dip2px(getContext(), 100);
        contentView.setBackgroundColor(Color.WHITE);
        int padding = DisplayUtils.dip2px(getContext(), 10);
        contentView.setPadding(padding, padding, padding, padding);
        // Only the last entry of a multi-entry group gets the 0.5dp top margin; with count 3 that
        // is index 2, and a single entry gets none.
        if (count > 1 && index == count - 1) {
            param.topMargin = DisplayUtils.dip2px(getContext(), 0.5f);
        }
        contentView.setText(name);
        contentView.setTextColor(getResources().getColor(R.color.font_dark));
        contentView.setTextSize(14);
        contentView.setLayoutParams(param);
        return contentView;
    }

    /**
     * 带链接的服务layout
     */
    private RelativeLayout createLinkContentView(String name, final Link link, int count, int index) {
        // count is used as the grid row (the caller passes row + j). The cell sits in column 1
        // with the same width, margin and padding as a plain content cell.
        RelativeLayout linkContentView = new RelativeLayout(getContext());
        GridLayout.LayoutParams param = new GridLayout.LayoutParams(GridLayout.spec(count), GridLayout.spec(1));
        param.leftMargin = DisplayUtils.dip2px(getContext(), 0.5f);
        param.width = DisplayUtils.getDisplayWidth(getContext()) - DisplayUtils.dip2px(getContext(), 100);
        linkContentView.setBackgroundColor(Color.WHITE);
        int padding = DisplayUtils.dip2px(getContext(), 10);
        linkContentView.setPadding(padding, padding, padding, padding);
        linkContentView.setLayoutParams(param);
        //服务Name
        TextView serviceName = new TextView(getContext());
        // The service name sits vertically centred at the left, and the link text sits at the
        // right edge with a blue arrow after it.
        RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param1.addRule(RelativeLayout.CENTER_VERTICAL);
        serviceName.setLayoutParams(param1);
        serviceName.setTextColor(getResources().getColor(R.color.font_dark));
        serviceName.setTextSize(14);
        serviceName.setText(name);
        linkContentView.addView(serviceName);
        //link
        TextView linkText = new TextView(getContext());
        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param2.addRule(RelativeLayout.CENTER_VERTICAL);
        param2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        linkText.setLayoutParams(param2);
        linkText.setTextColor(getResources().getColor(R.color.font_blue));
        linkText.setTextSize(14);
        linkText.setText(link.getText());
        linkText.setGravity(Gravity.CENTER);
        linkText.setCompoundDrawablePadding(DisplayUtils.dip2px(getContext(), 4));
        linkText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_blue_right), null);
        linkText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A link whose text equals this literal, ignoring case, opens the service dialog
                // instead of a page; any other link opens its URL only when one is set.
                if ("详询客服".equalsIgnoreCase(link.getText())) {
                    showServiceDialog();
                } else {
                    if (!TextUtils.isEmpty(link.getUrl())) {
                        WebActivity.openUrl(getContext(), link.getUrl());
                    }
                }

            }
        });
        linkContentView.addView(linkText);
        return linkContentView;
    }

    /**
     * 弹出dialog
     */
    private void showServiceDialog() {
        // Built with create so the custom view can then be set with zero spacing around it.
        final AlertDialog mExamTypeChangeDialog =
                new AlertDialog.Builder(getContext())
                        .create();

        LayoutInflater flater = LayoutInflater.from(getContext());
        // Inflated with this view as parent but not attached, so its root gets layout parameters
        // without joining this view.
        View dialogView = flater.inflate(R.layout.layout_trainingservices_dialog, this, false);

        mExamTypeChangeDialog.setView(dialogView, 0, 0, 0, 0);
        mExamTypeChangeDialog.show();

        int width = DensityUtils.getScreenWidth(getContext());
        WindowManager.LayoutParams lp = mExamTypeChangeDialog.getWindow().getAttributes();

        // Window attributes are changed after show. A 1080px-wide screen gives a width of 1080 -
        // 180 = 900px, centred, with the height wrapping the content.
        lp.width = width - width / 6;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

        mExamTypeChangeDialog.getWindow().setAttributes(lp);

        LinearLayout applySchoolOnline = (LinearLayout) dialogView.findViewById(R.id.apply_school_online);
        LinearLayout applySchoolCall = (LinearLayout) dialogView.findViewById(R.id.apply_school_call);
        applySchoolOnline.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Inside OrderClassActivity the online option calls checkCityAndCall(11, false)
                // and leaves the dialog open; in any other host it only dismisses the dialog.
                if (getContext() != null && getContext() instanceof OrderClassActivity) {
                    ((OrderClassActivity) getContext()).checkCityAndCall(11, false);
                } else {
                    mExamTypeChangeDialog.dismiss();
                }
            }
        });

        applySchoolCall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each known host activity type gets its own call action and returns before
                // dismissing, so the dialog closes here only for other hosts or a null context.
                if (getContext() != null) {
                    if (getContext() instanceof ClassDetailActivity) {
                        ((ClassDetailActivity) getContext()).onCallClick();
                        return;
                    }
                    if (getContext() instanceof OrderClassActivity) {
                        ((OrderClassActivity)getContext()).checkCityAndCall(10,true);
                        return;
                    }
                }
                mExamTypeChangeDialog.dismiss();
            }
        });
    }
}
