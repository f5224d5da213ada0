/*
 * A dialog fragment that offers help choosing a driving school. All clicks go through the
 * fragment's single onClick. The view with id xxxxx logs an analytics event, opens
 * FindMySchoolActivity with type 1 and then closes. The container and the close icon only close
 * the dialog. Showing and closing both tolerate state loss, so neither throws after the host has
 * saved its state.
 */
package cn.branonex.drivingtest.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.supercoach.ui.FindMySchoolActivity;

/**
 * 帮我选驾校
 */
public class HelpChooseSchoolDialog extends DialogFragment implements View.OnClickListener {

	private View dialogView;

	/**
	 * A public no-argument constructor lets the framework re-create the fragment; this dialog
	 * takes no arguments.
	 */
	public HelpChooseSchoolDialog() {
		
	}

	public static HelpChooseSchoolDialog newInstance() {
		return new HelpChooseSchoolDialog();
	}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Allows a touch outside the window to cancel the dialog.
        if (getDialog() != null)
            getDialog().setCanceledOnTouchOutside(true);

        Window window = getDialog().getWindow();
        // Alpha zero makes the window background transparent, so the layout's own background
        // shows.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialogView = inflater.inflate(R.layout.help_me_choose_school_dialog, container, false);
		
		RelativeLayout xxxxx = (RelativeLayout) dialogView.findViewById(R.id.xxxxx);
		RelativeLayout container2 = (RelativeLayout) dialogView.findViewById(R.id.container);
		// The fragment itself is the click listener for all three views, and onClick tells them
		// apart by id.
		dialogView.findViewById(R.id.pop_close).setOnClickListener(this);
		xxxxx.setOnClickListener(this);
		container2.setOnClickListener(this);
		
        return dialogView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.xxxxx:{
			// The event is logged with the application context, so logging does not depend on the
			// fragment being attached.
			Analytics.trackEvent(CustomApplication.getInstance(), "600_bm_index_clicks", "帮我选驾校点击");
			try{
				// Type 1 and the school title are what set this apart from the coach dialog. If
				// the Activity cast or enter throws, the exception is swallowed before
				// dismissAllowingStateLoss runs, so the dialog stays open.
				FindMySchoolActivity.enter((Activity) getContext(), 1, "", "", "帮我选驾校", false);
				dismissAllowingStateLoss();
			}catch(Exception e){
			}
		}break;
		// Container and close icon share one branch that only closes the dialog.
		case R.id.container:
		case R.id.pop_close:{
			try{
				// dismissAllowingStateLoss closes without throwing even after the host has saved
				// its state.
				dismissAllowingStateLoss();
			}catch(Exception e){
			}
		}break;
		}
	}

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }



    @Override
    public void show(FragmentManager fm, String tag) {
        // The fragment is added and committed with state loss allowed, so a late show does not
        // throw.
        FragmentTransaction mTransaction = fm.beginTransaction();
        mTransaction.add(this, tag);
        mTransaction.commitAllowingStateLoss();
    }

}
