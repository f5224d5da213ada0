/*
 * A list footer that shows either a loading spinner with "正在加载..." or a "点击重试" retry prompt.
 * Callers switch it to the retry state with showRetry. A click on the footer, when the spinner is
 * hidden and a listener is set, switches it back to loading and calls FooterListener.onRetry. The
 * spinner's visibility serves as the state flag, so clicks during loading are ignored.
 */
package com.dratetia.libraries.clwelfare.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratetia.libraries.clwelfare.R;

/**
 * Description:List 底部视图
 */
public class FooterView extends LinearLayout implements View.OnClickListener {
    private ProgressBar   progressBar;
    private TextView      tipsView;
    private FooterListener listener;
    private View          rootView;

    public FooterView(Context context) {
        super(context);
        init();
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public FooterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // With attachToRoot true, rootView is this view, so the click listener covers the whole
        // footer.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.clwelfare_widget_list_footer, this, true);

        progressBar = (ProgressBar) findViewById(R.id.clwelfare_list_footer_progressbar);
        tipsView = (TextView) findViewById(R.id.clwelfare_list_footer_tips);

        rootView.setOnClickListener(this);
    }

    public void showRetry() {
        progressBar.setVisibility(GONE);
        tipsView.setText("点击重试");
    }

    /**
     * Private, so only a click can put the footer into loading. The initial state comes from the
     * layout.
     */
    private void showLoading() {
        progressBar.setVisibility(VISIBLE);
        tipsView.setText("正在加载...");
    }

    public void setListener(FooterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Retries only when the spinner is GONE. Without a listener, a click does nothing and the
        // footer stays in the retry state.
        if (progressBar.getVisibility() == GONE) {
            if (listener != null) {
                // The footer shows loading before onRetry runs, so a listener that calls showRetry
                // synchronously on failure leaves it in the retry state.
                showLoading();
                listener.onRetry();
            }
        }
    }

    public interface FooterListener {
        void onRetry();
    }
}
