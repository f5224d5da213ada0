/*
 * Shows a full-image promotion as a dialog fragment. newInstance packs an image address and a link
 * into arguments, onCreate unpacks them, and onCreateView loads the image into a window with a
 * transparent background. Tapping the image logs analytics events, opens the link in WebActivity
 * when one is set, and closes the dialog. Tapping the surrounding container only closes it. show
 * and dismiss are overridden to commit with state loss allowed and to catch exceptions, so calls
 * made near a saved or torn-down activity state do not crash.
 */
package cn.branonex.drivingtest.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;

public class LuckyDialogFragment extends DialogFragment implements View.OnClickListener{

    /**
     * Image address handed to ImageLoaderHelper; it stays null when no arguments were given.
     */
    private String imageUrl;
    /**
     * Target page for an image tap; when it is null or empty, the tap only closes the dialog.
     */
    private String linkUrl;

    /**
     * The keys "image" and "url" must match the keys read back in onCreate.
     */
    public static LuckyDialogFragment newInstance(String image, String url) {
        Bundle args = new Bundle();
        args.putString("image", image);
        args.putString("url", url);
        LuckyDialogFragment fragment = new LuckyDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private View contentView;

    public LuckyDialogFragment() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments survive fragment re-creation, so reading them here restores both fields when
        // the system rebuilds the fragment.
        if (getArguments() != null) {
            imageUrl = getArguments().getString("image");
            linkUrl = getArguments().getString("url");
        }
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
        }
        // A transparent window background lets only the inflated layout's own shapes show around
        // the image.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        contentView = inflater.inflate(R.layout.widget_lucky_dialog, container, false);
        FrameLayout container2 = (FrameLayout) contentView.findViewById(R.id.container);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.lucky_img);
        ImageButton close = (ImageButton) contentView.findViewById(R.id.lucky_close);

        ImageLoaderHelper.displayImage(imageUrl, imageView, true, true, null);

        close.setOnClickListener(this);
        imageView.setOnClickListener(this);
        // All three views share onClick, which tells them apart by view id.
        container2.setOnClickListener(this);

        // The close button gets its listener and is then hidden at once, so a tap on the container
        // is the visible way to close.
        close.setVisibility(View.GONE);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final FrameLayout root = (FrameLayout) view.findViewById(R.id.animation_root_view);
        final View animation = view.findViewById(R.id.animation_line);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container:
                try {
                    // Allowing state loss lets the tap close the dialog even after the activity
                    // has saved its state, where a plain dismiss would throw.
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                }
                break;
            // X：隐藏摇摇乐  摇摇乐框     点击关闭 说明隐藏摇摇乐
            case R.id.lucky_close:
                try {
                    Analytics.trackEvent(CustomApplication.getInstance(), "670_home_activity", "活动关闭");
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                }
                break;
            case R.id.lucky_img:
                //600-顶部菜单栏的点击量-点击其菜单的点击量
                Analytics.trackEvent(CustomApplication.getInstance(),
                        "600_top_menu_clicks", "礼包—立即抢");
                Analytics.trackEvent(CustomApplication.getInstance(), "670_home_activity", "活动点击");
                // Both analytics events are sent on every image tap, whether or not a link exists.
                if (!TextUtils.isEmpty(linkUrl)) {
                    WebActivity.openUrl(getActivity(), linkUrl);
                }
                //点击摇摇乐图片，打开活动页
                dismiss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        try {
            // commitAllowingStateLoss adds the fragment without the IllegalStateException that a
            // normal commit raises after onSaveInstanceState; any other failure is only printed.
            ft.commitAllowingStateLoss();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            // Wrapping super.dismiss keeps a failing dismissal from crashing the click handler
            // that calls it.
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
