/*
 * Hosts two tabs for one subject, wrong questions at index 0 and favorites at index 1, in a
 * ViewPager tied to a tab strip that shows red-point badges from the new-item counts in
 * preferences. Tab selection, switchTab and back navigation reset viewed counters and refresh the
 * hint line, which states the new-item count and hides at zero. The settings menu, hidden on the
 * favorites tab, picks after how many answers a wrong question is removed, stored under
 * auto_delete_error_after_times. The screen finishes when the ACTION_CLOSE local broadcast
 * arrives.
 */
package cn.branonex.drivingtest.ui.question;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.fragment.question.MyFavoriteFragment;
import cn.branonex.drivingtest.ui.fragment.question.MyWrongFragment;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.widget.PagerSlidingTabStrip;

import com.avast.android.dialogs.fragment.ListDialogFragment;
import com.avast.android.dialogs.iface.IListDialogListener;

import java.util.ArrayList;

public class MyFavoriteWithWrongActivity extends BaseActivity implements ViewPager.OnPageChangeListener, IListDialogListener {
    /**
     * Subject number from the intent; defaults to Subject_1's value.
     */
    protected int subject;

    PagerSlidingTabStrip strip;
    ViewPager viewPager;
    TabPagerAdapter adapter;
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();
    Fragment currentFragment;
    /**
     * Request code of the auto-delete list dialog, checked in onListItemSelected.
     */
    static final int AUTO_DELETE_REQUEST_CODE = 2;

    TextView hintView;

    private int schemePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 内容
        setContentView(R.layout.activity_exam_and_score);
        // subject
        subject = getIntent().getIntExtra(EXTRA_SUBJECT, SubjectLevel.Subject_1.value());
        // Defaults to 0, the wrong-questions tab.
        schemePosition = getIntent().getIntExtra(EXTRA_SCHEME_POSITION, 0);
        // hint
        hintView = (TextView) findViewById(R.id.tv_hint);
        // 工具条
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // 填标题
        fragments.clear();
        titles.clear();
        // The order matters: index 0 is the wrong list and index 1 the favorites, which
        // getTabBadgeCount, updateHint and onPageSelected all assume.
        fragments.add(MyWrongFragment.newInstance(subject));
        fragments.add(MyFavoriteFragment.newInstance(subject));
        titles.add("我的错题");
        titles.add("我的收藏");
        // 填页卡
        strip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        strip.setIsOnlyShowRedPoint(true);
        strip.setTabIcons(null, 0);

        // 关联viewPager与strip
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new TabPagerAdapter(getSupportFragmentManager());
        // 缓存所有tab避免重复创建
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);
        strip.setViewPager(viewPager);
        // The listener is added before setCurrentItem so a starting tab of 1 triggers
        // onPageSelected. For position 0 no callback fires, which is why updateHint is called
        // directly and currentFragment stays null.
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(schemePosition);
        updateHint(schemePosition);
    }

    public static void startWithSubject(Context context, int subject) {
        Intent intent = new Intent(context, MyFavoriteWithWrongActivity.class);
        intent.putExtra(EXTRA_SUBJECT, subject);
        context.startActivity(intent);
    }

    public static void startWithSubjectAndPosition(Context context, int subject, int position) {
        Intent intent = new Intent(context, MyFavoriteWithWrongActivity.class);
        intent.putExtra(EXTRA_SUBJECT, subject);
        intent.putExtra(EXTRA_SCHEME_POSITION, position);
        context.startActivity(intent);
    }

    class TabPagerAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.TabIconProvider {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int pos) {
            return fragments.get(pos);
        }
        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
        @Override
        public CharSequence getPageTitle(int pos) {
            return titles.get(pos);
        }

        // 页卡上显示的新增数量
        @Override
        public int getTabBadgeCount(int position) {
            // Index 0 reads the new wrong count; any other index reads the favorite count.
            return position == 0 ? PrefsProvider.getB2().getWrongCount(subject) : PrefsProvider.getB2().getFavoriteCount(subject);
        }

        @Override
        public Parcelable saveState() {
            // 不保存状态
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged recreate every page instead of keeping
            // existing ones.
            return POSITION_NONE;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {}

    @Override
    public void onPageSelected(int i) {
        // currentFragment decides the menu's settings visibility, and invalidateOptionsMenu makes
        // onCreateOptionsMenu run again with it.
        currentFragment = fragments.get(i);
        invalidateOptionsMenu();
        if (i == 0) {
            // 更新提示 清除小红点
            updateHint(i);
            // Selecting the wrong tab resets the favorites viewed counter, and selecting the
            // favorites tab resets the wrong one.
            PrefsProvider.getB2().setFavoriteViewed(subject, 0);
            strip.refreshBadges();
        } else if (i == 1) {
            // 更新提示 清除小红点
            updateHint(i);
            PrefsProvider.getB2().setWrongViewed(subject,0);
            strip.refreshBadges();
        }
    }

    private void updateHint(int pos) {
        String hint;
        int count;
        if (pos == 0) {
            count = PrefsProvider.getB2().getWrongCount(subject);
            hint = "你有" + count + "道新增错题，回顾下帮助记忆吧";
        } else {
            count = PrefsProvider.getB2().getFavoriteCount(subject);
            hint = "你新收藏了" + count + "道题，回顾下帮助记忆吧";
        }
        hintView.setText(hint);
        // The hint is hidden whenever the count is 0 or less.
        if(count > 0) {
            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onListItemSelected(CharSequence value, int number, int requestCode) {
        if (requestCode == AUTO_DELETE_REQUEST_CODE) {
            // number is the chosen row index, which equals the removal count: row 0 "关闭" stores 0
            // (off) and row 3 "3次" stores 3.
            PrefsProvider.getBasePrefs().putInt("auto_delete_error_after_times", number);
            Analytics.trackEvent(this, "400_wrong_times", String.valueOf(number));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_wrong, menu);
        MenuItem settingMenu = menu.findItem(R.id.menu_settings);
        // Before any tab selection currentFragment is null, so the settings item stays visible.
        if (currentFragment instanceof MyFavoriteFragment) {
            settingMenu.setVisible(false);
        } else {
            settingMenu.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_settings) {
            // The stored count doubles as the preselected row, from 0 to 10.
            int times = PrefsProvider.getBasePrefs().getInt("auto_delete_error_after_times", 0);
            String title;
            if (times > 0) {
                title = "答题" + times + "次后自动移除错题";
            }else {
                title = "答题后不移除错题";
            }
            String[] items = {"关闭","1次","2次","3次","4次","5次","6次","7次","8次","9次","10次"};
            ListDialogFragment.createBuilder(this, getSupportFragmentManager())
                    .setTitle(title)
                    .setItems(items)
                    .setIsFromWrongWithFavoriteNeedChangeTitle(true)
                    .setChoiceMode(AbsListView.CHOICE_MODE_SINGLE)
                    .setSelectedItem(times).setCancelButtonText(R.string.cancel).setConfirmButtonText(R.string.ok)
                    .setRequestCode(AUTO_DELETE_REQUEST_CODE)
                    .show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With no pager the wrong tab (0) is assumed.
        int item = viewPager != null ? viewPager.getCurrentItem() : 0;
        if (item == 0) {
            PrefsProvider.getB2().setWrongViewed(subject, 0);
        } else {
            PrefsProvider.getB2().setFavoriteViewed(subject, 0);
        }
        super.onBackPressed();
    }

    /**
     * Resets the viewed counter of the given tab and refreshes the badges and hint; the pager's
     * page is not changed here.
     */
    public void switchTab(int index) {
        if (index == 0) {
            PrefsProvider.getB2().setWrongViewed(subject, 0);
        } else {
            PrefsProvider.getB2().setFavoriteViewed(subject, 0);
        }
        strip.refreshBadges();

        updateHint(index);
    }

    @Override
    public String getShotScreenUmengKey() {
        // Subject 1 gives "科一"; any other value gives "科四".
        return (subject == 1 ? "科一" : "科四") + "错题收藏";
    }

    // 注册关闭页面的广播
    @Override
    protected boolean registerReceiver(IntentFilter filter) {
        filter.addAction(ACTION_CLOSE);
        return true;
    }
    /**
     * Sent by FavoriteQuestionPracticeActivity after it launches the VIP offer.
     */
    public static final String ACTION_CLOSE = "ACTION_CLOSE_MYFAVORITEWITHWRONGACTIVITY";
    public static final String EXTRA_SUBJECT = "arg_subject";
    public static final String EXTRA_SCHEME_POSITION = "scheme_position";

    @Override
    protected void doReceive(Intent intent) {
        if (intent != null) {
            // Only ACTION_CLOSE finishes the screen; other intents go on to the base class
            // unchanged.
            if (ACTION_CLOSE.equals(intent.getAction())) {
                finish();
            }
        }
        super.doReceive(intent);
    }
}
