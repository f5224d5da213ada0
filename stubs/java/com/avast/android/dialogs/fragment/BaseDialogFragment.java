/*
 * This stub has no onCreateDialog, so the dialog shown is DialogFragment's default one. The
 * library's BaseDialogFragment instead builds its own styled dialog from the content its
 * subclasses set.
 */
package com.avast.android.dialogs.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for avast android-styled-dialogs' base dialog (the library is not served): a support
 * DialogFragment that finds the listeners of its request code (the target fragment, else the
 * activity) and is shown by its builder.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    static final String ARG_REQUEST_CODE = "request_code";
    static final String ARG_CANCELABLE_ON_TOUCH_OUTSIDE = "cancelable_oto";
    static final int DEFAULT_REQUEST_CODE = -42;

    protected int mRequestCode = DEFAULT_REQUEST_CODE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment target = getTargetFragment();
        if (target != null) {
            mRequestCode = getTargetRequestCode();
        } else if (getArguments() != null) {
            mRequestCode = getArguments().getInt(ARG_REQUEST_CODE, DEFAULT_REQUEST_CODE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getArguments() != null) {
            getDialog().setCanceledOnTouchOutside(getArguments().getBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, true));
        }
    }

    /** The target fragment and the activity, those of them that are a T. */
    protected <T> List<T> getDialogListeners(Class<T> listenerInterface) {
        List<T> listeners = new ArrayList<T>(2);
        Fragment target = getTargetFragment();
        if (target != null && listenerInterface.isAssignableFrom(target.getClass())) {
            listeners.add(listenerInterface.cast(target));
        }
        if (target == null && getActivity() != null && listenerInterface.isAssignableFrom(getActivity().getClass())) {
            listeners.add(listenerInterface.cast(getActivity()));
        }
        return listeners;
    }

    /** Hands the result for the request code to the target fragment, else to the activity. */
    protected void deliverResult(int resultCode) {
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(mRequestCode, resultCode, null);
        } else if (getActivity() != null) {
            try {
                Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onResult.setAccessible(true);
                onResult.invoke(getActivity(), mRequestCode, resultCode, null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Collects the dialog's settings into its arguments and shows it. */
    public abstract static class BaseDialogBuilder<T extends BaseDialogBuilder<T>> {

        protected final android.content.Context mContext;
        protected final FragmentManager mFragmentManager;
        private final Class<? extends BaseDialogFragment> mClass;
        private Fragment mTargetFragment;
        private int mRequestCode = DEFAULT_REQUEST_CODE;
        private boolean mCancelable = true;
        private boolean mCancelableOnTouchOutside = true;

        protected BaseDialogBuilder(android.content.Context context, FragmentManager fragmentManager,
                                    Class<? extends BaseDialogFragment> clazz) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            mFragmentManager = fragmentManager;
            mClass = clazz;
        }

        protected abstract T self();

        protected abstract Bundle prepareArguments();

        public T setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return self();
        }

        public T setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            if (cancelable) {
                mCancelable = true;
            }
            return self();
        }

        public T setRequestCode(int requestCode) {
            mRequestCode = requestCode;
            return self();
        }

        public T setTargetFragment(Fragment fragment, int requestCode) {
            mTargetFragment = fragment;
            mRequestCode = requestCode;
            return self();
        }

        private BaseDialogFragment create() {
            Bundle args = prepareArguments();
            args.putInt(ARG_REQUEST_CODE, mRequestCode);
            args.putBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, mCancelableOnTouchOutside);
            BaseDialogFragment fragment = (BaseDialogFragment) Fragment.instantiate(mContext, mClass.getName(), args);
            if (mTargetFragment != null) {
                fragment.setTargetFragment(mTargetFragment, mRequestCode);
            }
            fragment.setCancelable(mCancelable);
            return fragment;
        }

        public DialogFragment show() {
            BaseDialogFragment fragment = create();
            fragment.show(mFragmentManager, mClass.getSimpleName());
            return fragment;
        }

        public DialogFragment showAllowingStateLoss() {
            BaseDialogFragment fragment = create();
            mFragmentManager.beginTransaction().add(fragment, mClass.getSimpleName()).commitAllowingStateLoss();
            return fragment;
        }
    }
}
