/*
 * Connects the thirteen view fields of OpenVipActivity to the views of its inflated layout, and
 * clears them again. bind looks up each resource id in source through the ButterKnife Finder with
 * findRequiredView, then casts the result to the field's widget type with castView. The quoted
 * text names the field, so a lookup or cast error can say which field failed. unbind sets each of
 * the same fields back to null.
 */
package cn.branonex.drivingtest.ui.vip;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

/**
 * T must be OpenVipActivity or a subclass, because each statement writes that activity's
 * package-visible fields directly, from the same package.
 */
public class OpenVipActivity$$ViewBinder<T extends OpenVipActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Scratch variable for every lookup; each find and cast pair overwrites it before the cast
        // reads it.
        View view;
        view = finder.findRequiredView(source, R.id.ll_wechat_pay, "field 'llWechatPay'");
        target.llWechatPay = (LinearLayout) finder.castView(view, R.id.ll_wechat_pay, "field 'llWechatPay'");
        view = finder.findRequiredView(source, R.id.ll_alipay, "field 'llAlipay'");
        target.llAlipay = (LinearLayout) finder.castView(view, R.id.ll_alipay, "field 'llAlipay'");
        view = finder.findRequiredView(source, R.id.tv_original_price, "field 'tvOriginalPrice'");
        target.tvOriginalPrice = (TextView) finder.castView(view, R.id.tv_original_price, "field 'tvOriginalPrice'");
        // Several field names differ from their ids, such as tvDiscount bound to tv_time_discount
        // and the three fields below bound to tv_ ids. Match on the id when the layout changes.
        view = finder.findRequiredView(source, R.id.tv_time_discount, "field 'tvDiscount'");
        target.tvDiscount = (TextView) finder.castView(view, R.id.tv_time_discount, "field 'tvDiscount'");
        view = finder.findRequiredView(source, R.id.llOldMid, "field 'llOldMid'");
        target.llOldMid = (LinearLayout) finder.castView(view, R.id.llOldMid, "field 'llOldMid'");
        view = finder.findRequiredView(source, R.id.tvHasCouponCode, "field 'tvHasCouponCode'");
        target.tvHasCouponCode = (TextView) finder.castView(view, R.id.tvHasCouponCode, "field 'tvHasCouponCode'");
        view = finder.findRequiredView(source, R.id.rlNewMid, "field 'rlNewMid'");
        target.rlNewMid = (RelativeLayout) finder.castView(view, R.id.rlNewMid, "field 'rlNewMid'");
        view = finder.findRequiredView(source, R.id.tv_original_price_new, "field 'tvNewOriginalPrice'");
        target.tvNewOriginalPrice = (TextView) finder.castView(view, R.id.tv_original_price_new, "field 'tvNewOriginalPrice'");
        view = finder.findRequiredView(source, R.id.tv_xianshiduizhi, "field 'tvLimitDoubling'");
        target.tvLimitDoubling = (TextView) finder.castView(view, R.id.tv_xianshiduizhi, "field 'tvLimitDoubling'");
        view = finder.findRequiredView(source, R.id.tv_youhuimadikui, "field 'tvDiscountCodeDeduction'");
        target.tvDiscountCodeDeduction = (TextView) finder.castView(view, R.id.tv_youhuimadikui, "field 'tvDiscountCodeDeduction'");
        view = finder.findRequiredView(source, R.id.tv_hejizhifu, "field 'tvTotalPayment'");
        target.tvTotalPayment = (TextView) finder.castView(view, R.id.tv_hejizhifu, "field 'tvTotalPayment'");
        view = finder.findRequiredView(source, R.id.tvOriginalCount, "field 'tvOriginalCount'");
        target.tvOriginalCount = (TextView) finder.castView(view, R.id.tvOriginalCount, "field 'tvOriginalCount'");
        view = finder.findRequiredView(source, R.id.tvNowQuestionCount, "field 'tvNowQuestionCount'");
        target.tvNowQuestionCount = (TextView) finder.castView(view, R.id.tvNowQuestionCount, "field 'tvNowQuestionCount'");
    }

    @Override
    public void unbind(T target) {
        // Must list the same fields as bind. OpenVipActivity triggers this through
        // ButterKnife.unbind in onDestroy, and a field left out would keep its view.
        target.llWechatPay = null;
        target.llAlipay = null;
        target.tvOriginalPrice = null;
        target.tvDiscount = null;
        target.llOldMid = null;
        target.tvHasCouponCode = null;
        target.rlNewMid = null;
        target.tvNewOriginalPrice = null;
        target.tvLimitDoubling = null;
        target.tvDiscountCodeDeduction = null;
        target.tvTotalPayment = null;
        target.tvOriginalCount = null;
        target.tvNowQuestionCount = null;
    }
}
