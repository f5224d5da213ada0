/*
 * Binds forum reply rows from ReplyToMeModel items: avatar, user line, image list, text, a quoted
 * earlier reply, voice media, time, city, and reply, admire and manage buttons. Two lookup maps
 * feed the binding: user info keyed by uid and replies keyed by post id, which callers fill before
 * rows are drawn. setData or setTopic supply the forum id, topic owner and topic, and these decide
 * which buttons appear. Clicks go to a ReplyListener, and rows with a click URL also open a web
 * page. Each notifyDataSetChanged also shows or hides an optional empty view.
 */
package cn.branonex.drivingtest.ui.bbs.forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.common.adapter.BaseHolderAdapter;
import cn.branonex.common.annotation.ItemLayout;
import cn.branonex.common.annotation.ItemViewId;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.model.dratetia.ReplyToMeModel;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.model.forum.ImageModel;
import cn.branonex.drivingtest.model.forum.Media;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.bbs.forum.helper.TopicPostValidator;
import cn.branonex.drivingtest.ui.bbs.forum.voice.MediaView;
import cn.branonex.drivingtest.ui.bbs.forum.voice.VoicePlayManager;
import cn.branonex.drivingtest.ui.bbs.user.PersonCenterActivity;
import cn.branonex.drivingtest.ui.bbs.widget.TopicUserView;
import cn.branonex.drivingtest.ui.question.QuestionFragment.OnCommentClickListener;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.PermissionUtils;
import cn.branonex.drivingtest.utils.TimeUtils;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.widget.PersonHeadImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Items must be ReplyToMeModel instances, because populateHolder casts each item to that type
 * without a check.
 */
public class ReplyAdapter extends BaseHolderAdapter {

	private Activity activity;
	/**
	 * Keyed by uid and exposed through getUserInfoMap so callers can fill it. When a reply's uid
	 * has no entry, the row falls back to the nick and avatar carried on the reply itself.
	 */
	private Map<String, UserInfo> userInfoMap;
	/**
	 * Keyed by post id and read only to resolve quoted replies. Entries come from addReplies and
	 * putReply and are never removed, not even by clear.
	 */
	private Map<String, ReplyToMeModel> replyMap;
	/**
	 * Screen width minus 65dp, passed to the voice player as the width for media views. For
	 * example, a 1080px screen at density 3 gives about 1080 - 195 = 885px.
	 */
	public int contentWidth;
	/**
	 * Stays 0 until setMaxContentWidth is called, and is passed unchanged to the user info view.
	 */
	private int maxContentWidth;
	public ReplyListener listener;
	private int screenWidth;
	private View emptyView;
	/**
	 * Starts as an empty model so that bindReply can read topic fields before setTopic or setData
	 * runs. A null argument never replaces it.
	 */
	private ForumTopicModel topic;
	private String forumId, ownerUid;
	public VoicePlayManager voicePlayer;
	private OnCommentClickListener clickListener;

	public ReplyAdapter(Activity activity) {
		// The chained constructor runs first, so activity, the maps and the voice player are still
		// null while the base adapter is being built.
		this(activity, ViewHolder.class);
		this.activity = activity;
		screenWidth = this.activity.getResources().getDisplayMetrics().widthPixels;
		contentWidth = screenWidth - DensityUtils.dip2px(this.activity, 65);
		userInfoMap = new HashMap<String, UserInfo>();
		replyMap = new HashMap<String, ReplyToMeModel>();
		voicePlayer = VoicePlayManager.getInstance(this.activity);
		topic = new ForumTopicModel();
	}

	/**
	 * The extra listener is used only when a row with a click URL is tapped.
	 */
	public ReplyAdapter(Activity activity,
			OnCommentClickListener clickListener) {
		this(activity);
		this.clickListener = clickListener;
	}

	public void setTopic(ForumTopicModel topic) {
		if (topic != null) {
			this.topic = topic;
		}
	}

	public void setData(String id, String ownerUid, ForumTopicModel topic) {
		this.forumId = id;
		this.ownerUid = ownerUid;
		if (topic != null) {
			this.topic = topic;
		}
		// Refreshes the list because the owner uid and the topic change the buttons and labels of
		// every row.
		notifyDataSetChanged();
	}

	/**
	 * On its own this constructor sets none of the activity, maps or voice player that bindReply
	 * reads. The Activity constructor calls it before filling them in.
	 */
	public ReplyAdapter(Context context, Class holderClass) {
		super(context, holderClass);
	}

	@Override
	public void populateHolder(int position, View view, ViewGroup parent,
			Object item, Object holder) {
		bindReply(position, view, parent, (ReplyToMeModel) item,
				(ViewHolder) holder);
	}

	/**
	 * Rows are recycled, so each branch below sets visibility and text both ways; otherwise a
	 * recycled row would keep state from an earlier reply.
	 */
	public void bindReply(int position, View view, ViewGroup parent,
			final ReplyToMeModel reply, final ViewHolder holder) {

		if (holder.otherVoiceView != null) {
			// Gives the quote's voice view the row position as a string, for example "3" for the
			// fourth row.
			holder.otherVoiceView.setViewId(String.valueOf(position));
		}

		// Only the first row shows the top divider line.
		if (position == 0) {
			holder.topLine.setVisibility(View.VISIBLE);
		} else {
			holder.topLine.setVisibility(View.GONE);
		}

		// 头像
		final UserInfo userInfo = userInfoMap.get(reply.getUid());
		holder.avatarView.setVisibility(View.VISIBLE);
		if (userInfo != null) {
			// Only an auth value of exactly 1 marks the avatar as authenticated.
			boolean isAuth = userInfo.getAuth() == 1;// 认证标记
			holder.avatarView.setImageUrl(userInfo.getAvatar(), isAuth);
		} else {
			if (!TextUtils.isEmpty(reply.getAvatar())) {
				holder.avatarView.setImageUrl(reply.getAvatar(), false);
			} else {
				holder.avatarView.setVisibility(View.GONE);
			}

		}

		// The click listener is attached even when no user info exists; tapping then does nothing.
		holder.avatarView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (userInfo != null) {
					PersonCenterActivity.start(getContext(), userInfo.getUid());
				}
			}
		});

		// 用户信息
		holder.userInfoView.setReplyUserWithFlag(reply, userInfo, ownerUid,
				maxContentWidth, false);
		// The reply's own nick replaces the name only when no user info was found for its uid.
		if (userInfo == null && reply != null
				&& !TextUtils.isEmpty(reply.getNick())) {
			holder.userInfoView.setUserName(reply.getNick());
		}
		// 图片列表
		if (reply.getImg() != null && reply.getImg().size() != 0) {
			holder.imageListView.setVisibility(View.VISIBLE);
			bindImageList(reply.getImg(), forumId, holder.imageListView, activity);
		} else {
			holder.imageListView.setVisibility(View.GONE);
		}

		// On tap, the image adapter's current items are copied back into the reply before
		// onImageClick fires, so the listener gets the list as displayed. The click position is
		// the image index.
		holder.imageListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (ReplyAdapter.this.listener != null) {
					ListAdapter adapter = holder.imageListView.getAdapter();
					ArrayList<ImageModel> lt = new ArrayList<ImageModel>(
							adapter.getCount());
					for (int idx = 0; idx < adapter.getCount(); idx++) {
						lt.add((ImageModel) adapter.getItem(idx));
					}
					reply.setImg(lt);
					ReplyAdapter.this.listener.onImageClick(position, holder,
							reply);
				}
			}
		});

		// 文本
		if (TextUtils.isEmpty(reply.getContent())) {
			holder.contentText.setVisibility(View.GONE);
		} else {
			holder.contentText.setVisibility(View.VISIBLE);
			holder.contentText.setText(reply.getContent().trim());
		}

		// 引用
		ReplyToMeModel quoteComment = getReply(reply.getQuote_pid());

		if (quoteComment == null) {
			holder.quoteLayout.setVisibility(View.GONE);
		} else {
			holder.quoteLayout.setVisibility(View.VISIBLE);
			holder.quoteText.setVisibility(View.VISIBLE);
			final UserInfo quoteUser = userInfoMap.get(reply.getQuote_uid());
			// The name is left empty when the quoted user is not in the user map.
			String name = quoteUser != null ? quoteUser.getBeizName() : "";
			StringBuffer ctnSb = new StringBuffer();
			ctnSb.append("\u56de\u590d" + name + ": ");

			// Text takes precedence, then a fixed marker when the quoted reply has images. Media
			// alone adds nothing here but is shown through the quote's voice view below.
			if (!TextUtils.isEmpty(quoteComment.getContent())) {
				ctnSb.append(quoteComment.getContent());
			} else if (quoteComment.getImg() != null
					&& quoteComment.getImg().size() != 0) {
				ctnSb.append("[\u56fe\u7247]");
			} else if (quoteComment.getMedia() != null) {
				ctnSb.append("");
			}
			holder.quoteText.setText(ctnSb.toString());
			showMedia(quoteComment.getMedia(), holder.otherVoiceView);

		}

		showMedia(reply.getMedia(), holder.myVoiceView);

		holder.replyButton.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.forum_generic_reply_btnblue_icon_gray, 0, 0, 0);
		holder.replyButton.setCompoundDrawablePadding(DensityUtils.dip2px(activity, 2));

		holder.timeText.setVisibility(View.VISIBLE);
		// ctime is parsed with the safe long parser, then formatted as a relative time.
		holder.timeText.setText(TimeUtils.formatRelativeTime(ValueUtils
				.parseLongSafe(reply.getCtime())));

		holder.cityText.setText(reply.getCity_name() == null ? "" : reply
				.getCity_name());
		// The city is kept to one line, capped at 7 ems and ellipsized at the end.
		holder.cityText.setSingleLine();
		holder.cityText.setEllipsize(TruncateAt.END);
		holder.cityText.setMaxEms(7);

		// 部分帖子和评论类型不显示回复和管理
		if (!"1".equals(reply.getType())
				&& !TopicPostValidator.hasHiddenFlag(topic.getType())
				&& (reply.getCommentType() != 1)
				&& (reply.getCommentType() != 2)
				&& (reply.getCommentType() != 3)) {

			// Reply and manage are shown only if the reply type is not "1", the topic type has no
			// hidden flag, and commentType is not 1, 2 or 3.
			holder.replyButton.setVisibility(View.VISIBLE);

			// 版主权限处理
			if (PermissionUtils.canManage(activity, topic.getIs_manager())
					|| PermissionUtils.hasManagerFlag(
							topic.getIs_son_manager(),
							topic.getSon_manager_power())) {

				// The manager permission is checked first, so a manager sees the manage action
				// even on their own replies instead of delete.
				holder.manageButton.setVisibility(View.VISIBLE);
				holder.manageButton.setText("\u7ba1\u7406");
				holder.manageButton.setTextColor(activity.getResources().getColor(
						R.color.forum_dan_blue));
				holder.manageButton.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.forum_single_manager_reply, 0, 0, 0);
				holder.manageButton.setCompoundDrawablePadding(DensityUtils.dip2px(activity, 2));
				holder.manageButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (ReplyAdapter.this.listener != null) {
							ReplyAdapter.this.listener.onManageClick(v, reply,
									userInfo);
						}
					}
				});
			} else if (reply.getUid() != null
					&& reply.getUid().equals(PrefsProvider.getInstance().getUid())) {
				// Users without manager rights get a delete action only on replies whose uid
				// matches the stored uid.
				holder.manageButton.setVisibility(View.VISIBLE);
				holder.manageButton.setText("\u5220\u9664");
				holder.manageButton.setTextColor(activity.getResources().getColor(
						R.color.forum_dan_blue));
				holder.manageButton.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.forum_single_delete_reply, 0, 0, 0);
				holder.manageButton.setCompoundDrawablePadding(DensityUtils.dip2px(activity, 2));
				holder.manageButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (ReplyAdapter.this.listener != null) {
							ReplyAdapter.this.listener.onDeleteClick(v, reply,
									userInfo);
						}
					}
				});
			} else {
				holder.manageButton.setVisibility(View.GONE);
			}
		} else {
			holder.replyButton.setVisibility(View.GONE);// 隐藏回复
			holder.manageButton.setVisibility(View.GONE);// 隐藏管理、删除
		}

		// 回复、赞同条
		Resources res = activity.getResources();
		holder.replyButton.setTextColor(res.getColor(R.color.font_gray));

		// Topics with classify "1" show no admire button and no best-answer icon.
		if ("1".equals(topic.getClassify())) {
			holder.replyButton.setText("\u56de\u590d");
			holder.admireButton.setVisibility(View.GONE);
			holder.bestAnswerIcon.setVisibility(View.GONE);
		} else {
			holder.admireButton.setVisibility(View.VISIBLE);
			holder.replyButton.setText("\u56de\u590d");
			int drawable_padding = DensityUtils.dip2px(activity, 1);
			holder.admireButton.setCompoundDrawablePadding(drawable_padding * 3);

			// An admired value of 1 turns the button blue with the liked icon; any other value
			// uses gray and the plain icon.
			if (reply.getAdmired() == 1) {
				holder.admireButton.setTextColor(res.getColor(R.color.forum_dan_blue));
				holder.admireButton.setText(reply.getAdmires());
				holder.admireButton.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.comment_icon_liked_blue, 0, 0, 0);
			} else {
				holder.admireButton.setTextColor(res.getColor(R.color.font_gray));
				holder.admireButton.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.comment_icon_like, 0, 0, 0);
			}

			// typeInt stays 0 when the topic type is null, so neither 0x100 check below can pass.
			int typeInt = 0;
			String type = topic.getType();
			if (type != null) {
				typeInt = ValueUtils.parseIntSafe(type);
			}
			// 未采纳时，楼主看到采纳按钮
			if ((typeInt & 0x100) > 0
					&& topic.getGood_answer() == 0 && ownerUid != null
					&& ownerUid.equals(PrefsProvider.getInstance().getUid())
					&& !ownerUid.equals(reply.getUid())) {
				// Example: topic type "256" sets bit 0x100 and good_answer is 0. The current user
				// owns the topic and someone else wrote the reply. Admires "5" then shows "5 "
				// plus the label; "0" or unparsable text shows the label alone.
				int int_admires = ValueUtils.parseIntSafe(reply.getAdmires());
				holder.admireButton.setText((int_admires == 0 ? "" : int_admires + " ")
						+ "\u91c7\u7eb3");
			} else {
				// In all other cases a count of "0" is shown as empty text, and anything else is
				// shown as it is.
				if ("0".equals(reply.getAdmires())) {
					holder.admireButton.setText("");
				} else {
					holder.admireButton.setText(reply.getAdmires());
				}
			}

			// 赞同回复
			holder.admireButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onAdmireClick(v, reply);
					}
				}
			});
			// 已采纳的，显示采纳样式
			if ((typeInt & 0x100) > 0
					&& reply.getGood_answer() == 1) {
				// The icon needs both the 0x100 topic bit and a good_answer of 1 on this reply.
				holder.bestAnswerIcon.setVisibility(View.VISIBLE);
			} else {
				holder.bestAnswerIcon.setVisibility(View.GONE);
			}
		}

		// 回复
		holder.replyButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onReplyClick(v, reply);
				}
			}
		});

		// 监听扩展
		if (listener != null) {
			// Runs after the row's views and listeners are set, so changes made here stick. The
			// only exception is the container click listener, which is set below.
			listener.onItemBound(reply, holder);
		}

		// 点击打开链接
		holder.container.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing happens without a click URL. When one exists, the comment listener is
				// notified before the web page opens.
				if (reply != null && activity != null
						&& !TextUtils.isEmpty(reply.getClickUrl())) {
					if (clickListener != null) {
						clickListener.onCommentItemClick(reply);
					}
					WebActivity.openUrl(activity, reply.getClickUrl());
				}
			}
		});

	}

	/**
	 * Binding is delegated to the shared voice player, using contentWidth as the view width. The
	 * same method serves both the reply's media and the quote's media.
	 */
	public void showMedia(final Media media, MediaView playerView) {
		voicePlayer.bindView(contentWidth, media, playerView);

	}

	/**
	 * A list that already has an adapter is reused: its items are cleared and refilled. That
	 * adapter is cast to ImageListAdapter, and the id is used only when a new adapter is created.
	 */
	public void bindImageList(List<ImageModel> imgs, String id,
			ListView imageListView, Context context) {
		if (imgs == null || imgs.size() == 0) {
			imageListView.setVisibility(View.GONE);
			return;
		} else {
			imageListView.setVisibility(View.VISIBLE);
		}
		if (imageListView.getAdapter() != null) {
			ImageListAdapter adapter = (ImageListAdapter) imageListView
					.getAdapter();
			adapter.getItems().clear();
			adapter.addItems(imgs);
		} else {
			ImageListAdapter adapter = new ImageListAdapter(context, id);
			imageListView.setAdapter(adapter);
			adapter.addItems(imgs);
		}
	}

	/**
	 * The empty view is updated after each refresh, so it follows both clear and setData.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (emptyView != null) {
			if (this.isEmpty()) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	public UserInfo getUserInfo(String uid) {
		return userInfoMap.get(uid);
	}

	public Map<String, UserInfo> getUserInfoMap() {
		return userInfoMap;
	}

	/**
	 * A null or empty map is ignored. Existing post ids are overwritten by the new entries.
	 */
	public void addReplies(Map<String, ReplyToMeModel> itemMap) {
		if (itemMap != null && itemMap.size() != 0) {
			replyMap.putAll(itemMap);
		}
	}

	/**
	 * A null reply is ignored. A null pid can be stored but is never returned, since getReply
	 * answers null for a null pid.
	 */
	public void putReply(String pid, ReplyToMeModel reply) {
		if (reply != null) {
			replyMap.put(pid, reply);
		}
	}

	public ReplyToMeModel getReply(String pid) {
		return pid == null ? null : replyMap.get(pid);
	}

	public void setMaxContentWidth(int maxContentWidth) {
		this.maxContentWidth = maxContentWidth;
	}

	/**
	 * Clears only the list items. The user and reply maps keep their entries.
	 */
	@Override
	public void clear() {
		getItems().clear();
		notifyDataSetChanged();
	}

	/**
	 * All callbacks are empty, so a subclass overrides only the events it needs.
	 */
	public static class ReplyListener {
		public void onItemBound(ReplyToMeModel item, ViewHolder holder) {
		}

		public void onReplyClick(View v, ReplyToMeModel reply) {
		}

		public void onAdmireClick(View v, ReplyToMeModel reply) {
		}

		public void onDeleteClick(View v, ReplyToMeModel reply, UserInfo userInfo) {
		}

		public void onManageClick(View v, ReplyToMeModel reply, UserInfo userInfo) {
		}

		public void onImageClick(int position, ViewHolder holder,
				ReplyToMeModel reply) {
		}
	}

	@Override
	public boolean isEmpty() {
		// A null item list counts as empty, the same as a list of size zero.
		return getItems() == null || getItems().size() == 0;
	}

	public View getEmptyView() {
		return emptyView;
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
	}

	public void setListener(ReplyListener listener) {
		this.listener = listener;
	}

	@ItemLayout(value = R.layout.row_forum_single_item)
	public static class ViewHolder {
		@ItemViewId(value = R.id.llContain)
		public LinearLayout container;
		@ItemViewId(value = R.id.top_line)
		public View topLine;
		@ItemViewId(value = R.id.mainView)
		public View mainView;
		@ItemViewId(value = R.id.uimg)
		public PersonHeadImageView avatarView;
		@ItemViewId(value = R.id.user_info)
		public TopicUserView userInfoView;
		@ItemViewId(value = R.id.reply_other_layout)
		public View quoteLayout;
		@ItemViewId(value = R.id.reply_other)
		public TextView quoteText;
		@ItemViewId(value = R.id.my_content)
		public TextView contentText;
		@ItemViewId(value = R.id.zan_img_list)
		public ListView imageListView;
		@ItemViewId(value = R.id.right_tv)
		public TextView replyButton;
		@ItemViewId(value = R.id.left_one_tv)
		public TextView timeText;
		@ItemViewId(value = R.id.left_tv)
		public TextView cityText;
		@ItemViewId(value = R.id.left_two_tv)
		public TextView manageButton;
		@ItemViewId(value = R.id.right_one_tv)
		public TextView admireButton;
		@ItemViewId(value = R.id.my_voice_view)
		public MediaView myVoiceView;
		@ItemViewId(value = R.id.other_voice_view)
		public MediaView otherVoiceView;
		@ItemViewId(value = R.id.best_answer_iv)
		public View bestAnswerIcon;
	}
}
