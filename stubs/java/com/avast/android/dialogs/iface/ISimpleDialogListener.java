package com.avast.android.dialogs.iface;

/**
 * Stand-in for avast android-styled-dialogs' listener of SimpleDialogFragment's buttons, with the
 * app's fork's middle button (the library is not served).
 */
public interface ISimpleDialogListener extends IPositiveButtonDialogListener {
    void onNegativeButtonClicked(int requestCode);

    void onNeutralButtonClicked(int requestCode);

    void onMiddleButtonClicked(int requestCode);
}
