/*
 * A RelativeLayout list item that shows one goods entry. It inflates its layout into itself, keeps
 * references to the title, price and tag views and the GoodsView, and bind fills them from a
 * GoodsBase. bind sets a free-shipping tag and a title, with a styled "今日" prefix for today's
 * goods. It also sets the current price and the struck-through original price, and a square
 * picture half the screen width minus 8dp. On the GoodsView it sets count and mark labels, plus an
 * activity mark image read from ActivityModeCache on each call. Pictures load through the caller
 * Fragment when one is passed, and otherwise through the view's Context.
 */
package com.dratetia.libraries.clwelfare.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratetia.libraries.clui.text.span.TextTagSpan;
import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.model.ActivityModeResponse;
import com.dratetia.libraries.clwelfare.model.GoodsBase;
import com.dratetia.libraries.clwelfare.utils.prefs.ActivityModeCache;
import com.dratetia.support.clutils.utils.AndroidUtils;
import com.dratetia.support.clutils.utils.DipUtils;

/**
 * Description:车品购
 */
public class ChepingouView extends RelativeLayout {

    private TextView titleView,//商品标题
            currentPriceView,//折扣后的价格
            originalPriceView,//折扣前的价格
            tagView;//标签（如包邮）
    private GoodsView goodsView;//商品主视觉部分
    /**
     * Read once in init, so bind sizes pictures with the display width from construction time.
     */
    private int     displayWidth;
    private View    contentView;


    public ChepingouView(Context context) {
        super(context);
        init(context);
    }

    public ChepingouView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChepingouView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = 21)
    public ChepingouView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public GoodsView getViewGoods() {
        return goodsView;
    }

    private void init(Context context) {


        // With attachToRoot true, the layout's children are added to this view, and the returned
        // contentView is this view itself.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.clwelfare_widget_chepingou_item, this, true);

        goodsView = (GoodsView) contentView.findViewById(R.id.clwelfare_chepingou_item_goods_pic);

        tagView = (TextView) contentView.findViewById(R.id.clwelfare_chepingou_item_tag);

        titleView = (TextView) contentView.findViewById(R.id.clwelfare_chepingou_item_title);

        currentPriceView = (TextView) contentView.findViewById(R.id.clwelfare_chepingou_item_current_price);

        originalPriceView = (TextView) contentView.findViewById(R.id.clwelfare_chepingou_item_original_price);

        displayWidth = AndroidUtils.getDisplayWidth(context);
    }


    /**
     * goodsBase must be non-null. Each optional part is set in both of its branches, so a reused
     * view keeps nothing from an earlier bind.
     */
    public void bind(Fragment caller, GoodsBase goodsBase) {
        // Only the value 1 shows the tag; any other value hides it.
        if (goodsBase.getIspost() == 1) {
            tagView.setText("包邮");
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setText("");
            tagView.setVisibility(View.GONE);
        }

        if (goodsBase.getIs_today()) {
            //今日商品在标题前加上“今日”标签
            setTitleWithPrefix(titleView, goodsBase.getFinalTitle(), "今日",
                    getContext().getResources().getColor(R.color.clwelfare_text_mark_today), getContext().getResources().getColor(R.color.clwelfare_red_price));

        } else {
            titleView.setText(goodsBase.getFinalTitle());
        }

        currentPriceView.setText(goodsBase.getCprice());
        originalPriceView.setText(goodsBase.getOprice());
        //TextView 给文字加删除线
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        //设置商品视觉图片的宽高 宽高一致 取屏幕宽度减去8dp后的一半
        int px = (displayWidth - DipUtils.dip2px(8)) / 2;
        // The cast requires the GoodsView's parent in the inflated layout to be a LinearLayout;
        // any other parent type throws ClassCastException here.
        LinearLayout.LayoutParams goodsLayoutParams = (LinearLayout.LayoutParams) goodsView.getLayoutParams();
        goodsLayoutParams.width = px;
        goodsLayoutParams.height = px;
        goodsView.setLayoutParams(goodsLayoutParams);
        //设置拼购图
        if (caller == null) {
            // A null caller falls back to the Context overload of loadPic.
            goodsView.loadPic(this.getContext(), goodsBase.getPicture());
        } else {
            goodsView.loadPic(caller, goodsBase.getPicture());
        }

        if (goodsBase.getCount() > 0) {
            goodsView.setItemCountVisiable(true);
            // For example, a count of 12 shows "共12款". setItemCountText also sets the visibility
            // itself.
            goodsView.setItemCountText(String.format("共%d款", goodsBase.getCount()));
        } else {
            goodsView.setItemCountVisiable(false);
        }

        //设置商品标签
        if (goodsBase.getTag() != null) {
            // The order matters: setItemMarkText runs last and hides the mark again when the tag
            // title is empty.
            goodsView.setItemMarkVisiable(true);
            goodsView.setItemMarkTextColor(goodsBase.getTag().getFcolor());
            goodsView.setItemMarkTextBg(goodsBase.getTag().getBcolor());
            goodsView.setItemMarkText(goodsBase.getTag().getTitle());
        } else {
            goodsView.setItemMarkVisiable(false);
        }

        //设置活动模式标签
        ActivityModeResponse.ActivityModeData activityModeData = ActivityModeCache.getActivityModeData();
        if (activityModeData != null) {
            goodsView.setActivityMark(activityModeData.getGoods_tag());
        } else {
            goodsView.setActivityMark(null);
        }
    }


    /**
     * Inserts the prefix as plain text, then covers exactly those characters with a TextTagSpan.
     * For "今日" before "Title", the span covers indices 0 to 2. The span receives 0.8 × 13dp, about
     * 10.4dp in px, and 3dp for its last two arguments.
     */
    private void setTitleWithPrefix(TextView textView, String content, String pre, int preColor, int preBgColor) {

        float span = DipUtils.dip2pxF(3);
        float deltaY = DipUtils.dip2pxF(13);

        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        ssb.insert(0, pre);
        TextTagSpan cs = new TextTagSpan(pre, preColor, preBgColor, deltaY * 0.8f, span, span);

        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the prefix out of the span.
        ssb.setSpan(cs, 0, pre.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ssb, TextView.BufferType.SPANNABLE);
    }
}
