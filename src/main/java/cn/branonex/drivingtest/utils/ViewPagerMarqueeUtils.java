/*
 * Auto-advances a MainViewPager banner by posting scrollRunnable on the injected Handler every
 * intervalMillis. Each attach method stores the pager and adapter, slows the page animation, and
 * adds a touch listener that stops scrolling on press and starts it again on release. It then
 * jumps to a large start page and starts scrolling. scrollRunnable moves one page forward and
 * calls startAutoScroll, which keeps the chain going until stopAutoScroll removes it. The
 * autoScroll flag is only read and written through its accessors.
 */
package cn.branonex.drivingtest.utils;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.util.Log;

import cn.branonex.drivingtest.model.forum.ForumMarker;
import cn.branonex.drivingtest.model.forum.TopicBanner;
import cn.branonex.drivingtest.widget.MainViewPager;

import java.util.List;

public class ViewPagerMarqueeUtils {
	
	/**
	 * 滚动间隔
	 */
	private int intervalMillis = 5000;

	/**
	 * 用于注入到Runnable的Handler 
	 */
	private Handler handler;
	
	
	/**
	 * ViewPager
	 */
	private MainViewPager viewPager;
	/**
	 * ViewPager的Adapter
	 */
	private PagerAdapter adapter;
	
	/**
	 * 标记是否自动滚动
	 */
	private boolean autoScroll;
	
	/**
	 * If the handler is null, start and stop only log and nothing is scheduled.
	 */
	public ViewPagerMarqueeUtils(Handler handler) {
		
		this.handler = handler;
	}
	
	/**
	 * 绑定轮播图到MainViewPager
	 * @param sourceViewPager
	 * @param sourceAdapter 
	 * @param items //要滚动的列表 
	 */
	public void attachTopicBanners(MainViewPager sourceViewPager, PagerAdapter sourceAdapter, List<TopicBanner> items){
		this.adapter = sourceAdapter;
		this.viewPager = sourceViewPager;
		
		sourceViewPager.setScrollDurationFactor(2); //滚动时长系数取2

		//使用状态切换和用户操作控制滚动开始暂停
		sourceViewPager.setDownUpListener(new MainViewPager.OnDownUpListener() {
			@Override
			public void onDown() {
				stopAutoScroll();
			}

			@Override
			public void onUp() {
				startAutoScroll();
			}
		});
		
		if (items != null) {
			int startIndex = 0; 
			if (items.size() > 1) {
				// With three items the pager starts at 30000 with no animation. Lists of zero or
				// one item start at 0.
				startIndex = items.size() * 10000;
			}
			sourceViewPager.setCurrentItem(startIndex, false); //从较大位置开始以支持循环滚动, 因为 flag = false, 所以无动画
            startAutoScroll();
		}
	}

	/**
	 * 绑定滚动图片到MainViewPager
	 * @param sourceViewPager
	 * @param sourceAdapter
	 * @param items //要滚动的列表 
	 */
	public void attachForumBanners(MainViewPager sourceViewPager, PagerAdapter sourceAdapter, List<ForumMarker> items){
		this.adapter = sourceAdapter;
		this.viewPager = sourceViewPager;
		
		sourceViewPager.setScrollDurationFactor(2); //滚动时长系数取2

		//使用状态切换和用户操作控制滚动开始暂停
		sourceViewPager.setDownUpListener(new MainViewPager.OnDownUpListener() {
			@Override
			public void onDown() {
				stopAutoScroll();
			}

			@Override
			public void onUp() {
				startAutoScroll();
			}
		});
		
		if (items != null) {
			int startIndex = 0; 
			if (items.size() > 1) {
				startIndex = items.size() * 10000;
			}
			sourceViewPager.setCurrentItem(startIndex, false); //从较大位置开始以支持循环滚动, 因为 flag = false, 所以无动画
            startAutoScroll();
		}
	}

    public boolean getAutoScroll() {
        return autoScroll;
    }

	public void setAutoScroll(boolean autoScroll) {
		this.autoScroll = autoScroll;
	}

	/**
	 * 停止自动滚动
	 * 由于是Delay执行Runnable.所以以下两个功能是不同的任务需要同时清除
	 */
	public void stopAutoScroll() {
		if (handler != null) {
			//清除自动滚动
			handler.removeCallbacks(scrollRunnable);
			//清除重新启动自动滚动
			handler.removeCallbacks(restartRunnable);
		}
		
		Log.d("ViewpagerMarqueeUtils", "stopAutoScroll--0");
	}

	/**
	 * 开始自动滚动
	 */
	public void startAutoScroll() {
		// Pending tasks are removed before posting, so repeated starts leave one scroll task
		// queued rather than several.
		stopAutoScroll();
		if (handler != null) {
			handler.postDelayed(scrollRunnable, intervalMillis);
		}
		Log.d("ViewpagerMarqueeUtils", "startAutoScroll--1");
	}

	/**
	 * 自动滚动任务
	 */
	private Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			// When there are fewer than two pages the task returns without posting again, so
			// scrolling stays stopped until startAutoScroll is called.
			if (adapter == null || viewPager == null || adapter.getCount() < 2) {
				return;
			}
			
			int index = viewPager.getCurrentItem() + 1;
			Log.d("ViewpagerMarqueeUtils", String.valueOf(index));
			// Going past the adapter count ends the chain, because startAutoScroll is not called
			// on this path.
			if (index > adapter.getCount()) {
				//不滚动
			} else {
				viewPager.setCurrentItem(index, true);
				startAutoScroll();
			}
			
		}
	};
	
	/**
	 * 重新启动自动滚动的任务
	 */
	private Runnable restartRunnable = new Runnable() {

		@Override
		public void run() {
			stopAutoScroll();
			startAutoScroll();
		}
	};

}
