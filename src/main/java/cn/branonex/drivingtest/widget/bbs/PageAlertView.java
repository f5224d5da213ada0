/*
 * A relative layout holding an inflated alert row with an image and text, which callers show with
 * given content or hide.
 */
package cn.branonex.drivingtest.widget.bbs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;

public class PageAlertView extends RelativeLayout {

    private LinearLayout alertLayout;
    private ImageView alertImg;
    private TextView alertContent;
    public PageAlertView(Context context) {
        super(context);
        initView(context);
    }

    public PageAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context){
        // Inflated without a parent and added with default params, so the layout's root size
        // attributes are not applied.
        View view=LayoutInflater.from(context).inflate(R.layout.page_alert_view, null);
        addView(view);
        alertLayout = (LinearLayout) view.findViewById(R.id.alert_layout);
        alertImg = (ImageView) view.findViewById(R.id.alert_img);
        alertContent = (TextView) view.findViewById(R.id.alert_content);

    }
    /**
     * Sets the resource as the image's background, not its source, and returns this so calls can
     * be chained.
     */
    public PageAlertView showAlert(String alert, int drawableResId) {
        alertLayout.setVisibility(VISIBLE);
        alertImg.setBackgroundResource(drawableResId);
        alertContent.setText(alert);
        return this;
    }

    public void hideAlert() {
        alertLayout.setVisibility(GONE);
    }
}
