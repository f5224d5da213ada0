/*
 * Shows one message category in a ViewPager whose pages depend on the type read from the intent.
 * start puts the type in an int extra, and initViews reads it back, sets the title through titleOf
 * and installs an adapter. The adapter's getItem, getCount and getPageTitle all branch on that
 * same type field. The forum type gets three pages, one per FORUM_TITLES entry, and every other
 * type gets a single page.
 */
package cn.branonex.drivingtest.ui.bbs.message;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.bbs.BaseToolbarActivity;
import cn.branonex.drivingtest.ui.message.KJZReduceFragment;

/**
 * 消息中心里一类消息的列表。type 1（系统消息）为系统通知；type 2（考友圈消息）分三页：回复我的、私信、赞我的；
 * 其他类型（4 推荐福利、5 推荐消息）为该类型的消息列表
 */
public class MessageActivity extends BaseToolbarActivity {
    public static final String EXTRA_TYPE = "extra_type";
    public static final int TYPE_FORUM = 2;

    /**
     * Order matters here: getItem maps positions 0, 1 and 2 to the reply, private-message and like
     * fragments, so reordering these titles must be matched there.
     */
    private static final String[] FORUM_TITLES = {"回复我的", "私信", "赞我的"};

    private int type;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initViews() {
        // A missing extra falls back to 1, the system-notice case, which also gets the notice
        // title through the default branch of titleOf.
        type = getIntent().getIntExtra(EXTRA_TYPE, 1);
        setTitle(titleOf(type));
        ViewPager viewPager = (ViewPager) findViewById(R.id.message_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Type 1 and every non-forum type return before position is examined; getCount
                // gives them a single page, so position is always 0 for them.
                if (type == 1) {
                    return SystemNotifyFragment.newInstance(1);
                } else if (type != TYPE_FORUM) {
                    return KJZReduceFragment.newInstance(type);
                }
                if (position == 0) {
                    return ReplyMeFragment.newInstance();
                } else if (position == 1) {
                    return MyMessageFragment.newInstance();
                }
                // Reached only for the forum type at position 2, the last of its three pages.
                return AdmireMeFragment.newInstance();
            }

            @Override
            public int getCount() {
                // Must stay in step with getItem: the forum type gives 3 pages from FORUM_TITLES,
                // and any other type gives exactly 1.
                return type == TYPE_FORUM ? FORUM_TITLES.length : 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return type == TYPE_FORUM ? FORUM_TITLES[position] : titleOf(type);
            }
        });
    }

    private String titleOf(int type) {
        switch (type) {
            case TYPE_FORUM:
                return getString(R.string.message_type_forum);
            case 4:
                return getString(R.string.message_type_welfare);
            case 5:
                return getString(R.string.message_type_push);
            // Type 1 and any type not listed fall here; for example, type 3 gets the notice title.
            default:
                return getString(R.string.message_type_notice);
        }
    }
}
