/*
 * Generic host activity that shows one Fragment, named by class in the start Intent, with an
 * optional toolbar title. start packs both values as extras. onCreate instantiates and adds the
 * fragment. onStart applies the title after BaseActivity has looked up the toolbar.
 */
package cn.branonex.baojia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

public class CommonActivity extends BaseActivity {


    private static final String EXTRA_FRAGMENT_NAME = "fragmentName";
    private static final String EXTRA_TITLE_TEXT = "titleText";

    public static void start(Context context, String fragMentName, String titleText) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_NAME, fragMentName);
        intent.putExtra(EXTRA_TITLE_TEXT, titleText);
        context.startActivity(intent);
    }

    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_common);
        if (savedInstanceState != null) {
            // On recreation the fragment manager restores the fragment itself, and adding it again
            // would create a duplicate.
            return;
        }

        String fragmentName = getIntent().getStringExtra(EXTRA_FRAGMENT_NAME);
        try {
            if (!TextUtils.isEmpty(fragmentName)) {
                fragment = Fragment.instantiate(this, fragmentName);
            }
        } catch (Exception e) {
        }
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().add(R.id.framelayout, fragment).commitAllowingStateLoss();
        } else {
            finish();
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after super.onStart(), which is where the toolbar field gets assigned.
        String titleText = getIntent().getStringExtra(EXTRA_TITLE_TEXT);
        if (!TextUtils.isEmpty(titleText)) {
            toolbar.setTitle(titleText);
        }
    }
}
