/*
 * Status dialog pairing a CircularProgress or an image with a message. showLoading starts the
 * progress animation and shows the dialog. The result methods (showSuccess, showFailure,
 * showNetworkError, showIcon) switch to a result state and post a close message 1.5 seconds later.
 * The private handler treats message code 1 as a plain dismiss and code 2 as a dismiss followed by
 * DismissCallback.handDismiss. Both codes are skipped when the hosting Activity is finishing, and
 * showTips and showLoadingThenDismiss pick code 2 when neddDismiss is true.
 */
package cn.branonex.drivingtest.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.CircularProgress;

public class LoadingTipsDialog extends Dialog {
    
    /**
     * Delay in milliseconds for every self-close, so result states stay visible for 1.5 s.
     */
    private final static int DELAY_MILLIS = 1500;
    private ImageView iconView;
    private TextView messageView;

    CircularProgress progressView;
    
    public DismissCallback dismissCallback;
    
    /**
     * Kept so the handler can check whether an Activity host is finishing before dismissing.
     */
    private Context context;
    
    public interface DismissCallback{
    	public void handDismiss();
    }
    
    public LoadingTipsDialog(Context context, int style) {
        super(context, style);
        this.context = context;
        initViews();
    }
    
    /**
     * Uses the default dialogTipsTheme style.
     */
    public LoadingTipsDialog(Context context) {
        this(context, R.style.dialogTipsTheme);
        this.context = context;
    }
    
    private void initViews() {
        // An OutOfMemoryError while inflating is caught and logged instead of escaping the
        // constructor.
        try {
			setContentView(R.layout.widget_tips_dialog);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
        iconView = (ImageView) findViewById(R.id.tip_img);
        messageView = (TextView) findViewById(R.id.loading_tips_tv);
        progressView = (CircularProgress) findViewById(R.id.circle_progress);
    }
    
    public void showLoading(String message) {
        iconView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        progressView.startLoading();
        // A null message falls back to the default loading text.
        messageView.setText(message == null ? "努力加载中" : message);
        
        if (! isShowing()) {
            show();
        }
    }
    
    /**
     * Does not call show; it updates and schedules closing of a dialog that is already showing,
     * such as after showLoading.
     */
    public void showSuccess(String message) {
        iconView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        progressView.showSuccess();
        messageView.setText(message == null ? "" : message);
        
        scheduleDismiss();
    }
    
    public void showFailure(String message) {
        iconView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        progressView.showFailure();
        messageView.setText(message == null ? "" : message);
        
        scheduleDismiss();
    }
    
    public void showNetworkError() {
        iconView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        progressView.showError();
        messageView.setText("网络不给力");
        
        scheduleDismiss();
    }
    
    /**
     * Each call posts another code-1 message, so repeated calls queue several dismisses 1.5 s
     * apart from their own call.
     */
    public void scheduleDismiss() {
        handler.sendEmptyMessageDelayed(1, DELAY_MILLIS);
    }
    
    public void showIcon(String message, int resId) {
        iconView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        
        if (! isShowing()) {
            show();
        }
        messageView.setText(message);
        iconView.setImageResource(resId);
        
        scheduleDismiss();
    }
    
    /**
     * neddDismiss true posts code 2, so the dismiss callback fires after closing; false posts code
     * 1 for a plain close.
     */
    public void showProgressThenDismiss(String message, boolean neddDismiss) {
        iconView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        progressView.showSuccess();
        messageView.setText(message == null ? "" : message);
	
        if (neddDismiss) {
        	handler.sendEmptyMessageDelayed(2, DELAY_MILLIS);
        }else{
        	handler.sendEmptyMessageDelayed(1, DELAY_MILLIS);
        }
        
    }
    
    public void showLoadingThenDismiss(String message, boolean neddDismiss) {
        iconView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        
        if (! isShowing()) {
            show();
        }

        // Switches the progress view to its error state, then picks code 2 or 1 exactly as
        // showProgressThenDismiss does.
        progressView.showError();
        messageView.setText(message == null ? "" : message);
        
        
        if (neddDismiss) {
        	handler.sendEmptyMessageDelayed(2, DELAY_MILLIS);
        }else{
        	handler.sendEmptyMessageDelayed(1, DELAY_MILLIS);
        }
    }
    
    public void showFail(String message) {
        showFailure(message);
    }

    /**
     * A success tip; with neddDismiss the dismiss callback runs after it closes.
     */
    public void showTips(String message, boolean neddDismiss) {
        // Shows the dialog first, so the success tip appears even when no loading state was up.
        if (! isShowing()) {
            show();
        }
        showProgressThenDismiss(message, neddDismiss);
    }

    public void showSuccess(String message, boolean neddDismiss) {
        showTips(message, neddDismiss);
    }

    public void hideLoading() {
        dismiss();
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
		this.dismissCallback = dismissCallback;
	}
    
    /**
     * Built without an explicit Looper, so messages run on the thread that constructed the dialog.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
        	
        	// Only an Activity context can be checked; any other context counts as not finishing.
        	boolean isFinishing = false;
            if(context instanceof Activity){
            	isFinishing = ((Activity)context).isFinishing();
            }
            
            if (message.what == 1) {
            	if (context != null && !isFinishing) {
            		try {
            			dismiss();
					} catch (Exception e) {
					}

				}
            	
            }else if (message.what == 2) {
            	// The callback runs even if dismiss threw, but only while the context is non-null
            	// and not finishing.
            	if (context != null && !isFinishing) {
					try {
						dismiss();
					} catch (Exception e) {
					}
					
					if (dismissCallback != null) {
						dismissCallback.handDismiss();
					}
				}
            	
            }
            // Returning true marks the message as handled.
            return true;
        }
    });
}
