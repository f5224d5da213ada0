/*
 * Base for a header view that tracks a pull-down gesture and starts a refresh when the pull
 * settles at the refresh height. The pull layout calls onPullMove and onPullAction, and reaching
 * STATE_REFRESHING notifies the RefreshListener. finishRefresh must be called afterwards to show
 * STATE_DONE and, 400 ms later, return to STATE_NORMAL and release the layout. Subclasses only
 * draw each state in onStateChanged.
 */
package cn.branonex.drivingtest.widget.pullrefresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.branonex.drivingtest.widget.pullrefresh.api.PullRefreshTarget;

/**
 * 刷新View的基类
 */
public abstract class RefreshView extends RelativeLayout implements PullRefreshTarget {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PULL = STATE_NORMAL + 1;
    public static final int STATE_READY = STATE_PULL + 1;
    public static final int STATE_REFRESHING = STATE_READY + 1;
    public static final int STATE_DONE = STATE_REFRESHING + 1;

    /**
     * View状态
     */
    private int state = STATE_NORMAL;

    /**
     * 是否刷新中
     */
    protected boolean refreshing = false;
    /**
     * 关联的PullRefreshLayout
     */
    PullRefreshLayout pullLayout;
    /**
     * 刷新事件监听器
     */
    RefreshListener refreshListener;

    public RefreshView(Context context) {
        this(context, null);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    @Override
    public void onPullMove(PullRefreshBase parent, int yOffset) {
        if (!refreshing) {
            // Offsets are negated, so a downward pull arrives as a negative yOffset. With a
            // threshold of 100, yOffset -60 gives STATE_PULL, -120 gives STATE_READY, and -100
            // leaves the state unchanged. Nothing changes while refreshing.
            if (-yOffset < getRefreshState() && state != STATE_PULL) {
                // 滑动距离没有达到刷新的高度
                setState(STATE_PULL);
            } else if (-yOffset > getRefreshState() && state != STATE_READY) {
                // 滑动距离已经达到刷新的高度
                setState(STATE_READY);
            }
        }
    }

    @Override
    public void setPullRefreshLayout(PullRefreshLayout layout) {
        pullLayout = layout;
    }

    @Override
    public void onPullAction(PullRefreshBase parent, int action, int yOffset) {
        if (action == PullRefreshBase.ACTION_SETTLED) {
            // A refresh starts only when the pull settles exactly at minus the threshold, for
            // example yOffset -100 for a threshold of 100, and no refresh is running.
            if (yOffset != 0 && -yOffset == getRefreshState() && !refreshing) {
                refreshing = true;
                setState(STATE_REFRESHING);
            } else if (yOffset == 0 && refreshing) {
            }
        }
    }

    /**
     * 结束刷新过程
     */
    public void finishRefresh() {
        setState(STATE_DONE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Unlike the load footer, refreshing is cleared before the reset, so
                // onStateChanged(STATE_NORMAL) and onRefreshFinished already see it as false.
                refreshing = false;
                setState(STATE_NORMAL);
                onRefreshFinished();
            }
        }, 400);
    }

    /**
     * 设置View状态
     */
    private void setState(int s) {
        state = s;
        // 处理刷新事件
        if (s == STATE_REFRESHING && null != refreshListener) {
            refreshListener.onRefresh(this);
        }
        // 状态发生改变调用此方法
        onStateChanged(s);
    }

    public int getType() {
        return state;
    }

    /**
     * 刷新开始
     */
    public void onRefreshStart() {
        if (null != pullLayout) {
            pullLayout.startRefresh();
        }
    }

    /**
     * 刷新结束
     */
    public void onRefreshFinished() {
        if (null != pullLayout) {
            pullLayout.finishRefresh();
        }
    }

    /**
     * 状态发生改变
     *
     * @param s 当前状态
     */
    protected abstract void onStateChanged(int s);

    /**
     * 设置刷新事件监听
     */
    public void setOnRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * 刷新事件回调
     */
    public interface RefreshListener {
        public void onRefresh(RefreshView view);
    }

}
