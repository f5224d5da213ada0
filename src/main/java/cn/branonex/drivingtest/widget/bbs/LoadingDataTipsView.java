/*
 * A centered overlay that shows a loading animation, a text alert with an image, or an animated
 * empty-state picture. The text, network-error and empty states only record a state code and hide
 * the loading view. Their content is drawn later in onGoneEnd, which this view receives as the
 * loading view's gone-end listener, so the state field links the two steps. showAlert,
 * showTestArrange and showAlertText draw their content at once.
 */
package cn.branonex.drivingtest.widget.bbs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.LoadingView;
import cn.branonex.drivingtest.widget.StateGifView;

public class LoadingDataTipsView extends FrameLayout implements LoadingView.OnGoneEndListener {

    private View root;
    private LoadingView loadingView;
    private StateGifView stateGif;

    /**
     * Read by onGoneEnd, which acts only on 0, 1, 2 and 4; states 3 and 5 make it do nothing.
     */
    int state; // 0:空  1:提示文本   2:网络错误    3:正在加载  4:没有相关数据 5:提示图片+文本
    String tipText;
    private View alertLayout;
    private ImageView alertImg;
    private TextView alertContent;

    public LoadingDataTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingDataTipsView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with attachToRoot false so that addView below can attach it with centered
        // wrap_content params.
        root = LayoutInflater.from(context).inflate(R.layout.widget_loading_data_tip, this, false);
        alertLayout = root.findViewById(R.id.alert_layout);
        alertImg = (ImageView) root.findViewById(R.id.alert_img);
        alertContent = (TextView) root.findViewById(R.id.alert_content);
        loadingView = (LoadingView) root.findViewById(R.id.loading_view);
        stateGif = (StateGifView) root.findViewById(R.id.state_gif);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(root, params);
        loadingView.setGoneEndListener(this);
    }

    /**
     * State 0 also makes a later onGoneEnd hide this whole view.
     */
    public void hideAll() {
        state = 0;
        loadingView.setVisibility(GONE);
        alertLayout.setVisibility(GONE);
        if(stateGif != null){
            stateGif.setVisibility(GONE);
        }
    }

    /**
     * hide, showNetError, showError and showNoData only forward to other methods.
     */
    public void hide() {
        hideAll();
    }

    public void showNetError() {
        showNetworkError();
    }

    public void showError(String text) {
        showText(text);
    }

    public void showNoData(String text) {
        showText(text);
    }

    /**
     * Leaves stateGif unchanged.
     */
    public void showLoading() {
        state = 3;
        setVisibility(VISIBLE);
        alertLayout.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    /**
     * The text is only stored here, before the loading view hides; it is shown by onGoneEnd when
     * state 1 is still active.
     */
    public void showText(String text) {
        state = 1;
        setVisibility(VISIBLE);
        tipText = text;
        loadingView.setVisibility(GONE);
    }

    /**
     * Unlike states 1, 2 and 4, the alert is drawn here at once, and a non-positive drawableResId
     * keeps whatever image alertImg already had.
     */
    public void showAlert(String alert, int drawableResId) {
        state = 5;
        setVisibility(VISIBLE);
        if(loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        if (stateGif != null) {
            stateGif.setVisibility(GONE);
        }
        if(alertContent != null) {
            alertContent.setText(alert);
        }
        if(alertImg != null && drawableResId > 0) {
            alertImg.setImageResource(drawableResId);
        }
        if(alertLayout != null) {
            alertLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * The network-error picture appears only when onGoneEnd later sees state 2.
     */
    public void showNetworkError() {
        state = 2;
        setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
    }

    public void showEmpty() {
        state = 4;
        setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        alertLayout.setVisibility(GONE);
    }

    @Override
    public void onGoneEnd() {
        if (state == 1) {
            if (stateGif != null) {
                stateGif.setVisibility(GONE);
            }
            alertLayout.setVisibility(VISIBLE);
            alertImg.setImageResource(R.drawable.alert_history);
            alertContent.setText(tipText == null ? "" : tipText);
        } else if (state == 2) {
            alertLayout.setVisibility(GONE);
            stateGif.setType(StateGifView.EmptyType.NETWORK_ERR);
            stateGif.setVisibility(VISIBLE);
            alertContent.setText("网络异常");
            alertImg.setImageResource(R.drawable.alert_wifi);
        } else if (state == 0) {
            setVisibility(GONE);
        } else if (state == 4) {
            if (stateGif != null) {
                stateGif.setType(StateGifView.EmptyType.DEFAULT_EMPTY);
                stateGif.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * showTestArrange and showAlertText leave state unchanged, so a later onGoneEnd still acts on
     * the previous state.
     */
    public void showTestArrange() {
        if (alertLayout != null) {
            alertLayout.setVisibility(GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        if (stateGif != null) {
            stateGif.setType(StateGifView.EmptyType.MY_TESTARRANGE);
            stateGif.setVisibility(VISIBLE);
        }
    }

    public void showAlertText(CharSequence charSequence) {
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        if (alertContent != null) {
            alertContent.setText(charSequence);
            // Clears any click handler that other code set on the text.
            alertContent.setOnClickListener(null);
        }
        if (alertLayout != null) {
            alertLayout.setVisibility(VISIBLE);
        }
    }
}
