/*
 * Fills a forum list with two kinds of rows: topic rows and inline ad rows. getItemViewType sends
 * models whose viewType is 1 to the ad path, where getView inflates the row by hand and
 * bindAdRow/bindAdContent fill it from an ad that is requested once and then cached on the model.
 * Every other row goes through the base holder adapter, which calls populateHolder and then
 * bindItem. bindItem picks bindActivityItem in MODE_SIMPLE and bindTopicItem otherwise, then binds
 * the short and long video sections. Rows read shared per-adapter state: userInfoMap for authors,
 * groupInfos for official information authors, and the singleton voicePlayer. Like taps animate
 * first and flip the model's like flag and count when the animation ends, while requestAdmire or
 * cancelAdmire runs on the network.
 */
package cn.branonex.drivingtest.ui.bbs.forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.common.adapter.BaseHolderAdapter;
import cn.branonex.common.annotation.ItemLayout;
import cn.branonex.common.annotation.ItemViewId;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.DrivingTestApi;
import cn.branonex.drivingtest.model.InfoUser;
import cn.branonex.drivingtest.model.Information;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.model.forum.ImageModel;
import cn.branonex.drivingtest.model.forum.ImageSize;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.bbs.forum.ForumShowPhotoActivity;
import cn.branonex.drivingtest.ui.bbs.forum.ForumSingleActivity;
import cn.branonex.drivingtest.ui.bbs.forum.SendTopicDialogActivity;
import cn.branonex.drivingtest.ui.bbs.forum.voice.MediaView;
import cn.branonex.drivingtest.ui.bbs.forum.voice.VoicePlayManager;
import cn.branonex.drivingtest.ui.bbs.user.PersonCenterActivity;
import cn.branonex.drivingtest.ui.bbs.widget.TopicUserView;
import cn.branonex.drivingtest.utils.AdUtils;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.ImageOptions;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.LoginChecker;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.utils.TimeUtils;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.widget.PersonHeadImageView;
import cn.branonex.drivingtest.widget.ShowGridImgView;
import cn.branonex.drivingtest.widget.bbs.AvoidConflictGridView;
import cn.branonex.drivingtest.widget.dialog.BottomListDialog;
import cn.branonex.drivingtest.widget.dialog.LoadingTipsDialog;
import cn.branonex.drivingtest.widget.dialog.PushGuideDialog;
import cn.branonex.drivingtest.widget.text.ForumTextView;
import cn.branonex.wzsearch.model.dratetia.TopicVideo;
import cn.branonex.wzsearch.ui.tab_forum.FullScreenVideoPlayerActivity;
import cn.branonex.wzsearch.ui.tab_forum.question.QuestionDetailActivity;
import cn.branonex.wzsearch.ui.tab_forum.widget.ForumVideoView;

import com.dratetia.libraries.clui.image.roundimg.CustomGifImageView;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.support.clad.model.ClMsg;
import com.dratetia.support.clad.view.AdCustomView;
import com.dratetia.support.clad.view.AdImgWrapperView;
import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;
import com.dratetia.support.clonlineconfig.OnlineParams;
import com.dratetia.support.clutils.helper.Gestures;
import com.dratetia.support.clutils.utils.DipUtils;
import com.example.http.client.JsonResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 论坛列表页面adapter
 */
public class ForumTopicAdapter extends BaseHolderAdapter {

    /**
     * Must match getItemViewType, which only ever returns 0 (topic) or 1 (ad); ListView needs
     * every returned type to be below this count.
     */
    private static final int VIEW_TYPE_COUNT = 2;

	/**
	 * Values for setMode. bindItem only compares against MODE_SIMPLE, so every other mode value
	 * ends in bindTopicItem.
	 */
	public static final int MODE_NORMAL = 0;
	public static final int MODE_SUMMARY = 2;
	/**
	 * Used as a bit mask, not a mode. openTopic treats a numeric topic type with bit 4 set as
	 * deleted and shows a toast instead of opening it.
	 */
	public static final int FLAG_DELETED = 4;
	public static final int MODE_COMPACT = 5;
	public static final int MODE_SIMPLE = 7;
	public static final int MODE_EXTENDED = 9;
	public static final int MODE_HOME = 0;
	public static final int MODE_DETAIL = 1;

	/**
	 * Author data keyed by uid, filled through putUserInfo/putUserInfos and read at bind time. A
	 * uid with no entry leaves the avatar image unchanged and makes avatar taps do nothing.
	 */
	private Map<String, UserInfo> userInfoMap;
	private Context context;
	private View emptyView;
	private int mode;
	private float imageRatio = 0.66666666f;
	/**
	 * Process-wide instance from VoicePlayManager.getInstance; every row's mediaView is bound
	 * through it with imageWidth.
	 */
	public VoicePlayManager voicePlayer;
	/**
	 * Content width for image grids and voice views: screen width minus 65dp. For example, on a
	 * 1080px screen where 65dp converts to 195px, rows get 885px.
	 */
	public int imageWidth;
	private int screenWidth;
	private DisplayImageOptions avatarOptions;
	private DisplayImageOptions imageOptions;
	private String referrer;
	/**
	 * Optional hook called at the end of bindTopicItem and bindActivityItem, so callers can adjust
	 * a row after the adapter has filled it.
	 */
	private ItemEventListener itemListener;
	/**
	 * Shows the server message when a like or unlike request returns a non-1 code, and a network
	 * error when the request fails.
	 */
	private LoadingTipsDialog loadingDialog;
	private BottomListDialog likeDialog;
	private BottomListDialog shareDialog;
	private BottomListDialog reportDialog;
	private String forumName;
	/**
	 * Author entries for official information posts, keyed by info_uid. It stays null until
	 * setGroupInfos is first called, and getGroupInfo returns null until then.
	 */
	private Map<String, InfoUser> groupInfos;

	public OnTopicSelectListener topicSelectListener;

	/**
	 * Only initialises the base class. context, userInfoMap, voicePlayer, imageWidth and the
	 * dialogs are set only by the one-argument constructor, and the bind methods read all of them.
	 */
	public ForumTopicAdapter(Context context, Class<?> holderClass) {
		super(context, holderClass);
	}

	public ForumTopicAdapter(Context context) {
		// TopicViewHolder's annotations name the row layout and the view id behind each holder
		// field, for the base adapter's non-ad rows.
		this(context, TopicViewHolder.class);
		this.context = context;
		avatarOptions = ImageOptions.getColorOptions();
		imageOptions = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.build();
		// Read once at construction, so imageWidth does not follow later width changes such as
		// rotation, unless the adapter is rebuilt.
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		imageWidth = (screenWidth - DensityUtils.dip2px(context, 65));
		userInfoMap = new HashMap<>();
		loadingDialog = new LoadingTipsDialog(context);
		voicePlayer = VoicePlayManager.getInstance(context);
	}

	@Override
	public void populateHolder(int position, View convertView, ViewGroup parent, Object item, Object holder) {
		// Entry point from the base adapter for non-ad rows only; ad rows never reach here because
		// getView handles them itself.
		bindItem(position, convertView, parent, (ForumTopicModel) item, (TopicViewHolder) holder);
	}

	public void bindItem(int position, View convertView, ViewGroup parent, ForumTopicModel item,
						 TopicViewHolder holder) {

		if (holder.mediaView != null) {
			holder.mediaView.setViewId(String.valueOf(position)); // 防止复用的时候音频加载混乱
		}

		// Divider visibility depends on position: the first row has no top line, and only the last
		// row gets a bottom line. Both branches set the visibility explicitly because a recycled
		// view keeps the previous row's state.
		if (position == 0) {
			holder.topLine.setVisibility(View.GONE);
		} else {
			holder.topLine.setVisibility(View.VISIBLE);
		}

		if (position == getCount() - 1) {
			holder.bottomLine.setVisibility(View.VISIBLE);
		} else {
			holder.bottomLine.setVisibility(View.GONE);
		}

		// MODE_SIMPLE rows use the activity layout binding, with analytics events and a referrer
		// tag. Every other mode uses the full topic binding.
		if (mode == MODE_SIMPLE) {
			bindActivityItem(item, holder);
		} else {
			bindTopicItem(item, holder);
		}

		// Both video sections run after the text binding on every row. Each one hides its own view
		// when the model has no video, so a recycled row does not keep an earlier row's video.
		bindShortVideo(position, item, holder);
		bindVideo(position, item, holder);
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Because getViewTypeCount is 2, the ListView only hands back a convertView built for the
		// same type. That keeps the AdViewHolder tag cast consistent.
		if (getItemViewType(position) == 1) {  // 根据viewtype 分别处理和构造不同的View
			final AdViewHolder holder;
			if (convertView == null) {
				holder = new AdViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.topic_row_ad_item, null);
				holder.adCustomView = (AdCustomView) convertView.findViewById(R.id.ad_custom_view);
				holder.adRow = convertView.findViewById(R.id.ll_row_tem);
				holder.adAvatar = (PersonHeadImageView) convertView.findViewById(R.id.uimg);
				holder.adUnameText = (TextView) convertView.findViewById(R.id.topic_ad_uname);
				holder.adTitleText = (RichTextView) convertView.findViewById(R.id.topic_ad_title);
				holder.adBottomSpace = convertView.findViewById(R.id.bottom_space);
				holder.adTopLine = convertView.findViewById(R.id.top_line);
				holder.adBottomLine = convertView.findViewById(R.id.bottom_line);
				holder.adRightOneText = (TextView) convertView.findViewById(R.id.right_one_tv);
				holder.adLeftText = (TextView) convertView.findViewById(R.id.left_tv);
				holder.adRightText = (TextView) convertView.findViewById(R.id.right_tv);
				holder.adLeftOneText = (TextView) convertView.findViewById(R.id.left_one_tv);
				holder.adSingleImage = (CustomGifImageView) convertView.findViewById(R.id.single_iv);
				holder.adWrapperView = (AdImgWrapperView) convertView.findViewById(R.id.wrapper_view);
				convertView.setTag(holder);

			} else {
				holder = (AdViewHolder) convertView.getTag();
			}
			bindAdRow(holder, position);

		}else{
			// Non-ad rows use the base adapter's holder machinery, which ends in populateHolder
			// and bindItem.
			convertView = super.getView(position,convertView,parent);
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// Any viewType other than 1 maps to 0, so the result always stays within VIEW_TYPE_COUNT.
		return (((ForumTopicModel)getItem(position)).viewType == 1 ? 1 : 0);  // 是否是广告
	}

	/**
	 * Handles three states. When isAdNew is 1, the ad is requested and the row is hidden until
	 * fillData arrives. When an ad is already cached on the model, it is bound directly. Otherwise
	 * the row stays hidden.
	 */
	private void bindAdRow(final AdViewHolder holder, int position) {
		final ForumTopicModel model = (ForumTopicModel) getItem(position);
		holder.adCustomView.setIds(model.getTid());

		// The bottom divider only shows on the last row, and only while the bottom spacer is not
		// visible.
		if (position == getCount() - 1 && holder.adBottomSpace.getVisibility() != View.VISIBLE) {
			holder.adBottomLine.setVisibility(View.VISIBLE);
		} else {
			holder.adBottomLine.setVisibility(View.GONE);
		}

		// The listener is replaced on every bind, so its callbacks always capture the model and
		// holder of the latest bind.
		holder.adCustomView.setCustomViewListener(new AdCustomView.CustomViewListener() {
			@Override
			public void prepareUI(AdCustomView ad) {

			}

			@Override
			public void fillData(List<ClMsg> msgs) {
				if (msgs != null && msgs.size() > 0) {
					final ClMsg msg = msgs.get(0);
					// Only a reply whose zone id, as a string, equals this model's tid is used.
					// Any other reply is ignored and the row keeps its current visibility.
					if (TextUtils.equals(String.valueOf(msg.getZoneid()), model.getTid())) {
						// Caching the ad on the model lets later binds take the model.ad branch
						// without sending another request.
						model.ad = msg;
						bindAdContent(holder, msg);
					}
				} else {
					// A null or empty ad list hides both the row and the ad view.
					holder.adRow.setVisibility(View.GONE);
					holder.adCustomView.setVisibility(View.GONE);
				}
			}
		});

		// isAdNew is cleared right after the request, so scrolling back does not request again. If
		// no ad ever arrives, later binds find model.ad null and keep the row hidden.
		if (model.isAdNew == 1) {
			holder.adCustomView.reqAd(model.getTid());
			holder.adRow.setVisibility(View.GONE);
			holder.adCustomView.setVisibility(View.GONE);
			model.isAdNew = 0;
		} else if (model.ad != null) {
			bindAdContent(holder, model.ad);
		} else {
			holder.adRow.setVisibility(View.GONE);
			holder.adCustomView.setVisibility(View.GONE);
		}

	}

	private void bindAdContent(final AdViewHolder holder, final ClMsg msg) {
		// The display name comes from the supplier's extra title when it is non-empty, otherwise
		// from an online config value keyed by a string resource. The next line falls back to a
		// default name resource when both are empty.
		String name = (msg.getSupplierAdvert() != null && !TextUtils.isEmpty(msg.getSupplierAdvert().getExtraTitle())
				? msg.getSupplierAdvert().getExtraTitle()
				: OnlineParams.getInstance().getConfigParam(context.getString(R.string.online_ad_helper_name)));
		holder.adUnameText.setText(ValueUtils.defaultIfEmpty(name, context.getString(R.string.ad_helper_default_name)));
		if (msg.getSupplierAdvert() != null && !TextUtils.isEmpty(msg.getSupplierAdvert().getExtraLogo())) {
			holder.adAvatar.setImageUrl(msg.getSupplierAdvert().getExtraLogo(), false);
		} else {
			holder.adAvatar.setImageResource(R.drawable.cl_ads_default_image, false);
		}
		holder.adRow.setVisibility(View.VISIBLE);
		holder.adCustomView.setVisibility(View.VISIBLE);
		// A tap first records the click on the ad view, then opens the ad.
		holder.adCustomView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				holder.adCustomView.clickAd(msg);
				holder.adCustomView.openAd(msg);
			}
		});

		// When AdUtils gives no label, the row shows "广告" as the label.
		holder.adLeftOneText.setText(ValueUtils.defaultIfEmpty(AdUtils.getAdLabel(msg), "广告"));
		holder.adWrapperView.initSourceWithType(msg, 2);
		holder.adTitleText.setText(ValueUtils.nullToEmpty(msg.getName()));
		// Before loading, the image view is resized to the size ImageUrlHelper.getAvatarSize
		// derives from the ad's reported width and height, so the grey placeholder already has its
		// final size. Without an image URL the view is hidden.
		if (!TextUtils.isEmpty(msg.getImgURL())) {
			holder.adSingleImage.setVisibility(View.VISIBLE);
			ImageSize size = new ImageSize(msg.getImgWidth(), msg.getImgHeight());
			ImageSize desSize = ImageUrlHelper.getAvatarSize(getContext(), size);
			ViewGroup.LayoutParams params = holder.adSingleImage.getLayoutParams();
			params.width = desSize.width;
			params.height = desSize.height;
			holder.adSingleImage.setLayoutParams(params);
			ImageLoader.displayImage(holder.adSingleImage.getContext(), new ImageConfig.Builder()
				.url(msg.getImgURL())
				.into(holder.adSingleImage)
				.placeholder(new ColorDrawable(0xffe9e9e9))
				.build());
		} else {
			holder.adSingleImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds a normal topic row. Information posts (isInforType with a non-null Information) take
	 * the first branch and plain topics the second. Both then share the reply-count and like
	 * controls and finish with the itemListener hook.
	 */
	public void bindTopicItem(final ForumTopicModel model, TopicViewHolder holder) {
		// May be null when the uid has no entry in userInfoMap. Every use below checks for that.
		final UserInfo info = userInfoMap.get(model.getUid());
		final Information information = model.getInformation();
		// Final so the tap listeners below can capture it. It holds the reply count at bind time,
		// not a live value.
		final int postCount;
		if (model.isInforType() && information != null) {
			// Official information shows its publisher from groupInfos instead of the poster. The
			// header fields are only rewritten when groupInfos has an entry for info_uid.
			if (information.getOfficial() == 1) {
				final InfoUser infoUser = getGroupInfo(information.getInfo_uid());
				if (infoUser != null) {
					// The badge flag comes from the poster's UserInfo auth value, while the logo
					// comes from the InfoUser entry.
					holder.avatarView.loadImage(infoUser.getLogo(), info != null && info.getAuth() == 1, ImageOptions.getInfoOptions());
					holder.userInfoView.jialingText.setVisibility(View.GONE);
					holder.userInfoView.carIcon.setVisibility(View.GONE);
					holder.userInfoView.lcLayout.setVisibility(View.GONE);
					holder.leftTwoText.setVisibility(View.GONE);
					holder.userInfoView.nameText.setText(infoUser.getName());
				}
				holder.avatarView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (information != null) {
						}
					}
				});
			} else {
				// Non-official information shows the posting user like a plain topic, but with the
				// jialing text and car icon made visible.
				holder.userInfoView.setUser(info);
				holder.userInfoView.lcLayout.setVisibility(View.GONE);
				holder.leftTwoText.setVisibility(View.GONE);
				holder.userInfoView.jialingText.setVisibility(View.VISIBLE);
				holder.userInfoView.carIcon.setVisibility(View.VISIBLE);
				if (info != null) {
					holder.avatarView.setImageUrl(info.getAvatar(), info.getAuth() == 1);
				}
				holder.avatarView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (info != null) {
							PersonCenterActivity.enter(getContext(), info.getUid());
						}
					}
				});
			}

			bindInformationTitle(model, holder);
			// Taps on the grid outside any image follow the same rule as the row click. Type 2
			// opens the forum thread by the information's tid, type 3 opens its src_url in
			// WebActivity, and any other type does nothing.
			bindInformationImages(information, holder, new AvoidConflictGridView.OnNoItemClickListener() {
				@Override
				public void onNoItemClick() {
					int type = ValueUtils.parseIntSafe(model.getInformation().getType());
					if (type == 2) {
						ForumSingleActivity.enter(ForumTopicAdapter.this.getContext(), information.getTid(), null);
					} else if (type == 3) {
						Intent intent = new Intent(ForumTopicAdapter.this.getContext(), WebActivity.class);
						intent.putExtra("url", information.getSrc_url());
						ForumTopicAdapter.this.getContext().startActivity(intent);
					}
				}
			});

			// Information rows never show the voice area. The plain-topic branch sets it visible
			// again on recycled views.
			holder.mediaView.setVisibility(View.GONE);
			holder.rowContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int type = ValueUtils.parseIntSafe(model.getInformation().getType());
					if (type == 2) {
						ForumSingleActivity.enter(getContext(), information.getTid(), null);
					} else if (type == 3) {
						Intent intent = new Intent(getContext(), WebActivity.class);
						intent.putExtra("url", information.getSrc_url());
						getContext().startActivity(intent);
					}
				}
			});

			holder.leftText.setText(model.getCity_name() == null ? "" : model.getCity_name());
			// Information rows show the information's ctime, while plain topics show
			// last_post_time.
			holder.leftOneText.setText(TimeUtils.formatTime(ValueUtils.parseLongSafe(information.getCtime())));
		} else {
			holder.userInfoView.setUser(info);
			holder.userInfoView.carIcon.setVisibility(View.VISIBLE);
			holder.userInfoView.lcLayout.setVisibility(View.GONE);
			holder.leftTwoText.setVisibility(View.GONE);
			if (info != null) {
				holder.avatarView.setImageUrl(info.getAvatar(), info.getAuth() == 1);
			}
			holder.avatarView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (info != null) {
						PersonCenterActivity.enter(getContext(), info.getUid());
					}
				}
			});

			bindTitleAndContent(model, holder);
			// Taps on the grid outside any image open the topic, the same as tapping the row.
			holder.imageGrid.setImages(model.getImg(), imageWidth, new AvoidConflictGridView.OnNoItemClickListener() {
				@Override
				public void onNoItemClick() {
					openTopic(model);
				}
			});

			holder.rightOneText.setVisibility(View.VISIBLE);
			holder.mediaView.setVisibility(View.VISIBLE);
			voicePlayer.bindView(imageWidth, model.getMedia(), holder.mediaView);
			holder.leftOneText.setText(TimeUtils.formatTime(ValueUtils.parseLongSafe(model.getLast_post_time())));
			holder.leftText.setText(model.getCity_name() == null ? "" : model.getCity_name());
			holder.rowContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openTopic(model);
				}
			});
		}

		// Parsed with ValueUtils.parseIntSafe. The value both labels the reply count and decides
		// what a single tap does.
		postCount = ValueUtils.parseIntSafe(model.getPosts());

		holder.rightText.setVisibility(View.VISIBLE);
		holder.rightText.setText(String.valueOf(postCount));
		holder.rightText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_generic_reply_btnblue_icon, 0, 0, 0);
		holder.rightText.setCompoundDrawablePadding(DensityUtils.dip2px(context, 5));

		holder.rightText.setClickable(true);
		// Single and double taps on the reply count are told apart. A single tap on a topic with
		// no replies starts the reply composer, just like a double tap. With one or more replies,
		// a single tap opens the replies list. Either composer path first refuses locked topics:
		// for a type of "34", 34 & 0x20 = 32 shows the locked toast, while "2" gives 0 and
		// continues.
		Gestures.onDoubleTap(holder.rightText, new GestureDetector.OnDoubleTapListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent event) {
				if (postCount == 0) {
					if ((ValueUtils.parseIntSafe(model.getType()) & 0x20) == 32) {
						ToastUtils.createCenterToast(getContext(), "话题被锁定");
					} else {
						// The composer only opens when both the login check and the
						// profile-complete check return true.
						if (LoginChecker.checkLoginOrRedirect(getContext()) &&
								LoginChecker.checkUserInfoComplete(getContext())) {
							SendTopicDialogActivity.startWithoutQuote(getContext(), model.getTid(),
									model.getForum_name(), "回复");
						}
					}
				} else {
					ForumSingleActivity.enterToReplies(getContext(), model.getTid(), model.getFid(), true);
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent event) {
				if ((ValueUtils.parseIntSafe(model.getType()) & 0x20) == 32) {
					ToastUtils.createCenterToast(getContext(), "话题被锁定");
				} else {
					if (LoginChecker.checkLoginOrRedirect(getContext()) &&
							LoginChecker.checkUserInfoComplete(getContext())) {
						SendTopicDialogActivity.startWithoutQuote(getContext(), model.getTid(),
								model.getForum_name(), "回复");
					}
				}
				return true;
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
				return false;
			}


		});

		// The like count is styled on every bind. The later setTextColor(0xff13cf6a) overrides the
		// color resource set just before it.
		int padding = DensityUtils.dip2px(context, 1);
		holder.rightOneText.setCompoundDrawablePadding(padding * 3);
		holder.rightOneText.setTextColor(context.getResources().getColor(R.color.forum_dan_blue));
		int far = ValueUtils.parseIntSafe(model.getAdmires());
		holder.rightOneText.setText(far + "");
		if (model.getIs_admire() == 1) {
			holder.rightOneText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_main_area_good, 0, 0, 0);
		} else {
			holder.rightOneText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_main_area_no_good, 0, 0, 0);
		}
		holder.rightOneText.setTextColor(0xff13cf6a);
		// The request goes out immediately, based on the flag before the toggle. The model and the
		// label only change when the animation ends. For example, with is_admire 0 and admires
		// "5", requestAdmire is sent and the end of the animation sets the flag to 1 and the label
		// to 6.
		holder.rightOneText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (LoginChecker.checkLoginOrRedirect(getContext()) &&
						LoginChecker.checkUserInfoComplete(getContext())) {
					Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.forum_zan_scale_fade_anim);
					anim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// v is rightOneText itself, so this checks that the like animation is
							// still attached before toggling. clearAnimation at the end detaches
							// it.
							if (holder.rightOneText.getAnimation() != null) {
								if (model.getIs_admire() == 1) {
									model.setIs_admire(0);
									int admire = ValueUtils.parseIntSafe(model.getAdmires()) - 1;
									// Clamped so an unlike never shows a negative count. With
									// admires "0" and is_admire 1, the result stays 0.
									if (admire < 0) {
										admire = 0;
									}
									model.setAdmires(String.valueOf(admire));
									holder.rightOneText.setText(String.valueOf(admire));
									holder.rightOneText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_main_area_no_good, 0, 0, 0);
								} else {
									model.setIs_admire(1);
									int admires = ValueUtils.parseIntSafe(model.getAdmires()) + 1;
									model.setAdmires(String.valueOf(admires));
									holder.rightOneText.setText(String.valueOf(admires));
									holder.rightOneText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_main_area_good, 0, 0, 0);
								}
								v.clearAnimation();
							}
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
					v.startAnimation(anim);
					if (model.getIs_admire() == 1) {
						cancelAdmire(model);
					} else {
						requestAdmire(model);
					}

				}
			}
		});

		// Runs last so the listener sees, and can override, everything bound above.
		if (itemListener != null) {
			itemListener.onBindAction(model, holder);
		}
	}

	private void clearUserInfo(String uid) {

	}

	/**
	 * Replaces any entry for the same uid. Rows already on screen only show it at their next bind,
	 * for example after notifyDataSetChanged.
	 */
	public void putUserInfo(String uid, UserInfo userInfo) {
		userInfoMap.put(uid, userInfo);
	}

	public void putUserInfos(Map<String, UserInfo> userInfos) {
		if (userInfos != null) {
			userInfoMap.putAll(userInfos);
		}
	}

	private void releaseUser(String uid) {

	}

	public UserInfo getUserInfo(String uid) {
		return userInfoMap.get(uid);
	}

	public void setItemEventListener(ItemEventListener listener) {
		itemListener = listener;
	}

	@Override
	public void clear() {
		super.clear();
		userInfoMap.clear();
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
	}

	@Override
	public boolean isEmpty() {
		// A null item list counts as empty, just like a list of size zero.
		return getItems() == null || getItems().size() == 0;
	}

	@Override
	public void notifyDataSetChanged() {
		// After the base notify, the optional emptyView is toggled from isEmpty on every data
		// change.
		super.notifyDataSetChanged();
		if (emptyView != null) {
			if (isEmpty()) {
				// The empty view is shown when the list is empty and hidden when it has items.
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Does not touch the model. The toggle made by the click handler stays as it is whatever the
	 * server answers. On code 1 it may show the push guide dialog with type 1; on any other code
	 * it shows the server message.
	 */
	public void requestAdmire(final ForumTopicModel model) {
		if (model == null) return;

		DrivingTestApi.admireTopicAuthorized(getContext(), model.getTid(), new JsonResponseHandler<BaseResponse>() {

			@Override
			public void onSuccess(BaseResponse respObj) {
				handleResponse(respObj);
			}

			public void handleResponse(BaseResponse response) {
				if (response.getCode() == 1) {
					if (ForumTopicAdapter.this.getContext() != null
							&& PushGuideDialog.shouldShowGuide(ForumTopicAdapter.this.getContext(), 1))
						new PushGuideDialog(ForumTopicAdapter.this.getContext()).setType(1);
				} else {
					loadingDialog.showLoadingThenDismiss(response.getMsg(), false);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
				// Calls the base failure handling first, then shows the network error through the
				// shared loading dialog.
				super.onFailure(statusCode, headers, responseBody, e);
				loadingDialog.showNetworkError();
			}
		});
	}

	/**
	 * A successful unlike is silent. Only a non-1 code shows the server message, and a request
	 * failure shows the network error.
	 */
	public void cancelAdmire(final ForumTopicModel model) {
		if (model == null) return;

		DrivingTestApi.unadmireTopic(getContext(), model.getTid(), new JsonResponseHandler<BaseResponse>() {

			@Override
			public void onSuccess(BaseResponse respObj) {
				if (respObj.getCode() != 1) {
					loadingDialog.showLoadingThenDismiss(respObj.getMsg(), false);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
				super.onFailure(statusCode, headers, responseBody, e);
				loadingDialog.showNetworkError();
			}
		});
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Merges into the existing map rather than replacing it. A null argument still creates the
	 * empty map.
	 */
	public void setGroupInfos(Map<String, InfoUser> groupInfos){
		if(this.groupInfos == null){
			this.groupInfos =new HashMap<>();
		}
		if(groupInfos != null){
			this.groupInfos.putAll(groupInfos);
		}
	}
	/**
	 * Returns null when no map has been set yet or when the uid is unknown. bindTopicItem then
	 * leaves the official header unchanged.
	 */
	public InfoUser getGroupInfo(String uid){
		return groupInfos != null ? groupInfos.get(uid):null;
	}

	/**
	 * Holder for non-ad rows. The annotations name the row layout and the view id behind each
	 * field for the base adapter.
	 */
	@ItemLayout(value = R.layout.row_forum_main_area)
	public static class TopicViewHolder {

		@ItemViewId(value = R.id.row_tem)
		public View rowContainer;

		@ItemViewId(value = R.id.uimg)
		public PersonHeadImageView avatarView;

		@ItemViewId(value = R.id.title)
		public ForumTextView titleView;

		@ItemViewId(value = R.id.content)
		public ForumTextView contentView;

		@ItemViewId(value = R.id.media_view)
		public MediaView mediaView;

		@ItemViewId(value = R.id.show_img)
		public ShowGridImgView imageGrid;

		@ItemViewId(value = R.id.left_one_tv)
		public TextView leftOneText;

		@ItemViewId(value = R.id.left_two_tv)
		public TextView leftTwoText;

		@ItemViewId(value = R.id.right_tv)
		public TextView rightText;

		@ItemViewId(value = R.id.left_tv)
		public TextView leftText;

		@ItemViewId(value = R.id.right_one_tv)
		public TextView rightOneText;

		@ItemViewId(value = R.id.user_info)
		public TopicUserView userInfoView;

		@ItemViewId(value = R.id.bottom_line)
		public View bottomLine;

		@ItemViewId(value = R.id.top_line)
		public View topLine;

		@ItemViewId(value = R.id.ulc)
		public TextView ulcText;

		@ItemViewId(value = R.id.best_answer_layout)
		public View bestAnswerLayout;

		@ItemViewId(value = R.id.best_answer_img_view)
		public ShowGridImgView bestAnswerImageGrid;

		@ItemViewId(value = R.id.best_answer_title)
		public ForumTextView bestAnswerTitle;

		@ItemViewId(value = R.id.best_answer_media)
		public MediaView bestAnswerMedia;

		@ItemViewId(value = R.id.tag_name)
		public TextView tagNameText;

		@ItemViewId(value = R.id.video_view)
		public ForumVideoView videoView;

		@ItemViewId(value = R.id.main_info_video_container)
		public FrameLayout videoContainer;

		@ItemViewId(value = R.id.main_info_video_img)
		public ImageView videoImage;
	}

	/**
	 * A class with empty default methods, so callers override only what they need. Of these hooks,
	 * this adapter calls only onBindAction.
	 */
	public static class ItemEventListener {
		public void onBindAction(ForumTopicModel model, TopicViewHolder holder) {
		}

		public void onItemAction(View parent, String action, String id) {

		}

		public void onPraise(ForumTopicModel model) {
		}

		public void onCancelPraise(ForumTopicModel model) {
		}
	}

	private boolean isSpecialType(ForumTopicModel model) {
		return model != null && (ValueUtils.parseIntSafe(model.getType()) & 0x800) == 2048;
	}

	/**
	 * Binds MODE_SIMPLE rows. Unlike bindTopicItem, the reply count is shown as the raw posts
	 * string, a tap on it opens the composer with no login check, analytics events are sent, and
	 * the user header is tagged with the referrer or forum name.
	 */
	private void bindActivityItem(final ForumTopicModel model, final TopicViewHolder
			holder) {
		holder.leftTwoText.setVisibility(View.GONE);
		holder.rightText.setVisibility(View.VISIBLE);
		holder.rightText.setText(model.getPosts());
		holder.rightText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_generic_reply_btnblue_icon, 0, 0, 0);
		holder.rightText.setCompoundDrawablePadding(DensityUtils.dip2px(context, 5));
		holder.userInfoView.lcLayout.setVisibility(View.GONE);
		bindTextContent(model, holder);

		holder.imageGrid.setImages(model.getImg(), imageWidth, new AvoidConflictGridView.OnNoItemClickListener() {
			@Override
			public void onNoItemClick() {
				openTopic(model);
			}
		});


		holder.rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(context!=null){
					Analytics.trackEvent(context,"676_plate_home","回复");
				}
				// Uses the same locked test as the topic rows: bit 0x20 of the numeric type.
				if ((ValueUtils.parseIntSafe(model.getType()) & 0x20) == 32) {
					ToastUtils.createCenterToast(v.getContext(), "话题被锁定");
				} else {
					SendTopicDialogActivity.startWithoutQuote(getContext(), model.getTid(),
							model.getForum_name(), "回复");
				}

			}
		});
		final UserInfo info = userInfoMap.get(model.getUid());
		if (info != null) {
			holder.avatarView.setImageUrl(info.getAvatar(), info.getAuth() == 1);
		}
		holder.avatarView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (info != null) {
					if(context!=null){
						Analytics.trackEvent(context,"676_plate_home","点击头像");
					}
					PersonCenterActivity.enter(getContext(), info.getUid());
				}
			}
		});

		// The tag shows the model's referrer when it is non-empty, otherwise the forum name.
		holder.userInfoView.setUserWithTag(info, TextUtils.isEmpty(model.getRefferr()) ?
				model.getForum_name() : model.getRefferr());
		voicePlayer.bindView(imageWidth, model.getMedia(), holder.mediaView);


		// For activity-type topics the like control is hidden, though it is still bound below.
		if (model.isActivityType()) {
			holder.rightOneText.setVisibility(View.GONE);
		} else {
			holder.rightOneText.setVisibility(View.VISIBLE);
		}
		int padding = DensityUtils.dip2px(context, 1);
		holder.rightOneText.setCompoundDrawablePadding(padding * 3);
		holder.rightOneText.setTextColor(context.getResources().getColor(R.color.forum_dan_blue));
		int far = ValueUtils.parseIntSafe(model.getAdmires());
		holder.rightOneText.setText(far + "");
		if (model.getIs_admire() == 1) {
			holder.rightOneText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_main_area_good, 0, 0, 0);
		} else {
			holder.rightOneText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_main_area_no_good, 0, 0, 0);
		}
		holder.rightOneText.setTextColor(0xff13cf6a);
		holder.rightOneText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if(context!=null){
					Analytics.trackEvent(context,"676_plate_home","点赞");
				}
				// The like flow matches bindTopicItem: the request is sent from the flag before
				// the toggle, and the model and label flip when the animation ends.
				if (LoginChecker.checkLoginOrRedirect(getContext()) &&
						LoginChecker.checkUserInfoComplete(getContext())) {
					Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.forum_zan_scale_fade_anim);
					anim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							if (holder.rightOneText.getAnimation() != null) {
								if (model.getIs_admire() == 1) {
									model.setIs_admire(0);
									int admire = ValueUtils.parseIntSafe(model.getAdmires()) - 1;
									if (admire < 0) {
										admire = 0;
									}
									model.setAdmires(String.valueOf(admire));
									holder.rightOneText.setText(String.valueOf(admire));
									holder.rightOneText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_main_area_no_good, 0, 0, 0);
								} else {
									model.setIs_admire(1);
									int admires = ValueUtils.parseIntSafe(model.getAdmires()) + 1;
									model.setAdmires(String.valueOf(admires));
									holder.rightOneText.setText(String.valueOf(admires));
									holder.rightOneText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_main_area_good, 0, 0, 0);
								}
								v.clearAnimation();
							}
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
					v.startAnimation(anim);
					if (model.getIs_admire() == 1) {
						cancelAdmire(model);
					} else {
						requestAdmire(model);
					}
				}
			}
		});
		holder.leftOneText.setText(TimeUtils.formatTime(ValueUtils.parseLongSafe(model.getLast_post_time())));
		holder.leftText.setText(model.getCity_name() == null ? "" : model.getCity_name());
		holder.rowContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openTopic(model);
			}
		});
		if (itemListener != null)
			itemListener.onBindAction(model, holder);
	}

	private void bindSimpleItem(final ForumTopicModel model, TopicViewHolder holder) {
		bindTitleAndContent(model, holder);
	}

	/**
	 * Content only shows when non-empty. When a title exists, content is also hidden whenever the
	 * topic has images. The tag goes on the title, or on the content when there is no title, and
	 * bit 8 of the type switches on the hint style. For example, title "A", content "B" and two
	 * images show only the title; with no images both show.
	 */
	private void bindTitleAndContent(final ForumTopicModel model, TopicViewHolder holder) {
		int type = ValueUtils.parseIntSafe(model.getType());
		if (!TextUtils.isEmpty(model.getContent())) {
			holder.contentView.setVisibility(View.VISIBLE);
			holder.contentView.setText(TextHelper.formatContent(model.getContent().trim()));
		} else {
			holder.contentView.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(model.getTitle())) {
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setText(model.getTitle());
			if (model.getTag_id() != null) {
				holder.titleView.showTag(model.getTagcolor(), model.getTag());
			}
			if ((type & 8) > 0) {
				holder.titleView.showHintStyle();
			}
			if (TextUtils.isEmpty(model.getContent())) {
				holder.contentView.setVisibility(View.GONE);
			} else if ((model.getImg() == null || model.getImg().size() == 0)) {
				holder.contentView.setVisibility(View.VISIBLE);
			} else {
				holder.contentView.setVisibility(View.GONE);
			}
		} else {
			holder.titleView.setVisibility(View.GONE);
			if (model.getTag_id() != null) {
				holder.contentView.showTag(model.getTagcolor(), model.getTag());
			}
			if ((type & 8) > 0) {
				holder.contentView.showHintStyle();
			}
		}
	}

	/**
	 * Mirrors the title and content handling of bindTitleAndContent, for MODE_SIMPLE rows.
	 */
	private void bindTextContent(final ForumTopicModel model, TopicViewHolder holder) {
		int type = ValueUtils.parseIntSafe(model.getType());
		if (!TextUtils.isEmpty(model.getContent())) {
			holder.contentView.setVisibility(View.VISIBLE);
			holder.contentView.setText(TextHelper.formatContent(model.getContent().trim()));
		} else {
			holder.contentView.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(model.getTitle())) {
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setText(model.getTitle());
			if (model.getTag_id() != null) {
				holder.titleView.showTag(model.getTagcolor(), model.getTag());
			}
			if ((type & 8) > 0) {
				holder.titleView.showHintStyle();
			}
			if (TextUtils.isEmpty(model.getContent())) {
				holder.contentView.setVisibility(View.GONE);
			} else if ((model.getImg() == null || model.getImg().size() == 0)) {
				holder.contentView.setVisibility(View.VISIBLE);
			} else {
				holder.contentView.setVisibility(View.GONE);
			}
		} else {
			holder.titleView.setVisibility(View.GONE);
			if (model.getTag_id() != null) {
				holder.contentView.showTag(model.getTagcolor(), model.getTag());
			}
			if ((type & 8) > 0) {
				holder.titleView.showHintStyle();
			}
		}
	}

	/**
	 * Tapping the single image opens the photo viewer with the full list. Tapping a grid item also
	 * passes its position as the starting index. The list is copied into an ArrayList because the
	 * parcelable extra needs one.
	 */
	public void setPhotoClickListeners(GridView adapterView, ImageView imageView, final List<ImageModel> models, final String referrer) {
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), ForumShowPhotoActivity.class);
				intent.putParcelableArrayListExtra("tag_need_photo_model_list",
						new ArrayList<ImageModel>(models));
				v.getContext().startActivity(intent);
			}
		});
		adapterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(view.getContext(), ForumShowPhotoActivity.class);
				intent.putParcelableArrayListExtra("tag_need_photo_model_list",
						new ArrayList<ImageModel>(models));
				intent.putExtra("tag_need_photo_current_index", position);
				view.getContext().startActivity(intent);
			}
		});

	}

	public void setReferrer(String referrer) {
		this.referrer = referrer;
	}

	/**
	 * The title falls back in order: information title, then model title, then model content.
	 * Content stays hidden except for type-2 information whose title came from the first two
	 * sources, whose content is non-empty and whose information has no images. topicType keeps
	 * bits 64, 256 and 2048 of the type for showTopicFlags, and isBestAnswer is 1 when
	 * good_answer_pid parses above 0.
	 */
	private void bindInformationTitle(final ForumTopicModel model, TopicViewHolder
			holder) {
		if (model.getInformation() != null) {
			String title = model.getInformation().getTitle();
			int type = ValueUtils.parseIntSafe(model.getInformation().getType());
			holder.contentView.setVisibility(View.GONE);
			int isBestAnswer;
			int topicType;
			if (model != null) {
				isBestAnswer = ValueUtils.parseIntSafe(model.getGood_answer_pid()) > 0 ? 1 : 0;
				topicType = ValueUtils.parseIntSafe(model.getType()) & 2368;
				if (TextUtils.isEmpty(title)) {
					title = model.getTitle();
				}
				if (TextUtils.isEmpty(title)) {
					title = model.getContent();
				} else {
					if (type == 2) {
						if (TextUtils.isEmpty(model.getContent())) {
							holder.contentView.setVisibility(View.GONE);
						} else if (model.getInformation().getImgs() != null && model.getInformation().getImgs().size() != 0) {
							holder.contentView.setVisibility(View.GONE);
						} else {
							holder.contentView.setVisibility(View.VISIBLE);
							holder.contentView.setText(model.getContent());
						}
					}
				}

			} else {
				topicType = 0;
				isBestAnswer = 0;
			}
			if (!TextUtils.isEmpty(title)) {
				holder.titleView.setVisibility(View.VISIBLE);
				holder.titleView.setText(title);
				holder.titleView.showTopicFlags(String.valueOf(topicType), isBestAnswer);
			} else {
				holder.titleView.setVisibility(View.GONE);
			}
		}
	}

	private void bindInformationImages(final Information information,
									   TopicViewHolder holder, final AvoidConflictGridView.OnNoItemClickListener listener) {
		List<ImageModel> models = null;
		// A null or empty image list only hides the grid. Otherwise the URLs become ImageModels
		// sized from their file names.
		if (information.getImgs() == null || information.getImgs().size() == 0) {
			holder.imageGrid.setVisibility(View.GONE);
		} else {
			models = toImageModels(information.getImgs());
			holder.imageGrid.setImages(models, imageWidth, listener);
		}
	}

	/**
	 * Returns null for a null or empty list and skips empty URLs. Each non-empty URL must contain
	 * a "." for the substring to work. For example, "x/pic_640_480.jpg" splits into [x/pic, 640,
	 * 480], giving width 640 and height 480. Fewer than three parts keep the 180x180 default.
	 */
	private List<ImageModel> toImageModels(List<String> urls) {
		List<ImageModel> models = null;
		if (urls != null && urls.size() != 0) {
			models = new ArrayList<>();
			for (String url : urls) {
				if (!TextUtils.isEmpty(url)) {
					int end = url.lastIndexOf(".");
					// the file name ends with _width_height before the extension
					String[] strings = url.substring(0, end).split("_");
					ImageModel imageModel = new ImageModel();
					imageModel.setHeight("180");
					imageModel.setWidth("180");
					if (strings.length >= 3) {
						imageModel.setWidth(strings[strings.length - 2]);
						imageModel.setHeight(strings[strings.length - 1]);

					}
					imageModel.setUrl(url);
					models.add(imageModel);
				}
			}
		}
		return models;
	}

	/**
	 * A null model or an empty type does nothing. Otherwise the type must parse as an int. "260"
	 * has bit 4 set and shows the deleted toast. Exactly "256" opens the question page, which
	 * needs the adapter's context to be an Activity. Anything else, for example "2", opens the
	 * thread.
	 */
	public void openTopic(ForumTopicModel model) {
		if (model != null && !TextUtils.isEmpty(model.getType())) {
			if ((Integer.parseInt(model.getType()) & FLAG_DELETED) == FLAG_DELETED) {
				ToastUtils.createCenterToast(context, context.getResources().getString(R.string.forum_is_delete));
			} else {
				if ("256".equals(model.getType())) {
					QuestionDetailActivity.enter((Activity) getContext(), model.getTid(), model
							.getFid(), "", "", false);
				} else {
					ForumSingleActivity.enter(getContext(), model.getTid(), model.getFid());
				}
			}
		}
	}

	public void setOnTopicSelectListener(OnTopicSelectListener topicSelectListener) {
		this.topicSelectListener = topicSelectListener;
	}

	/**
	 * Only the first long video is shown. Its thumbnail URL is the video URL with ".mp4" replaced
	 * by ".jpg", and its height is three quarters of the screen width minus 20dp. For example,
	 * 1080px minus 60px is 1020, and 3 × 1020 / 4 gives 765. A tap opens the full-screen player
	 * with the TopicVideo as an extra.
	 */
	private void bindVideo(final int position, final ForumTopicModel model, TopicViewHolder holder) {
		final List<TopicVideo> long_video = model.getLong_video();
		if (long_video != null && !long_video.isEmpty()) {
			holder.videoContainer.setVisibility(View.VISIBLE);
			final TopicVideo video = long_video.get(0);
			float margin = DipUtils.dip2px(20);
			String video_url = video.getUrl();
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.videoImage.getLayoutParams();
			int width = context.getResources().getDisplayMetrics().widthPixels;
			params.height = (int) (3f * (width - margin) / 4);
			holder.videoImage.setLayoutParams(params);
			ImageLoader.displayImage(holder.videoImage.getContext(), new ImageConfig.Builder()
					.url(video_url.replace(".mp4", ".jpg"))
					.into(holder.videoImage)
					.placeholder(new ColorDrawable(0xffe9e9e9))
					.build());

			holder.videoContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, FullScreenVideoPlayerActivity.class);
					intent.putExtra("video", video);
					context.startActivity(intent);
				}
			});

		} else {
			holder.videoContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * When there is no short video, the view is still initialised with a null URL, so a recycled
	 * ForumVideoView drops the previous row's video.
	 */
	private void bindShortVideo(final int position, final ForumTopicModel model, TopicViewHolder holder) {
		final List<TopicVideo> short_video = model.getShort_video();
		if (short_video != null && !short_video.isEmpty()) {
			holder.videoView.setVisibility(View.VISIBLE);
			holder.videoView.init(short_video.get(0).getUrl(), model.getTid(), position);
		} else {
			holder.videoView.setVisibility(View.GONE);
			holder.videoView.init(null, model.getTid(), position);
		}
	}

	public interface OnTopicSelectListener {
		void onSelect(ForumTopicModel topic);
	}

	/**
	 * Holder for ad rows. getView builds it by hand and stores it as the row view's tag, since ad
	 * rows bypass the base adapter's annotated holders.
	 */
	public static class AdViewHolder {
		AdCustomView adCustomView;
		View adRow;
		PersonHeadImageView adAvatar;
		TextView adUnameText;
		RichTextView adTitleText;
		View adBottomSpace;
		View adTopLine;
		View adBottomLine;
		TextView adRightOneText;
		TextView adLeftText;
		TextView adRightText;
		TextView adLeftOneText;
		CustomGifImageView adSingleImage;
		AdImgWrapperView adWrapperView;
	}
}
