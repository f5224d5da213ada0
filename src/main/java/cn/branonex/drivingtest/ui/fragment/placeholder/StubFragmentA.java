package cn.branonex.drivingtest.ui.fragment.placeholder;

import cn.branonex.drivingtest.ui.fragment.BaseFragment;

/**
 * Stub Fragment
 */
public class StubFragmentA extends BaseFragment {
}
