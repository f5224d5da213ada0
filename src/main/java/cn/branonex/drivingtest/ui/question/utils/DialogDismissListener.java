/*
 * Declares a single callback that receives the dialog that was dismissed.
 */
package cn.branonex.drivingtest.ui.question.utils;

import android.content.DialogInterface;

public interface DialogDismissListener {
    void onDismiss(DialogInterface dialog);
}
