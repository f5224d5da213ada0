package com.avast.android.dialogs.iface;

/**
 * Stand-in for avast android-styled-dialogs' listener of ListDialogFragment (the library is not served).
 */
public interface IListDialogListener {
    void onListItemSelected(CharSequence value, int number, int requestCode);
}
