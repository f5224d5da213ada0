/*
 * Copies the model's link to the system clipboard and confirms with a short toast; no share
 * listener callbacks are fired.
 */
package cn.branonex.wzsearch.common.share.manager;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.widget.Toast;

import cn.branonex.wzsearch.common.share.AShareManager;
import cn.branonex.wzsearch.common.share.model.ShareModel;

public class ShareCopyLinkManager extends AShareManager {

    private Context context;

    public ShareCopyLinkManager(Context context) {
        this.context = context;
    }

    @Override
    public void share(ShareModel shareModel) {

        // A null model does nothing, not even the toast.
        if (shareModel == null) {
            return;
        }

        // GINGERBREAD_MR1 is API 10, so API 11 and later take the ClipData path and older releases
        // use the legacy text clipboard's setText.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            android.content.ClipboardManager clipboard =
                (android.content.ClipboardManager)context.getSystemService(
                    Context.CLIPBOARD_SERVICE);

            // "ClShare" is the clip's label; the clipboard content is the link itself.
            ClipData clip = ClipData.newPlainText("ClShare", shareModel.getLink());

            clipboard.setPrimaryClip(clip);
        } else {
            ClipboardManager clipboard =
                (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);

            clipboard.setText(shareModel.getLink());
        }
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }
}
