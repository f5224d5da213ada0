/*
 * Builds the special-practice menu for one subject, showing counts and launching the matching
 * practice screen on each tap. onViewCreated fills the counts from the local database and lays out
 * the chapter grid through the inner adapter, which packs two chapters into each row. It shows or
 * hides the dispute and multi-choice rows depending on the subject type and then starts a network
 * request whose result toggles the wrong-rank row. onStart refreshes the unanswered count each
 * time the fragment becomes visible. Every launch passes the subject's int value to the next
 * activity and records an analytics event under a subject-dependent name.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.app.QuestionImages;
import cn.branonex.drivingtest.config2.ConfigManager2;
import cn.branonex.drivingtest.database.DbAccessor;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.question.ChapterTitles;
import cn.branonex.drivingtest.model.question.ClassificationPracticeModel;
import cn.branonex.drivingtest.model.question.PracticeMode;
import cn.branonex.drivingtest.model.question.QuestionListResponse;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.learning.PracticeGuideOrderActivity;
import cn.branonex.drivingtest.ui.question.ClassificationPracticeActivity;
import cn.branonex.drivingtest.ui.question.FallibeQuestionsPracticeActivity;
import cn.branonex.drivingtest.ui.question.MultiChoicePracticeActivity;
import cn.branonex.drivingtest.ui.question.UnansweredPracticeActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.widget.AutoHeightGridAdapter;
import cn.branonex.drivingtest.widget.AutoHeightGridView;
import cn.branonex.drivingtest.widget.TrafficSignsView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class PracticeGuideSpecialFragment extends BaseFragment {
    /**
     * Argument key under which newInstance stores the subject's int value; onCreate reads it back.
     */
    public static final String ARG_SUBJECT = "subject";

    @Bind(R.id.practice_guide_special_grid)
    AutoHeightGridView mGridView;

    @Bind(R.id.practice_guide_special_multi)
    View mMultiView;

    @Bind(R.id.practice_guide_special_dispute)
    View mDisputeView;

    @Bind(R.id.practice_guide_special_dispute_count)
    TextView mDisputeCount;

    @Bind(R.id.practice_guide_special_multi_count)
    TextView mMultiCount;

    @Bind(R.id.practice_guide_special_sign)
    TrafficSignsView trafficSignsView;

    @Bind(R.id.practice_guide_special_unanswered_count)
    TextView unansweredCount;

    @Bind(R.id.practice_guide_special_order_count)
    TextView mPracticeGuideSpecialOrderCount;


    @Bind(R.id.practice_guide_special_wrong)
    LinearLayout llSpecialWrong;

    /**
     * Stays Subject_1 when the fragment was created without arguments.
     */
    SubjectLevel subject = SubjectLevel.Subject_1;
    DbAccessor practiceDao;
    SpecialGuideAdapter adapter;

    /**
     * Filled with eight tag colors in onCreateView and handed out in turn by getColorRes.
     */
    protected ArrayList<Integer> colorList = new ArrayList<>();

    /**
     * Next position in colorList, shared by all grid rows, so a row's colors depend on the order
     * in which rows are drawn, not on its position.
     */
    int colorIndex = 0;

    public static PracticeGuideSpecialFragment newInstance(int subject) {
        PracticeGuideSpecialFragment fragment = new PracticeGuideSpecialFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SUBJECT, subject);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key falls back to Subject_1's value, so subject is always set from a valid
            // default.
            subject = SubjectLevel.fromValue(getArguments().getInt(ARG_SUBJECT, SubjectLevel.Subject_1.value()));
        }

        practiceDao = CustomApplication.getInstance().getDataManager();

        colorList.clear();
    }

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_practice_guide_special, container, false);
        // Fields annotated with Bind are null until this call fills them from the inflated layout.
        ButterKnife.bind(this, v);
        // The order of these adds is the order in which getColorRes cycles the colors.
        colorList.add(getResources().getColor(R.color.special_tag_purple));
        colorList.add(getResources().getColor(R.color.special_tag_green));
        colorList.add(getResources().getColor(R.color.special_tag_red));
        colorList.add(getResources().getColor(R.color.special_tag_blue));
        colorList.add(getResources().getColor(R.color.special_tag_indigo));
        colorList.add(getResources().getColor(R.color.special_tag_orange));
        colorList.add(getResources().getColor(R.color.special_tag_pink));
        colorList.add(getResources().getColor(R.color.special_tag_aqua));

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the view fields are null again, which is why the wrong-rank callback
        // checks llSpecialWrong before using it.
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        trafficSignsView.setSubject(subject);

        int carType = getCommonPref().getCarType();

        // Counts entries for order mode filtered by car type, the subject's database value and the
        // user's question scope.
        long ordered = practiceDao.countChapterStats(PracticeMode.DTPracticeModeOrder.index(), getCommonPref().getCarType(),
                subject.databaseValue(), getCommonPref().getQuestionScope());
        mPracticeGuideSpecialOrderCount.setText(ordered + "");



        // Chapters for this subject and car type; the adapter pairs them into rows, so its count
        // is the number of rows, not chapters.
        final ArrayList<ClassificationPracticeModel> dataList = ChapterTitles.getDataList(subject, carType);
        adapter = new SpecialGuideAdapter(getActivity(), dataList);
        mGridView.setAdapter(adapter);
        // Zero rows happen only when the chapter list is null or empty; the grid is then removed
        // from the layout.
        if(adapter.getCount()<=0)
            mGridView.setVisibility(View.GONE);


        // In this branch only the dispute row can appear; the multi-choice row and the chapter
        // grid are hidden whatever the checks above decided.
        if (QuestionImages.isZgzSubject()) {
            final ClassificationPracticeModel xyList = ChapterTitles.getDisputeList(carType, subject);
            // A null dispute list means there is nothing to practise, so the row is hidden instead
            // of showing an empty count.
            if (xyList != null) {
                mDisputeView.setVisibility(View.VISIBLE);
                // The listener is attached here rather than through the binder, so the row reacts
                // only when a dispute list exists.
                mDisputeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startClassificationPractice(xyList);
                        logEvent("争议题");
                    }
                });
                mDisputeCount.setText(xyList.getCount() + "");
            } else {
                mDisputeView.setVisibility(View.GONE);
            }

            mMultiView.setVisibility(View.GONE);

            mGridView.setVisibility(View.GONE);
        } else {
            final ClassificationPracticeModel xyList = ChapterTitles.getDisputeList(carType, subject);
            // The multi-choice list is used only for its count; tapping that row goes to
            // onMultiClick, which opens its own activity without this list.
            final ClassificationPracticeModel dxList = ChapterTitles.getMultiList(carType, subject);
            if (xyList != null) {
                mDisputeView.setVisibility(View.VISIBLE);
                mDisputeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startClassificationPractice(xyList);
                        logEvent("争议题");
                    }
                });
                mDisputeCount.setText(xyList.getCount() + "");
            } else {
                mDisputeView.setVisibility(View.GONE);
            }

            if (dxList != null) {
                mMultiView.setVisibility(View.VISIBLE);
                mMultiCount.setText(dxList.getCount() + "");
            } else {
                mMultiView.setVisibility(View.GONE);
            }
        }

        String cities = ConfigManager2.getInstance().getConfig(getActivity(), "city_special_question");
        if (TextUtils.isEmpty(cities)) {
            cities = "377,170,87";
        }
        if (!TextUtils.isEmpty(cities) && !"0".equals(cities)) {
            String[] strCities = cities.split(",");

            String cityId = PrefsProvider.getInstance().getString("prefs_city_id", "null");
            String provinceId = PrefsProvider.getInstance().getString("prefs_province_id_new", "null");

            for (String city:strCities) {
                if (city != null && (city.equals(cityId) || city.equals(provinceId))) {
                    break;
                }
            }
        }
        // Sent last so the wrong-rank row's visibility follows the server's answer once the rest
        // of the screen is already set up.
        requestWrongRank();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back from a practice screen shows the updated number of
        // unanswered questions.
        refreshUnansweredCount();
    }

    private void refreshUnansweredCount() {
        // Only the list's size is used; a null list is shown as 0.
        List unpracticedCount = practiceDao.getUnpracticedQuestions(subject.databaseValue(), PracticeMode.DTPracticeModeOrder);
        unansweredCount.setText(unpracticedCount == null ? "0" : String.valueOf(unpracticedCount.size()));
    }

    /*============================================ Events ============================================*/

    void startClassificationPractice(ClassificationPracticeModel model) {
        // The target activity receives the subject's int value, the chapter's comma-separated
        // question ids and its title as the tag.
        Intent intent = new Intent(getActivity(), ClassificationPracticeActivity.class);
        intent.putExtra("subject", subject.value());
        intent.putExtra("ids", model.getIds());
        intent.putExtra("tag", model.getTitle());
        startActivity(intent);
        logEvent("专项-" + model.getTitle());
    }

    /**
     * 增加练习指引
     */
    void startClassificationPracticeWithTip(ClassificationPracticeModel model) {
        // Same extras as startClassificationPractice plus show_tip set to true; the grid items
        // launch through this method.
        Intent intent = new Intent(getActivity(), ClassificationPracticeActivity.class);
        intent.putExtra("subject", subject.value());
        intent.putExtra("ids", model.getIds());
        intent.putExtra("tag", model.getTitle());
        intent.putExtra("show_tip", true);

        startActivity(intent);
        logEvent("专项-" + model.getTitle());
    }

    @OnClick(R.id.practice_guide_special_wrong)
    void onTopWrongClick() {
        Intent intent = new Intent(getActivity(), FallibeQuestionsPracticeActivity.class);
        intent.putExtra("subject", subject.value());
        startActivity(intent);
        logEvent("易错题");
    }

    @OnClick(R.id.practice_guide_special_multi)
    void onMultiClick() {
        Intent intent = new Intent(getActivity(), MultiChoicePracticeActivity.class);
        intent.putExtra("subject", subject.value());
        startActivity(intent);
        logEvent("多选题");
    }

    @OnClick(R.id.practice_guide_special_order)
    void onOrderClick() {
        // Unlike the other handlers, this one delegates intent building to the activity's own
        // start method.
        PracticeGuideOrderActivity.start(getActivity(), subject.value());

        logEvent("章节练习");
    }

    @OnClick(R.id.practice_guide_special_unanswered)
    void onUnansweredClick() {
        Intent intent = new Intent(getActivity(), UnansweredPracticeActivity.class);
        intent.putExtra("subject", subject.value());
        startActivity(intent);
        logEvent("未做题");
    }

    void logEvent(String id) {
        // Subject_4 logs under its own event name; every other subject, including the default,
        // logs under the course-one name.
        String name = subject == SubjectLevel.Subject_4 ? "660_course4_special" : "660_course1_special";
        Analytics.trackEvent(CustomApplication.getInstance(), name, id);
    }

    /*============================================ Adapter ============================================*/

    class SpecialGuideAdapter extends AutoHeightGridAdapter {
        List<Pair<ClassificationPracticeModel, ClassificationPracticeModel>> pairs;

        SpecialGuideAdapter(Context context, List<ClassificationPracticeModel> list) {
            super(context);

            pairs = new ArrayList<Pair<ClassificationPracticeModel, ClassificationPracticeModel>>();
            if (list != null) {
                // Steps by two, so i is always the left item of a row and i+1 the right one.
                for (int i = 0; i < list.size(); i += 2) {
                    ClassificationPracticeModel model0 = list.get(i);
                    if (model0 != null) {
                        String ids = model0.getIds();
                        // The count shown is the number of comma-separated ids, for example
                        // "12,15,20" gives 3; it is written onto the model itself.
                        String[] split = ids.split(",");
                        model0.setCount(split == null ? 0 : split.length);
                    }

                    // The right item exists only when i is not the last index; otherwise the row's
                    // second element is null.
                    ClassificationPracticeModel model1 = i < list.size() - 1 ? list.get(i + 1) : null;
                    if (model1 != null) {
                        String ids = model1.getIds();
                        String[] split = ids.split(",");
                        model1.setCount(split == null ? 0 : split.length);
                    }
                    Pair<ClassificationPracticeModel, ClassificationPracticeModel> pair = new Pair<ClassificationPracticeModel, ClassificationPracticeModel>(model0, model1);
                    pairs.add(pair);
                }
            }
        }

        @Override
        public int getCount() {
            return pairs.size();
        }

        public Pair<ClassificationPracticeModel, ClassificationPracticeModel> getPair(int position) {
            return pairs.get(position);
        }

        @Override
        public View getView2(int position, View convertView) {
            GuideItemHolder holder;

            // Inflates and caches child views only for a new row; a recycled row reuses the holder
            // stored in its tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.layout_special_guide_item, null);

                holder = new GuideItemHolder();
                holder.item1Container = convertView.findViewById(R.id.special_guide_item1);
                holder.item1Order = (TextView) convertView.findViewById(R.id.special_guide_item1_order);
                holder.item1Title = (TextView) convertView.findViewById(R.id.special_guide_item1_title);
                holder.item1Count = (TextView) convertView.findViewById(R.id.item1_count);

                holder.item2Container = convertView.findViewById(R.id.special_guide_item2);
                holder.item2Order = (TextView) convertView.findViewById(R.id.special_guide_item2_order);
                holder.item2Title = (TextView) convertView.findViewById(R.id.special_guide_item2_title);
                holder.item2Count = (TextView) convertView.findViewById(R.id.item2_count);

                holder.divider = convertView.findViewById(R.id.special_guide_item_divider_h);
                convertView.setTag(holder);
            } else {
                holder = (GuideItemHolder) convertView.getTag();
            }

            Pair<ClassificationPracticeModel, ClassificationPracticeModel> pair = getPair(position);
            // Each call takes the next color from getColorRes, so the two circles in a row get
            // different colors and rows shift colors as they are rebound.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(getColorRes());
            gradientDrawable.setCornerRadius(99);
            gradientDrawable.setGradientType(GradientDrawable.OVAL);
            holder.item1Order.setBackgroundDrawable(gradientDrawable);

            GradientDrawable gradientDrawable2 = new GradientDrawable();
            gradientDrawable2.setColor(getColorRes());
            gradientDrawable2.setCornerRadius(99);
            gradientDrawable2.setGradientType(GradientDrawable.OVAL);
            holder.item2Order.setBackgroundDrawable(gradientDrawable2);

            final ClassificationPracticeModel first = pair.first;
            final ClassificationPracticeModel second = pair.second;
            // Numbers are one-based across the whole list, so row 2 shows 5 on the left and 6 on
            // the right.
            int index = position * 2 + 1;
            holder.item1Order.setText(String.valueOf(index));
            holder.item1Title.setText(first.getTitle());
            holder.item1Count.setText(String.valueOf(first.getCount()));
            holder.item1Container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startClassificationPracticeWithTip(first);
                }
            });
            // The order of the right circle is index+1, which continues the numbering from the
            // left item.
            if (second != null) {
                holder.item2Container.setVisibility(View.VISIBLE);
                holder.item2Order.setText(String.valueOf(index + 1));
                holder.item2Title.setText(second.getTitle());
                holder.item2Count.setText(String.valueOf(second.getCount()));
                holder.item2Container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startClassificationPracticeWithTip(second);
                    }
                });
            } else {
                // INVISIBLE keeps the empty slot's width so the left item does not stretch;
                // clearing the listener stops a recycled row from opening the previous row's
                // chapter.
                holder.item2Container.setVisibility(View.INVISIBLE);
                holder.item2Container.setOnClickListener(null);
            }

            // The horizontal divider is hidden only under the last row.
            holder.divider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

            return convertView;
        }

        class GuideItemHolder {
            View item1Container;
            TextView item1Order;
            TextView item1Title;
            TextView item1Count;
            View item2Container;
            TextView item2Order;
            TextView item2Title;
            TextView item2Count;
            View divider;
        }

        @Override
        public Object getItem2(int position) {
            // An item is the whole pair for the row, not a single chapter.
            return getPair(position);
        }
    }

    /**
     * Returns colors in a round-robin order and wraps around, so with eight colors the ninth call
     * resets the index to 0 and returns the first color again; with an empty list it returns 0.
     */
    private int getColorRes() {
        int colorID = 0;
        if (colorList == null || colorList.isEmpty()) {
            return colorID;
        }
        if (colorIndex >= colorList.size()) {
            colorIndex = 0;
        }
        colorID = colorList.get(colorIndex++);
        return colorID;
    }

    @SuppressWarnings("rawtypes")
    private void requestWrongRank() {
        int cartype = getCommonPref().getCarType();

        CachePolicy policy = CachePolicy.CACHE_THEN_NETWORK;
        ResponseListener<QuestionListResponse> rankListener = new ResponseListener<QuestionListResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }

            @Override
            public void onResponse(QuestionListResponse response) {
                updateWrongRank(response);
            }

            public void updateWrongRank(QuestionListResponse response) {
                // The row is shown only when the response carries at least one question; a null or
                // empty response hides it.
                if (response != null
                        && response.getData() != null
                        && response.getData().size() > 0) {
                    // The response can arrive after onDestroyView has cleared this field, so the
                    // null check avoids touching a view that is gone.
                    if (llSpecialWrong != null) {
                        llSpecialWrong.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (llSpecialWrong != null) {
                        llSpecialWrong.setVisibility(View.GONE);
                    }
                }
            }
        };
        // Uses the subject's server value rather than its database value, together with the
        // current car type and the cache policy chosen above.
        Request<?> request = ApiRequests.wrongRank(subject.serverValue(), cartype,
                policy, rankListener);
        ApiRequests.addToRequestQueue(request, "get wrong rank");
    }
}
