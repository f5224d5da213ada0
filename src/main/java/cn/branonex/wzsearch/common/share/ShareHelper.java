/*
 * Drives a share dialog and dispatches a chosen channel to a channel-specific manager.
 * setShareDataProvider builds the dialog, title and button view from the provider's channel list,
 * and shareWithDialog wires button clicks and shows it. A click, or a direct share call, creates a
 * manager for the channel, attaches the registered OnShareListener and passes it the provider's
 * content. Order matters: shareWithDialog uses the dialog and view factory that
 * setShareDataProvider creates only when the channel list is non-null. The share type is read when
 * the view is built, so prepare must run before setShareDataProvider to affect the buttons.
 */
package cn.branonex.wzsearch.common.share;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.dialog.ShareDialog;
import cn.branonex.wzsearch.common.share.view.ShareViewFactory;

public class ShareHelper {

	private LinearLayout container;
	private ShareDialog mDialog;
	private AShareManager shareManager;
	private ShareViewFactory shareViewFactory;

	private Activity mContext;
	private EnumShareType type;

	private OnClickShareListener shareListener;
	private TextView titleTv;
	private AShareManager.OnShareListener mListenter;
	private AShareDataProvider modelProvider;
	
	/**
	 * Only stored here; doShare attaches it to the new manager created for each share, so it
	 * applies from the next share on.
	 */
	public void registerShareListener(AShareManager.OnShareListener listener){
		mListenter = listener;
	}
	
	/**
	 * Clears the listener on the most recently created manager as well as the stored one.
	 */
	public void unRegisterShareListener(){
		if (shareManager != null) {
			shareManager.unRegisterShareListener();
		}
		
		mListenter = null;
	}
	
	public void setShareDataProvider(AShareDataProvider provider){
		modelProvider = provider;
		// Each getShareChannel call refills the provider's list; with a null result no dialog
		// exists and shareWithDialog cannot be used.
		if (modelProvider.getShareChannel() != null) {
			updateShareView(provider);
		}
	}
	
	public AShareDataProvider getShareDataProvider(){
		return modelProvider;
	}
	

	public ShareHelper(Activity context) {
		mContext = context;
	}
	
	
	public ShareHelper(Activity context, EnumShareType type) {
		mContext = context;
		this.type = type;
	}

	/**
	 * Builds a fresh dialog each time the provider is set.
	 */
	private void initDialog(Activity context) {
		mDialog = new ShareDialog(context);
		mDialog.setContentView(R.layout.widget_dialog_share_new);

		container = (LinearLayout)mDialog.findViewById(R.id.dialog_content);
		titleTv = (TextView)mDialog.findViewById(R.id.share_title);

		// Cancel only dismisses; no share or click listener is called.
		mDialog.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}

	/**
	 * Stores the type only; it reaches the button view the next time updateShareView runs.
	 */
	public void prepare(EnumShareType type) {
		this.type = type;

	}

	private void updateShareView(AShareDataProvider dataProvider) {
		if (mContext != null) {
			initDialog(mContext);
			titleTv.setText(dataProvider.getShareTitle());
			shareViewFactory = new ShareViewFactory(mContext);
			
			if (container != null) {
				container.removeAllViews();
				// type is null here if the one-argument constructor was used and prepare was never
				// called.
				View view = shareViewFactory.factoryShareView(type, dataProvider.getShareChannel());
				container.addView(view);
			}
		}
	}

	public void shareWithDialog() {

		if (mContext == null || mContext.isFinishing()) {
			return;
		}

		// Installed on each show, replacing the previous click listener.
		shareViewFactory.setOnShareViewClickListener(new ShareViewFactory.OnShareViewClickListener() {
			@Override
			public void onClick(Context context, EnumShareChannel channel, EnumShareType type) {
				// The share starts before the click callback runs and before the dialog closes.
				doShare(channel);
				if (shareListener != null) {
					shareListener.onClickShare(context, channel, type);
				}
				mDialog.dismiss();
			}
		});

		mDialog.show();
	}

	public boolean isShowing() {
		return mDialog != null && mDialog.isShowing();
	}

	public OnClickShareListener getShareListener() {
		return shareListener;
	}

	public void setShareListener(OnClickShareListener shareListener) {
		this.shareListener = shareListener;
	}

	public interface OnClickShareListener{
		void onClickShare(Context context, EnumShareChannel channel, EnumShareType type);
	}
	
	/**
	 * Shares without the dialog; modelProvider must already be set, since doShare reads the
	 * content from it.
	 */
	public void share(EnumShareChannel shareChannel) {

		if (mContext == null) {
			return;
		}
		doShare(shareChannel);

	}
	
	private void doShare(EnumShareChannel shareChannel) {
		
		if (mContext == null) {
			return;
		}
		
		// A new manager for every share; a channel with no mapped manager, such as TYPE_REFRESH,
		// gives null and nothing happens.
		shareManager = ShareManagerUtils.getShareManager(mContext, shareChannel);

		if (shareManager == null) {
			return;
		}

		// mListenter may be null, in which case the manager's callbacks have no listener to reach.
		shareManager.registerShareListener(mListenter);
		shareManager.share(modelProvider.getShareModel(shareChannel));
	}
}
