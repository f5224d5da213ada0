/*
 * Shows the class, school and nearest training field for one order, and offers phone consultation
 * with the school. start packs an order id and an upgrade flag into the intent; onCreate reads
 * them, finishes when the id is empty, and otherwise calls loadClassInfo, whose listener passes
 * the response through handleClassInfoResponse to setClassInfo. setClassInfo stores the ClassInfo
 * and refreshes the school views and then the class views; updateSchoolViews also sets school,
 * which callSchool needs in order to dial. checkCityAndCall chooses between a dialog and an
 * immediate call, and onPositiveButtonClicked routes each dialog's request code back to
 * callSchool.
 */
package cn.branonex.drivingtest.ui.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.apply.ImageAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.app.WebUrls;
import cn.branonex.drivingtest.model.apply.ClassInfo;
import cn.branonex.drivingtest.model.apply.FieldInfo;
import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.model.data.DisplayType;
import cn.branonex.drivingtest.model.forum.ImageModel;
import cn.branonex.drivingtest.model.wrap.ClassInfoResponse;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.CallPermissionUtils;
import cn.branonex.drivingtest.utils.LocationManager;
import cn.branonex.drivingtest.utils.PhoneUtils;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;
import cn.branonex.drivingtest.widget.classdetail.TrainingServicesView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;

import java.util.ArrayList;

public class OrderClassActivity extends BaseActivity implements ISimpleDialogListener{

	/**
	 * Intent extra keys shared by start and onCreate; changing one side alone makes onCreate see
	 * an empty id and finish.
	 */
	static final String ORDER_ID_EXTRA = "order_id";
	static final String UPGRADE_EXTRA = "upgrade";

	// 对话框请求码
	public static final int KEY_ZIXUN_CONSULT_DIALOG = 10;
	/**
	 * Together with the value 10 above, these request codes are set on dialogs and matched again
	 * in onPositiveButtonClicked, so all three must stay distinct.
	 */
	public static final int KEY_PHONE_CONSULT = 11;
	public static final int KEY_ZIXUN_LOADING_DIALOG = 12;

	/**
	 * Filled from the intent in onCreate; orderId keys both the class request and the upgrade web
	 * page.
	 */
	String orderId;
	/**
	 * Decides in updateClassViews whether the upgrade link is shown; it defaults to false when the
	 * extra is absent.
	 */
	boolean isUpgrade;

	/**
	 * Null until setClassInfo runs; the view updates and onPlaceClick check it before use.
	 */
	ClassInfo classInfo;
	@Bind(R.id.apply_school_avatar)
	ImageView avatar;
	@Bind(R.id.apply_school_name)
	TextView name;
	@Bind(R.id.apply_school_rating)
	RatingBar ratingBar;
	@Bind(R.id.apply_school_num)
	TextView num;
	@Bind(R.id.apply_school_comments_count)
	TextView commentsCount;

	@Bind(R.id.apply_school_place_area)
	TextView placeArea;
	@Bind(R.id.apply_school_place_name)
	TextView placeName;
	@Bind(R.id.rv_horizontal_view)
	RecyclerView rv_horizontal_view;

	@Bind(R.id.trainingServicesView)
	TrainingServicesView trainingServicesView;

	@Bind(R.id.tips_view)
	LoadingDataTipsView tipsView;
	@Bind(R.id.content_view)
	View contentView;

	@Bind(R.id.apply_class_name)
	TextView applyClassName;
	@Bind(R.id.apply_class_info)
	TextView applyClassInfo;
	@Bind(R.id.apply_class_upgrade)
	TextView applyClassUpgrade;
	/**
	 * Set only by updateSchoolViews from classInfo; while it is still null callSchool dials
	 * nothing.
	 */
	private School school;

	@Bind(R.id.ivArrow)
	ImageView ivArrow;

	/**
	 * Callers must pass a non-empty orderId, or the activity closes at once in onCreate.
	 */
	public static void start(Context context, String orderId, boolean upgrade) {
		Intent intent = new Intent(context, OrderClassActivity.class);
		intent.putExtra(ORDER_ID_EXTRA, orderId);
		intent.putExtra(UPGRADE_EXTRA, upgrade);
		context.startActivity(intent);
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout has to be set before ButterKnife.bind, because binding looks up every
		// annotated id in it and fails when one is missing.
		setContentView(R.layout.layout_order_classinfo);
		ButterKnife.bind(this);

		Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("详情");

		orderId = getIntent().getStringExtra(ORDER_ID_EXTRA);
		isUpgrade = getIntent().getBooleanExtra(UPGRADE_EXTRA, false);
		// With no order id there is nothing to request, so the activity finishes without loading
		// anything.
		if (TextUtils.isEmpty(orderId)) {
			finish();
		} else {
			ivArrow.setVisibility(View.GONE);
			loadClassInfo();

		}
	}

	/**
	 * Only the error path touches tipsView directly; a success goes through
	 * handleClassInfoResponse, which also reveals contentView.
	 */
	void loadClassInfo() {
		ResponseListener<ClassInfoResponse> listener = new ResponseListener<ClassInfoResponse>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				tipsView.showNetError();
			}

			@Override
			public void onResponse(ClassInfoResponse response) {
				handleClassInfoResponse(response);
			}
		};
		// The request is built for orderId with the NETWORK_ELSE_CACHE policy and queued under the
		// activity's request prefix plus a fixed label.
		Request request = ApiRequests.classHistory(orderId, CachePolicy
				.NETWORK_ELSE_CACHE, listener);
		ApiRequests.addToRequestQueue(request, getReqPrefix() + "get school");
	}

	/**
	 * A null response shows an error tip; otherwise the data is applied first, and only then is
	 * the content shown and the tips hidden.
	 */
	protected void handleClassInfoResponse(ClassInfoResponse cacheableResponse) {
		if (cacheableResponse != null) {
			setClassInfo(cacheableResponse.getData());
			contentView.setVisibility(View.VISIBLE);
			tipsView.hide();
		} else {
			tipsView.showError("获取班型失败");
		}
	}

	void setClassInfo(ClassInfo info) {
		// A response can arrive after the activity has started finishing, and in that case the
		// view updates are skipped entirely.
		if (isFinishing()) return;
		classInfo = info;
		updateSchoolViews();
		updateClassViews();
	}

	void updateClassViews() {
		if (classInfo != null) {
			applyClassName.setText(classInfo.getName());
			String info = classInfo.getCertType();
			if(classInfo.getSchool() != null){
				info += " " + classInfo.getSchool().getName();
			}
			// The price is cast to int, which truncates: cert type C1, school A and price 3999.9
			// give the text "C1 A ￥3999".
			info+=" ￥" + ((int)classInfo.getPrice());
			applyClassInfo.setText(info);
			applyClassUpgrade.setVisibility(isUpgrade ? View.VISIBLE : View.GONE);
			trainingServicesView.setData(classInfo);
			if (classInfo != null) {
				trainingServicesView.setShowFeeDetail(classInfo.getFeeDetailUrl());
			}
		}
	}

	void updateSchoolViews() {
		if (classInfo != null && classInfo.getSchool() != null) {
			school = classInfo.getSchool();
			avatar.setVisibility(View.GONE);
			name.setText(school.getName());
			ratingBar.setRating(school.getStars());
			num.setVisibility(View.GONE);
			// 评价 + 报名人数
			String comment  = "";
			// The enrollment count is only appended after a comment count, so 0 comments with 50
			// enrollments hides the line, while 12 and 50 give "12评价 | 累计已报名50人".
			if(school.getComments() > 0){
				comment = school.getComments() + "评价";
			}
			if(!TextUtils.isEmpty(comment) && school.getEnrolls() > 0){
				comment += " | " + String.format("累计已报名%s人",school.getEnrolls());
			}
			if (TextUtils.isEmpty(comment)) {
				commentsCount.setVisibility(View.GONE);
			}else {
				commentsCount.setText(comment);
				commentsCount.setVisibility(View.VISIBLE);
			}


			// The strip starts with the school icon at index 0, then up to three pictures of the
			// first field, then at most one MORE tile.
			final ArrayList<ImageModel> images = new ArrayList<>();
			ImageModel schollModel = new ImageModel();
			schollModel.setUrl(school.getIcon());
			images.add(schollModel);
			// With no fields, the place texts keep their previous values and the strip holds only
			// the icon.
			if (classInfo.getFields() != null && classInfo.getFields().size() > 0) {
				FieldInfo info = classInfo.getFields().get(0);

				String area = info.getDistrict();
				if (TextUtils.isEmpty(area)) {
					area = "";
				}
				placeArea.setText("最近训练场 " + area);
				placeName.setText(LocationManager.formatDistance(info.getDistance()));

				// 更多
				ImageModel moreModel = null;
				// A second field takes priority for the MORE tile, and its first picture, if any,
				// becomes the tile image.
				if (classInfo.getFields().size()>1){

					moreModel = new ImageModel();
					moreModel.setType(DisplayType.MORE);
					FieldInfo field = classInfo.getFields().get(1);
					if (field!=null && field.getPics()!=null && !field.getPics().isEmpty()) {
						moreModel.setUrl(field.getPics().get(0));
					}
				}

				if (info.getPics()!=null) {
					for (int i = 0; i < Math.min(info.getPics().size(), 3); i++) {
						ImageModel model = new ImageModel();
						model.setUrl(info.getPics().get(i));
						images.add(model);
					}

					// Without a second field, a fourth picture becomes the MORE tile: one field
					// with 5 pictures gives the icon, pictures 0 to 2 and a MORE tile showing
					// picture 3, five items in all.
					if (info.getPics().size()>3 && null==moreModel) {
						moreModel = new ImageModel();
						moreModel.setType(DisplayType.MORE);
						moreModel.setUrl(info.getPics().get(3));
					}
				}

				if (moreModel!=null){
					images.add(moreModel);
				}
			}
			// A new horizontal layout manager and adapter are created on each update, replacing
			// whatever the list showed before.
			LinearLayoutManager manager = new LinearLayoutManager(this);
			manager.setOrientation(LinearLayoutManager.HORIZONTAL);
			rv_horizontal_view.setLayoutManager(manager);
			final ImageAdapter imageAdapter = new ImageAdapter(images,this);
			rv_horizontal_view.setAdapter(imageAdapter);

			//点击Image事件监听
			imageAdapter.setListener(new ImageAdapter.OnImageClickListener() {
				@Override
				public void onImageClick(View view, int position) {

					// position is the adapter index, which counts the school icon at 0, and it is
					// forwarded unchanged to FieldPicsActivity.
					if (position < images.size()) {
						ImageModel imageModel = images.get(position);

						if (imageModel.getType() == DisplayType.IMAGE) {
							if (classInfo.getFields() == null || classInfo.getFields().isEmpty()) {
								return;
							}
							FieldInfo fieldInfo = classInfo.getFields().get(0);
							FieldPicsActivity.start(OrderClassActivity.this, fieldInfo, position);
						} else if (imageModel.getType() == DisplayType.MORE){
							// 跳到训练场页面
							if (classInfo.getFields() != null && !classInfo.getFields().isEmpty()) {
								// With several fields, MORE opens the field list for the first
								// field's school; with a single field it opens that field's
								// pictures.
								if (classInfo.getFields().size() > 1) {
									FieldListActivity.start(OrderClassActivity.this, classInfo.getFields().get(0).getSchoolId());
								} else {
									FieldInfo fieldInfo = classInfo.getFields().get(0);
									FieldPicsActivity.start(OrderClassActivity.this, fieldInfo, position);
								}
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Returns an empty list when there is no first field; otherwise the school icon of the
	 * classInfo field, if a school exists, comes before all of the first field's pictures, while
	 * the fields themselves come from the parameter.
	 */
	private ArrayList<String> collectPicUrls(ClassInfo classInfo) {
		ArrayList<String> images = new ArrayList<>();
		if (classInfo.getFields()==null || classInfo.getFields().isEmpty() || classInfo.getFields().get(0)==null) {
			return images;
		}
		if (this.classInfo.getSchool() != null) {
			images.add(this.classInfo.getSchool().getIcon());
		}
		FieldInfo fieldInfo = classInfo.getFields().get(0);
		for (String url : fieldInfo.getPics()) {
			images.add(url);
		}
		return images;
	}


	@OnClick(R.id.apply_school_header_container)
	public void onSchoolClick() {
		// 不做处理
	}

	@OnClick(R.id.apply_school_place_container)
	public void onPlaceClick() {
		// The field list opens only when a first field exists, but the analytics event is sent on
		// every click.
		if (classInfo != null && classInfo.getFields() != null && !classInfo.getFields().isEmpty()) {
			FieldListActivity.start(this, classInfo.getFields().get(0).getSchoolId());
		}
		Analytics.trackEvent(CustomApplication.getInstance(),"600_bm_school_clicks","训练场");
	}

	@OnClick(R.id.apply_class_upgrade)
	void upgrade() {
		// The page address is built from orderId alone, so the upgrade link does not depend on
		// class info having loaded.
		WebActivity.openUrl(this, WebUrls.buildOrderUrl(orderId));
	}

	public void checkCityAndCall(int requestCode,boolean isNeedZixun) {
		// An unopened city always asks first, using the caller's requestCode so that the positive
		// button routes back correctly; otherwise the stored consult flag or isNeedZixun dials
		// straight away, and in all other cases the ask dialog appears with
		// KEY_ZIXUN_LOADING_DIALOG.
		if (getCommonPref().getBoolean("cityhasnoopen", false)) {
			SimpleDialogFragment.createBuilder(this,
					getSupportFragmentManager()).setMessage("温馨提示：您当前咨询的是" + CustomApplication.getInstance().getLocationName() + " , " + PrefsProvider.getInstance().getCityName() + "暂未开通线上报名，是否继续咨询？").setPositiveButtonText("咨询").setNegativeButtonText(R.string.cancel).setRequestCode(requestCode).show();
		} else {
			if (getCommonPref().getBoolean("KEY_IS_ZIXUN",false) || isNeedZixun) {
				callSchool(isNeedZixun);
			} else {
				// 弹窗询问是否咨询
				SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
						.setTitle("温馨提示")
						.setMessage("有问题要咨询?\n学车顾问等你好久啦")
						.setPositiveButtonText("咨询")
						.setNegativeButtonText("不了")
						.setRequestCode(KEY_ZIXUN_LOADING_DIALOG)
						.show();
			}

		}
	}

	/**
	 * Dials only when permission is already held and a school is known; otherwise requests
	 * permission, with a tip when isNeedZixun.
	 */
	public void callSchool(Boolean isNeedZixun) {
		if (!CallPermissionUtils.handleCallPermission(this, isNeedZixun) && school!=null) {
			PhoneUtils.dial(this, school.getTel());
		}
	}

	/**
	 * Declining or dismissing any dialog does nothing, so no call is made.
	 */
	@Override
	public void onNeutralButtonClicked(int i) {

	}

	@Override
	public void onNegativeButtonClicked(int i) {

	}

	@Override
	public void onPositiveButtonClicked(int i) {
		// KEY_PHONE_CONSULT calls without the permission tip, and KEY_ZIXUN_CONSULT_DIALOG calls
		// with it.
		if (i == KEY_PHONE_CONSULT) {
			callSchool(false);
		} else if (i == KEY_ZIXUN_CONSULT_DIALOG) {
			callSchool(true);
		} else if( i == KEY_ZIXUN_LOADING_DIALOG){
			// Accepting the ask dialog logs two events and marks the user as consulted before
			// calling.
			Analytics.trackEvent(CustomApplication.getInstance(),"644_internet_school_detail","订单详情-在线客服-弹窗咨询按钮");
			Analytics.trackEvent(CustomApplication.getInstance(),"600_bm_school_clicks","订单详情-在线客服-弹窗咨询按钮");
			getCommonPref().setConsulted(true);
			callSchool(false);
		}
	}
}
