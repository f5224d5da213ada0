/*
 * Cycles a TextSwitcher through a list of strings on the main thread, showing one every 5 seconds.
 * rotateTask reschedules itself, and stopRotation removes the pending run, so startRotation
 * afterwards resumes at the current index.
 */
package cn.branonex.drivingtest.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.branonex.drivingtest.R;

import java.util.List;

/**
 * 定时轮换显示文字
 */
public class MarqueeTextSwitcher implements ViewSwitcher.ViewFactory {
    Context context =null;
    Handler handler;
    TextSwitcher switcher=null;
    int index=0;
    List<String> texts;

    /**
     * Shows texts[index], moves index on modulo the size and posts itself again; with 3 texts the
     * index runs 0, 1, 2, 0. A null or empty list hides the switcher and ends the cycle.
     */
    Runnable rotateTask= new Runnable() {
        @Override
        public void run() {
            if(texts!=null && texts.size()>0 && index<texts.size()) {
                String message = texts.get(index);
                switcher.setText(message);
                index=(index+1)% texts.size();
                handler.postDelayed(this, 5000);
                switcher.setVisibility(View.VISIBLE);
            }else {
                switcher.setVisibility(View.GONE);
            }
        }
    };

    public MarqueeTextSwitcher(Context context, TextSwitcher switcher, List<String> texts) {
        this.context = context;
        this.switcher = switcher;
        this.texts = texts;
        handler = new Handler(Looper.getMainLooper());
        // setFactory calls makeView to build the switcher's two TextViews, so context must already
        // be assigned above.
        this.switcher.setFactory(this);
    }

    /**
     * 开始轮转
     */
    public void startRotation() {
        handler.post(rotateTask);
    }

    public void setTexts(List<String> texts) {
        // Stopping first keeps a single rotation chain alive; two chains would change the text
        // more often than every 5 seconds.
        stopRotation();
        index=0;
        this.texts = texts;
        startRotation();
    }

    public List<String> getTexts(){
        return this.texts;
    }

    /**
     * 停止轮转
     */
    public void stopRotation() {
        handler.removeCallbacks(rotateTask);
    }

    @Override
    public View makeView() {

        TextView t = (TextView) View.inflate(context, R.layout.layout_text, null);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;
        t.setLayoutParams(param);
        return t;
    }
}
