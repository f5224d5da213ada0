/*
 * A TextSwitcher that cycles through a list of texts, with optional colors, every 4.5 seconds. It
 * runs only while its window is visible, start has been called, and the screen is unlocked. Three
 * flags track these conditions: start and stop set one, the window-visibility callbacks set
 * another, and a screen broadcast receiver sets the third. updateAutoScroll combines them and acts
 * only when the combined state changes, either showing the next item and posting message 1, or
 * removing pending messages. The handler's callback shows the next text and posts message 1 again,
 * which forms the timer loop. The receiver is registered on attach and unregistered on detach.
 */
package com.dratetia.libraries.clwelfare.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.dratetia.libraries.clwelfare.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: auto switcher for TextView
 */
public class AutoTextSwitcher extends TextSwitcher {
    /**
     * Loaded once in initAnimations and set again before each switch in showNext and showPrevious.
     */
    Animation   inAnimation;
    Animation   outAnimation;
    private final int pageSize = 1;
    /**
     * True while the message loop is active; only updateAutoScroll changes it.
     */
    private       boolean autoRunning;
    private final Handler handler    = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Returning true marks message 1 as handled. Any other what value returns false and
            // falls through to the handler's own handleMessage.
            boolean ret = false;
            if (msg.what == 1) {
                // stop, detach, hiding and screen-off clear this flag, so a message already being
                // handled neither switches nor posts again, which ends the loop.
                if (autoRunning) {
                    showNext();
                    Message msg2 = handler.obtainMessage(1);
                    handler.sendMessageDelayed(msg2, 4500);
                }
                ret = true;
            }
            return ret;
        }
    });
    private       boolean started    = false;
    private       boolean visible    = false;
    /**
     * Starts true because the receiver only reports changes that happen after it is registered.
     */
    private       boolean screenOn   = true;
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Screen-off pauses the switching, which resumes on ACTION_USER_PRESENT (after unlock)
            // rather than on screen-on, so it stays paused on the lock screen.
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                screenOn = false;
                updateAutoScroll();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                screenOn = true;
                updateAutoScroll();
            }
        }
    };
    private List<CharSequence> texts          = new ArrayList<>();
    private List<Integer>      colors         = new ArrayList<>();
    /**
     * Stays within [0, texts.size()) once texts is non-empty, because each step wraps it. setItems
     * does not reset it.
     */
    private int                currentIndex   = 0;

    public AutoTextSwitcher(Context context) {
        super(context);
        initAnimations();

    }

    public AutoTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
    }

    /**
     * 初始化
     */
    private void initAnimations() {
        inAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.clwelfare_in_from_bottom);
        outAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.clwelfare_out_of_top_from_center);

        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
    }


    /**
     * 设置文字及其颜色
     */
    public void setItems(final List<? extends CharSequence> newTexts, final List<? extends Integer> newColors) {
        // The elements are copied into this widget's own lists, so later changes to the caller's
        // lists have no effect. If the switcher is already running, start changes nothing and the
        // new texts appear at the next tick.
        texts.clear();
        texts.addAll(newTexts);
        colors.clear();
        colors.addAll(newColors);

        if (texts.size() > 0) {
            start();
        }
    }


    @Override
    public void showNext() {
        currentIndex++;
        //索引循环
        if (texts.size() != 0) {
            // Wraps the index, and adding size first also handles the negative value showPrevious
            // can produce. With 3 texts, index 2 steps to 3, and ((3 % 3) + 3) % 3 = 0.
            currentIndex = ((currentIndex % texts.size()) + texts.size()) % texts.size();
        }
        if (inAnimation != null) {
            setInAnimation(inAnimation);
        }

        if (outAnimation != null) {
            setOutAnimation(outAnimation);
        }

        if (texts.size() > 0) {
            //下一屏显示的文字和颜色
            CharSequence newText = texts.get(currentIndex % texts.size());
            ((TextView) getNextView()).setText(newText);

            if (colors.size() > 0) {
                // Colors are picked modulo their own count, so a shorter color list repeats. With
                // 3 texts and 2 colors, index 2 uses colors[0].
                int color = colors.get(currentIndex % colors.size());
                ((TextView) getNextView()).setTextColor(color);
            }
        }
        super.showNext();
    }

    @Override
    public void showPrevious() {
        // Wraps around but does not set the next text.
        currentIndex--;
        if (texts.size() != 0) {
            currentIndex = ((currentIndex % texts.size()) + texts.size()) % texts.size();
        }
        if (inAnimation != null) {
            setInAnimation(inAnimation);
        }

        if (outAnimation != null) {
            setOutAnimation(outAnimation);
        }
        super.showPrevious();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        Context context = getContext();
        // Passing the handler makes onReceive run on the handler's looper, so the screen flag is
        // changed on the same thread that handles the switch messages.
        context.registerReceiver(screenReceiver, filter, null, handler);

        // Attaching calls start even if stop was called before. Switching still waits until the
        // window becomes visible.
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // visible is cleared before updateAutoScroll so that pending messages are removed and no
        // switch runs after detach.
        visible = false;
        Context context = getContext();
        context.unregisterReceiver(screenReceiver);
        updateAutoScroll();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = visibility == VISIBLE;
        updateAutoScroll();
    }

    /**
     * 表示开始滚动，而{@link #autoRunning} 表示当前是否在自动滚动。
     */
    public void start() {
        started = true;
        updateAutoScroll();
    }

    public void stop() {
        started = false;
        updateAutoScroll();
    }

    private void updateAutoScroll() {
        // All three conditions must hold for the switcher to run.
        boolean running = visible && started && screenOn;
        if (running != autoRunning) {
            if (running) {
                // Switches right away. The message posted with no delay is handled on the next
                // loop pass, which calls showNext again and then schedules the 4500 ms cycle.
                showNext();
                Message msg = handler.obtainMessage(1);
                handler.sendMessageDelayed(msg, 0);
            } else {
                handler.removeMessages(1);
            }
            autoRunning = running;
        }
    }

    public boolean isStarted() {
        return started;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }
}
