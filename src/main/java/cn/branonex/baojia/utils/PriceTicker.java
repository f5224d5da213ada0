/*
 * Rotates ask-price messages in a TextSwitcher. The constructor sets the slide animations and
 * registers this object as the view factory. run() is a loop that posts one text change to the
 * main thread every six seconds: first a total-count line, then list entries in turn. position is
 * the shared counter, and it is read and advanced only inside the posted runnables. run() sleeps
 * the thread that calls it, while every UI change goes through the main-looper handler.
 */
package cn.branonex.baojia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.AskPriceListModel;

import com.dratetia.support.clutils.utils.DipUtils;

public class PriceTicker implements ViewSwitcher.ViewFactory, Runnable {

    private Handler handler;
    private Context context;
    private Fragment fragment;
    private AskPriceListModel data;
    private int position;
    private TextSwitcher switcher;

    public PriceTicker(Context c, Fragment f, TextSwitcher s, AskPriceListModel d) {
        context = c;
        fragment = f;
        data = d;
        switcher = s;
        // Bound to the main looper, so the posted setText calls reach the switcher on the UI
        // thread whatever thread runs the loop.
        handler = new Handler(Looper.getMainLooper());
        Animation in = AnimationUtils.loadAnimation(c, R.anim.bj_activity_in_from_bottom);
        Animation out = AnimationUtils.loadAnimation(c, R.anim.bj_activity_out_to_top);
        switcher.setInAnimation(in);
        switcher.setOutAnimation(out);
        // setFactory calls makeView right away to fill the switcher, and makeView reads context,
        // so context must be assigned before this line.
        switcher.setFactory(this);
    }

    @Override
    public void run() {
        // The only exit is the single-item return below; while data is null the loop polls every
        // 500 ms.
        while (true) {
            if (data != null) {
                if (context != null && !fragment.isDetached()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Any exception from the model or from formatting is swallowed, and
                            // position still advances, so the next tick moves on.
                            try {
                                // Position 0 shows the total count. Later positions pick items by
                                // position % size - 1, so with three items positions 1 and 2 give
                                // items 0 and 1.
                                if (position == 0) {
                                    switcher.setText("共有" + data.getData().getTotal_num() + "用户询问底价");
                                } else {
                                    switcher.setText(formatAskMessage(data.getData().getList().get(position % data.getData().getList().size() - 1)));
                                }
                            } catch (Exception e) {

                            }
                            position++;
                        }
                    });
                }

                // 只有一条记录时无需轮播
                if (context != null) {
                    // With exactly one item the loop ends after its first post, so only the count
                    // line is ever shown.
                    if (data != null && data.getData().getList().size() == 1) {
                        return;
                    }

                }

                try {
                    Thread.sleep(6 * 1000);
                } catch (Exception e) {

                }
            } else {
                try {
                    Thread.sleep(500);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * ask_time is parsed as seconds for describeRelative, and only the first character of uname is
     * kept. The phone keeps characters 0–2 and from index 7 on around "****", so an 11-digit
     * number shows its first three and last four digits. Short strings throw, and run() swallows
     * the exception.
     */
    private String formatAskMessage(AskPriceListModel.ListItem item) {
        return TimeUtils.describeRelative(Long.parseLong(item.getAsk_time())) + " " + item.getUname().substring(0, 1)
                + "先生(" + item.getPhone().substring(0, 3) + "****" + item.getPhone().substring(7) + ")询问底价成功！";
    }

    @Override
    public View makeView() {
        // Builds one line of marquee text; setSelected(true) lets the MARQUEE ellipsize scroll
        // without focus. The left padding is 15 dip via DipUtils, while the right padding is a raw
        // 10 px.
        TextView t = new TextView(context);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        p.gravity = Gravity.CENTER_VERTICAL;
        t.setLayoutParams(p);
        t.setPadding(DipUtils.dip2px(15), 0, 10, 0);
        t.setGravity(Gravity.CENTER_VERTICAL);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        t.setTextColor(0xff333333);
        t.setSingleLine();
        t.setSelected(true);
        t.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        return t;
    }

}
