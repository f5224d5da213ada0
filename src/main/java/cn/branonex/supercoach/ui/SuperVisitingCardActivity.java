/*
 * Shows a coach's profile card. It takes the coach mobile and an optional fallback profile from
 * the launching intent, requests the card from the server, and fills the header, rating, rank,
 * coupon, class, feature, field and photo sections, hiding any section without data. onCreate
 * finds and binds views, installs adapters and click handlers, then calls updateData. The card
 * response stores mData and, when it carries a coach id, triggers getCommentFromServer, which
 * fills up to three learner-comment views. The click handlers read mData, mCoachId and mUrls,
 * which only the responses set, so their effect depends on the card having arrived.
 */
package cn.branonex.supercoach.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.config2.ConfigManager2;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.model.apply.FieldInfo;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.ui.CoachRankListActivity;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.apply.FieldPicsActivity;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.PhoneUtils;
import cn.branonex.drivingtest.utils.LogUtils2;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;
import cn.branonex.drivingtest.widget.mycoach.MyCoachCardCommentByLearnerView;
import cn.branonex.drivingtest.widget.roundimg.RoundedImageView;
import cn.branonex.supercoach.adapter.SuperVisitingCardClassAdapter;
import cn.branonex.supercoach.adapter.SuperVisitingCardFieldsAdapter;
import cn.branonex.supercoach.jsonbean.CoachCardInfo;
import cn.branonex.supercoach.jsonbean.LearnerNewComment;
import cn.branonex.supercoach.jsonbean.SuperCoachInfo;
import cn.branonex.supercoach.jsonbean.SuperJsonCoachInfoMain;
import cn.branonex.supercoach.widget.NoScrollGridView;
import cn.branonex.supercoach.widget.NoScrollListView;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Activity：名片界面
 */
public class SuperVisitingCardActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Extra key for the serializable SuperCoachInfo, used only as a fallback when the server card
	 * has no card section.
	 */
	public static final String SUPERCOACHINFO = "SuperCoachInfo";

	/**
	 * COACH_ID and AVGSTARS are the extra keys sent to LearnerCommentCoachActivity; COACH_MOBILE
	 * is read in onCreate, and the screen closes when it is empty.
	 */
	public static final String COACH_ID = "coach_id";
	public static final String AVGSTARS = "avgstars";
	public static final String COACH_MOBILE = "supercoachmobile";

	private LinearLayout mClassLayout;
	private LinearLayout mSpecialLayout;
	private LinearLayout llRange, mGroundLayout, mImageLayout;

	private ScrollView mScrollView;
	private ImageView mHeadImageAreaDistrict;
	private RoundedImageView mHeadImage;
	private TextView mName;
	private TextView mSchool;
	private TextView mStudentCount;
	private TextView mStudentDes;
	private TextView mPeriod;
	private TextView mPeriodDes;
	private TextView mRange;
	private TextView apply_tv;

	/**
	 * The fields annotated with Bind are filled by the generated binder during ButterKnife.bind in
	 * onCreate, so they must not be private.
	 */
	@Bind(R.id.view_divider_10dp_paiming_youhui)
	View verdivider;
	@Bind(R.id.view_divider_1px_youhui_banxing)
	View hordivider;
	@Bind(R.id.coupon_des)
	TextView couponDes;
	@Bind(R.id.coupon_money)
	TextView couponMoney;
	@Bind(R.id.coupon_hint)
	TextView couponHint;
	@Bind(R.id.coupon_gotoapply)
	TextView couponGotoapply;
	@Bind(R.id.coupons_container)
	RelativeLayout couponsContainer;
	@Bind(R.id.coach_tags_view)
	LinearLayout coachTagsView;//标签容器
	@Bind(R.id.coach_tel)
	TextView coachTel;//一对一咨询

	@Bind(R.id.ratingBar)
	RatingBar ratingBar;

	@Bind(R.id.llLookRankList)
	LinearLayout llLookRankList;
	/**
	 * 总榜排名
	 */
	@Bind(R.id.tvRank)
	TextView tvRank;

	@Bind(R.id.view_line_card_special_layout)
	View lineCardSpecial;

	@Bind(R.id.view_line_range)
	View lineRange;

	@Bind(R.id.view_line_learnercomment)
	View lineLearnerComment;

	private NoScrollGridView mSpecialGrid;
	private NoScrollGridView mImageGrid;

	private NoScrollListView mClassList;
	private NoScrollListView mFieldList;
	/**
	 * Set only from the card response's cid. Until then it is null, so the rank-list and
	 * comment-list clicks pass null.
	 */
	private String mCoachId;

	private View mViewLinePracticeDriving;

	/**
	 * 评分等级
	 */
	private float avgstars;

	/**
	 * 加载页面
	 */
	private LoadingDataTipsView mLoadingView;

	private SuperVisitingCardClassAdapter mClassAdapter;
	private SuperVisitingCardFieldsAdapter mFieldsAdapter;
	private SpecialAdapter mSpecialAdapter;
	private ImageAdapter mImageAdapter;

	/**
	 * Large image URLs from the card images, in card order. Clicks on the image section do nothing
	 * while this is null or empty.
	 */
	private ArrayList<String> mUrls;

	/**
	 * The last successful card response; null until it arrives.
	 */
	private CoachCardInfo mData;

	private String mCoachMobile;

	private RelativeLayout mRelativeLayoutLearnerComment;
	private RatingBar mRlLearnerCommentRatingBar;
	private MyCoachCardCommentByLearnerView mMyCoachCardCommentByLearnerView1,
			mMyCoachCardCommentByLearnerView2,
			mMyCoachCardCommentByLearnerView3;
	/**
	 * The three comment views in display order; comment i from the server is bound to entry i.
	 */
	private ArrayList< MyCoachCardCommentByLearnerView> myCoachCardCommentByLearnerViews = new ArrayList<>();

	private TextView mTvLearnerCommentCoachTotal;

	private RelativeLayout mRlLearnerCommentCoachTotal;

	private RelativeLayout mCoachEnter;

	private View mEnterSeparatedView;

	private View mSuperCoachCardDivider;


	/**
	 * @param coachMobile
	 * 教练手机号 
	 */
	public static void enter(Activity context, String coachMobile, SuperCoachInfo model) {
		// FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in the task and clears the activities
		// above it. The model is put as a Serializable and read back in updateData.
		Intent intent = new Intent(context, SuperVisitingCardActivity.class);
		intent.putExtra(SuperVisitingCardActivity.COACH_MOBILE, coachMobile);
		intent.putExtra(SuperVisitingCardActivity.SUPERCOACHINFO, model);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.super_activity_visiting_card);
		// Must follow setContentView: the binder's lookups are required, and coachTel and
		// llLookRankList, used below, are null until this runs.
		ButterKnife.bind(this);

		Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setTitle("教练详情");

		// Visit counter kept in preferences. It reads the stored value with a default of 0 and
		// adds one, so the first visit stores 1.
		int pageCount = PrefsProvider.getInstance().getInt("ENTERCOACHDETAILCOUNT", 0) + 1;
		PrefsProvider.getInstance().putInt("ENTERCOACHDETAILCOUNT", pageCount);

		mSuperCoachCardDivider = findViewById(R.id.super_coach_card_divider);

		mCoachMobile = getIntent().getStringExtra(COACH_MOBILE);
		mLoadingView = (LoadingDataTipsView) findViewById(R.id.loading_view);
		mScrollView = (ScrollView) findViewById(R.id.scroll_view);

		mHeadImage = (RoundedImageView) findViewById(R.id.activity_visiting_card_head);
		mHeadImageAreaDistrict = (ImageView) findViewById(R.id.activity_visiting_card_head_area_district);
		mName = (TextView) findViewById(R.id.activity_visiting_card_name);
		mSchool = (TextView) findViewById(R.id.activity_visiting_card_school);

		mStudentCount = (TextView) findViewById(R.id.activity_visiting_card_student_count);
		mStudentDes = (TextView) findViewById(R.id.activity_visiting_card_student_des);

		mPeriod = (TextView) findViewById(R.id.activity_visiting_card_period);

		mPeriodDes = (TextView) findViewById(R.id.activity_visiting_card_period_des);
		mClassLayout = (LinearLayout) findViewById(R.id.activity_visiting_card_class_layout);
		mClassList = (NoScrollListView) findViewById(R.id.activity_visiting_card_class_list);
		mSpecialLayout = (LinearLayout) findViewById(R.id.activity_visiting_card_special_layout);
		mSpecialGrid = (NoScrollGridView) findViewById(R.id.activity_visiting_card_special_grid);
		llRange = (LinearLayout) findViewById(R.id.llRange);
		mRange = (TextView) findViewById(R.id.activity_visiting_card_range);

		mGroundLayout = (LinearLayout) findViewById(R.id.activity_visiting_card_practice_driving_latyout);

		mFieldList = (NoScrollListView) findViewById(R.id.activity_visiting_card_practice_driving);
		mViewLinePracticeDriving = findViewById(R.id.view_line_card_practice_driving);
		apply_tv = (TextView) findViewById(R.id.apply_tv);
		// apply_tv, the image layout and coachTel all share the activity's onClick, which
		// dispatches on the view id.
		apply_tv.setOnClickListener(this);

		mImageLayout = (LinearLayout) findViewById(R.id.activity_visiting_card_image_layout);
		mImageLayout.setOnClickListener(this);
		mImageGrid = (NoScrollGridView) findViewById(R.id.activity_visiting_card_image_grid);
		/**
		 * 学员评论
		 */
		mRelativeLayoutLearnerComment = (RelativeLayout) findViewById(R.id.rl_learnercomment);
		mRlLearnerCommentRatingBar = (RatingBar) findViewById(R.id.rating_rl_learnercomment);
		mMyCoachCardCommentByLearnerView1 = (MyCoachCardCommentByLearnerView) findViewById(R.id.coach_card_learner_comment_list1);
		mMyCoachCardCommentByLearnerView2 = (MyCoachCardCommentByLearnerView) findViewById(R.id.coach_card_learner_comment_list2);
		mMyCoachCardCommentByLearnerView3 = (MyCoachCardCommentByLearnerView) findViewById(R.id.coach_card_learner_comment_list3);
		// The order of insertion defines which comment goes into which view.
		myCoachCardCommentByLearnerViews.add(mMyCoachCardCommentByLearnerView1);
		myCoachCardCommentByLearnerViews.add(mMyCoachCardCommentByLearnerView2);
		myCoachCardCommentByLearnerViews.add(mMyCoachCardCommentByLearnerView3);
		mRlLearnerCommentCoachTotal = (RelativeLayout) findViewById(R.id.rl_learner_comment_coach_total);
		mTvLearnerCommentCoachTotal = (TextView) findViewById(R.id.tv_learner_comment_coach_total);
		//超级教练入驻
		mCoachEnter = (RelativeLayout) findViewById(R.id.rl_coach_enter);
		mEnterSeparatedView = findViewById(R.id.view_coach_enter);
		// The coach-join entry and its separator are always shown on this screen.
		mCoachEnter.setVisibility(View.VISIBLE);
		mEnterSeparatedView.setVisibility(View.VISIBLE);
		mCoachEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.trackEvent(CustomApplication.getInstance(), "670_coach_join", "教练入驻-详情");
				WebActivity.openUrl(SuperVisitingCardActivity.this, "http://short.example/url/CDTzmU");
			}
		});
		mRlLearnerCommentCoachTotal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SuperVisitingCardActivity.this, LearnerCommentCoachActivity.class);
				// mCoachId and avgstars are read at click time, so they carry whatever the latest
				// responses set; before the comment response avgstars is 0.
				intent.putExtra(COACH_ID, mCoachId);
				intent.putExtra(AVGSTARS, avgstars);
				startActivity(intent);
			}
		});
		mClassAdapter = new SuperVisitingCardClassAdapter(this, true);
		mClassList.setAdapter(mClassAdapter);
		mClassList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped row position selects the class inside mData. The adapter gets rows
				// only after mData is assigned, so mData is set whenever a row exists.
				SuperApplyActivity.enter(SuperVisitingCardActivity.this, mData, position);
				Analytics.trackEvent(CustomApplication.getInstance(), "664_super_coach_bm", "班型");
			}
		});

		mFieldsAdapter = new SuperVisitingCardFieldsAdapter(this);
		mFieldList.setAdapter(mFieldsAdapter);

		mSpecialAdapter = new SpecialAdapter(this);
		mSpecialGrid.setAdapter(mSpecialAdapter);

		coachTel.setOnClickListener(this);

		mImageAdapter = new ImageAdapter(this);
		mImageGrid.setAdapter(mImageAdapter);
		mImageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FieldInfo info = new FieldInfo();
				info.setPics(mUrls);
				// The grid shows at most four images while mUrls holds all of them in the same
				// order, so the tapped position is also the index into mUrls.
				FieldPicsActivity.launch(mContext, info, position, false,true);
			}
		});

		llLookRankList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CoachRankListActivity.launch(SuperVisitingCardActivity.this, mCoachId, mCoachMobile);
				Analytics.trackEvent(CustomApplication.getInstance(),"664_super_coach_bm","点击总榜");
			}
		});
		// Starts the card request, or closes the screen when no mobile was passed.
		updateData();
	}

	private void getCommentFromServer() {
		// Without a coach id no request is sent, and the comment section keeps its layout
		// visibility.
		if (!TextUtils.isEmpty(mCoachId))
			ApiRequests.addToRequestQueue(ApiRequests.getCoachNewComment(mCoachId, new ResponseListener<DataResponse2<LearnerNewComment>>() {
				@Override
				public void onResponse(DataResponse2<LearnerNewComment> response) {
					// A null body is ignored silently; code 1 is success, and any other code shows
					// the server message as a toast.
					if (response != null && response.getData() != null) {
						if (response.getCode() == 1) {
							float stars = response.getData().getStars();
							avgstars = stars;
							mRlLearnerCommentRatingBar.setRating(stars);
							// The server's total count, which can exceed the comments returned in
							// the list.
							int total=response.getData().getTotal();
							mTvLearnerCommentCoachTotal.setText("查看全部"+total+"条评价");
							LogUtils2.debug("card","请求服务器方法的onRespone.getData():"+response.getData().toString());
							List<LearnerNewComment.InfolistBean> mCommentInfolist = response.getData().getInfolist();
							LogUtils2.debug("card","mCommentInfolist的数量"+(mCommentInfolist == null ? 0 : mCommentInfolist.size()));
							if(mCommentInfolist != null && mCommentInfolist.size() > 0) {
								mRelativeLayoutLearnerComment.setVisibility(View.VISIBLE);
								lineLearnerComment.setVisibility(View.VISIBLE);
								mSuperCoachCardDivider.setVisibility(View.VISIBLE);
								int mCommentInfolistSize=mCommentInfolist.size();
								// Caps the loop at three views. With 5 comments, views 0 to 2 are
								// bound; with 2 comments, views 0 and 1 are bound and the third
								// keeps its previous visibility.
								int mForLength=(mCommentInfolistSize>3)?3:mCommentInfolistSize;
								for (int i = 0;i<mForLength;i++){
									myCoachCardCommentByLearnerViews.get(i).bind(mCommentInfolist.get(i));
									myCoachCardCommentByLearnerViews.get(i).setVisibility(View.VISIBLE);
								}
								// The "see all" row depends on the server total, not the list
								// size. For example, total 8 with 3 listed shows it; total 3 does
								// not.
								if(total > 3){
									mRlLearnerCommentCoachTotal.setVisibility(View.VISIBLE);
								}
							} else {
								lineLearnerComment.setVisibility(View.GONE);
								mRelativeLayoutLearnerComment.setVisibility(View.GONE);
								mRlLearnerCommentCoachTotal.setVisibility(View.GONE);
							}
						} else {
							if (!TextUtils.isEmpty(response.getMessage()))
								ToastUtils.createCustomToast(response.getMsg());
						}
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					// Skips the toast when the screen is already closing.
					if (!isFinishing()) {
						ToastUtils.showNetworkError();
					}
				}
			}), getReqPrefix() + "newComment");


	}


	private void updateData() {
		// With no mobile there is nothing to request, so the activity closes at once.
		if (TextUtils.isEmpty(mCoachMobile)) {
			finish();
		} else {
			ApiRequests.addToRequestQueue(ApiRequests.superCoachVisitingCard(mCoachMobile, new ResponseListener<SuperJsonCoachInfoMain>() {
				@Override
				public void onResponse(final SuperJsonCoachInfoMain buffer) {
					// A response that arrives after the screen started finishing updates no views.
					if (isFinishing()) {
						return;
					}
					// The loading view is hidden for every response; on failure or a missing card
					// it is shown again with a message.
					mLoadingView.hideAll();

					//成功拿到数据
					if (buffer != null && buffer.data != null) {

						mData = buffer.data;

						if(!TextUtils.isEmpty(mData.cid)){
							mCoachId = mData.cid;

							//评论信息
							getCommentFromServer();
						}

						//总榜信息
						if(mData != null && !TextUtils.isEmpty(mData.rank) && !"0".equals(mData.rank)){
							tvRank.setText(mData.rank);
						}else{
							tvRank.setText("暂无");
						}

						//教练数据有问题,取活动里面的数据
						if (mData.card == null && getIntent() != null) {
							SuperCoachInfo model = (SuperCoachInfo) getIntent().getSerializableExtra(SUPERCOACHINFO);
							if (model != null) {
								mData.card = new CoachCardInfo.CardEntity();
								mData.card.headimg = model.avatar;
								mData.card.name = model.name;
								mData.card.jx = model.schoolname;
								mData.card.stuCount = model.stuCount;
								mData.card.svip = model.svip;
								mData.card.stars = model.stars;
								mData.card.mobile = mCoachMobile;
								if (apply_tv != null)
									apply_tv.setVisibility(View.VISIBLE);
							}
						}
						if (mData != null && mData.card != null) {
							// svip 1 shows the badge over the avatar; any other value hides it.
							if (mData.card.svip == 1) {
								mHeadImageAreaDistrict.setVisibility(View.VISIBLE);
							} else {
								mHeadImageAreaDistrict.setVisibility(View.GONE);
							}
							apply_tv.setVisibility(View.VISIBLE);
							mScrollView.setVisibility(View.VISIBLE);
							//教练私信一对一咨询入口
							if ("1".equalsIgnoreCase(ConfigManager2.getInstance().getConfig(SuperVisitingCardActivity.this, "super_coach_advice_open"))) {
								coachTel.setVisibility(View.VISIBLE);
							}
							//数据赋值去除null风险
							if (mData.card.headimg == null)
								mData.card.headimg = "";
							if (mData.card.name == null)
								mData.card.name = "";
							if (mData.card.jx == null)
								mData.card.jx = "";
							if (mData.card.srange == null)
								mData.card.srange = "";
							if (mData.card.place == null)
								mData.card.place = "";

							ImageLoaderHelper.displayImage3(mData.card.headimg, mHeadImage, true, true, R.drawable.exam_avatar_default, null);
							mName.setText(mData.card.name);
							mSchool.setText(mData.card.jx);
							// The student count is shown only when it is nonzero; otherwise both
							// views keep their layout visibility.
							if (mData.card.stuCount != 0) {
								mStudentDes.setVisibility(View.VISIBLE);
								mStudentCount.setVisibility(View.VISIBLE);
								mStudentCount.setText(String.valueOf(mData.card.stuCount));
							}

							// A value of 0 is treated as no data and hides the period views. For
							// example, 45 is shown as "45".
							if (mData.card.avggradtime == 0) {
								mPeriod.setText("--");
								mPeriod.setVisibility(View.GONE);
								mPeriodDes.setVisibility(View.GONE);
							} else {
								String period = "" + mData.card.avggradtime;
								mPeriod.setText(period);
								mPeriod.setVisibility(View.VISIBLE);
								mPeriodDes.setVisibility(View.VISIBLE);
							}
							ratingBar.setRating(mData.card.stars);

							if(mData != null && mData.card != null && !TextUtils.isEmpty(mData.card.srange)){
								llRange.setVisibility(View.VISIBLE);
								mRange.setText(mData.card.srange);
								lineRange.setVisibility(View.VISIBLE);
							}else{
								llRange.setVisibility(View.GONE);
								lineRange.setVisibility(View.GONE);
							}

							//奖学金
							if (mData.bonus != null && mData.bonus.bonusvalue > 0) {
								verdivider.setVisibility(View.VISIBLE);
								hordivider.setVisibility(View.VISIBLE);
								couponsContainer.setVisibility(View.VISIBLE);
								String coupon = mData.bonus.bonusvalue + "元";
								couponMoney.setText(coupon);
								couponDes.setVisibility(View.VISIBLE);
								couponHint.setVisibility(View.VISIBLE);
							} else {
								verdivider.setVisibility(View.GONE);
								hordivider.setVisibility(View.GONE);
								couponsContainer.setVisibility(View.GONE);
							}

							if (!TextUtils.isEmpty(mData.card.specialvalue)) {
								mSpecialLayout.setVisibility(View.VISIBLE);
								lineCardSpecial.setVisibility(View.VISIBLE);
								// The features arrive as one underscore-joined string. For
								// example, "a_b" becomes two grid items, "a" and "b".
								String[] gridData = mData.card.specialvalue.split("_");
								mSpecialAdapter.setSpecialList(Arrays.asList(gridData));
							} else {
								lineCardSpecial.setVisibility(View.GONE);
								mSpecialLayout.setVisibility(View.GONE);
							}

						} else {
							// A card-less response shows this text over the content, but the
							// sections below are still evaluated using mData.
							mLoadingView.showText("该教练还没有制作名片！");
						}
						// authstatus 1 puts the badge drawable at the right of the name; passing 0
						// clears it.
						mName.setCompoundDrawablesWithIntrinsicBounds(0,0,(mData.authstatus == 1) ? R.drawable.apply_coach_icon_vip  : 0,0);
						if(mData.authstatus==1){
							coachTagsView.setVisibility(View.VISIBLE);
						}else{
							coachTagsView.setVisibility(View.GONE);
						}
						//最少有一个串起来
						if (mData.bonus != null && mData.bonus.bonusvalue > 0 || mData.classes != null && mData.classes.size() > 0) {
							mClassLayout.setVisibility(View.VISIBLE);
						} else {
							mClassLayout.setVisibility(View.GONE);
						}

						if (mData.classes != null && mData.classes.size() > 0) {
							// The split view is only ever made visible here, never hidden.
							findViewById(R.id.split_view).setVisibility(View.VISIBLE);
							mClassAdapter.setData(mData.classes);
						}

						//最少有一个有数据才显示后面的模块
						if (mData.fields != null && mData.fields.size() > 0 || mData.images != null && mData.images.size() > 0) {
							mGroundLayout.setVisibility(View.VISIBLE);
							mViewLinePracticeDriving.setVisibility(View.VISIBLE);
							if (mData.fields != null && mData.fields.size() > 0) {

								mFieldList.setVisibility(View.VISIBLE);
								mFieldsAdapter.setContents(mData.fields);
							} else {
								mFieldList.setVisibility(View.GONE);
							}
							if (mData.images != null && mData.images.size() > 0) {
								mImageLayout.setVisibility(View.VISIBLE);
								mImageAdapter.setImagesEntities(mData.images);

								// A new list is built on every response. It holds every image's
								// big URL, even though the grid shows at most four thumbnails.
								mUrls = new ArrayList<>();
								for (CoachCardInfo.ImagesEntity en : mData.images) {
									mUrls.add(en.big);
								}
							} else {
								mImageLayout.setVisibility(View.GONE);
							}
						} else {
							mGroundLayout.setVisibility(View.GONE);
							mViewLinePracticeDriving.setVisibility(View.GONE);
						}

					} else {
						// A null response gets a fixed message; otherwise the server's own message
						// is used for both the toast and the loading view.
						ToastUtils.createCustomToast(buffer == null ? "获取数据失败" : buffer.getMessage());
						mLoadingView.showText(buffer == null ? "获取数据失败" : buffer.getMessage());
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					if (isFinishing()) {
						return;
					}
					//网络错误
					ToastUtils.showNetworkError();
					// A network failure on the card request closes the screen rather than leaving
					// it empty.
					finish();
				}
			}), getReqPrefix() + "supercoachCard");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.coach_tel:
				//教练一对一咨询
				PhoneUtils.call(this, mData.card.getMobile());
				break;
			case R.id.activity_visiting_card_image_layout:
				if (mUrls == null || mUrls.size() == 0)
					return;
				FieldInfo info = new FieldInfo();
				info.setPics(mUrls);
				// Tapping the section itself opens the viewer at the first picture.
				FieldPicsActivity.launch(mContext, info, 0, false);
				break;
			case R.id.apply_tv:
				if(mData != null) {
					// Applying needs loaded data and starts with the class at index 0.
					SuperApplyActivity.enter(SuperVisitingCardActivity.this, mData, 0);
					Analytics.trackEvent(CustomApplication.getInstance(),"664_super_coach_bm","点击报名");
				}
				break;
			default:
				break;
		}
	}


	@OnClick(R.id.coupon_gotoapply)
	public void onClick() {
		Analytics.trackEvent(CustomApplication.getInstance(),"664_super_coach_bm","优惠券领取");
		// The target URL is bonus_url followed by bonus.url, both taken from the card response;
		// nothing opens when bonus_url is empty.
		if(mData != null && !TextUtils.isEmpty(mData.bonus_url)) {
			Intent intent = new Intent(SuperVisitingCardActivity.this, WebActivity.class);
			intent.putExtra("url", mData.bonus_url + mData.bonus.url);
			intent.putExtra("title", "领取优惠券");
			startActivity(intent);
		}
	}

	/**
	 * Thumbnail adapter for the card images. It caps the count at four and marks the fourth cell
	 * to hint at more.
	 */
	private class ImageAdapter extends BaseAdapter{

		private Context mContext;

		private List<CoachCardInfo.ImagesEntity> mImagesEntities;

		public ImageAdapter(Context context) {
			mContext = context;
		}

		public void setImagesEntities(List<CoachCardInfo.ImagesEntity> entities) {
			mImagesEntities = entities;
		}

		@Override
		public int getCount() {
			// Null gives 0 and more than four gives 4. For example, 7 images give 4 cells and 2
			// images give 2.
			return mImagesEntities == null ? 0 : mImagesEntities.size() > 4 ? 4 : mImagesEntities.size();
		}

		@Override
		public CoachCardInfo.ImagesEntity getItem(int position) {
			return mImagesEntities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.super_item_visiting_card_image, parent, false);
				holder.image = (RoundedImageView) convertView.findViewById(R.id.item_visiting_card_image_image);
				holder.moreContainer = (LinearLayout) convertView.findViewById(R.id.iv_image_more);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Thumbnails use the small URL, while the viewer opened on click uses the big URLs in
			// mUrls.
			ImageLoaderHelper.displayImageNoScale(getItem(position).small, holder.image);
			// 第四张图显示遮罩以及省略号
			if (position == 3) {
				holder.moreContainer.setVisibility(View.VISIBLE);
			} else {
				holder.moreContainer.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			RoundedImageView image;
			// 第四张图的遮罩以及省略号
			LinearLayout moreContainer;
		}
	}

	/**
	 * Grid adapter for the coach feature labels. Each label is shown as text with an icon chosen
	 * by its exact value.
	 */
	private class SpecialAdapter extends BaseAdapter {

		private Context mContext;
		private List<String> mSpecialList;

		public SpecialAdapter(Context context) {
			mContext = context;
		}

		public void setSpecialList(List<String> specialList) {
			mSpecialList = specialList;
			// Notifies the grid so it redraws the new labels.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mSpecialList == null ? 0 : mSpecialList.size();
		}

		@Override
		public String getItem(int position) {
			return mSpecialList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			String name = getItem(position);

			View ret;
			if (convertView == null) {
				ret = LayoutInflater.from(mContext).inflate(R.layout.super_item_visiting_card_special, parent, false);
			} else {
				ret = convertView;
			}
			// The item layout's root must be a TextView for this cast to work.
			TextView tv = (TextView) ret;
			tv.setText(name);
			// Matching uses exact string equality. Any label not listed falls to the default icon,
			// which is the same one used by one of the cases.
			switch (name) {
				case "离市区近":
					tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coach_info_icon9, 0, 0, 0);
					break;
				case "不吸烟":
					tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coach_info_icon8, 0, 0, 0);
					break;
				case "吃饭AA":
					tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coach_info_icon12, 0, 0, 0);
					break;
				case "一人一车":
					tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coach_info_icon1, 0, 0, 0);
					break;
				case "脾气好":
					tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coach_info_icon2, 0, 0, 0);
					break;
				case "一对一教学":
					tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coach_info_icon3, 0, 0, 0);
					break;
				case "费用全包":
					tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coach_info_icon4, 0, 0, 0);
					break;
				case "包接送":
					tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coach_info_icon5, 0, 0, 0);
					break;
				case "分期付款":
					tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coach_info_icon7, 0, 0, 0);
					break;
				case "免补考费":
					tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coach_info_icon13, 0, 0, 0);
					break;
				case "夜间培训":
					tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coach_info_icon10, 0, 0, 0);
					break;
				case "资深教练":
					tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coach_info_icon11, 0, 0, 0);
					break;
				default:
					tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coach_info_icon2, 0, 0, 0);
					break;
			}

			return ret;
		}
	}
}
