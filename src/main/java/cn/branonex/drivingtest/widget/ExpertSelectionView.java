/*
 * Inflates a fixed layout into itself and exposes two setters that put text into the two
 * question-count views found in that layout; each constructor runs the same init, so the child
 * views are looked up before any setter can be called.
 */
package cn.branonex.drivingtest.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;

public class ExpertSelectionView extends LinearLayout {

    private RightLineTextView originalQuestionCountView;
    private TextView realQuestionCountView;

    public ExpertSelectionView(Context context) {
        super(context);
        init(context);
    }

    public ExpertSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExpertSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExpertSelectionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Inflating with this as the root attaches the children, so findViewById then searches them;
     * the cast throws if the layout's tvOriginalQuestionCount view is not a RightLineTextView.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_expertselection, this);
        originalQuestionCountView = (RightLineTextView) findViewById(R.id.tvOriginalQuestionCount);
        realQuestionCountView = (TextView) findViewById(R.id.tvRealQuestionCount);
    }

    /**
     * If the layout has no view with this id, findViewById returned null and the text is dropped
     * without error.
     */
    public void setRealQuestionCount(String text) {
        if (realQuestionCountView != null) {
            realQuestionCountView.setText(text);
        }
    }

    public void setOriginalQuestionCount(String text) {
        if (originalQuestionCountView != null) {
            originalQuestionCountView.setText(text);
        }
    }

}
