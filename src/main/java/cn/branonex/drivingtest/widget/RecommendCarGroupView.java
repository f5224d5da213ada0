/*
 * Shows four fixed recommendation slots, each with an icon, a title and a summary, filled from one
 * network request started while the view is being constructed. A response with at least four items
 * fills the slots in order and shows the view. A shorter or empty response, or an error, hides the
 * whole view. Tapping a slot looks up the item at the same index, records an analytics event named
 * after the current subject, and opens the item's url in WebActivity. setSubject only changes the
 * event name chosen on later taps.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.recommend.ItemData;
import cn.branonex.drivingtest.model.wrap.ItemListResponse;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

import java.util.ArrayList;

public class RecommendCarGroupView extends LinearLayout implements View.OnClickListener {


    /**
     * The four slots are wired by hand, and group N reads item N-1 of the response.
     */
    View group1Layout;
    View group2Layout;
    View group3Layout;
    View group4Layout;
    ImageView group1Icon;
    ImageView group2Icon;
    ImageView group3Icon;
    ImageView group4Icon;

    TextView group1Title;
    TextView group2Title;
    TextView group3Title;
    TextView group4Title;

    TextView group1Summary;
    TextView group2Summary;
    TextView group3Summary;
    TextView group4Summary;

    /**
     * This defaults to the first subject. getUmengEventName also falls back to it when the field
     * is null.
     */
    SubjectLevel subject = SubjectLevel.Subject_1;

    /**
     * This stays null until a response with at least four items arrives, and onClick ignores taps
     * while it is null.
     */
    ArrayList<ItemData> recommendCars;

    public RecommendCarGroupView(Context context) {
        // Passing null attributes lets both constructors share the inflation and the request.
        this(context, null);
    }

    public RecommendCarGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);

    }

    void initViews(Context context) {
        // attachToRoot set to true adds the layout's children to this LinearLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_recommend_car_group, this, true);

        group1Layout = findViewById(R.id.recommend_car_group_1);
        group2Layout = findViewById(R.id.recommend_car_group_2);
        group3Layout = findViewById(R.id.recommend_car_group_3);
        group4Layout = findViewById(R.id.recommend_car_group_4);

        group1Icon = (ImageView) findViewById(R.id.recommend_car_group_1_icon);
        group2Icon = (ImageView) findViewById(R.id.recommend_car_group_2_icon);
        group3Icon = (ImageView) findViewById(R.id.recommend_car_group_3_icon);
        group4Icon = (ImageView) findViewById(R.id.recommend_car_group_4_icon);

        group1Title = (TextView) findViewById(R.id.recommend_car_group_1_title);
        group2Title = (TextView) findViewById(R.id.recommend_car_group_2_title);
        group3Title = (TextView) findViewById(R.id.recommend_car_group_3_title);
        group4Title = (TextView) findViewById(R.id.recommend_car_group_4_title);

        group1Summary = (TextView) findViewById(R.id.recommend_car_group_1_summary);
        group2Summary = (TextView) findViewById(R.id.recommend_car_group_2_summary);
        group3Summary = (TextView) findViewById(R.id.recommend_car_group_3_summary);
        group4Summary = (TextView) findViewById(R.id.recommend_car_group_4_summary);


        group1Layout.setOnClickListener(this);
        group2Layout.setOnClickListener(this);
        group3Layout.setOnClickListener(this);
        group4Layout.setOnClickListener(this);

        // Because loading starts from initViews, the request is queued as soon as the view exists.
        // That includes layout inflation, before any setSubject call.
        loadRecommendCars();
    }

    void loadRecommendCars() {
        ApiRequests.addToRequestQueue(
                ApiRequests.recommendCarGroup(
                        CachePolicy.CACHE_THEN_NETWORK,
                        new ResponseListener<ItemListResponse>() {
                            @Override
                            public void onResponse(ItemListResponse response) {
                                // Each call rebinds all four slots and replaces recommendCars, so
                                // later data overrides earlier data.
                                bindCars(response);
                            }

                            public void bindCars(ItemListResponse response) {
                                // Fewer than four items hides everything rather than filling some
                                // of the slots. Items beyond the fourth are kept in recommendCars
                                // but never shown.
                                if (response != null && response.getData() != null && response.getData().size() >= 4) {
                                    recommendCars = response.getData();
                                    ItemData item1 = response.getData().get(0);
                                    ImageLoaderHelper.displayImage(item1.getIcon(), group1Icon, true, true, null);
                                    group1Title.setText(item1.getTitle());
                                    group1Summary.setText(item1.getDesc());

                                    ItemData item2 = response.getData().get(1);
                                    ImageLoaderHelper.displayImage(item2.getIcon(), group2Icon, true, true, null);
                                    group2Title.setText(item2.getTitle());
                                    group2Summary.setText(item2.getDesc());

                                    ItemData item3 = response.getData().get(2);
                                    ImageLoaderHelper.displayImage(item3.getIcon(), group3Icon, true, true, null);
                                    group3Title.setText(item3.getTitle());
                                    group3Summary.setText(item3.getDesc());

                                    ItemData item4 = response.getData().get(3);
                                    ImageLoaderHelper.displayImage(item4.getIcon(), group4Icon, true, true, null);
                                    group4Title.setText(item4.getTitle());
                                    group4Summary.setText(item4.getDesc());

                                    setVisibility(VISIBLE);
                                } else {
                                    setVisibility(GONE);
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On failure the view is hidden, but recommendCars keeps any list
                                // from an earlier successful response.
                                setVisibility(GONE);
                            }
                        }),
                "get recommend car");
    }


    public void setSubject(SubjectLevel subject) {
        this.subject = subject;
    }

    @Override
    public void onClick(View v) {
        // This guards taps made before data arrives. Indexes 0 to 3 below are in range because the
        // list is stored only when it has at least four items.
        if (recommendCars == null || getContext() == null) {
            return;
        }
        String url = null;
        String umengEventLabel = null;
        // A view id outside the four slots leaves url and label null, so neither the event nor the
        // screen launch happens.
        switch (v.getId()) {
            case R.id.recommend_car_group_1:
                url = recommendCars.get(0).getUrl();
                umengEventLabel = recommendCars.get(0).getTitle();
                break;
            case R.id.recommend_car_group_2:
                url = recommendCars.get(1).getUrl();
                umengEventLabel = recommendCars.get(1).getTitle();
                break;
            case R.id.recommend_car_group_3:
                url = recommendCars.get(2).getUrl();
                umengEventLabel = recommendCars.get(2).getTitle();
                break;
            case R.id.recommend_car_group_4:
                url = recommendCars.get(3).getUrl();
                umengEventLabel = recommendCars.get(3).getTitle();
                break;
        }
        // The event is sent only for a non-empty title, and the web screen opens only for a
        // non-empty url, so either can happen without the other.
        if (!TextUtils.isEmpty(umengEventLabel)) {
            Analytics.trackEvent(CustomApplication.getInstance(), getUmengEventName(), umengEventLabel);
        }
        if (!TextUtils.isEmpty(url) && getContext() != null) {
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.putExtra("url", url);
            getContext().startActivity(intent);
        }
    }

    String getUmengEventName() {
        String umengEventName = null;
        // The default is written back into the field, so a null passed to setSubject is replaced
        // for good.
        if (subject == null) {
            subject = SubjectLevel.Subject_1;
        }
        // Any subject constant not listed here returns null as the event name.
        switch (subject) {
            case Subject_1:
                umengEventName = "510_baojia_course1_recommend";
                break;
            case Subject_2:
                umengEventName = "510_baojia_course2_recommend";
                break;
            case Subject_3:
                umengEventName = "510_baojia_course3_recommend";
                break;
            case Subject_4:
                umengEventName = "510_baojia_course4_recommend";
                break;
            case Subject_5:
                umengEventName = "510_baojia_course5_recommend";
                break;
        }
        return umengEventName;
    }

}
