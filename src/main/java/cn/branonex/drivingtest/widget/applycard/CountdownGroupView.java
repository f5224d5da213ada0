/*
 * Builds a promotional card inside a parent view. The constructor inflates the card layout into
 * the parent, looks up its child views, then fills them once from a CountdownInfo. The display
 * mode chooses between two looks: one shows a running countdown, the stock left and a status
 * label; the other hides the countdown and shows a fixed label. Both show the same price text with
 * the market price struck through. A click anywhere on the parent reports the stored mode to the
 * listener. endTime is read as seconds while the clock is read in milliseconds, so each comparison
 * converts by 1000.
 */
package cn.branonex.drivingtest.widget.applycard;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.widget.BreakLineViewGroup;
import cn.branonex.drivingtest.widget.countdown.CountdownView;

import java.util.ArrayList;

public class CountdownGroupView implements View.OnClickListener{

    /**
     * Chosen at construction; bindData's switch uses it to pick the look, and onClick hands it to
     * the listener.
     */
    public static enum DisplayMode {
        /**
         * 倒计时模式
         */
        COUNTDOWN,

        /**
         * 分期模式
         */
        INSTALLMENT
    }

    /**
     * Receives the stored mode when the card is clicked; it is called only if one was set through
     * setListener.
     */
    public static interface OnModeChangeListener {
        void onModeSelected(DisplayMode mode);
    }

    /**
     * Plain data holder read once by bindData; endTime is in seconds, and the remaining stock is
     * totalCount minus soldCount.
     */
    public static class CountdownInfo {
        /**
         * 折扣价
         */
        public float price;
        /**
         * 课程价格
         */
        public float marketPrice;

        /**
         * 结束时间
         */
        public long endTime;
        public int soldCount;
        public int totalCount;
        public String imageUrl;
        public ArrayList<String> tags;

    }

    private OnModeChangeListener listener;
    /**
     * The constructor always overwrites this default with its argument.
     */
    private DisplayMode mode = DisplayMode.COUNTDOWN;
    private ViewGroup parent;
    private CountdownInfo info;
    private Context context;
    /**
     * Created in initViews and reused by bindData to inflate one item per tag.
     */
    private LayoutInflater inflater;

    private ImageView imageView;
    private ImageView iconView;
    private CountdownView countdownView;
    private TextView  numberText ;
    private TextView  moneyText ;
    private BreakLineViewGroup tagsLayout ;
    private LinearLayout countdownLayout ;

    private TextView subText;



    @Override
    public void onClick(View v) {
        if(listener!=null){
            listener.onModeSelected(mode);
        }
    }

    /**
     * Order matters: initViews must run first because bindData writes into the views it looks up.
     * When info is null nothing is bound, and the layout keeps its own defaults.
     */
    public CountdownGroupView(@Nullable Context context, @Nullable ViewGroup parent, @Nullable CountdownInfo info, @Nullable DisplayMode mode) {
        this.parent = parent;
        this.info = info;
        this.context = context;
        this.mode = mode;
        initViews();
        bindData();
    }

    private void bindData() {
        if(info != null){
            // endTime is in seconds, so the millisecond clock is divided by 1000; an endTime equal
            // to the current second still counts as running.
            boolean isEnd = info.endTime < System.currentTimeMillis() / 1000;
            countdownView.setIsShowAllTime(true);
            if(!isEnd){
                // Example: an endTime 90000 seconds from now gives 90,000,000 ms, above
                // DAY_IN_MILLIS (86,400,000), so only the first time field is shown; 3600 seconds
                // away gives 3,600,000 ms and shows the second to fourth fields.
                long millisInFuture = info.endTime * 1000 - System.currentTimeMillis();
                if(millisInFuture > DateUtils.DAY_IN_MILLIS){
                    countdownView.setTimeFieldsShown(true, false, false, false, false);
                }else{
                    countdownView.setTimeFieldsShown(false, true, true, true, false);
                }
                countdownView.start(millisInFuture);
            }else {
                // A finished offer shows a zero time instead of starting the countdown.
                countdownView.showTime(0);
            }

            ImageLoaderHelper.displayImage8(info.imageUrl, iconView, true, true, null);

            //拼团部分

            if(info.soldCount < info.totalCount){
                // Remaining stock is totalCount minus soldCount; for example 50 and 30 give 20,
                // which is passed as a string into the surplus_number format. When nothing is left
                // the line is hidden.
                numberText.setText(parent.getContext().getResources().getString(R.string.surplus_number, ""+(info.totalCount -info.soldCount)));
                numberText.setVisibility(View.VISIBLE);
            } else {
                numberText.setVisibility(View.GONE);
            }
            // Clearing first keeps old tag views from staying on when the list is filled again.
            tagsLayout.removeAllViews();
            tagsLayout.setViewMarginH(20);
            if(info.tags != null){

                for(int i = 0;i < info.tags.size(); i ++){
                    android.view.View tag = inflater.inflate(R.layout.layout_apply_tag_item,tagsLayout,false);
                    TextView text = (TextView)tag.findViewById(R.id.text);
                    text.setText(info.tags.get(i));
                    tagsLayout.addView(text);
                }

                tagsLayout.requestLayout();
            }
            // mode must be non-null here, because switching on a null enum throws.
            switch (mode){
                case COUNTDOWN:
                    imageView.setImageResource(R.drawable.title_limited_time_offer);
                    countdownLayout.setVisibility(View.VISIBLE);
                    // Sold out is checked before ended, so an expired offer with no stock left
                    // shows the sold-out label.
                    if(info.soldCount >= info.totalCount) {
                        subText.setText("已抢光");
                        subText.setEnabled(true);
                    }else if (isEnd) {
                        subText.setText("已结束");
                        subText.setEnabled(true);
                    }else {
                        subText.setText("限量抢");
                        subText.setEnabled(true);
                    }
                    moneyText.setText(buildPriceText(info.price, info.marketPrice));
                    numberText.setVisibility(View.VISIBLE);
                    break;
                case INSTALLMENT:
                    imageView.setImageResource(R.drawable.title_installment);
                    // Installment mode hides the countdown row and uses a fixed label instead of a
                    // status.
                    countdownLayout.setVisibility(View.GONE);
                    subText.setText("我要分期学车");
                    moneyText.setText(buildPriceText(info.price, info.marketPrice));
                    numberText.setVisibility(View.GONE);
                    break;
            }
        }

    }

    private void initViews() {
        inflater = LayoutInflater.from(context);
        // With a non-null parent, inflate attaches the layout to it and returns the parent itself,
        // so the click listener goes on the parent and the lookups below search the whole parent.
        View v = inflater.inflate(R.layout.lay_countdown_group, parent);
        v.setOnClickListener(this);

        imageView = (ImageView) v.findViewById(R.id.iv_image);
        iconView = (ImageView) v.findViewById(R.id.riv_icon);
        countdownLayout = (LinearLayout) v.findViewById(R.id.ll_countdown);
        countdownView = (CountdownView) v.findViewById(R.id.cdv_countdown);
        numberText = (TextView) v.findViewById(R.id.tv_num);

        moneyText = (TextView) v.findViewById(R.id.tv_money);

        tagsLayout = (BreakLineViewGroup) v.findViewById(R.id.vg_tags);

        subText = (TextView) v.findViewById(R.id.tv_sub);
    }


    /**
     * Only stores the value. The views were already chosen when bindData ran in the constructor,
     * so this changes what onClick reports but not what is shown.
     */
    public void setMode(DisplayMode mode) {
        this.mode = mode;
    }


    public OnModeChangeListener getListener() {
        return listener;
    }

    public void setListener(OnModeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the currency sign plus the price truncated to int, bolds the digits and shrinks the
     * sign. When marketPrice is at least price, it appends the market price in small gray text.
     * Example: price 2999.9 and marketPrice 3500 give "￥2999 市场价 ￥3500", 15 characters.
     */
    private CharSequence buildPriceText(float price, float marketPrice) {
        SpannableStringBuilder builder = new SpannableStringBuilder("￥" + (int) price);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if(marketPrice >= price){
            String newName = " 市场价 ￥" + (int) marketPrice;
            builder.append(newName);
            builder.setSpan(new RelativeSizeSpan(0.6f), builder.length() - newName.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // newName starts with a space, three characters and another space, so skipping its
            // first 5 characters strikes only the currency sign and digits; in the example that is
            // indices 10 to 15.
            builder.setSpan(new StrikethroughSpan(), builder.length() - (newName.length() - 5), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(CustomApplication.getInstance().getResources().getColor(R.color.font_gray)), builder.length() - newName.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }


}
