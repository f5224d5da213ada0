/*
 * Shows a list of nine driving-tip entries, each of which opens a web page in WebActivity.
 * onCreate binds the views and sets up the toolbar. It then collects the nine bound TextViews in
 * dotViews and eight tag colors in colors, and gives each view a rounded background tinted by
 * nextColor, which walks colors in order and wraps around. Each click handler pairs a fixed page
 * URL with a string-resource title and passes both to openWebPage, using the same URL as the share
 * URL.
 */
package cn.branonex.drivingtest.ui;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

import java.util.ArrayList;
import java.util.List;

public class DrivingTipsActivity extends BaseActivity {
    @Bind(R.id.one)
    TextView one;
    @Bind(R.id.two)
    TextView two;
    @Bind(R.id.three)
    TextView three;
    @Bind(R.id.four)
    TextView four;
    @Bind(R.id.five)
    TextView five;
    @Bind(R.id.six)
    TextView six;
    @Bind(R.id.seven)
    TextView seven;
    @Bind(R.id.eight)
    TextView eight;
    @Bind(R.id.nine)
    TextView nine;

    /**
     * Position of the next color nextColor hands out; it is reset to 0 once it reaches the size of
     * colors.
     */
    int colorIndex = 0;
    /**
     * Filled in onCreate after binding, so it holds the bound views in the order one to nine.
     */
    List<TextView> dotViews = new ArrayList<>();
    ArrayList<Integer> colors = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_tips);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.subject_licence_drive_tips);

        // Must follow ButterKnife.bind, otherwise these fields would still be null when added.
        dotViews.add(one);
        dotViews.add(two);
        dotViews.add(three);
        dotViews.add(four);
        dotViews.add(five);
        dotViews.add(six);
        dotViews.add(seven);
        dotViews.add(eight);
        dotViews.add(nine);

        // Eight colors for nine views means the palette wraps once during the loop below.
        colors.add(getResources().getColor(R.color.special_tag_purple));
        colors.add(getResources().getColor(R.color.special_tag_green));
        colors.add(getResources().getColor(R.color.special_tag_red));
        colors.add(getResources().getColor(R.color.special_tag_blue));
        colors.add(getResources().getColor(R.color.special_tag_indigo));
        colors.add(getResources().getColor(R.color.special_tag_orange));
        colors.add(getResources().getColor(R.color.special_tag_pink));
        colors.add(getResources().getColor(R.color.special_tag_aqua));

        // Worked case: views one to eight get purple through aqua at indexes 0 to 7. For view nine
        // colorIndex is 8, which is not below the size 8, so it resets and nine is purple like
        // one.
        for (int i = 0; i < dotViews.size(); i++) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(nextColor());
            // The large radius rounds the corners as far as the view's size allows, so each small
            // tag is drawn round or pill-shaped.
            gradientDrawable.setCornerRadius(99.f);
            gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
            dotViews.get(i).setBackgroundDrawable(gradientDrawable);
        }
    }

    /**
     * Starts WebActivity with the title, page URL and share URL under the keys title, url and
     * extral_share_url. It also sets overrwrite_title to true and extra_tag to 3.
     */
    void openWebPage(String url, String title, String shareUrl) {
        Intent intent = new Intent(DrivingTipsActivity.this, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("extral_share_url", shareUrl);
        intent.putExtra("overrwrite_title", true);
        intent.putExtra("extra_tag", 3);
        DrivingTipsActivity.this.startActivity(intent);
    }

    // Cycles through the tag colors, wrapping around at the end
    private int nextColor(){
        // With no colors the method returns 0 and leaves colorIndex untouched.
        if(colors != null && !colors.isEmpty()){
            if(colorIndex >= colors.size()){
                colorIndex = 0;
            }
            // Returns the current color and then advances the index, so the next call gets the
            // following entry.
            return colors.get(colorIndex++);
        }
        return 0;
    }

    /**
     * Each handler has the public void method taking a View that a layout onClick attribute needs,
     * and differs from the others only in its URL and title resource.
     */
    public void onMixupClick(View view) {
        String url = "http://picture.example/kaojiazhao/400/jiazhao/shiyongjiqiao/xinshou.html";
        String title = getString(R.string.driving_tips_mixup);
        openWebPage(url, title, url);
    }

    public void onTenNoticeClick(View view) {
        String url = "http://picture.example/kaojiazhao/400/jiazhao/shiyongjiqiao/kaiche.html";
        String title = getString(R.string.driving_tips_ten_notice);
        openWebPage(url, title, url);
    }

    public void onBasicOperationClick(View view) {
        String url = "http://picture.example/kaojiazhao/400/jiazhao/shiyongjiqiao/cheliang.html";
        String title = getString(R.string.driving_tips_basic_operation);
        openWebPage(url, title, url);
    }

    public void onBrakeClick(View view) {
        String url = "http://picture.example/kaojiazhao/400/jiazhao/shiyongjiqiao/wanmei.html";
        String title = getString(R.string.driving_tips_brake);
        openWebPage(url, title, url);
    }

    public void onSpecialRoadClick(View view) {
        String url = "http://picture.example/kaojiazhao/400/jiazhao/shiyongjiqiao/teshu.html";
        String title = getString(R.string.driving_tips_special_road);
        openWebPage(url, title, url);
    }

    public void onParkingClick(View view) {
        String url = "http://picture.example/kaojiazhao/400/jiazhao/shiyongjiqiao/ruhe.html";
        String title = getString(R.string.driving_tips_parking);
        openWebPage(url, title, url);
    }

    public void onCheckClick(View view) {
        String url = "http://picture.example/kaojiazhao/400/jiazhao/shiyongjiqiao/zcwhyjc.html";
        String title = getString(R.string.driving_tips_check);
        openWebPage(url, title, url);
    }

    public void onBreakDownClick(View view) {
        String url = "http://picture.example/kaojiazhao/400/jiazhao/shiyongjiqiao/xingche.html";
        String title = getString(R.string.driving_tips_breakdown);
        openWebPage(url, title, url);
    }

    public void onAccidentClick(View view) {
        String url = "http://picture.example/kaojiazhao/400/jiazhao/shiyongjiqiao/fasheng.html";
        String title = getString(R.string.driving_tips_accident);
        openWebPage(url, title, url);
    }
}
