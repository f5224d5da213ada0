/*
 * Base for a footer view that follows a pull gesture through a small state machine and starts a
 * load when the pull settles at the load height. The pull layout calls onPullMove and
 * onPullAction, and reaching STATE_LOADING notifies the LoadListener. The caller must later call
 * finishLoading to show STATE_DONE, return to STATE_NORMAL and release the layout. Subclasses only
 * draw each state in onStateChanged.
 */
package cn.branonex.drivingtest.widget.pullrefresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.branonex.drivingtest.widget.pullrefresh.api.PullRefreshable;

/**
 * 加载更多View的基类
 */
public abstract class LoadMoreView extends RelativeLayout implements PullRefreshable {

    /**
     * States are consecutive ints from 0 to 4, in the order a load passes through them.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PULL = STATE_NORMAL + 1;
    public static final int STATE_READY = STATE_PULL + 1;
    public static final int STATE_LOADING = STATE_READY + 1;
    public static final int STATE_DONE = STATE_LOADING + 1;

    /**
     * View状态
     */
    private int state = STATE_NORMAL;

    /**
     * 是否加载中
     */
    protected boolean loading = false;
    /**
     * 关联的PullRefreshLayout
     */
    PullRefreshLayout pullRefreshLayout;
    /**
     * 加载事件监听器
     */
    LoadListener loadListener;

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    @Override
    public void onPullMove(PullRefreshBase parent, int yOffset) {
        // While loading, pull movement does not change the state. With a threshold of 100, yOffset
        // 60 gives STATE_PULL, 120 gives STATE_READY, and exactly 100 leaves the state as it was.
        // The state checks stop onStateChanged from firing again on every move.
        if (!loading) {
            if (yOffset < getRefreshState() && state != STATE_PULL) {
                // 滑动距离没有达到加载的高度
                setState(STATE_PULL);
            } else if (yOffset > getRefreshState() && state != STATE_READY) {
                // 滑动距离已经达到加载的高度
                setState(STATE_READY);
            }
        }
    }

    @Override
    public void setPullRefreshLayout(PullRefreshLayout layout) {
        pullRefreshLayout = layout;
    }

    @Override
    public void onPullAction(PullRefreshBase parent, int action, int yOffset) {
        if (action == PullRefreshBase.ACTION_SETTLED) {
            // A load starts only when the pull settles exactly at the threshold offset and no load
            // is running. Setting loading first keeps later moves from resetting the state.
            if (yOffset != 0 && yOffset == getRefreshState() && !loading) {
                loading = true;
                setState(STATE_LOADING);
            } else if (yOffset == 0 && loading) {
            }
        }
    }

    /**
     * 结束加载过程
     */
    public void finishLoading() {
        setState(STATE_DONE);
        // After 400 ms the view resets. loading stays true until after onLoadFinished, so pull
        // moves during those calls are ignored.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(STATE_NORMAL);
                onLoadFinished();
                loading = false;
            }
        }, 400);
    }

    /**
     * 设置View状态
     */
    private void setState(int s) {
        state = s;
        // 处理加载事件
        if (s == STATE_LOADING && null != loadListener) {
            loadListener.onLoad(this);
        }
        // 状态发生改变调用此方法
        onStateChanged(s);
    }

    public int getType() {
        return state;
    }

    /**
     * 加载开始
     */
    public void onLoadStart() {
        if (null != pullRefreshLayout) {
            pullRefreshLayout.startLoadMore();
        }
    }

    /**
     * 加载结束
     */
    public void onLoadFinished() {
        if (null != pullRefreshLayout) {
            pullRefreshLayout.finishLoadMore();
        }
    }

    /**
     * 状态发生改变
     *
     * @param s 当前状态
     */
    protected abstract void onStateChanged(int s);

    /**
     * 设置加载事件监听
     */
    public void setOnLoadListener(LoadListener listener) {
        loadListener = listener;
    }

    /**
     * 加载事件回调
     */
    public interface LoadListener {
        public void onLoad(LoadMoreView view);
    }

}
