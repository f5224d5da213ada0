/*
 * Shows a promotional image in a DialogFragment with a transparent window, a close button and
 * snowflakes falling over the image. newInstance packs the image address, a link and a preferences
 * key into arguments that onCreate reads back. Tapping the image logs an event, opens the link in
 * WebActivity when one is set and dismisses. Every dismissal passes through onDismiss, which sets
 * the preferences flag under the key and stops the snow animation and its Handler callbacks.
 */
package cn.branonex.drivingtest.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.widget.snow.SnowView;

public class LuckyDialog extends DialogFragment implements View.OnClickListener {
    private View rootView;

    private String imageUrl;

    private String linkUrl;

    private String prefsKey;

    Handler handler = new Handler();
    SnowView flakeView;

    /**
     * The keys "image", "url" and "key" must match the ones onCreate reads.
     */
    public static LuckyDialog newInstance(String imgUrl, String url, String prefsKey) {
        Bundle args = new Bundle();
        args.putString("image", imgUrl);
        args.putString("url", url);
        args.putString("key", prefsKey);
        LuckyDialog fragment = new LuckyDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            imageUrl = getArguments().getString("image");
            linkUrl = getArguments().getString("url");
            prefsKey = getArguments().getString("key");
        }

        // The style has to be set in onCreate, before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    @Override
    @android.support.annotation.Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated image and close button visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rootView = inflater.inflate(R.layout.widget_lucky_dialog, container, false);
        ImageView luckyImg = (ImageView) rootView.findViewById(R.id.lucky_img);
        ImageButton luckClose = (ImageButton) rootView.findViewById(R.id.lucky_close);
        ImageLoaderHelper.displayImage8(imageUrl, luckyImg, true, true, null);
        luckClose.setOnClickListener(this);
        luckyImg.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FrameLayout animationRootView = (FrameLayout) view.findViewById(R.id.animation_root_view);
        view.findViewById(R.id.animation_line);
        flakeView = new SnowView(getActivity());
        flakeView.setCanStop(true);
        animationRootView.addView(flakeView);
        // The first batch of flakes starts 100 ms after the view exists.
        handler.postDelayed(flakeRunnable, 100);
    }

    /**
     * Adds 20 flakes and reschedules itself every 500 ms until the flake count passes 100; if
     * getNumFlakes grows by 20 per run from zero, the sixth run (120) stops it.
     */
    Runnable flakeRunnable = new Runnable() {
        @Override
        public void run() {
            flakeView.addFlakes(20);
            handler.postDelayed(flakeRunnable, 500);
            // This check comes after the repost so removeCallbacks cancels the run that was just
            // posted; checked first, the new post would keep the loop going.
            if (flakeView.getNumFlakes() > 100) {
                handler.removeCallbacks(flakeRunnable);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lucky_img:
                Analytics.trackEvent(CustomApplication.getInstance(), "600_top_menu_clicks", "礼包—立即抢");
                if (!TextUtils.isEmpty(linkUrl)) {
                    WebActivity.openUrl(getActivity(),linkUrl);
                }
                dismiss();
                break;
            case R.id.lucky_close:
                try {
                    // Any exception from dismissing is ignored, so a failing close leaves the
                    // dialog open with no error.
                    dismissAllowingStateLoss();
                } catch (Exception ignored) {
                }
                break;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal path, so the flag is set whether the user tapped the image or
        // the close button.
        if (!TextUtils.isEmpty(prefsKey)) {
            PrefsProvider.getPrefs().setFlag(prefsKey, true);
        }
        // A null token removes every pending callback and message, so flakeRunnable cannot run
        // again after dismissal.
        handler.removeCallbacksAndMessages(null);
        if (flakeView != null) {
            flakeView.stop();
        }
    }
}
