/*
 * Shows a two-car vote comparison for a forum topic. setModel stores the topic, and resetTopic
 * fills the header texts, both option panels and both car images from the first two vote options.
 * resetTopic first sets two flags: the topic has vote records, or the current user posted the
 * topic. initItem reads those flags to choose between results and vote buttons, so resetTopic must
 * set them before it calls initItem. A vote tap passes the option id to the registered
 * OptionsListener. While attached, the view takes matching vote updates from the default EventBus
 * and renders again, and onLayout places the two images and the "vs" image by hand.
 */
package cn.branonex.wzsearch.ui.tab_forum.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;
import com.dratetia.support.clutils.utils.DipUtils;
import com.dratetia.support.courier.ClbaojiaCourierClient;
import com.dratetia.support.courier.Courier;

import java.util.ArrayList;
import java.util.List;

public class ForumCarRankView2 extends LinearLayout {
    private LinearLayout content;
    private TextView forum_rank_statue, total, add_equals;
    private TopicHeadView.OptionsListener listener;
    /**
     * True when the model's user_vote list is non-empty; set in resetTopic before initItem reads
     * it.
     */
    private boolean hasSel = false;
    /**
     * True when the logged-in user id is non-empty and equals the topic's uid, so the poster sees
     * results without voting.
     */
    private boolean mine = false;
    private ForumTopicModel model;
    /**
     * Sum of all options' counts, recomputed by getCount only when results are shown; initItem
     * reads it only under the same condition.
     */
    private int allCount;
    /**
     * Created once in the constructor; both click handlers check it for null before acting.
     */
    private ClbaojiaCourierClient baojia;

    private TextView firstCarName, firstTypeName, firstPriceName, secondCarName, secondTypeName, secondPriceName;
    private View firstVoteView, secondVoteView;
    private ImageView firstImg, secondImg,vsImg;

    public ForumCarRankView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The shorter constructors chain here, so this client creation and init run for every
        // instance; defStyle is -1 when no style is given.
        baojia = Courier.getInstance().create(ClbaojiaCourierClient.class);
        init();
    }

    public ForumCarRankView2(Context context) {
        this(context, null);
    }

    public ForumCarRankView2(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.forum_topic_car_rank_layout, this, true);
        forum_rank_statue = (TextView) findViewById(R.id.forum_rank_statue);
        total = (TextView) findViewById(R.id.forum_rank_total_count);
        add_equals = (TextView) findViewById(R.id.forum_rank_equals);
        content = (LinearLayout) findViewById(R.id.forum_rank_content);
        // The two-car panel is inflated on its own, its child views are cached by initItem2, and
        // then it is added to the content container.
        View item2 = View.inflate(getContext(), R.layout.forum_topic_car_rank2, null);
        initItem2(item2);
        content.addView(item2);
    }

    private void initItem2(View root) {
        firstImg = (ImageView) root.findViewById(R.id.rank_item_img_first);
        firstCarName = (TextView) root.findViewById(R.id.rank_item_car_first);
        firstTypeName = (TextView) root.findViewById(R.id.rank_item_type_first);
        firstPriceName = (TextView) root.findViewById(R.id.rank_item_price_first);
        firstVoteView = root.findViewById(R.id.rank_item_vote_first);

        secondImg = (ImageView) root.findViewById(R.id.rank_item_img_second);
        secondCarName = (TextView) root.findViewById(R.id.rank_item_car_second);
        secondTypeName = (TextView) root.findViewById(R.id.rank_item_type_second);
        secondPriceName = (TextView) root.findViewById(R.id.rank_item_price_second);
        secondVoteView = root.findViewById(R.id.rank_item_vote_second);
        vsImg = (ImageView) root.findViewById(R.id.rank_item_vs);
    }


    /**
     * Parses each option's user_count string and adds it up; a value that fails to parse adds
     * nothing, e.g. "12", "x", "8" gives 20, shown as 共20票. A null or empty list gives 0.
     */
    private void getCount(List<ForumTopicModel.VoteOptions> options) {
        allCount = 0;
        if (options != null && !options.isEmpty()) {
            for (ForumTopicModel.VoteOptions vo : options) {
                try {
                    allCount += Integer.valueOf(vo.getUser_count());
                } catch (Throwable e) {
                    allCount += 0;
                }
            }
        }
        total.setText(String.format("共%d票", allCount));
    }

    public void setModel(ForumTopicModel model) {
        this.model = model;
        resetTopic();
    }

    /**
     * Needs setModel to have been called first, because model is read without a null check. Null
     * options, or fewer than two, hide the whole view.
     */
    public void resetTopic() {
        final List<ForumTopicModel.VoteOptions> options = model.getVote_options();
        if (options == null || options.size() < 2) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // An empty id means no logged-in user, which keeps mine false and later makes initItem
        // skip highlighting.
        String current = PrefsProvider.getInstance().getUserId();
        List<BisUserVote> votes = model.getUser_vote();

        hasSel = votes != null && votes.size() > 0;
        mine = !TextUtils.isEmpty(current) && TextUtils.equals(model.getUid(), current);

        // Totals appear only to voters or to the poster; everyone else sees a prompt to vote
        // first.
        if (hasSel || mine) {
            getCount(options);
        } else {
            total.setText("投票后查看结果");
        }

        // Status codes 0 and 2 both show the closed text, and this check comes before hasSel, so a
        // closed vote reads as closed even after the user voted.
        if (model.getVote().getSt() == 0 || model.getVote().getSt() == 2) {
            forum_rank_statue.setText("投票已关闭");
        } else if (hasSel) {
            forum_rank_statue.setText("您已投票");
        } else {
            forum_rank_statue.setText("投票进行中");
        }

        // The listener is replaced on each reset and captures this call's options. Car ids are
        // joined in list order, e.g. "101" and "205" give "101,205".
        add_equals.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String carIds = "";
                for (ForumTopicModel.VoteOptions tmp : options) {
                    if (TextUtils.isEmpty(carIds)) {
                        carIds = tmp.getYc_car_id();
                    } else {
                        carIds+=","+tmp.getYc_car_id();
                    }
                }
                if (baojia != null) {
                    baojia.enterToCarConfigCompareFromTopic(getContext(), carIds);
                }
            }
        });

        // Only options 0 and 1 are shown. A list with fewer than two options hides the view above.
        initItem(firstVoteView, options.get(0), votes, firstImg, firstCarName, firstTypeName, firstPriceName);
        initItem(secondVoteView, options.get(1), votes, secondImg, secondCarName, secondTypeName, secondPriceName);
        // The first image is loaded as a bitmap into a target so it can be mirrored before
        // display; the second is loaded straight into its view.
        ImageLoader.displayImage(firstImg.getContext(), new ImageConfig.Builder().url(options.get(0).getUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                // mirror the first car horizontally so both cars face each other
                Matrix matrix = new Matrix();
                // Scaling by -1 flips about x=0 and sends pixels to negative x; the translate by
                // the width moves them back, e.g. width 200: x=10 goes to -10, then to 190.
                matrix.setScale(-1, 1);
                matrix.postTranslate(bitmap.getWidth(), 0);
                // The matrix produces a new mirrored bitmap of the same size, without filtering.
                Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), matrix, false);
                firstImg.setImageBitmap(bitmap2);
            }
        }).placeholder(new ColorDrawable(0xFFE9E9E9)).build());
        ImageLoader.displayImage(secondImg.getContext(), new ImageConfig.Builder().url(options.get(1).getUrl()).into(secondImg).placeholder(new ColorDrawable(0xFFE9E9E9)).build());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // After the normal layout pass, the three images are moved by hand; half the measured
        // width serves as the midline.
        int width = getMeasuredWidth()/2;
        int cw = DipUtils.dip2px(20);
        int vw = DipUtils.dip2px(15);
        // The second image starts 20dp right of the midline and 15dp from the top; all three
        // images share this top.
        int sleft = width+cw;
        int stop = vw;
        int sright = sleft+secondImg.getMeasuredWidth();
        int sbottom = stop+secondImg.getMeasuredHeight();
        secondImg.layout(sleft, stop, sright, sbottom);

        // The first image starts 10dp from the left edge, with its measured size kept.
        sleft = DipUtils.dip2px(10);
        sright = sleft+firstImg.getMeasuredWidth();
        sbottom = stop+firstImg.getMeasuredHeight();
        firstImg.layout(sleft, stop, sright, sbottom);

        // center the "vs" image in the gap between the two car images
        sleft = sright+(width+cw-sright)/2-vsImg.getMeasuredWidth()/2;
        sright = sleft + vsImg.getMeasuredWidth();
        sbottom = stop+vsImg.getMeasuredHeight();
        vsImg.layout(sleft, stop, sright, sbottom);
    }

    /**
     * Fills one option panel and wires its clicks, relying on mine, hasSel and allCount as
     * resetTopic left them.
     */
    private void initItem(View item, final ForumTopicModel.VoteOptions x, List<BisUserVote> list, ImageView img, TextView car, TextView type, TextView price) {
        ImageView vote = (ImageView) item.findViewById(R.id.forum_rank_car_vote);
        CircleProgressBar bar = (CircleProgressBar) item.findViewById(R.id.forum_rank_progress);
        TextView ptext = (TextView) item.findViewById(R.id.forum_rank_progress_text);
        TextView percent = (TextView) item.findViewById(R.id.forum_rank_progress_percent);
        TextView person = (TextView) item.findViewById(R.id.forum_rank_progress_person);

        if (mine || hasSel) {
            person.setVisibility(View.VISIBLE);
            bar.setVisibility(View.VISIBLE);
            percent.setVisibility(View.VISIBLE);
            ptext.setVisibility(View.VISIBLE);
            vote.setVisibility(View.GONE);

            int count = 0;
            try {
                // An empty or unparsable count is treated as 0 votes.
                String cc = TextUtils.isEmpty(x.getUser_count()) ? "0" : x.getUser_count();
                count = Integer.valueOf(cc);
            } catch (Throwable e) {
            }

            person.setText(String.format("%d人", count));
            int pro = 0;
            if (allCount > 0) {
                // The percentage is truncated, e.g. 1 of 3 votes gives 33.33, shown as 33.
                float rate = (100f * count) / allCount;
                pro = (int) rate;
            }
            // The bar draws at least 1 so a zero-vote option still shows a sliver, while the text
            // keeps the real 0.
            bar.setProgress(pro == 0 ? 1 : pro);
            // Gray is the default; the loop below may turn this panel blue for the user's own
            // choice.
            bar.setProgressColor(getResources().getColor(R.color.button_normal_gray));
            ptext.setTextColor(getResources().getColor(R.color.button_normal_gray));
            percent.setTextColor(getResources().getColor(R.color.button_normal_gray));
            person.setTextColor(getResources().getColor(R.color.button_normal_gray));
            ptext.setText(String.format("%d", pro));
        } else {
            person.setVisibility(View.GONE);
            bar.setVisibility(View.GONE);
            percent.setVisibility(View.GONE);
            ptext.setVisibility(View.GONE);
            vote.setVisibility(View.VISIBLE);
        }

        car.setText(x.getName());
        type.setText(x.getModel());

        // An empty price or "0" shows the no-quote text; otherwise 万 is appended, e.g. "12.5"
        // gives 12.5万.
        if (!TextUtils.isEmpty(x.getPrice()) && !TextUtils.equals(x.getPrice(), "0")) {
            price.setText(String.format("%s万", x.getPrice()));
        } else {
            price.setText("暂无报价");
        }

        // The vote button is visible only when results are hidden, so this tap only occurs before
        // voting.
        vote.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                choose(x);
            }
        });

        // Opens the car style page by scheme URL built from the option's car id; it runs only when
        // baojia was created.
        img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String carId = x.getYc_car_id();
                if (baojia != null) {
                    String url = "autopaiwz://clchexingku/car/style/" + carId;
                    GotoClModuleView.withScheme(view.getContext(), url);
                }
            }
        });

        // With no vote records, the panel keeps the gray colors set above.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Each record recolors the whole panel, so the last record decides: blue if it is the
        // current user's vote for this option, gray otherwise. An empty user id returns at once.
        for (BisUserVote tmp : list) {
            String current = PrefsProvider.getInstance().getUserId();
            if (TextUtils.isEmpty(current)) {
                return;
            }
            if (TextUtils.equals(current, tmp.getUid())
                    && TextUtils.equals(x.getOid(), tmp.getOid())) {
                bar.setProgressColor(getResources().getColor(R.color.common_blue));
                ptext.setTextColor(getResources().getColor(R.color.common_blue));
                percent.setTextColor(getResources().getColor(R.color.common_blue));
                person.setTextColor(getResources().getColor(R.color.common_blue));
            } else{
                bar.setProgressColor(getResources().getColor(R.color.button_normal_gray));
                ptext.setTextColor(getResources().getColor(R.color.button_normal_gray));
                percent.setTextColor(getResources().getColor(R.color.button_normal_gray));
                person.setTextColor(getResources().getColor(R.color.button_normal_gray));
            }
        }
    }

    /**
     * Wraps the single option id in a list and sends it with the model; a listener must have been
     * set through setOnOptionCheckListener before any vote tap.
     */
    private void choose(ForumTopicModel.VoteOptions options) {
        String oid = options.getOid();
        ArrayList<String> select = new ArrayList<String>();
        select.add(oid);
        listener.onOptionsCheck(select, model);
    }

    public void setOnOptionCheckListener(TopicHeadView.OptionsListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here is paired with unregistering on detach, so only attached views receive
        // vote updates.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(ForumEvent event) {
        if (event.type != 3007) {
            return;
        }
        Bundle bundle = event.obj;
        ForumTopicModel.Vote v = bundle.getParcelable("vote");
        if (v == null || model == null || !isSame(v) || v.getVote_type() != 1) {
            return;
        }
        boolean two = bundle.getBoolean("two");
        if (!two) {
            return;
        }
        model.setVote(v);
        ArrayList<BisUserVote> userVotes = bundle.getParcelableArrayList("user_vote");
        model.setUser_vote(userVotes);
        ArrayList<ForumTopicModel.VoteOptions> voteOptions = bundle.getParcelableArrayList("vote_options");
        model.setVote_options(voteOptions);
        resetTopic();
    }

    /**
     * Compares the three ids as strings; TextUtils.equals counts two nulls as equal.
     */
    private boolean isSame(ForumTopicModel.Vote vote) {
        return TextUtils.equals(vote.getFid(), model.getVote().getFid())
                && TextUtils.equals(vote.getTid(), model.getVote().getTid())
                && TextUtils.equals(vote.getVid(), model.getVote().getVid());
    }
}
