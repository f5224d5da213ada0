/*
 * Creates a share-sheet dialog from a fixed layout, placed at the bottom of the screen and
 * stretched to full width; show and dismiss only pass through to Dialog.
 */
package cn.branonex.drivingtest.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.branonex.drivingtest.R;

public class ShareDialog extends Dialog {
    private View contentView;

    public ShareDialog(Context context) {
        super(context, R.style.dialogUpdateTheme);
        initWindow();
    }

    private void initWindow() {
        setContentView(R.layout.widget_dialog_share_new);
        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The width change takes effect once the attributes are written back with setAttributes.
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attr);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
