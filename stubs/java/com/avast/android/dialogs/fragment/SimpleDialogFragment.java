package com.avast.android.dialogs.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.avast.android.dialogs.iface.IPositiveButtonDialogListener;
import com.avast.android.dialogs.iface.ISimpleDialogListener;

import java.util.List;

/**
 * Stand-in for avast android-styled-dialogs' SimpleDialogFragment, with the app's fork's middle
 * button (the library is not served): a dialog with the title, message and buttons it was given,
 * each button calling back the listeners of its request code; with no listener, the positive button
 * of a dialog given a request code hands RESULT_OK for it to onActivityResult of the target fragment
 * or the activity.
 */
public class SimpleDialogFragment extends BaseDialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE_BUTTON = "positive_button";
    private static final String ARG_NEGATIVE_BUTTON = "negative_button";
    private static final String ARG_MIDDLE_BUTTON = "middle_button";

    public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleDialogBuilder(context, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        CharSequence title = args.getCharSequence(ARG_TITLE);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(args.getCharSequence(ARG_MESSAGE));
        CharSequence positive = args.getCharSequence(ARG_POSITIVE_BUTTON);
        if (positive != null) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    List<IPositiveButtonDialogListener> listeners = getDialogListeners(IPositiveButtonDialogListener.class);
                    for (IPositiveButtonDialogListener listener : listeners) {
                        listener.onPositiveButtonClicked(mRequestCode);
                    }
                    if (listeners.isEmpty() && mRequestCode != DEFAULT_REQUEST_CODE) {
                        deliverResult(Activity.RESULT_OK);
                    }
                }
            });
        }
        CharSequence negative = args.getCharSequence(ARG_NEGATIVE_BUTTON);
        if (negative != null) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    for (ISimpleDialogListener listener : getDialogListeners(ISimpleDialogListener.class)) {
                        listener.onNegativeButtonClicked(mRequestCode);
                    }
                }
            });
        }
        CharSequence middle = args.getCharSequence(ARG_MIDDLE_BUTTON);
        if (middle != null) {
            builder.setNeutralButton(middle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    for (ISimpleDialogListener listener : getDialogListeners(ISimpleDialogListener.class)) {
                        listener.onMiddleButtonClicked(mRequestCode);
                    }
                }
            });
        }
        return builder.create();
    }

    public static class SimpleDialogBuilder extends BaseDialogFragment.BaseDialogBuilder<SimpleDialogBuilder> {

        private CharSequence mTitle;
        private CharSequence mMessage;
        private CharSequence mPositiveButtonText;
        private CharSequence mNegativeButtonText;
        private CharSequence mMiddleButtonText;

        protected SimpleDialogBuilder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager, SimpleDialogFragment.class);
        }

        @Override
        protected SimpleDialogBuilder self() {
            return this;
        }

        public SimpleDialogBuilder setTitle(int titleResourceId) {
            mTitle = mContext.getText(titleResourceId);
            return this;
        }

        public SimpleDialogBuilder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public SimpleDialogBuilder setMessage(int messageResourceId) {
            mMessage = mContext.getText(messageResourceId);
            return this;
        }

        public SimpleDialogBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public SimpleDialogBuilder setPositiveButtonText(int textResourceId) {
            mPositiveButtonText = mContext.getText(textResourceId);
            return this;
        }

        public SimpleDialogBuilder setPositiveButtonText(CharSequence text) {
            mPositiveButtonText = text;
            return this;
        }

        public SimpleDialogBuilder setNegativeButtonText(int textResourceId) {
            mNegativeButtonText = mContext.getText(textResourceId);
            return this;
        }

        public SimpleDialogBuilder setNegativeButtonText(CharSequence text) {
            mNegativeButtonText = text;
            return this;
        }

        public SimpleDialogBuilder setMiddleButtonText(int textResourceId) {
            mMiddleButtonText = mContext.getText(textResourceId);
            return this;
        }

        @Override
        protected Bundle prepareArguments() {
            Bundle args = new Bundle();
            args.putCharSequence(ARG_TITLE, mTitle);
            args.putCharSequence(ARG_MESSAGE, mMessage);
            args.putCharSequence(ARG_POSITIVE_BUTTON, mPositiveButtonText);
            args.putCharSequence(ARG_NEGATIVE_BUTTON, mNegativeButtonText);
            args.putCharSequence(ARG_MIDDLE_BUTTON, mMiddleButtonText);
            return args;
        }
    }
}
