/*
 * Builds the button list for a share dialog from channels that a subclass chooses, and asks the
 * subclass for the content to share on a picked channel. getShareChannel clears one shared list
 * and asks initShareChannel for an ordered channel array. For each channel it knows, it appends
 * one view model through a protected add method, and a subclass may override any of these. The
 * same list instance is refilled and returned on every call, so a caller holding an earlier result
 * sees it change. getShareModel supplies the content for whichever channel the user taps.
 */
package cn.branonex.wzsearch.common.share;

import cn.branonex.drivingtest.R;
import cn.branonex.wzsearch.common.share.model.ShareModel;
import cn.branonex.wzsearch.common.share.model.ShareViewModel;

import java.util.ArrayList;
import java.util.List;

public abstract class AShareDataProvider{

	/**
	 * Text for the dialog's title view; subclasses override it to change the heading.
	 */
	protected String getShareTitle(){
		return "分享到";
	}

	/**
	 * Reused across calls: getShareChannel clears and refills this list and returns it rather than
	 * a copy.
	 */
	protected List<ShareViewModel> btnModels = new ArrayList<>();

	public List<ShareViewModel> getShareChannel() {
		// Clearing first keeps repeated calls, such as ShareHelper's two calls per setup, from
		// duplicating buttons.
		btnModels.clear();

		EnumShareChannel[] channels = initShareChannel();

		// A null array gives null rather than an empty list; ShareHelper treats null as "build no
		// dialog".
		if (channels == null)
			return null;

		// Buttons follow the array's order, and a channel listed twice adds two buttons.
		for (int i = 0; i < channels.length; i++) {
			switch (channels[i]) {
				case TYPE_CHEYOU:
					addFriendBtn();
					break;
				case TYPE_WEIXIN:
					addWeixinBtn();
					break;
				case TYPE_WEIXIN_CIRCLE:
					addCircleBtn();
					break;
				case TYPE_QQ:
					addQQBtn();
					break;
				case TYPE_DOWNLOAD:
					addDownloadBtn();
					break;
				case TYPE_COPY_LINK:
					addCopyLinkBtn();
					break;
				case TYPE_SMS:
					addSmsBtn();
					break;
				case TYPE_REFRESH:
					addRefresh();
					break;
				// A channel without a case here adds no button.
				default:
					break;
			}
		}

		return btnModels;
	}

	protected void addWeixinBtn() {
		ShareViewModel weixinModel = new ShareViewModel();
		weixinModel.setImgRes(R.drawable.selector_share_weixin);
		weixinModel.setName("微信");
		weixinModel.setType(EnumShareChannel.TYPE_WEIXIN);
		btnModels.add(weixinModel);
	}

	protected void addCircleBtn() {
		ShareViewModel circleModel = new ShareViewModel();
		circleModel.setImgRes(R.drawable.selector_share_weixin_circle);
		circleModel.setName("朋友圈");
		circleModel.setType(EnumShareChannel.TYPE_WEIXIN_CIRCLE);
		btnModels.add(circleModel);
	}

	protected void addSinaBtn() {
		ShareViewModel sinaModel = new ShareViewModel();
		sinaModel.setImgRes(R.drawable.selector_share_sina);
		sinaModel.setName("新浪微博");
		sinaModel.setType(EnumShareChannel.TYPE_SINA);
		btnModels.add(sinaModel);
	}

	protected void addQQBtn() {
		ShareViewModel qqModel = new ShareViewModel();
		qqModel.setImgRes(R.drawable.selector_share_qq);
		qqModel.setName("QQ");
		qqModel.setType(EnumShareChannel.TYPE_QQ);
		btnModels.add(qqModel);
	}
	
	protected void addFriendBtn(){
		ShareViewModel friendModel = new ShareViewModel();
		friendModel.setImgRes(R.drawable.selector_share_friends);
		friendModel.setName("车友");
		friendModel.setType(EnumShareChannel.TYPE_CHEYOU);
		btnModels.add(friendModel);
	}

	protected void addDownloadBtn() {
		ShareViewModel model = new ShareViewModel();
		model.setImgRes(R.drawable.selector_share_download);
		model.setName("下载原图");
		model.setType(EnumShareChannel.TYPE_DOWNLOAD);
		btnModels.add(model);
	}

	protected void addCopyLinkBtn() {
		ShareViewModel model = new ShareViewModel();
		model.setImgRes(R.drawable.selector_share_copy);
		model.setName("复制链接");
		model.setType(EnumShareChannel.TYPE_COPY_LINK);
		btnModels.add(model);
	}

	protected void addSmsBtn() {
		ShareViewModel model = new ShareViewModel();
		model.setImgRes(R.drawable.selector_share_sms);
		model.setName("短信");
		model.setType(EnumShareChannel.TYPE_SMS);
		btnModels.add(model);
	}

	protected void addRefresh() {
		ShareViewModel model = new ShareViewModel();
		model.setImgRes(R.drawable.selector_refresh_icon_bg);
		model.setName("刷新");
		model.setType(EnumShareChannel.TYPE_REFRESH);
		btnModels.add(model);
	}

	/**
	 * Subclass returns the channels in display order; returning null means no dialog is built.
	 */
	protected abstract EnumShareChannel[] initShareChannel();
	/**
	 * Content for the chosen channel; ShareHelper.doShare passes the result straight to that
	 * channel's manager.
	 */
	protected abstract ShareModel getShareModel(EnumShareChannel channel);
}
