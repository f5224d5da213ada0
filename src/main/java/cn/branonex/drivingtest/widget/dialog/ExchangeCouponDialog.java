/*
 * A dialog fragment where the user enters a coupon code that is checked on the server. The confirm
 * click trims the input, shows a toast if it is empty, and otherwise calls exchangeCoupon, which
 * shows the host's loading indicator and queues a Volley request. The response or error callback
 * hides the indicator again. A successful check passes the code and its amount to
 * OnSureClickListener and closes the dialog. The loading and keyboard calls only happen when the
 * host activity is an OpenVipActivity.
 */
package cn.branonex.drivingtest.widget.dialog;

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
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.CheckCouponCode;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.ui.vip.OpenVipActivity;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;

/**
 * 优惠码输入弹窗
 */

public class ExchangeCouponDialog extends DialogFragment {


	private EditText couponInput;

	private TextView cancelView;//取消按钮
	private TextView sureView;//确认按钮


	/**
	 * An empty bundle is attached so that getArguments never returns null for instances created
	 * here.
	 */
	public static ExchangeCouponDialog newInstance() {

		Bundle bundle = new Bundle();

		ExchangeCouponDialog f = new ExchangeCouponDialog();
		f.setArguments(bundle);

		return f;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		Window window = getDialog().getWindow();
		// Alpha zero makes the window background transparent, so the layout's own background
		// shows.
		window.setBackgroundDrawable(new ColorDrawable(0x00000000));

		View inflate = inflater.inflate(R.layout.dialog_exchangecoupon, container, false);
		couponInput = inflate.findViewById(R.id.etInput);
		cancelView = inflate.findViewById(R.id.tvCancel);
		sureView = inflate.findViewById(R.id.tvSure);

		sureView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Trimming makes whitespace-only input count as empty; for example "  " becomes ""
				// and only the prompt toast appears.
				String coupon=couponInput.getText().toString().trim();
				if(!TextUtils.isEmpty(coupon)){
					exchangeCoupon(coupon);
				}else {
					if(ExchangeCouponDialog.this.getActivity()!=null){
						Toast.makeText(getActivity(),"请输入优惠码",Toast.LENGTH_SHORT).show();
					}
				}

			}
		});

		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With an OpenVipActivity host, its keyboard is hidden before the dialog closes;
				// with any other host, cancelling only dismisses.
				if(ExchangeCouponDialog.this.getActivity()!=null && ExchangeCouponDialog.this.getActivity() instanceof OpenVipActivity){
					((OpenVipActivity) getActivity()).hideKeyBoard();
				}
				dismiss();
			}
		});
		return inflate;
	}

	//点击确认的接口回调
	public interface OnSureClickListener{
		/**
		 * Receives the code as typed (trimmed) and the coupon_money value from the server
		 * response.
		 */
		void onCouponUsed(String coupon,float money);
	}
	/**
	 * May stay null; a successful check then only dismisses the dialog.
	 */
	private OnSureClickListener sureListener;
	public void setOnSureClickListener(OnSureClickListener sureListener){
		this.sureListener=sureListener;
	}


	@Override
	public void show(FragmentManager fm, String tag) {
		FragmentTransaction mTransaction = fm.beginTransaction();
		mTransaction.add(this, tag);
		mTransaction.commitAllowingStateLoss();
	}

	@Override
	public void dismiss() {
		// Exceptions from super.dismiss are caught and printed, so a dismiss at an awkward point
		// in the lifecycle does not crash the caller.
		try {
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//在线验证优惠码有效性
	private void exchangeCoupon(final String couponCode){
		// The loading indicator is shown only for an OpenVipActivity host; other hosts get no
		// indicator while the request runs.
		if(getActivity()!=null && getActivity() instanceof OpenVipActivity){
			((OpenVipActivity) getActivity()).showLoading();
		}
		// The request from checkCouponCode is added to the shared queue under the tag "get
		// checkCouponCode".
		ApiRequests.addToRequestQueue(
				ApiRequests.checkCouponCode(couponCode, new ResponseListener<DataResponse2<CheckCouponCode>>() {

					@Override
					public void onResponse(DataResponse2<CheckCouponCode> checkCouponCodeDataResponse2) {
						handleCouponResponse(checkCouponCodeDataResponse2);
					}

					public void handleCouponResponse(DataResponse2<CheckCouponCode> checkCouponCodeDataResponse2){
						// The loading indicator is hidden first, before any result branch, so each
						// response path clears it.
						if(getActivity()!=null && getActivity() instanceof OpenVipActivity){
							((OpenVipActivity) getActivity()).hideLoading();
						}

						if(checkCouponCodeDataResponse2!=null){
							// Code 1 counts as success. If the data is null, nothing else happens
							// and the dialog stays open with no message.
							if(checkCouponCodeDataResponse2.getCode()==1){
								if(checkCouponCodeDataResponse2.getData()!=null){
									CheckCouponCode checkCouponCode=checkCouponCodeDataResponse2.getData();
									if(sureListener!=null){
										sureListener.onCouponUsed(couponCode,checkCouponCode.coupon_money);
									}
									// Dismissing comes after the listener call, so the listener
									// runs while the fragment is still attached.
									dismiss();
								}
							}else {
								// For any code other than 1, the server message is shown only when
								// it is non-empty; otherwise the failure is silent and the dialog
								// stays open.
								if(!TextUtils.isEmpty(checkCouponCodeDataResponse2.getMessage())){
									if(getActivity()!=null){
										Toast.makeText(getActivity(),checkCouponCodeDataResponse2.getMessage(),Toast.LENGTH_SHORT).show();
									}
								}
							}
						}else {
							Toast.makeText(getActivity(),"使用优惠码失败",Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// A Volley error clears the loading indicator and shows a generic
						// network-error toast; the dialog stays open so the user can retry.
						if(getActivity()!=null && getActivity() instanceof OpenVipActivity){
							((OpenVipActivity) getActivity()).hideLoading();
						}
						Toast.makeText(getActivity(),"网络异常",Toast.LENGTH_SHORT).show();
					}
				})
				,"get checkCouponCode");

	}

}
