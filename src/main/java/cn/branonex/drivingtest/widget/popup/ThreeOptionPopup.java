/*
 * A small popup with exactly three text options whose labels come from the array given at
 * construction. A tap marks only the tapped option as selected and reports its index, 0 to 2, to
 * the listener, while select lets callers set the highlight without a callback. measureSize must
 * run before showing to give the window a fixed width of 120dp and a height fitted to the measured
 * content.
 */
package cn.branonex.drivingtest.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * * 只有三个选项的弹出框
 */
public class ThreeOptionPopup extends PopupWindow implements View.OnClickListener {
    private View contentView;

    private TextView firstText;
    private TextView secondText;
    private TextView thirdText;

    private List<TextView> optionViews;

    private String[] options;

    private View selectedView;

    private OnOptionClickListener listener;

    public ThreeOptionPopup(Context context, String[] options) {
        this(context, R.drawable.forum_select_popupwindow_bg_up, options);
    }

    /**
     * backgroungId is accepted but never read; the background is always the transparent drawable
     * set in initViews.
     */
    public ThreeOptionPopup(Context context, int backgroungId, String[] options) {
        super(context);

        this.options = options;
        initViews(context);
    }

    public ThreeOptionPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initViews(Context context) {
        optionViews = new ArrayList<TextView>();

        contentView = LayoutInflater.from(context).inflate(
                R.layout.forum_popupwindow_listview, null);
        firstText = (TextView) contentView.findViewById(R.id.text1);
        secondText = (TextView) contentView.findViewById(R.id.text2);
        thirdText = (TextView) contentView.findViewById(R.id.text3);

        firstText.setOnClickListener(this);
        secondText.setOnClickListener(this);
        thirdText.setOnClickListener(this);

        optionViews.add(firstText);
        optionViews.add(secondText);
        optionViews.add(thirdText);

        // Only the first three labels are used; extra entries are ignored, and with fewer, the
        // remaining views keep whatever text the layout gives them.
        if (options != null) {
            for (int i = 0; i < options.length; i++) {
                switch (i) {
                    case 0:
                        firstText.setText(options[i]);
                        break;
                    case 1:
                        secondText.setText(options[i]);
                        break;
                    case 2:
                        thirdText.setText(options[2]);
                        break;
                }
            }
        }

        // A transparent background together with focusable and outside-touchable lets a tap
        // outside the popup close it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setOutsideTouchable(true);

        setContentView(contentView);
    }

    public View getContentLayout() {
        return contentView;
    }

    public void measureSize(Context context) {
        // UNSPECIFIED measuring lets the content report its natural height, which is then padded
        // by 8dp, while the width is fixed regardless of what was measured.
        contentView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        setWidth(DensityUtils.dip2px(context, 120));
        setHeight(contentView.getMeasuredHeight()
                + DensityUtils.dip2px(context, 8));
    }

    public void select(int position) {
        // Valid positions are 0 to 2; anything else leaves the current highlight unchanged, and
        // the listener is not called.
        if (optionViews != null && position >= 0 && position <= optionViews.size() - 1) {
            if (selectedView != null) {
                selectedView.setSelected(false);
            }

            selectedView = optionViews.get(position);
            selectedView.setSelected(true);
        }
    }

    public void setListener(OnOptionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Without a listener a tap does nothing at all, not even update the highlight. With one,
        // selectedView is set and the three views are set explicitly, so exactly one stays
        // selected, before the listener receives the index and the tapped view.
        if (listener != null) {
            if (view == firstText) {
                selectedView = view;
                firstText.setSelected(true);
                secondText.setSelected(false);
                thirdText.setSelected(false);
                listener.onOptionSelected(0, view);
            } else if (view == secondText) {
                selectedView = view;
                firstText.setSelected(false);
                secondText.setSelected(true);
                thirdText.setSelected(false);
                listener.onOptionSelected(1, view);
            } else if (view == thirdText) {
                selectedView = view;
                firstText.setSelected(false);
                secondText.setSelected(false);
                thirdText.setSelected(true);
                listener.onOptionSelected(2, view);
            }
        }
    }

    public interface OnOptionClickListener {
        void onOptionSelected(int index, View anchor);
    }
}
