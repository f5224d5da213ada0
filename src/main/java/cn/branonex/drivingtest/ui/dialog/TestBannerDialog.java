/*
 * Offers a dialog for editing a test banner code. The constructor inflates the content once and
 * prefills the field with the code stored in the location preferences. show wraps that content in
 * a new Dialog, and the sure and cancel buttons pass their clicks to listeners the caller sets.
 * getCode and dismiss let the caller read the text and close the dialog.
 */
package cn.branonex.drivingtest.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.prefs.PrefsProvider;

public class TestBannerDialog implements View.OnClickListener{

    private Context context;

    private Dialog dialog;

    private View contentView;

    private EditText codeEdit;

    private ConfirmListener confirmListener;

    private CancelListener cancelListener;

    /**
     * The content view is built here once and reused by each call to show.
     */
    public TestBannerDialog(Context ctx) {
        context = ctx;
        contentView = LayoutInflater.from(context).inflate(R.layout.test_banner_view,
                null, false);
        codeEdit = (EditText) contentView.findViewById(R.id.code_view);
        codeEdit.setText(PrefsProvider.getLocationPrefs().getTestBannerCode());
        contentView.findViewById(R.id.dialog_sure).setOnClickListener(this);
        contentView.findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both listeners have to be set before the dialog is shown, because this calls them
        // without a null check.
        switch (v.getId()){
            case R.id.dialog_sure:
                confirmListener.onConfirm(v);
                break;
            case R.id.dialog_cancel:
                cancelListener.onCancel(v);
                break;
            default:
                break;
        }
    }


    /**
     * The context has to be an Activity. If it is not, or if showing fails, the exception is
     * caught and printed and no dialog appears. A finishing activity gets no dialog. The title
     * feature is requested before the content is set, as Android requires.
     */
    public void show() {
        try {
            if (!((Activity) context).isFinishing()) {
                dialog = new Dialog(context);
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                window.requestFeature(Window.FEATURE_NO_TITLE);
                window.setContentView(contentView);
                // 此处可以设置dialog显示的位置
                window.setGravity(Gravity.CENTER);
                // 设置背景色
                window.setBackgroundDrawableResource(R.color.transparent);
                WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();

                dialog.getWindow().setAttributes(wlp);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Does nothing if show never created a dialog.
     */
    public void dismiss(){
        if(dialog != null){
            dialog.dismiss();
        }
    }

    /**
     * Returns the field's current text. Nothing here writes it back to the preferences, so saving
     * is up to the caller.
     */
    public String getCode(){
        return codeEdit.getText().toString();
    }

    public interface ConfirmListener{
        void onConfirm(View v);
    }

    public interface CancelListener{
        void onCancel(View v);
    }
}
