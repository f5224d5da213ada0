/*
 * Placeholder that starts hidden and appears in one of two modes: showEmpty displays the stored
 * text, while showRetry displays a no-network message and makes a tap on the text hide the view
 * and call the retry listener.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.branonex.drivingtest.R;

public class EmptyView extends BaseInflatedLayout implements View.OnClickListener {

    private TextView textView;

    private RetryListener retryListener;

    private boolean networkError;

    private String text;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.EmptyView, 0, 0);

        // The text attribute is taken only when the first attribute found in the XML set is index
        // 0 of R.styleable.EmptyView.
        int id = array.getIndex(0);
        if (id == 0) {
            text = array.getString(id);
            if (textView != null) {
                textView.setText(text);
            }
        }
        setVisibility(GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_empty_retry;
    }

    @Override
    protected void onInitView() {
        textView = (TextView) findViewById(R.id.iv_no_data);
        textView.setOnClickListener(this);
    }

    public void showRetry() {
        textView.setText("无网络，点击重试");
        setVisibility(VISIBLE);
        networkError = true;
    }

    public void showEmpty() {
        // Shows whatever setText or the XML attribute last stored; setText alone does not change
        // the displayed text.
        textView.setText(text);
        setVisibility(VISIBLE);
        networkError = false;
    }

    public void setRetryLister(RetryListener listener) {
        this.retryListener = listener;
    }

    public void hide() {
        this.setVisibility(GONE);
    }

    public void setText(String text) {
        this.text = text;
    }

    public interface RetryListener {
        public void onRetry();
    }

    @Override
    public void onClick(View view) {
        // Taps do nothing in empty mode; in retry mode the listener must be set beforehand, as it
        // is called directly.
        if (networkError) {
            networkError = false;
            EmptyView.this.setVisibility(View.GONE);
            retryListener.onRetry();
        }
    }
}
