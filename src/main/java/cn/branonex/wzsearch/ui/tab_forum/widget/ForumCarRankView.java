/*
 * Shows a car vote poll for a forum topic as a list of option rows, with a total, a status line
 * and a compare button. setModel stores the topic and calls resetTopic, which decides whether rows
 * show vote buttons or results and then binds each row through its holder. Rows are reused across
 * resets: missing ones are inflated and surplus ones are hidden. Tapping a vote button sends the
 * option id to the listener, so setOnOptionCheckListener must be called before any vote tap. While
 * attached, matching vote events on EventBus overwrite the model and rebuild the rows.
 */
package cn.branonex.wzsearch.ui.tab_forum.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.model.dratetia.BisUserVote;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.ui.bbs.widget.TopicHeadView;
import cn.branonex.wzsearch.ui.tab_forum.event.ForumEvent;
import cn.branonex.wzsearch.utils.GotoClModuleView;

import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;
import com.dratetia.support.courier.ClbaojiaCourierClient;
import com.dratetia.support.courier.Courier;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ForumCarRankView extends LinearLayout {
	/**
	 * Holds one vertical wrapper per option row; rows are only added, never removed, so its child
	 * count is the largest option count bound so far.
	 */
	private LinearLayout content;
	private TextView forum_rank_statue, total, add_equals;
	/**
	 * resetTopic sets these and initItem reads them: hasSel when the topic carries any user votes,
	 * mine when the logged-in uid equals the topic's uid. Either one switches rows from vote
	 * buttons to results.
	 */
	private boolean hasSel = false, mine = false;
	private TopicHeadView.OptionsListener listener;
	private ForumTopicModel model;
	/**
	 * Sum of all option user counts, written by getCount and used by initItem as the denominator
	 * for each option's percentage.
	 */
	private int allCount;

	/**
	 * Looked up once per view instance; every use checks it for null first.
	 */
	private ClbaojiaCourierClient baojia = Courier.getInstance().create(ClbaojiaCourierClient.class);;

	public ForumCarRankView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public ForumCarRankView(Context context) {
		this(context, null);
	}

	public ForumCarRankView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	private void init() {
		// attachToRoot is true, so the layout's views become children of this view and the
		// findViewById calls below can find them.
		LayoutInflater.from(getContext()).inflate(R.layout.forum_topic_car_rank_layout, this, true);
		forum_rank_statue = (TextView) findViewById(R.id.forum_rank_statue);
		total = (TextView) findViewById(R.id.forum_rank_total_count);
		add_equals = (TextView) findViewById(R.id.forum_rank_equals);
		content = (LinearLayout) findViewById(R.id.forum_rank_content);
	}

	/**
	 * Each row is a wrapper holding the item layout first and a 1px divider second. The holder is
	 * stored as the wrapper's tag so resetTopic can fetch it, and it treats child 0 as the
	 * clickable item.
	 */
	private void addVoteView() {
		LinearLayout parent = new LinearLayout(getContext());
		parent.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		parent.setOrientation(LinearLayout.VERTICAL);
		View child = View.inflate(getContext(), R.layout.forum_topic_car_rank_item, null);
		View divider = new View(getContext());
		divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
		divider.setBackgroundResource(R.color.divider);
		parent.addView(child);
		parent.addView(divider);
		parent.setTag(new OptionViewHolder(parent, this));
		content.addView(parent);
	}

	/**
	 * Unparsable or null counts add nothing, since Integer.valueOf throws and the exception is
	 * swallowed. For example, counts "3", "x" and "5" give a total of 8.
	 */
	private void getCount(List<ForumTopicModel.VoteOptions> vote_options) {
		allCount = 0;
		if (vote_options != null && !vote_options.isEmpty()) {
			for (ForumTopicModel.VoteOptions option : vote_options) {
				try {
					allCount += Integer.valueOf(option.getUser_count());
				} catch (Throwable e) {
					allCount += 0;
				}
			}
		}
		total.setText(String.format("共%d票", allCount));
	}

	/**
	 * The model must not be null, because resetTopic reads it right away.
	 */
	public void setModel(ForumTopicModel model) {
		this.model = model;
		resetTopic();
	}

	/**
	 * Hides the whole view when there are no options. Otherwise it needs getVote() to be non-null
	 * for the status check.
	 */
	public void resetTopic() {
		final List<ForumTopicModel.VoteOptions> options = model.getVote_options();
		if (options != null && !options.isEmpty()) {
			setVisibility(VISIBLE);
			String uid = PrefsProvider.getInstance().getUid();

			final List<BisUserVote> user_vote = model.getUser_vote();
			hasSel = user_vote != null && user_vote.size() > 0;
			mine = !TextUtils.isEmpty(uid) && TextUtils.equals(model.getUid(), uid);

			if (hasSel || mine) {
				getCount(options);
			} else {
				total.setText("投票后查看结果");
			}
			// A vote state of 0 or 2 shows the closed status whatever hasSel is. Any other state
			// shows either the voted status or the in-progress status.
			if (model.getVote().getSt() == 0 || model.getVote().getSt() == 2) {
				forum_rank_statue.setText("投票已关闭");
			} else {
				if (hasSel) {
					forum_rank_statue.setText("您已投票");
				} else {
					forum_rank_statue.setText("投票进行中");
				}
			}

			// add missing option rows, hide surplus ones
			int count = content.getChildCount() - options.size();
			// count is existing rows minus options. With 5 rows and 3 options, count is 2 and rows
			// 3 and 4 are hidden. With 2 rows and 3 options, count is -1 and one row is added.
			if (count < 0) {
				for (int i = 0; i < 0 - count; i++) {
					addVoteView();
				}
			} else {
				for (int i = 0; i < count; i++) {
					View child = content.getChildAt(options.size() + i);
					child.setVisibility(GONE);
				}
			}

			// Each needed row is made visible again, since an earlier reset may have hidden it.
			// The holder gets the current option so its click handlers act on it.
			for (int j = 0; j < options.size(); j++) {
				LinearLayout child = (LinearLayout) content.getChildAt(j);
				child.setVisibility(VISIBLE);
				OptionViewHolder holder = (OptionViewHolder) child.getTag();
				ForumTopicModel.VoteOptions option = options.get(j);
				holder.setOption(option);
				initItem(holder, option, user_vote);
			}

			// Replaced on every reset and bound to this call's options list. It joins yc_car_id
			// values with commas in option order, so ids a, b, c become "a,b,c".
			add_equals.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					String ycs = "";
					for (ForumTopicModel.VoteOptions option : options) {
						ycs = TextUtils.isEmpty(ycs) ? option.getYc_car_id() : ycs + "," + option.getYc_car_id();
					}
					if (baojia != null) {
						baojia.enterToCarConfigCompareFromTopic(getContext(), ycs);
					}
				}
			});
		} else {
			setVisibility(GONE);
		}
	}

	/**
	 * Loads the option image with a light gray placeholder, then fills either the vote button or
	 * the result views, and finally the name, model and price.
	 */
	private void initItem(OptionViewHolder holder, final ForumTopicModel.VoteOptions option, final List<BisUserVote> user_vote) {
		ImageLoader.displayImage(holder.icon.getContext(),
				new ImageConfig.Builder()
						.url(option.getUrl())
						.into(holder.icon)
						.placeholder(new ColorDrawable(0xffe9e9e9))
						.build());

		if (!mine && !hasSel) {
			holder.progressPerson.setVisibility(GONE);
			holder.progressPercent.setVisibility(GONE);
			holder.progressBar.setVisibility(GONE);
			holder.progressText.setVisibility(GONE);
			holder.voteView.setVisibility(VISIBLE);
		} else {
			holder.progressPerson.setVisibility(VISIBLE);
			holder.progressPercent.setVisibility(VISIBLE);
			holder.progressBar.setVisibility(VISIBLE);
			holder.progressText.setVisibility(VISIBLE);
			holder.voteView.setVisibility(GONE);

			int person = 0;
			try {
				// An empty count is read as 0; any other parse failure also leaves person at 0.
				person = Integer.valueOf(TextUtils.isEmpty(option.getUser_count()) ? "0" : option.getUser_count());
			} catch (Throwable e) {}
			holder.progressPerson.setText(String.format("%d人", person));
			// The percentage is truncated: 1 of 3 votes gives 33. The bar is floored at 1 so it
			// never looks empty, while the text still shows 0.
			int i = allCount > 0 ? (int) (person * 100f / allCount) : 0;
			holder.progressBar.setProgress(i == 0 ? 1 : i);
			holder.progressBar.setProgressColor(getResources().getColor(R.color.button_normal_gray));
			holder.progressText.setTextColor(getResources().getColor(R.color.button_normal_gray));
			holder.progressPercent.setTextColor(getResources().getColor(R.color.button_normal_gray));
			holder.progressPerson.setTextColor(getResources().getColor(R.color.button_normal_gray));
			holder.progressText.setText(String.format("%d", i));
		}

		holder.car_series.setText(option.getName());
		holder.car_type.setText(option.getModel());
		// A price that is empty or exactly "0" shows the no-quote text instead of the
		// unit-suffixed price.
		if (!TextUtils.isEmpty(option.getPrice()) && !TextUtils.equals(option.getPrice(), "0")) {
			holder.car_price.setText(String.format("%s万", option.getPrice()));
		} else {
			holder.car_price.setText("暂无报价");
		}

		// With no user votes, every row keeps the gray colors set above. Otherwise each vote in
		// turn sets blue or gray, so the last entry in user_vote decides the final colors. An
		// empty uid stops the loop before any color change.
		if (user_vote == null || user_vote.isEmpty()) return;
		for (BisUserVote vote : user_vote) {
			String uid = PrefsProvider.getInstance().getUid();
			if (!TextUtils.isEmpty(uid)) {
				if (TextUtils.equals(uid, vote.getUid()) && TextUtils.equals(option.getOid(), vote.getOid())) {
					holder.progressBar.setProgressColor(getResources().getColor(R.color.common_blue));
					holder.progressText.setTextColor(getResources().getColor(R.color.common_blue));
					holder.progressPercent.setTextColor(getResources().getColor(R.color.common_blue));
					holder.progressPerson.setTextColor(getResources().getColor(R.color.common_blue));
				} else {
					holder.progressBar.setProgressColor(getResources().getColor(R.color.button_normal_gray));
					holder.progressText.setTextColor(getResources().getColor(R.color.button_normal_gray));
					holder.progressPercent.setTextColor(getResources().getColor(R.color.button_normal_gray));
					holder.progressPerson.setTextColor(getResources().getColor(R.color.button_normal_gray));
				}
			} else {
				return;
			}
		}
	}

	/**
	 * Wraps the single option id in a list for the listener; listener must already be set.
	 */
	private void choose(ForumTopicModel.VoteOptions option) {
		String oid = option.getOid();
		ArrayList<String> strings = new ArrayList<String>();
		strings.add(oid);
		listener.onOptionsCheck(strings, model);
	}

	public void setOnOptionCheckListener(TopicHeadView.OptionsListener listener) {
		this.listener = listener;
	}

	/**
	 * Binds one row's views and click handlers once, when the row is created. The handlers read
	 * the option field at click time, so they follow the latest setOption.
	 */
	private static class OptionViewHolder {
		public ImageView voteView, icon;
		public TextView car_series, car_type, car_price;
		public ForumTopicModel.VoteOptions option;
		public CircleProgressBar progressBar;
		public TextView progressPercent, progressPerson, progressText;
		public View itemView;

		OptionViewHolder(final ViewGroup parent, final ForumCarRankView carRankView) {
			itemView = parent.getChildAt(0);
			voteView = (ImageView) parent.findViewById(R.id.forum_rank_car_vote);
			// rank
			progressBar = (CircleProgressBar) parent.findViewById(R.id.forum_rank_progress);
			progressText = (TextView) parent.findViewById(R.id.forum_rank_progress_text);
			progressPercent = (TextView) parent.findViewById(R.id.forum_rank_progress_percent);
			progressPerson = (TextView) parent.findViewById(R.id.forum_rank_progress_person);
			// car
			icon = (ImageView) parent.findViewById(R.id.forum_rank_icon);
			car_series = (TextView) parent.findViewById(R.id.forum_rank_car_series);
			car_type = (TextView) parent.findViewById(R.id.forum_rank_car_type_name);
			car_price = (TextView) parent.findViewById(R.id.forum_rank_car_price_name);

			voteView.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					carRankView.choose(option);
				}
			});
			icon.setOnClickListener(new OnClickListener() {
				@Override public void onClick(View v) {
					final String id = option.getYc_car_id();
					if (carRankView.baojia != null) {
						// Opens the car style scheme with the option's yc_car_id appended. It only
						// proceeds when baojia is non-null, though baojia is not called here.
						GotoClModuleView.withScheme(v.getContext(), "autopaiwz://clchexingku/car/style/" + id);
					}
				}
			});
			// Tapping anywhere on the item opens the same scheme as the icon tap.
			itemView.setOnClickListener(new OnClickListener() {
				@Override public void onClick(View v) {
					final String id = option.getYc_car_id();
					if (carRankView.baojia != null) {
						GotoClModuleView.withScheme(v.getContext(), "autopaiwz://clchexingku/car/style/" + id);
					}
				}
			});
		}

		public void setOption(ForumTopicModel.VoteOptions option) {
			this.option = option;
		}
	}

	/**
	 * Registration is tied to attach and detach, so only views in a window get events and detached
	 * views are not held by the bus.
	 */
	@Override protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventBus.getDefault().register(this);
	}

	@Override protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEvent(ForumEvent event) {
		// Reacts only to type 3007 events. It also needs a non-null vote for the same fid, tid and
		// vid, a vote_type of 1, and "two" set to false. It then copies the vote, user votes and
		// options from the bundle into the model and rebuilds.
		if (event.type == 3007) {
			Bundle bundle = event.obj;
			ForumTopicModel.Vote vote = bundle.getParcelable("vote");
			if (vote != null && model != null && isSame(vote) && vote.getVote_type() == 1 && !bundle.getBoolean("two")) {
				model.setVote(vote);

				ArrayList<BisUserVote> votes = bundle.getParcelableArrayList("user_vote");
				model.setUser_vote(votes);

				ArrayList<ForumTopicModel.VoteOptions> options = bundle.getParcelableArrayList("vote_options");
				model.setVote_options(options);

				resetTopic();
			}
		}
	}

	/**
	 * All three ids must match. TextUtils.equals counts two nulls as equal, so ids missing on both
	 * sides still match.
	 */
	private boolean isSame(ForumTopicModel.Vote vote) {
		return TextUtils.equals(vote.getFid(), model.getVote().getFid())
				&& TextUtils.equals(vote.getTid(), model.getVote().getTid())
				&& TextUtils.equals(vote.getVid(), model.getVote().getVid());
	}
}
