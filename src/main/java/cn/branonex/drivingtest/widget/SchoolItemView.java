/*
 * Builds one school row entirely in code and fills it from a School in bind(). The icon sits on
 * the left, a weighted column holds the name, rating/enrollment and location lines, and the price
 * is on the right. The child views are created once in the constructor. Each bind() with a
 * non-null school overwrites all five of them, so one view can be rebound to another school.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.model.apply.School;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 驾校列表的一项：图标、名称、评分与报名人数、地区与距离、价格。
 */
public class SchoolItemView extends LinearLayout {

    private final ImageView iconView;
    private final TextView nameView;
    private final TextView infoView;
    private final TextView addressView;
    private final TextView priceView;

    public SchoolItemView(Context context) {
        this(context, null);
    }

    public SchoolItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.WHITE);

        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iconView.setBackgroundColor(Color.parseColor("#E9E9E9"));
        addView(iconView, new LayoutParams((int) (64 * density), (int) (48 * density)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        // Width 0 with weight 1 lets the text column take all space left after the fixed-size icon
        // and the wrap-content price.
        LayoutParams textsParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textsParams.leftMargin = padding;
        addView(texts, textsParams);
        nameView = new TextView(context);
        nameView.setTextColor(Color.parseColor("#333333"));
        nameView.setTextSize(16);
        nameView.setSingleLine();
        texts.addView(nameView);
        infoView = new TextView(context);
        infoView.setTextColor(Color.parseColor("#FF9800"));
        infoView.setTextSize(12);
        texts.addView(infoView);
        addressView = new TextView(context);
        addressView.setTextColor(Color.parseColor("#999999"));
        addressView.setTextSize(12);
        addressView.setSingleLine();
        texts.addView(addressView);

        priceView = new TextView(context);
        priceView.setTextColor(Color.parseColor("#F44336"));
        priceView.setTextSize(16);
        addView(priceView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void bind(School school) {
        // A null school leaves whatever the row showed before.
        if (school == null) {
            return;
        }
        nameView.setText(school.getName());
        // 4.5 stars and 120 enrollments give "4.5分  120人报名".
        infoView.setText(String.format("%.1f分  %d人报名", school.getStars(), school.getEnrolls()));
        StringBuilder address = new StringBuilder();
        if (!TextUtils.isEmpty(school.getDistrict())) {
            address.append(school.getDistrict());
        }
        // A distance of 0 or less is left out. The two spaces are added only when a district is
        // already in the text.
        if (school.getDistance() > 0) {
            if (address.length() > 0) address.append("  ");
            // Distances of 1000 and above are shown in km with one decimal, and smaller ones in
            // whole meters: 1530 becomes "1.5km" and 850 becomes "850m".
            address.append(school.getDistance() >= 1000
                    ? String.format("%.1fkm", school.getDistance() / 1000) : String.format("%dm", (int) school.getDistance()));
        }
        addressView.setText(address);
        // The lowest price is used when it is positive, otherwise the plain price. A result of 0
        // or less clears the text, and 2980.5 shows as "¥2980".
        float price = school.getLowestPrice() > 0 ? school.getLowestPrice() : school.getPrice();
        priceView.setText(price > 0 ? String.format("¥%d", (int) price) : "");
        if (!TextUtils.isEmpty(school.getIcon()) && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(school.getIcon(), iconView);
        } else {
            // Cancelling any pending load matters when the row is reused: otherwise an earlier
            // school's icon could still arrive after the image was cleared.
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().cancelDisplayTask(iconView);
            }
            iconView.setImageDrawable(null);
        }
    }
}
