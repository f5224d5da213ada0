package com.avast.android.dialogs.iface;

/**
 * Stand-in for avast android-styled-dialogs' positive button listener (the library is not served).
 */
public interface IPositiveButtonDialogListener {
    void onPositiveButtonClicked(int requestCode);
}
