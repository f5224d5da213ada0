/*
 * Shows a red-packet prompt for a Redpack passed in through arguments and acts on the packet's
 * type. Type 2 opens RedPacketPayActivity. Type 1 sends the packet through an API request while a
 * LoadingDialog3 is shown. The hosting activity is kept in host only when it implements
 * RedPacketHost, and a successful send then marks the packet paid and broadcasts it locally.
 * onDetach clears host and the loading dialog, so callbacks that arrive after the fragment leaves
 * find nothing to hide.
 */
package cn.branonex.drivingtest.widget.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.appointment.Redpack;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.ui.appointment.RedPacketHost;
import cn.branonex.drivingtest.ui.appointment.RedPacketPayActivity;
import cn.branonex.drivingtest.utils.ToastUtils;

import com.android.volley.VolleyError;
import com.android.volley.extend.ObjectRequest;
import com.android.volley.extend.ResponseListener;

/**
 * 红包弹框
 */
public class RedPacketDialogFragment extends DialogFragment implements View.OnClickListener {

    TextView actionButton;
    ImageButton closeButton;
    TextView messageText;

    /**
     * Parcelable packet read from arguments in onCreate; it is null when none was passed, and
     * every use checks for that.
     */
    Redpack redpack;

    private View rootView;

    public static RedPacketDialogFragment newInstance(Redpack redPacket) {
        Bundle args = new Bundle();
        args.putParcelable("redpack", redPacket);
        RedPacketDialogFragment fragment = new RedPacketDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Created on the first showLoading call and dropped in onDetach; a null value makes
     * hideLoading do nothing.
     */
    LoadingDialog3 loadingDialog;

    LocalBroadcastManager broadcastManager;

    public RedPacketDialogFragment() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            redpack = getArguments().getParcelable("redpack");
        }
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rootView = inflater.inflate(R.layout.widget_thanks, container, false);
        closeButton = (ImageButton) rootView.findViewById(R.id.red_packet_close);
        actionButton = (TextView) rootView.findViewById(R.id.red_packet_btn);
        messageText = (TextView) rootView.findViewById(R.id.red_packet_msg);
        closeButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        broadcastManager = LocalBroadcastManager.getInstance(CustomApplication.getAppContext());
        if (redpack != null) {
            // Only type 1 shows the message text. The button label embeds the amount: an amount of
            // 20 reads 给教练20元感谢费.
            messageText.setVisibility(redpack.getType() == 1 ? View.VISIBLE : View.GONE);
            actionButton.setText(String.format("给教练%s元感谢费", redpack.getAmount()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.red_packet_btn:
                // redpack may be null when no packet was given; the dialog then just closes.
                if (redpack != null && redpack.getType() == 2) {
                    RedPacketPayActivity.start(getActivity(), redpack);
                } else if (redpack != null && redpack.getType() == 1){
                    sendRedpack();
                }
            // This case is also reached by fall-through from the action button, which has no
            // break, so every button tap ends by closing the dialog.
            case R.id.red_packet_close:
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Allowing state loss lets the dialog be added even after the activity has saved its
        // state.
        ft.commitAllowingStateLoss();
    }

    RedPacketHost host;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that does not implement RedPacketHost leaves host null, and that later
        // suppresses the success broadcast.
        if (activity instanceof RedPacketHost) {
            host = (RedPacketHost) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
        // Hiding the dialog before dropping the reference keeps a showing loading dialog from
        // outliving the fragment with nothing left to close it.
        hideLoading();
        loadingDialog = null;
    }

    void sendRedpack() {
        if (redpack == null) {
            return;
        }
        final RedPacketHost sendHost = host;
        ObjectRequest<BaseResponse> request = ApiRequests.sendPlatformRedpack(redpack.getBillNo(), new ResponseListener<BaseResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showNetworkError();
                // 关闭进度框
                hideLoading();
            }

            @Override
            public void onResponse(BaseResponse response) {
                // A code of 1 is the only success. A null response or any other code leads to the
                // failure toast, which uses the server's message when a response exists.
                if (response != null && response.getCode() == 1) {
                    ToastUtils.createCustomToast("发送红包成功");
                    // Success only marks the packet as paid and broadcasts it when a host was
                    // attached at the time the packet was sent.
                    if (sendHost != null) {
                        // Status 1 is set on the same packet object before it goes into the
                        // broadcast intent, so receivers see the updated status.
                        redpack.setStatus(1);
                        Intent intent = new Intent("cn.branonex.drivingtest.ACTION_REDPACK_PAYED");
                        intent.putExtra("redpack", redpack);
                        LocalBroadcastManager.getInstance(CustomApplication.getInstance())
                                .sendBroadcast(intent);
                    }
                } else {
                    String msg = response == null ? "发送红包失败" : response.getMessage();
                    ToastUtils.createCustomToast(msg);
                }
                // 关闭进度框
                hideLoading();
            }
        });

        // The loading dialog is shown before the request is queued, and both callbacks hide it
        // again, on success or on failure.
        showLoading();
        ApiRequests.addToRequestQueue(request, "sendPlatformRedpack");
    }

    protected void showLoading() {
        try {
            if(loadingDialog == null){
                // Without an activity no dialog can be built, so the call does nothing.
                if (getActivity() == null){
                    return;
                }
                loadingDialog = new LoadingDialog3(getActivity());
            }
            // The isShowing check means repeated calls show the same dialog only once.
            if(loadingDialog != null && !loadingDialog.isShowing()){
                loadingDialog.show();
            }
        } catch (Exception e) {

        }
    }

    protected void hideLoading() {
        // Calling this when nothing is showing, or after onDetach has set the dialog to null, has
        // no effect.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
