/*
 * Builds a titled result panel by inflating layout_result into this LinearLayout and keeping the
 * title text view and the three HProgressParentView rows found in it. setResult fills the title
 * and gives each row its text, value, description, the shared progress colour and the animate
 * flag; setBottomColor sends one colour to all three rows.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;

public class ResultView extends LinearLayout {

    private TextView titleView;
    private HProgressParentView queCountProgress;
    private HProgressParentView correctRateProgress;
    private HProgressParentView whenUsedProgress;

    public ResultView(Context context) {
        super(context);
        initViews(context);
    }

    public ResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The four-argument LinearLayout constructor exists only from Lollipop on, hence the
     * annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ResultView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Every constructor calls this after the parent constructor, so layout_result must hold
     * tvTitle and the three progress ids; a missing id leaves its field null, and the setters
     * would then throw.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_result, this);

        titleView = (TextView) findViewById(R.id.tvTitle);

        queCountProgress = (HProgressParentView) findViewById(R.id.queCountProgress);
        correctRateProgress = (HProgressParentView) findViewById(R.id.correctRateProgress);
        whenUsedProgress = (HProgressParentView) findViewById(R.id.whenUsedProgress);
    }

    /**
     * The triples map in order to queCountProgress, correctRateProgress and whenUsedProgress.
     */
    public void setResult(String title, String t1, float v1, String desc1,
                        String t2, float v2, String desc2,
                        String t3, float v3, String desc3,
                        int progressColor, boolean animate) {
        titleView.setText(title);
        queCountProgress.setData(t1, v1, desc1, progressColor, animate);
        correctRateProgress.setData(t2, v2, desc2, progressColor, animate);
        whenUsedProgress.setData(t3, v3, desc3, progressColor, animate);
    }

    public void setBottomColor(int bottomColor) {
        // Zero and negative values leave the rows' colours as they are.
        if (bottomColor > 0) {
            queCountProgress.setBottomColor(bottomColor);
            correctRateProgress.setBottomColor(bottomColor);
            whenUsedProgress.setBottomColor(bottomColor);
        }
    }
}
