/*
 * Shares the URI passed as EXTRA_SHARE_URI through BaseActivity's share and closes on completion,
 * cancel or error; without a URI nothing is shared and the activity stays open.
 */
package cn.branonex.drivingtest.ui;

import android.net.Uri;
import android.os.Bundle;

public class ShareActivity extends BaseActivity {
	public static final String EXTRA_SHARE_URI = "EXTRA_SHARE_URI";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Uri uri = getIntent().getParcelableExtra(EXTRA_SHARE_URI);
		if (uri != null) {
			share(uri);
		}
	}

	@Override
	public void onComplete(Bundle value) {
		finish();
	}

	@Override
	public void onCancel() {
		finish();
	}

	@Override
	public void onError(int e, String msg) {
		finish();
	}
}
