/*
 * Fills a two-option card. The first InstallmentInfo drives a countdown, a class name and a price;
 * the second supplies a class name, a joined tag line and its own price. All binding happens once,
 * in the constructor through initView, and the views are not kept, so later changes to the info
 * objects are not shown. onClick turns a tap on either option area into GroupType ONE or TWO for
 * the listener set with setListener.
 */
package cn.branonex.drivingtest.widget.applycard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.widget.countdown.CountdownView;

import java.util.ArrayList;

public class InstallmentGroupView implements View.OnClickListener{
    public enum GroupType{
        /**
         * group 1
         */
        ONE,

        /**
         * group 2
         */
        TWO
    }

    /**
     * Feeds the countdown, the first class name and the first price; its tags are not read.
     */
    InstallmentInfo countdownInfo;

    /**
     * Feeds the second class name, the tag line and the second price; its endTime is not read.
     */
    InstallmentInfo  installmentInfo;

    Context context;
    public static class InstallmentInfo{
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

        public String className;

        public ArrayList<String>tags;
    }

    public interface OnGroupSelectListener{
        public void onGroupSelected(GroupType type);
    }

    OnGroupSelectListener listener;

   /**
    * initView reads fields of both info objects, so both must be present when this runs. Taps made
    * before setListener is called are ignored.
    */
   public InstallmentGroupView(@Nullable InstallmentInfo countdownInfo,@Nullable InstallmentInfo installmentInfo,@Nullable Context context,@Nullable ViewGroup parent){

       this.context = context;
       this.countdownInfo = countdownInfo;
       this.installmentInfo = installmentInfo;
       initView(parent);
   }

    @SuppressLint("SetTextI18n")
    private void initView(ViewGroup parent) {
        // The layout is attached to parent, and with a non-null parent the returned view is the
        // parent, so the lookups search all of it.
        View v = LayoutInflater.from(context).inflate(R.layout.lay_countdown_installment,parent);
        LinearLayout countDown = (LinearLayout)v.findViewById(R.id.ll_ci_countdown_group);
        LinearLayout installment = (LinearLayout)v.findViewById(R.id.ll_ci_installment_group);
        countDown.setOnClickListener(this);
        installment.setOnClickListener(this);
        TextView  countDownClass = (TextView)v.findViewById(R.id.tv_ci_countdown_class);
        TextView  installmentClass = (TextView)v.findViewById(R.id.tv_ci_installment_class);
        TextView  countDownPrice = (TextView)v.findViewById(R.id.tv_ci_countdown_text);
        TextView  installmentPrice = (TextView)v.findViewById(R.id.tv_ci_installment_text);

        TextView tags = (TextView)v.findViewById(R.id.tv_tags);

        CountdownView countdownView = (CountdownView)v.findViewById(R.id.cdv_ci_countdown);

        // endTime is in seconds, as in CountdownInfo. More than a day left shows only the first
        // time field, a day or less shows the second to fourth, and a past end shows zero.
        boolean isEnd = countdownInfo.endTime < System.currentTimeMillis() / 1000;
        countdownView.setIsShowAllTime(true);
        if(!isEnd){
            long millisInFuture = countdownInfo.endTime * 1000 - System.currentTimeMillis();
            if(millisInFuture > DateUtils.DAY_IN_MILLIS){
                countdownView.setTimeFieldsShown(true, false, false, false, false);
            }else{
                countdownView.setTimeFieldsShown(false, true, true, true, false);
            }
            countdownView.start(millisInFuture);
        }else {
            countdownView.showTime(0);
        }



        // An empty class name leaves the layout's own text in place.
        if(!TextUtils.isEmpty(countdownInfo.className))
            countDownClass.setText(countdownInfo.className);

        if(!TextUtils.isEmpty(installmentInfo.className))
            installmentClass.setText(installmentInfo.className);

        // INVISIBLE rather than GONE keeps the tag line's space in the layout when there are no
        // tags.
        tags.setVisibility(View.INVISIBLE);
        tags.setText("");

        if(installmentInfo.tags != null && !installmentInfo.tags.isEmpty()){

            String tagString = "";
            for(String str:installmentInfo.tags){
                // Joins tags with "、" and no leading separator, so [a, b, c] gives "a、b、c". While
                // the result is still empty, an entry is appended without a separator, so leading
                // empty entries add nothing.
                tagString = TextUtils.isEmpty(tagString)?tagString+str:tagString+"、"+str ;
            }
            // A list made only of empty strings leaves the line hidden.
            if(!TextUtils.isEmpty(tagString)) {
                tags.setVisibility(View.VISIBLE);
                tags.setText(tagString);
            }
        }

        // These colors apply to the main price; the market-price part keeps the gray set by its
        // own span.
        countDownPrice.setTextColor(context.getResources().getColor(R.color.tff7043));
        countDownPrice.setText(buildPriceText(countdownInfo.price,countdownInfo.marketPrice));

        installmentPrice.setTextColor(context.getResources().getColor(R.color.tfaa347));
        installmentPrice.setText(buildPriceText(installmentInfo.price,installmentInfo.marketPrice));

    }

    public void setListener(OnGroupSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id are ignored, and the listener is called only when one is
        // set.
        switch (v.getId()){
            case R.id.ll_ci_countdown_group:
                if(listener != null)
                    listener.onGroupSelected(GroupType.ONE);
                break;
            case R.id.ll_ci_installment_group:
                if(listener != null)
                    listener.onGroupSelected(GroupType.TWO);
                break;
        }
    }

    /**
     * Built the same way as the other card's price text, except that the currency sign is scaled
     * to 0.67 instead of 0.6. The strike span skips the first five characters of the appended
     * part, so only the market amount is struck.
     */
    private CharSequence buildPriceText(float price, float marketPrice) {
        SpannableStringBuilder builder = new SpannableStringBuilder("￥" + (int) price);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(0.67f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if(marketPrice >= price){
            String newName = " 市场价 ￥" + (int) marketPrice;
            builder.append(newName);
            builder.setSpan(new RelativeSizeSpan(0.6f), builder.length() - newName.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StrikethroughSpan(), builder.length() - (newName.length() - 5), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(CustomApplication.getInstance().getResources().getColor(R.color.font_gray)), builder.length() - newName.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
