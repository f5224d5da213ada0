/*
 * Shows a prompt with an open button and a next button in a DialogFragment with a transparent
 * window. Open notifies the OnOpenClickListener set through setDialogOnClickListener and then
 * dismisses, while next only dismisses and ignores any exception. show commits its add transaction
 * allowing state loss, so it can be called after the host has saved its state.
 */
package cn.branonex.drivingtest.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;

public class SendPermissionDialog extends DialogFragment implements View.OnClickListener {
    private ImageView iconView;

    private TextView titleView;

    private TextView warnView;

    private Button openButton;

    private Button nextButton;

    /**
     * May be null; the open button then only dismisses.
     */
    private OnOpenClickListener listener;

    @Override
    public void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set before the dialog is created in onCreate.
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View rootView=inflater.inflate(R.layout.dialog_opensendpermission, container, false);
        iconView = (ImageView) rootView.findViewById(R.id.iv_icon);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        warnView = (TextView) rootView.findViewById(R.id.tv_warn);
        openButton = (Button) rootView.findViewById(R.id.btnOpenSendPemission);
        nextButton = (Button) rootView.findViewById(R.id.btnNext);

        nextButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        return rootView;
    }

    public interface OnOpenClickListener {
        void onOpenClicked();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOpenSendPemission:
                // The listener runs before dismiss, while the fragment is still attached.
                if (listener != null)
                    listener.onOpenClicked();
                dismiss();
                break;
            case R.id.btnNext:
                try {
                    // Any exception from dismissing is ignored, so a failing close leaves the
                    // dialog open.
                    dismissAllowingStateLoss();
                } catch (Exception ignored) {
                }
                break;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss avoids an IllegalStateException when shown after
        // onSaveInstanceState; the add can be lost if that state is restored.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Must be set before the open button is tapped for the tap to be reported.
     */
    public void setDialogOnClickListener(OnOpenClickListener listener) {
        this.listener = listener;
    }
}
