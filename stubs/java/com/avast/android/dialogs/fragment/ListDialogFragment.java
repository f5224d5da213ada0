package com.avast.android.dialogs.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.AbsListView;

import com.avast.android.dialogs.iface.IListDialogListener;

/**
 * Stand-in for avast android-styled-dialogs' ListDialogFragment, with the app's fork's title change
 * (the library is not served): a dialog listing the items it was given. Without a choice mode a
 * tapped item is reported at once; in single choice mode the confirm button reports the checked one.
 */
public class ListDialogFragment extends BaseDialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_ITEMS = "items";
    private static final String ARG_CHOICE_MODE = "choiceMode";
    private static final String ARG_SELECTED = "selected";
    private static final String ARG_CANCEL_BUTTON = "cancel_button";
    private static final String ARG_CONFIRM_BUTTON = "confirm_button";
    private static final String ARG_CHANGE_TITLE = "change_title";

    private int checkedItem;

    public static SimpleListDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleListDialogBuilder(context, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final String[] items = args.getStringArray(ARG_ITEMS) != null ? args.getStringArray(ARG_ITEMS) : new String[0];
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String title = args.getString(ARG_TITLE);
        if (title != null) {
            builder.setTitle(title);
        }
        if (args.getInt(ARG_CHOICE_MODE) == AbsListView.CHOICE_MODE_SINGLE) {
            checkedItem = args.getInt(ARG_SELECTED, -1);
            builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    checkedItem = which;
                    if (args.getBoolean(ARG_CHANGE_TITLE)) {
                        // the title tells what the checked item will set
                        ((AlertDialog) dialog).setTitle(which > 0 ? "答题" + which + "次后自动移除错题" : "答题后不移除错题");
                    }
                }
            });
            CharSequence confirm = args.getCharSequence(ARG_CONFIRM_BUTTON);
            builder.setPositiveButton(confirm != null ? confirm : getText(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (checkedItem >= 0 && checkedItem < items.length) {
                        notifyListeners(items[checkedItem], checkedItem);
                    }
                }
            });
        } else {
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    notifyListeners(items[which], which);
                }
            });
        }
        CharSequence cancel = args.getCharSequence(ARG_CANCEL_BUTTON);
        if (cancel != null) {
            builder.setNegativeButton(cancel, null);
        }
        return builder.create();
    }

    private void notifyListeners(CharSequence value, int number) {
        for (IListDialogListener listener : getDialogListeners(IListDialogListener.class)) {
            listener.onListItemSelected(value, number, mRequestCode);
        }
    }

    public static class SimpleListDialogBuilder extends BaseDialogFragment.BaseDialogBuilder<SimpleListDialogBuilder> {

        private String mTitle;
        private String[] mItems;
        private int mChoiceMode = AbsListView.CHOICE_MODE_NONE;
        private int mSelectedItem = -1;
        private CharSequence mCancelButtonText;
        private CharSequence mConfirmButtonText;
        private boolean mChangeTitle;

        protected SimpleListDialogBuilder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager, ListDialogFragment.class);
        }

        @Override
        protected SimpleListDialogBuilder self() {
            return this;
        }

        public SimpleListDialogBuilder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public SimpleListDialogBuilder setItems(String[] items) {
            mItems = items;
            return this;
        }

        public SimpleListDialogBuilder setChoiceMode(int choiceMode) {
            mChoiceMode = choiceMode;
            return this;
        }

        public SimpleListDialogBuilder setSelectedItem(int selectedItem) {
            mSelectedItem = selectedItem;
            return this;
        }

        public SimpleListDialogBuilder setCancelButtonText(int textResourceId) {
            mCancelButtonText = mContext.getText(textResourceId);
            return this;
        }

        public SimpleListDialogBuilder setConfirmButtonText(int textResourceId) {
            mConfirmButtonText = mContext.getText(textResourceId);
            return this;
        }

        /** Whether the title follows the checked item (the wrong answers' auto-remove setting). */
        public SimpleListDialogBuilder setIsFromWrongWithFavoriteNeedChangeTitle(boolean changeTitle) {
            mChangeTitle = changeTitle;
            return this;
        }

        @Override
        protected Bundle prepareArguments() {
            Bundle args = new Bundle();
            args.putString(ARG_TITLE, mTitle);
            args.putStringArray(ARG_ITEMS, mItems);
            args.putInt(ARG_CHOICE_MODE, mChoiceMode);
            args.putInt(ARG_SELECTED, mSelectedItem);
            args.putCharSequence(ARG_CANCEL_BUTTON, mCancelButtonText);
            args.putCharSequence(ARG_CONFIRM_BUTTON, mConfirmButtonText);
            args.putBoolean(ARG_CHANGE_TITLE, mChangeTitle);
            return args;
        }
    }
}
