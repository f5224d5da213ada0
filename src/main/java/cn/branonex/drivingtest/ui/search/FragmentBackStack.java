/*
 * Keeps the search screen's page stack as a process-wide singleton. It holds two parallel lists
 * that push, pop and clear always change together, so index i of each belongs to the same layer.
 */
package cn.branonex.drivingtest.ui.search;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页里的页面栈：每层一个 Fragment 和它的提示文字（tag）。
 */
public class FragmentBackStack {

    private static final FragmentBackStack INSTANCE = new FragmentBackStack();

    public static FragmentBackStack getInstance() {
        return INSTANCE;
    }

    /**
     * fragments and tags stay the same length.
     */
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private final List<String> tags = new ArrayList<String>();

    public void push(Fragment fragment, String tag) {
        fragments.add(fragment);
        tags.add(tag);
    }

    /** 去掉最上一层，返回下面那层（要显示的），没有时为 null */
    public Fragment pop() {
        // On an empty stack nothing is removed and null is returned.
        if (!fragments.isEmpty()) {
            fragments.remove(fragments.size() - 1);
            tags.remove(tags.size() - 1);
        }
        return peek();
    }

    public Fragment peek() {
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    /**
     * Returns the tag of the top layer, or null when empty.
     */
    public String peekTag() {
        return tags.isEmpty() ? null : tags.get(tags.size() - 1);
    }

    public int size() {
        return fragments.size();
    }

    public void clear() {
        fragments.clear();
        tags.clear();
    }
}
