package android.support.v4.app;

import android.os.Bundle;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's patched pager adapter: a saved state whose fragments are gone does not crash the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FixedFragmentStatePagerAdapterTest {

    @Test
    public void restoringStateOfVanishedFragmentsDoesNotThrow() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FixedFragmentStatePagerAdapter adapter = new FixedFragmentStatePagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return new Fragment();
            }

            @Override
            public int getCount() {
                return 1;
            }
        };
        Bundle state = new Bundle();
        state.putParcelableArray("states", new Parcelable[0]);
        // An index that the fragment manager no longer knows, as after the process was killed.
        state.putInt("f0", 42);
        adapter.restoreState(state, getClass().getClassLoader());
    }
}
