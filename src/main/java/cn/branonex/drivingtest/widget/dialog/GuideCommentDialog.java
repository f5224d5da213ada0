/*
 * A dialog fragment that asks the user to rate the app and offers three actions. Rating logs an
 * analytics event, stores the click time and opens the app market. Close and later each log an
 * event and set their own flag in GuideCommentHelper. Every action ends in dismiss. The header
 * image rotates through three drawables using the static GuideCommentHelper.currentMode, which
 * moves one step each time the view is created and is shared by all instances.
 */
package cn.branonex.drivingtest.widget.dialog;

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
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.GuideCommentHelper;
import cn.branonex.drivingtest.utils.PhoneUtils;

/**
 * description :引导用户评论对话弹窗
 */

public class GuideCommentDialog extends DialogFragment {

	/**
	 * Argument key under which newInstance stores the from-type value.
	 */
	private static final String FROM_TYPE_KEY="fromType";
	private ImageView headImage;
	private ImageView closeIcon;
	private TextView goodCommentView;
	private TextView nextSayView;//下次再说

	/**
	 * The value goes into the arguments bundle, so it survives when the framework re-creates the
	 * fragment.
	 */
	public static GuideCommentDialog newInstance(int fromType) {
		GuideCommentDialog dialog = new GuideCommentDialog();

		Bundle args = new Bundle();
		args.putInt(FROM_TYPE_KEY,fromType);
		dialog.setArguments(args);

		return dialog;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		Window window = getDialog().getWindow();
		// Alpha zero makes the window background transparent, so the layout's own background
		// shows.
		window.setBackgroundDrawable(new ColorDrawable(0x00000000));
		View inflate = inflater.inflate(R.layout.dilaog_layout_guidecomment, container, false);

		headImage=inflate.findViewById(R.id.ivHeadImg);
		closeIcon=inflate.findViewById(R.id.ivClose);
		goodCommentView=inflate.findViewById(R.id.tvGoodComment);
		nextSayView=inflate.findViewById(R.id.tvNextSay);

		int subjectType=-1;
		if(getArguments()!=null){
			subjectType=getArguments().getInt(FROM_TYPE_KEY);
		}

		// Mode 1 shows popover_comment2 and moves to 2, mode 2 shows popover_comment1 and moves to
		// 3, and mode 3 shows popover_comment3 and returns to 1. Any other value leaves the layout
		// image and the mode unchanged. Re-creating the view also advances the mode.
		if(GuideCommentHelper.currentMode==1){
			// Catching OutOfMemoryError means a failed image decode leaves the header empty, but
			// the dialog still opens and the mode still advances.
			try{
				headImage.setImageResource(R.drawable.popover_comment2);
			}catch (OutOfMemoryError e){
				e.printStackTrace();
			}
			GuideCommentHelper.currentMode=2;
		}else if(GuideCommentHelper.currentMode==2){
			try{
				headImage.setImageResource(R.drawable.popover_comment1);
			}catch (OutOfMemoryError e){
				e.printStackTrace();
			}
			GuideCommentHelper.currentMode=3;
		}else if(GuideCommentHelper.currentMode==3){
			try{
				headImage.setImageResource(R.drawable.popover_comment3);
			}catch (OutOfMemoryError e){
				e.printStackTrace();
			}
			GuideCommentHelper.currentMode=1;
		}

		//好评鼓励点击
		goodCommentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Analytics, the click time and the market launch all need an attached activity,
				// but dismiss runs either way.
				if(getActivity()!=null){
					Analytics.trackEvent(getActivity(),"520_user_rate","好评鼓励");
					GuideCommentHelper.setClickGoodCommentTime(System.currentTimeMillis());
					PhoneUtils.openAppMarket(getActivity());//应用市场
				}
				dismiss();
			}
		});

		//关闭弹窗
		closeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getActivity()!=null){
					Analytics.trackEvent(getActivity(),"520_user_rate","关闭");
				}
				// The closed flag is recorded even when detached; only the analytics call depends
				// on the activity.
				GuideCommentHelper.setGuideCommentDialogClosed(true);
				dismiss();
			}
		});

		//下次再说点击
		nextSayView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getActivity()!=null){
					Analytics.trackEvent(getActivity(),"520_user_rate","下次再说");
				}
				// The later flag is recorded even when detached; only the analytics call depends
				// on the activity.
				GuideCommentHelper.setGuideCommentDialogNext(true);
				dismiss();
			}
		});
		return inflate;
	}

	@Override
	public void show(FragmentManager fm, String tag) {
		// Committing with state loss allowed lets the dialog show after the host saved its state,
		// without throwing.
		FragmentTransaction mTransaction = fm.beginTransaction();
		mTransaction.add(this, tag);
		mTransaction.commitAllowingStateLoss();
	}

	@Override
	public void dismiss() {
		// Exceptions from super.dismiss are caught and printed instead of reaching the click
		// handler.
		try {
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getSubjectLabel(int subjectType){
		if(subjectType==1){
			return "科一";
		}
		return "科四";
	}

}
