/*
 * A RelativeLayout that shows up to four liker avatars in a horizontal row beside a count label,
 * and hides itself when the row is empty. setUsers rebuilds the row from a list. addUser and
 * removeUser patch the caller's list and the row in place, using the uid tag stored on each avatar
 * to find it again. Avatar width is computed once at construction: screen width, minus the label
 * and fixed gaps, is split into maxCount + 1 slots.
 */
package cn.branonex.drivingtest.ui.bbs.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.ui.bbs.user.PersonCenterActivity;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.ImageOptions;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.widget.PersonHeadImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ZanPersonView extends RelativeLayout {

	private View rootView;
	private TextView numTextView;
	private LinearLayout containerLayout;
	/**
	 * Caps the visible avatars. In removeUser, the same value is also the index of the first user
	 * not shown.
	 */
	private int maxCount = 4;
	
	private int personWidth;
	
	public ZanPersonView(Context context) {
		super(context);
		initView();
	}

	public ZanPersonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		// Inflating with this as root attaches the layout's views directly as children of this
		// view.
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.widget_forum_zan_person, this);
		
		containerLayout = (LinearLayout) findViewById(R.id.person_container);
		numTextView = (TextView) findViewById(R.id.person_num_tv);
		
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		int dp = DensityUtils.dpToPx(getContext(), 1);
		setPadding(10*dp, 12*dp, 10*dp, 12*dp);
		
		// Computed once from the label's initial text; text set later through setNumText does not
		// resize the avatars.
		personWidth = getContainerPersonWidth();
	}
	
	public void setNumText(String num) {
		if (TextUtils.isEmpty(num)) {
			return;
		}
		numTextView.setText(num);
	}
	
	public void setUsers(List<UserInfo> users, int zanNum) {
		if (users == null || users.size() == 0) {
			setVisibility(View.GONE);
			return;
		}
		
		containerLayout.removeAllViews();
		setVisibility(View.VISIBLE);
		
		// Example: 6 users give 4 views and 2 users give 2; users without an avatar URL are
		// skipped, so fewer can appear.
		final int count = (maxCount > users.size() ? users.size() : maxCount);
		for (int i = 0; i < count; i++) {
			final UserInfo user = users.get(i);
			View person = createAvatarView(user, personWidth);
			if (person == null) {
				continue;
			}
			person.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					PersonCenterActivity.launch(getContext(), user.getUid());
				}
			});
			person.setTag(user.getUid());
			containerLayout.addView(person);
		}
		numTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_gray_right, 0);
	}
	
	public void removeUser(List<UserInfo> users) {
		if (users == null || users.size() == 0) {
			return;
		}
		// Only the entry and avatar belonging to the stored current user are removed.
		String uid = PrefsProvider.getL().getUid();
		if (users.size() > maxCount) {
			// Taken before removal: with more than maxCount users, index maxCount is the first
			// hidden user, who moves into view once a shown user leaves.
			final UserInfo nextUser = users.get(maxCount);
			for (int i = 0; i < users.size(); i++) {
				if (users.get(i).getUid().equals(uid)) {
					users.remove(i);
					break;
				}
			}
			for (int i = 0; i < containerLayout.getChildCount(); i++) {
				View person = containerLayout.getChildAt(i);
				if (person.getTag().equals(uid)) {
					// Example: the row shows u0 to u3 and u4 is hidden. Removing u1 drops its view
					// and appends a new one for u4. Removing u3, the last slot, reuses that view
					// by retagging it and loading u4's avatar.
					if (i < maxCount - 1) {
						containerLayout.removeView(person);
						View nextPerson = createAvatarView(nextUser, personWidth);
						if (nextPerson != null) {
							nextPerson.setTag(nextUser.getUid());
							containerLayout.addView(nextPerson);
						}
					} else {
						person.setTag(nextUser.getUid());
						person.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								PersonCenterActivity.launch(getContext(), nextUser.getUid());
							}
						});
						ImageLoader.getInstance().displayImage(ImageUrlHelper.appendSizeSuffix(4, nextUser.getAvatar()), (ImageView) person, ImageOptions.getAvatarOptions());
					}
					break;
				}
			}
		} else {
			// With at most maxCount users every one is shown, so only the matching entry and view
			// are dropped.
			for (int i = 0; i < users.size(); i++) {
				if (users.get(i).getUid().equals(uid)) {
					users.remove(i);
					break;
				}
			}
			for (int i = 0; i < containerLayout.getChildCount(); i++) {
				View person = containerLayout.getChildAt(i);
				if (person.getTag().equals(uid)) {
					containerLayout.removeView(person);
					break;
				}
			}
		}
		numTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_gray_right, 0);
		
		if (containerLayout.getChildCount() == 0) {
			setVisibility(View.GONE);
		}
	}
	
	public void addUser(final List<UserInfo> users, final UserInfo user) {
		if (user == null) {
			return;
		}
		// A null list is replaced by a local one, so the caller does not see the added user in
		// that case.
		List<UserInfo> list = users;
		if (list == null) {
			list = new ArrayList<UserInfo>();
		}
		list.add(user);
		View person = createAvatarView(user, personWidth);
		if (person == null) {
			return;
		}
		int childCount = containerLayout.getChildCount();
		// When the row is full, the last avatar is dropped so the new one can go in at the front.
		if (childCount >= maxCount) {
			containerLayout.removeViewAt(childCount - 1);
		}
		person.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				PersonCenterActivity.launch(getContext(), user.getUid());
			}
		});
		person.setTag(user.getUid());
		containerLayout.addView(person, 0);
		
		if (getVisibility() == View.GONE) {
			setVisibility(View.VISIBLE);
		}
		numTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_gray_right, 0);
	}
	
	
	private int getContainerPersonWidth() {
		setVisibility(View.VISIBLE);
		int numTextW = measureWidth(numTextView);
		// Example: a 1080 px screen at density 3 with a 60 px label gives 309 + 60 + 30 = 399, so
		// each avatar is (1080 − 399) / 5 = 136 px.
		int containerW = DensityUtils.dpToPx(getContext(), 103) + numTextW + DensityUtils.dpToPx(getContext(), 10);
		int screenW = getResources().getDisplayMetrics().widthPixels;
		int avaliableW = screenW - containerW;
		return avaliableW / (maxCount + 1);
	}
	
	/**
	 * Returns null when user is null or has no avatar URL; callers skip a null result.
	 */
	public View createAvatarView(UserInfo user, int width) {
		View picRl = null;
		if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
			final String avatar = user.getAvatar();
            PersonHeadImageView personIV = new PersonHeadImageView(getContext());
            LinearLayout.LayoutParams pivParams = new LinearLayout.LayoutParams(width, width);
            pivParams.gravity = Gravity.CENTER_HORIZONTAL;
            pivParams.rightMargin = DensityUtils.dpToPx(getContext(), 8);
            personIV.setLayoutParams(pivParams);

            // An auth value of exactly 1 is passed to setImageUrl as the VIP flag.
            boolean isVip = user.getAuth() == 1;
            personIV.setImageUrl(avatar, isVip);
            picRl = personIV;
        }
		
		return picRl;
	}
	
	/**
	 * 计算指定的 View 的宽度
	 *
	 * @param view 要计算的 View
	 */
	public int measureWidth(View view) {
		// Measuring with 0 for both specs means UNSPECIFIED, which yields the label's natural
		// width regardless of its parent.
		view.measure(0, 0);
		return view.getMeasuredWidth();
	}
}
