/*
 * Runs the waiting room of a PK match before play begins. It reads the room and mode from the
 * launching intent, lists the other members under a header with room details and share buttons,
 * and lets the owner send the start request. Room events arrive as PKMessage commands in onMessage
 * while the activity is registered with BusManager; member events edit memberMap, rebuild
 * memberList and redraw through refreshAll. A RefreshCountdown keeps requesting room status, and a
 * status reply or a start command hands the game to the guide or exam screen and closes this one.
 * Leaving goes through a confirm dialog that exits or deletes the room.
 */
package cn.branonex.drivingtest.ui.pkgame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.baojia.utils.GsonProvider;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.app.QuestionImages;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.pkgame.ConfigVO;
import cn.branonex.drivingtest.model.pkgame.PKData;
import cn.branonex.drivingtest.model.pkgame.PKGameModel;
import cn.branonex.drivingtest.model.pkgame.PKGameRequests;
import cn.branonex.drivingtest.model.pkgame.PKMessage;
import cn.branonex.drivingtest.pksocket.BusManager;
import cn.branonex.drivingtest.pksocket.PkSocketClient.CommitCallback;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.share.ShareChannel;
import cn.branonex.drivingtest.share.ShareConfig;
import cn.branonex.drivingtest.share.ShareDialogHelper;
import cn.branonex.drivingtest.share.ShareHelper;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.ToastUtils;

import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

public class PkGameStartActivity extends PkBaseActivity implements View.OnClickListener, ISimpleDialogListener {


	/**
	 * Intent extra keys; launch writes both and onCreate reads them back.
	 */
	private static final String EXTRA_ROOM = "extra_room";
	private static final String EXTRA_TYPE = "extra_type";


	/**
	 * Screen modes held in gameType. refreshHeader has branches only for MODE_CREATE and
	 * MODE_JOIN, so in MODE_SPECTATE only the room password is set.
	 */
	public static final int MODE_CREATE = 1;
	public static final int MODE_JOIN = 2;
	public static final int MODE_SPECTATE = 3;

    private MemberAdapter memberAdapter;


    /**
     * One of the MODE_ values, taken from the intent with MODE_CREATE as the default, then forced
     * to MODE_CREATE when the current user owns the room.
     */
    private int gameType;

    /**
     * Header views are looked up in the header inflated in onCreate rather than bound by
     * ButterKnife, so they stay null until that point.
     */
    TextView titleView;
    TextView queCountView;
    TextView roomPwdView;
	TextView wechatShareView;
	TextView qqShareView;
	TextView copyLinkView;


	/**
	 * Question counts per match length, parsed from the "pkconfig" preference; null when that
	 * string is empty, and refreshHeader then keeps its fixed counts.
	 */
	private ConfigVO config;


	/**
	 * Room passed in by launch, possibly null; its key, owner, course and time drive the header,
	 * title and share text.
	 */
	private PKData room;
	/**
	 * Countdown whose finish requests room status and starts it again, forming a polling loop
	 * until onDestroy cancels it.
	 */
	private RefreshCountdown roomController;
    /**
     * Members keyed by user id in insertion order, with the current user kept out. memberList
     * copies the map's values in that order and is what the adapter shows, so it must be rebuilt
     * through updateMembers after every change to the map.
     */
    private Map<String, PKData.PKUser> memberMap = new LinkedHashMap<String, PKData.PKUser>();
    private List<PKData.PKUser> memberList = new ArrayList<PKData.PKUser>();

    /**
     * Filled by the generated ViewBinder; the header view is added to it in onCreate.
     */
    @Bind(R.id.listView)
    ListView listView;

    @Bind(R.id.tvStartPK)
    TextView tvStartPK;

    TextView friendsCountView;
    LinearLayout waitFriendsLayout;

	/**
	 * Puts the room in as a parcelable extra. CLEAR_TOP with SINGLE_TOP reuses an existing
	 * instance of this screen and clears activities above it, instead of stacking a second copy.
	 */
	public static void launch(Activity activity, PKData room, int gameType) {
		Intent intent = new Intent(activity, PkGameStartActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(EXTRA_ROOM, room);
		intent.putExtra(EXTRA_TYPE, gameType);
		activity.startActivity(intent);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pkgramestart);
        ButterKnife.bind(this);

		Analytics.trackEvent(CustomApplication.getAppContext(), "685_pk_room_click", "进入房间");

		setSupportActionBar((Toolbar)findViewById(R.id.abs_toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("驾考PK赛");

		// config stays null when the preference is absent or empty.
		String configStr = PrefsProvider.getConfigPrefs().getString("pkconfig", "");
		if (!TextUtils.isEmpty(configStr)) {
			config = GsonProvider.getGson().fromJson(configStr, ConfigVO.class);
		}

		// Created early, but it is only started at the end of onCreate, after the bus registration
		// and listener are in place.
		roomController = new RefreshCountdown();

		room = getIntent().getParcelableExtra(EXTRA_ROOM);
		gameType = getIntent().getIntExtra(EXTRA_TYPE, MODE_CREATE);

		// the room owner always gets the creator's view
		if (room != null) {
			if (!TextUtils.isEmpty(room.owner) && room.owner.equals(PrefsProvider.getUserPrefs().getUserId())) {
				gameType = MODE_CREATE;
			}
		}

		// Only creator mode shows course and vehicle type in the toolbar; other modes keep the
		// fixed title set above.
		if (gameType == MODE_CREATE) {
			setTitle(getRoomTitle());
		}

        // Inflated without a parent, so the XML root's layout params are not resolved against the
        // list.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_startpkheadview, null);
        titleView = (TextView) headView.findViewById(R.id.tvTitle);
        queCountView = (TextView) headView.findViewById(R.id.tvQueCount);
        roomPwdView = (TextView) headView.findViewById(R.id.tvRoomPwd);
		wechatShareView = (TextView) headView.findViewById(R.id.share_to_wechat);
		qqShareView = (TextView) headView.findViewById(R.id.share_to_qq);
		copyLinkView = (TextView) headView.findViewById(R.id.share_to_copylink);
		friendsCountView = (TextView) headView.findViewById(R.id.tvFriendsCountEnter);
		waitFriendsLayout = (LinearLayout) headView.findViewById(R.id.llWaitFriends);

        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headView);
        // updateMembers drops the current user, so an owner alone in the room gets an empty list
        // and a disabled start button.
        if (room != null) {
			if (room.members != null) {
				if (room.members.size() > 0) {
					updateMembers(room.members);
				}
			}
        }
        // The adapter reads memberList live, so it sees the members loaded just above.
        memberAdapter = new MemberAdapter();
        listView.setAdapter(memberAdapter);

		wechatShareView.setOnClickListener(this);
		qqShareView.setOnClickListener(this);
		copyLinkView.setOnClickListener(this);
		tvStartPK.setOnClickListener(this);

		if (room != null && room.isRestart) {
			ToastUtils.createCustomToast("你已重新加入房间 准备PK吧");
		}


		// From here on, socket messages reach onMessage. This is undone in onDestroy, or earlier
		// when a game starts.
		BusManager.getInstance().register(this);
        roomController.setListener(new RefreshCountdown.CountdownListener() {
            @Override
            public void onFinished() {
				// The status result is handled by the 10011 branch of onMessage. The countdown
				// restarts at once, not after that reply arrives.
				PKGameRequests.getRoomStatus();
				pollRoomStatus();
            }
        });

		roomController.start();

		// Runs last because it needs the header views, config and the initial memberList.
		refreshHeader();
    }

    /**
     * Redraws the header and start button from room, gameType and memberList. It is called from
     * onCreate and, through refreshAll, after each member event.
     */
    private void refreshHeader() {
		if (room != null) {
			roomPwdView.setText("房间密码: " + room.key);
		}

		if (gameType == MODE_CREATE) {
			titleView.setVisibility(View.GONE);
			queCountView.setVisibility(View.GONE);
			tvStartPK.setVisibility(View.VISIBLE);
			// The owner can start only when at least one other member is listed; with two joiners
			// this shows 2位好友已加入 and enables the button.
			if (memberList.size() == 0) {
				friendsCountView.setText("等待好友加入");
				waitFriendsLayout.setVisibility(View.VISIBLE);
				tvStartPK.setEnabled(false);
			} else {
				waitFriendsLayout.setVisibility(View.GONE);
				friendsCountView.setText(memberList.size() + "位好友已加入");
				tvStartPK.setEnabled(true);
			}
		} else if (gameType == MODE_JOIN) {
			if (room != null) {
				// course 4 selects the 科四 prefix. Any other value, or no room, gives 科一, the same
				// rule as getRoomTitle.
				if (room.course == 4) {
					titleView.setText("科四" + QuestionImages.getVehicleTypeName(getCommonPref().getVehicleType()) + "PK赛");
				} else {
					titleView.setText("科一" + QuestionImages.getVehicleTypeName(getCommonPref().getVehicleType()) + "PK赛");
				}
			} else {
				titleView.setText("科一" + QuestionImages.getVehicleTypeName(getCommonPref().getVehicleType()) + "PK赛");
			}
			titleView.setVisibility(View.VISIBLE);
			// The base text is replaced by a default for time 1, 2 or 3, then by the config entry
			// keyed by that time as a string. For example, time 2 with a config entry of 40 shows
			// 共40题 instead of 共30题.
			queCountView.setText("共15题");
			if (room != null) {
				if (room.time == 1) {
					queCountView.setText("共15题");
					if (config != null) {
						if (config.quesitons != null) {
							queCountView.setText("共" + String.valueOf(config.quesitons.get("1")) + "题");
						}
					}
				} else if (room.time == 2) {
					queCountView.setText("共30题");
					if (config != null) {
						if (config.quesitons != null) {
							queCountView.setText("共" + String.valueOf(config.quesitons.get("2")) + "题");
						}
					}
				} else if (room.time == 3) {
					queCountView.setText("共50题");
					if (config != null) {
						if (config.quesitons != null) {
							queCountView.setText("共" + String.valueOf(config.quesitons.get("3")) + "题");
						}

					}
				}
			}
			queCountView.setVisibility(View.VISIBLE);
			tvStartPK.setVisibility(View.VISIBLE);
			// Joiners can never start, so the button serves only as a status label.
			tvStartPK.setEnabled(false);

			String startpk = "等待房主开始PK";
			// The owner's name appears only when the owner is among the listed members; otherwise
			// the generic wait text stays.
			for (PKData.PKUser pkUser : memberList) {
				if (!TextUtils.isEmpty(pkUser.id) && room != null && pkUser.id.equals(room.owner)) {
					startpk = "等待房主【" + pkUser.name + "】开始PK";
					break;
				}
			}
			tvStartPK.setText(startpk);
			waitFriendsLayout.setVisibility(View.GONE);
			friendsCountView.setText(memberList.size() + "位好友已加入");
		}
	}




    /**
     * Only the WeChat case sets isShare, so only it reaches the ShareConfig dispatch after the
     * switch. QQ and copy-link use the plain text from buildShareText at once, and the start
     * button just sends a request.
     */
    @Override
    public void onClick(View v) {
        ShareChannel channel= null;
        boolean isShare = false;
        switch (v.getId()) {
			case R.id.share_to_wechat:
                channel = ShareChannel.Wechat;
                isShare = true;
				Analytics.trackEvent(CustomApplication.getAppContext(), "685_pk_room_share_click", "微信");
                break;
			case R.id.share_to_qq:
                // channel is set here but isShare stays false, so the dispatch block below is
                // skipped for QQ.
                channel = ShareChannel.QQ;

				shareToQq(buildShareText());

				Analytics.trackEvent(CustomApplication.getAppContext(), "685_pk_room_share_click", "QQ");

                break;
			case R.id.share_to_copylink:
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the full share text, which includes the room password and download link.
				cmb.setText(buildShareText());
				ToastUtils.createCenterToast(this, "复制房号成功");

				Analytics.trackEvent(CustomApplication.getAppContext(), "685_pk_room_share_click", "复制房号");
				break;
            case R.id.tvStartPK:
				// Only connection problems get a toast. On success nothing changes here; the
				// screen moves on when onMessage gets a start command or a status of 1.
				PKGameRequests.startGame(new CommitCallback() {
					@Override
					public void onSuccess() {
					}

					@Override
					public void onReconnecting() {
						ToastUtils.createCustomToast("正在重连网络,请稍后重试");
					}

					@Override
					public void onNotConnected() {
						ToastUtils.createCustomToast("请检查网络连接");
					}

					@Override
					public void onFailure() {
					}
				});

				Analytics.trackEvent(CustomApplication.getAppContext(), "685_pk_room_click", "开始游戏");
                break;
            default:
                break;
        }
        if (isShare) {
            String nick = getUserNick();
            // Reads room.key directly, so this path expects room to be set.
            ShareConfig shareConfig = ShareHelper.buildPkInviteShare(room.key, nick, getRoomTitle());
            if (channel != null) {
                ShareDialogHelper.dispatchShare(this, channel, shareConfig, null);
            }
        }
    }

	/**
	 * Builds three lines: the room password, the inviter's nick with the room title, and the
	 * download link. roomId falls back to 1234 when the room or its key is missing.
	 */
	private String buildShareText() {
		String roomId = "1234";
		if (room != null) {
			if (!TextUtils.isEmpty(room.key)) {
				roomId = room.key;
			}
		}

		String downloadUrl = ShareHelper.DOWNLOAD_URL;
		String mRealShareContet = "房间密码：" + roomId
				+ "\n" + getUserNick() + "邀你来挑战：" + getRoomTitle()
				+ "\n" + "点此下载或打开APP " + downloadUrl + " 也可复制本信息，打开<学车宝典>进入PK赛";

		return mRealShareContet;
	}


	/**
	 * Targets one QQ activity by explicit class name. If it cannot be started, for example when QQ
	 * is not installed, startActivity throws and the catch shows a toast instead.
	 */
	public void shareToQq(String shareText) {
		Intent intent=new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT,shareText);
		intent.setType("text/plain");
		intent.setPackage("com.tencent.mobileqq");
		intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
		try{
			startActivity(intent);
		}
		catch (Exception e){
			e.printStackTrace();
			ToastUtils.createCustomToast("未安装QQ");
		}
	}


	@Override
    protected void onDestroy() {
        // The countdown is cancelled before the bus is unregistered, so no further status polls
        // are sent from this screen.
        if (roomController != null) {
            roomController.cancel();
        }
        BusManager.getInstance().unregister(this);
        super.onDestroy();
        ButterKnife.unbind(this);
    }

	/**
	 * Back never calls super; it only opens a confirm dialog, and request code 3 is matched in
	 * onNegativeButtonClicked. If building or showing the dialog fails, the error is only printed
	 * and the screen stays open.
	 */
	@Override
	public void onBackPressed() {
		try {
			SimpleDialogFragment.createBuilder(this, getSupportFragmentManager()).
					setTitle(getString(R.string.warm_tips)).setMessage("PK即将开始, 确认退出吗？").setPositiveButtonText("继续比赛").setNegativeButtonText("我要退出").setRequestCode(3).show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}



    /**
     * Positions are relative to memberList; ListView offsets them past the header itself. Changes
     * show only after notifyDataSetChanged through refreshAll.
     */
    class MemberAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return memberList.size();
        }

        @Override
        public Object getItem(int position) {
            return memberList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MemberViewHolder holder;
            // Inflates a row and its holder only when there is no recycled view; recycled rows
            // reuse the holder stored in the tag.
            if (convertView == null) {
                holder = new MemberViewHolder();
                convertView = LayoutInflater.from(PkGameStartActivity.this).inflate(R.layout.item_list_pkenter, null);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.ivHead);
                holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
                convertView.setTag(holder);
            } else {
                holder = (MemberViewHolder) convertView.getTag();
            }

            String name;
            if (memberList != null && memberList.size() > 0) {
                PKData.PKUser user = memberList.get(position);
                // The avatar URL passes through appendSizeSuffix, and pk_avatar_default is used as
                // the fallback image.
                ImageLoaderHelper.displayImage(ImageUrlHelper.appendSizeSuffix(4, user.avatar), holder.avatarView, true, true, R.drawable.pk_avatar_default, null);
                name = user.name;
				holder.nameView.setText(name);
            }
            return convertView;
        }

        class MemberViewHolder {
            ImageView avatarView;
            TextView nameView;
        }
    }



	@Override
	public void onOpen(Response response) {

	}

	@Override
	public void onReconnect() {

	}

	@Override
	public void onError(String ex) {
		// Hides any loading dialog so a socket error does not leave it showing.
		dismissLoadingDialog();
	}

	// merges the given members (if any) and rebuilds the list without the current user
	private void updateMembers(Map<String, PKData.PKUser> members) {
		if (members != null) {
			// putAll overwrites entries for known ids but keeps their order. The current user is
			// removed afterwards, so they stay out even if the server lists them.
			memberMap.putAll(members);
			memberMap.remove(PrefsProvider.getUserPrefs().getUserId());
		}
		// Called with null, this only rebuilds memberList from the map, which is how the message
		// handlers use it.
		memberList.clear();
		memberList.addAll(memberMap.values());
	}

	/**
	 * The adapter check guards calls that arrive before onCreate has created it.
	 */
	private void refreshAll() {
        if(memberAdapter != null) {
            memberAdapter.notifyDataSetChanged();
        }
		refreshHeader();
	}


	/**
	 * Restarts the status countdown; member and start commands call this so polling continues
	 * after each event.
	 */
	private void pollRoomStatus() {
		if (roomController != null) {
			roomController.start();
		}
	}



	@Override
	public void onMessage(PKMessage message) {
		// Every message first hides the loading dialog, then branches on its command number;
		// several branches end the screen with finish().
		dismissLoadingDialog();

		int cmd = message.getCmd();
		if (cmd == 20001) {
			// a member joined: put the newcomer first
			pollRoomStatus();

			// Copies the old entries, clears the map, puts the newcomer, then re-adds the copies,
			// so {A, B} plus C gives {C, A, B}. If C was already present, it stays first but takes
			// its old value from the copy.
			PKData.PKUser user = message.toPKUser();
			Map<String, PKData.PKUser> userNames = new LinkedHashMap<>();
			if (memberMap != null) {
				if (memberMap.size() > 0) {
					userNames.putAll(memberMap);
				}
			}

			// A join event for the current user changes nothing except the redraw.
			if (user != null && !TextUtils.equals(user.id, PrefsProvider.getUserPrefs().getUserId())) {
				memberMap.clear();
				memberMap.put(user.id, user);
				if (userNames != null) {
					if (userNames.size() > 0) {
						memberMap.putAll(userNames);
					}
				}
				updateMembers(null);
			}
			refreshAll();

		} else if (cmd == 20002) {
			// a member left
			pollRoomStatus();

			PKData.PKUser user = message.toPKUser();
			if (user != null) {
				ToastUtils.createCustomToast(user.name + "离开了房间");
				// Removes by id and rebuilds the list; an unknown id only triggers the toast and a
				// redraw.
				memberMap.remove(user.id);
				updateMembers(null);
			}
			refreshAll();

		} else if (cmd == 10002) {
			// These four commands close the screen; 20003 and 20007 also show a toast first.
			finish();
		} else if (cmd == 20003) {
			ToastUtils.createCustomToast("房主解散房间");
			finish();
		} else if (cmd == 10004) {
			finish();
		} else if (cmd == 20007) {
			ToastUtils.createCustomToast("超时,自动解散房间");
			finish();
		} else if (cmd == 20004 || cmd == 10005) {
			// the game is starting: show the guide
			pollRoomStatus();

			// Unregisters before launching so this finishing screen gets no further messages.
			// is_createroom records whether this user was in creator mode.
			PKGameModel curPk = message.toPKGameModel();
			if (curPk != null) {
				BusManager.getInstance().unregister(this);
				if (gameType == MODE_CREATE) {
					curPk.is_createroom = 1;
				} else {
					curPk.is_createroom = 0;
				}
				PKGameGuideActivity.startGuide(this, curPk);
				finish();
			}
		} else if (message != null && message.getCmd() == -60003) {
			// Asks BusManager to start only when it reports that it is not connected.
			ensureConnected();
		} else if (message != null && message.getCmd() == 10011) {
			// room status poll result
			String dataStr = message.getString("data");
			if (!TextUtils.isEmpty(dataStr)) {
				try {
					// getInt and getString throw when a key is missing; the catch turns that into
					// a printed stack trace with no change to the UI.
					JSONObject jsonObject = new JSONObject(dataStr);
					if (jsonObject != null) {
						int status = jsonObject.getInt("status");
						int members_count = jsonObject.getInt("members_count");
						if (friendsCountView != null) {
							// The count is shown only when positive, so the previous text stays
							// when it is zero.
							if (members_count > 0) {
								friendsCountView.setText(members_count + "位好友已加入");
							}
						}

						// Status 1 with a game payload goes straight to the exam screen, skipping
						// the guide used by the start commands. Status 2 closes the screen, and
						// any other value only updates the count.
						if (status == 1) {
							String gameData = jsonObject.getString("game");
							if (!TextUtils.isEmpty(gameData)) {
								PKGameModel gameModel = GsonProvider.getGson().fromJson(gameData, PKGameModel.class);
								if (gameModel != null) {
									BusManager.getInstance().unregister(this);
									if (gameType == MODE_CREATE) {
										gameModel.is_createroom = 1;
									} else {
										gameModel.is_createroom = 0;
									}
									PKGameExamActivity.startGame(this, gameModel);
									finish();
								}
							}
						}  else if (status == 2) {
							ToastUtils.createCustomToast("房间已关闭");
							finish();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	@Override
	public void onNegativeButtonClicked(int i) {
		// Request code 3 is the back-press dialog, and the negative button is its exit choice.
		// Joiners leave the room and the creator deletes it; in spectate mode nothing happens and
		// the screen stays.
		if (i == 3) {
			if (gameType == MODE_JOIN) {
				Analytics.trackEvent(CustomApplication.getAppContext(), "685_pk_room_click", "退出房间");

				PKGameRequests.exitRoom();
				finish();
			} else if (gameType == MODE_CREATE) {
				Analytics.trackEvent(CustomApplication.getAppContext(), "685_pk_room_click", "解散房间");

				PKGameRequests.deleteRoom();
				finish();
			}
		}
	}

	@Override
	public void onNeutralButtonClicked(int i) {

	}

	@Override
	public void onPositiveButtonClicked(int i) {

	}

	/**
	 * Uses 科四 only for course 4, otherwise 科一, followed by the vehicle type name from common prefs
	 * and PK赛.
	 */
	public String getRoomTitle() {
		String roomTitlePrefix = "科一";
		if (room != null) {
			if (room.course == 4) {
				roomTitlePrefix = "科四";
			}
		}
		return roomTitlePrefix + QuestionImages.getVehicleTypeName(getCommonPref().getVehicleType()) + "PK赛";
	}

	public String getUserNick() {
		String nick = "";
		// Returns an empty string when no user info is stored, so share texts then show no nick.
		UserInfo userInfo = getUserPref().getUserInfo();
		if (userInfo != null) {
			nick = userInfo.getNick();
		}
		return nick;
	}

	private void ensureConnected() {
		if (!BusManager.getInstance().isConnected()) {
			BusManager.getInstance().start();
		}
	}

}
