/*
 * Gathers picture URLs from the intent, taking the field's own pictures or else a list supplied by
 * the caller, and pages through them with a ViewPager whose adapter builds one ImageView per page.
 * Every start and launch overload funnels into the package-level start that writes the extras. The
 * indicator text follows the pager through a page listener, plus one direct call after the
 * starting page is set.
 */
package cn.branonex.drivingtest.ui.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.apply.FieldInfo;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;

/**
 * 场地图片: pages through the pictures of a training field (or of a school or coach), starting at
 * the one that was tapped.
 */
public class FieldPicsActivity extends BaseActivity {

    static final String EXTRA_FIELD = "field";
    static final String EXTRA_INDEX = "index";
    static final String EXTRA_SHOW_TITLE = "show_title";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_PICS = "pics";

    ViewPager pager;
    TextView indicator;
    /**
     * Filled once in onCreate before the adapter is set; the adapter reads this list directly, so
     * changing it later would need notifyDataSetChanged.
     */
    ArrayList<String> pics = new ArrayList<>();
    String title;
    boolean showTitle;

    public static void start(Context context, FieldInfo info, int index) {
        // Shows the title and passes no custom title or picture list.
        start(context, info, index, true, null, null);
    }

    public static void launch(Context context, FieldInfo info, int index) {
        start(context, info, index, true, null, null);
    }

    public static void launch(Context context, FieldInfo info, int index, boolean showTitle) {
        start(context, info, index, showTitle, null, null);
    }

    public static void launch(Context context, FieldInfo info, int index, boolean showTitle, boolean fromCoach) {
        start(context, info, index, showTitle, null, null);
    }

    public static void start(Context context, FieldInfo info, int index, boolean showTitle, String title,
                             int sourceId, int sourceType, ArrayList<String> pics, String sourceName) {
        start(context, info, index, showTitle, title, pics);
    }

    public static void startWithOptions(Context context, FieldInfo info, int index, boolean showTitle, String title,
                                        int courseType, int trainingType, ArrayList<String> pics, String sourceTag) {
        start(context, info, index, showTitle, title, pics);
    }

    /**
     * The only method that writes these extras; pics may be null, and onCreate then uses the
     * field's pictures or nothing.
     */
    static void start(Context context, FieldInfo info, int index, boolean showTitle, String title, ArrayList<String> pics) {
        Intent intent = new Intent(context, FieldPicsActivity.class);
        intent.putExtra(EXTRA_FIELD, info);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(EXTRA_SHOW_TITLE, showTitle);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putStringArrayListExtra(EXTRA_PICS, pics);
        ClassDetailActivity.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_pics);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pager = (ViewPager) findViewById(R.id.field_pics_pager);
        indicator = (TextView) findViewById(R.id.field_pics_indicator);

        Intent intent = getIntent();
        FieldInfo info = intent.getParcelableExtra(EXTRA_FIELD);
        // The field's own pictures come first; a caller's list is used when the field has none.
        if (info != null && info.getPics() != null && !info.getPics().isEmpty()) {
            pics.addAll(info.getPics());
        } else if (intent.getStringArrayListExtra(EXTRA_PICS) != null) {
            pics.addAll(intent.getStringArrayListExtra(EXTRA_PICS));
        }
        // The title falls back from the explicit title to the field name to a default text; with
        // showTitle false the bar gets an empty title.
        showTitle = intent.getBooleanExtra(EXTRA_SHOW_TITLE, true);
        title = intent.getStringExtra(EXTRA_TITLE);
        if (TextUtils.isEmpty(title)) {
            title = info != null && !TextUtils.isEmpty(info.getName()) ? info.getName() : "场地图片";
        }
        setTitle(showTitle ? title : "");

        pager.setAdapter(new PicsAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
        int index = intent.getIntExtra(EXTRA_INDEX, 0);
        // Out-of-range indexes go to the first page. Example: five pictures and index 7 gives 0;
        // with no pictures any index becomes 0.
        if (index < 0 || index >= pics.size()) {
            index = 0;
        }
        // false skips the scroll animation, so the screen opens directly on the tapped picture.
        pager.setCurrentItem(index, false);
        // Called directly because selecting page 0, already current, does not fire onPageSelected.
        updateIndicator(index);
    }

    void updateIndicator(int position) {
        // Example: position 0 of three pictures shows "1/3"; an empty list shows the no-pictures
        // text instead.
        indicator.setText(pics.isEmpty() ? "暂无图片" : (position + 1) + "/" + pics.size());
    }

    class PicsAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pics.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView, so an identity check matches view and
            // page.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh ImageView is made for every page and removed again in destroyItem, so only
            // the pages the ViewPager keeps around hold an image.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoaderHelper.displayImage(pics.get(position), imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
