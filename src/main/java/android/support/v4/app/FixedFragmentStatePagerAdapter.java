package android.support.v4.app;

import android.os.Parcelable;
import android.view.ViewGroup;

/**
 * The app's patched FragmentStatePagerAdapter: restoring a saved state whose fragments are gone
 * (process death, a changed page list) starts with fresh pages instead of crashing, and a page
 * whose state is being saved after onSaveInstanceState is simply dropped.
 */
public abstract class FixedFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    public FixedFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            super.restoreState(state, loader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            super.destroyItem(container, position, object);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
