/*
 * Shows a share prompt at 6/7 of the screen width with a settable description, and passes share
 * and close taps to a ShareListener. The dialog never dismisses itself, because the close view
 * only reports the tap, so the listener has to call dismiss.
 */
package cn.branonex.drivingtest.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.branonex.drivingtest.R;

public class ShareVipDialog extends Dialog {

    View closeButton;
    TextView descText;
    View shareButton;

    public ShareVipDialog(Context context) {
        super(context, R.style.bbs_guide_dialog);
        initViews();
    }

    void initViews(){
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int w = dm.widthPixels;

        // The width uses integer math: a 1080 px wide screen gives 925 px.
        getWindow().setLayout(w * 6/ 7, WindowManager.LayoutParams.WRAP_CONTENT);

        setContentView(R.layout.layout_share_vip_dialog);

        closeButton = findViewById(R.id.share_vip_close);
        descText = (TextView) findViewById(R.id.share_vip_desc);
        shareButton = findViewById(R.id.share_vip_share);


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener is set, taps on either button do nothing.
                if (listener != null) {
                    listener.onShareClick(v);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClick(v);
                }
            }
        });
    }

    /**
     * The listener is read at tap time, so setListener can be called any time after construction
     * and before the user taps.
     */
    ShareListener listener;

    /**
     * Can be called right after construction, because the constructor's initViews binds descText.
     */
    public void setDesc(String desc) {
        descText.setText(desc);
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public interface ShareListener{
        void onShareClick(View shareButton);
        void onCloseClick(View closeButton);
    }
}
