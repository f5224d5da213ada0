/*
 * A plain Dialog that shows a promotional image passed in as a bitmap. Tapping the image or the
 * close icon reports to OnDownloadClickListener and then dismisses the dialog. Each show() stores
 * the current time in preferences, and shouldShowDialog compares the clock against that stored
 * time to limit the prompt to once per interval.
 */
package cn.branonex.drivingtest.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.prefs.PrefsProvider;

//友好app 提示下载弹窗
public class FriendlyAppDownloadDialog extends Dialog{
    /**
     * 5 × 24 × 60 × 60 × 1000 = 432,000,000 ms, or five days; the product fits in an int, so the
     * int multiplication does not overflow before it widens to long.
     */
    public static final long REMIND_INTERVAL_MILLIS = 5 * 24 * 60 * 60 * 1000;
    ImageView  friendlyImage;
    ImageView  deleteIcon;
    private OnDownloadClickListener downloadClickListener;
    private Bitmap  bitmap;

    public FriendlyAppDownloadDialog(Context context,Bitmap bitmap) {
        super(context, R.style.dialogTipsTheme);
        this.bitmap=bitmap;
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.widget_friendly_app_download_dialog);
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        int height =getContext().getResources().getDisplayMetrics().heightPixels;
        // The window is set to four fifths of the screen width and two thirds of its height; for
        // example, a 1080×1920 screen gives 864×1280. This runs after setContentView.
        getWindow().setLayout(width*4/5, height*2/3);
        friendlyImage = (ImageView) findViewById(R.id.friendly_img);
        deleteIcon = (ImageView) findViewById(R.id.friendly_delete_icon);
        // A null bitmap leaves whatever image the layout defines.
        if(bitmap!=null){
            friendlyImage.setImageBitmap(bitmap);
        }

        friendlyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadClickListener!=null) {
                    downloadClickListener.onDownloadClick(v);
                }
                dismiss();
            }
        });

        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadClickListener!=null){
                    downloadClickListener.onCloseClick(v);
                }
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // The timestamp is saved only when the dialog is actually shown, so building an instance
        // without showing it does not restart the interval.
        super.show();
        PrefsProvider.getB2().setFriendlyAppDialogShowTime(System.currentTimeMillis());
    }

    /**
     * The comparison is strict: something shown 3 days earlier gives 259,200,000 ms, which is not
     * above 432,000,000, so the result is false, and exactly five days is also false.
     */
    public static boolean shouldShowDialog(Context activity) {
        long lastRemindTime = PrefsProvider.getB2().getFriendlyAppDialogShowTime();
        long now = System.currentTimeMillis();
        return now - lastRemindTime > REMIND_INTERVAL_MILLIS;
    }

    public void setOnDownloadClickListener(OnDownloadClickListener downloadClickListener){
        this.downloadClickListener=downloadClickListener;
    }

    public interface OnDownloadClickListener{
        void onDownloadClick(View view);
        void onCloseClick(View view);
    }
}
