/*
 * Fragment dialog that shows a coach's name, phone, city and avatar and reports the user's choice
 * to a FollowClickListener. The coach comes from the "copyBindCoach" parcelable argument.
 * onCreateView inflates the layout, binds the views, wires both buttons and fills them from the
 * arguments. showCoach can also be called later, once the views exist. The confirm button only
 * calls onSure and leaves closing to the listener, while the cancel button and any dismiss() call
 * report onCancel first.
 */
package cn.branonex.drivingtest.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.CopyBindCoach;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;

public class CoachBindDialog extends DialogFragment{

	private CopyBindCoach coach;
    private TextView nameView;
    private ImageView avatarView;
    private TextView phoneView;
    private TextView cityView;
    private TextView cancelView;
    private TextView sureView;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.DialogTheme);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// A transparent window background lets the layout's own shape show instead of the default
		// dialog frame.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View view = inflater.inflate(R.layout.dialog_copybindcoach, container, false);

		nameView = (TextView) view.findViewById(R.id.tv_name);
		avatarView = (ImageView) view.findViewById(R.id.iv_coach_head);
		phoneView = (TextView) view.findViewById(R.id.tv_phone);
		cityView = (TextView) view.findViewById(R.id.tv_city_address);
		cancelView = (TextView) view.findViewById(R.id.tv_cancle);
		sureView = (TextView) view.findViewById(R.id.tv_sure);

		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		// Confirm does not dismiss; the listener decides whether to close the dialog.
		sureView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (followListener != null){
					followListener.onSure();
				}
			}
		});

		Bundle arguments = getArguments();
		if (arguments != null){
			coach = arguments.getParcelable("copyBindCoach");
			// Runs after the views are bound, so the null checks inside showCoach pass here.
			showCoach(coach);
		}

		return view;
	}

	@Override
	public void show(FragmentManager manager,String tag) {
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		ft.commitAllowingStateLoss();
	}

	/**
	 * Each view is null-checked, so calling this before onCreateView skips that view instead of
	 * crashing; a null coach does nothing.
	 */
	public void showCoach(CopyBindCoach coach){
		if (coach != null){
			if (nameView != null){
				nameView.setText(coach.getcNickName());
			}
			if (phoneView != null){
				phoneView.setText(coach.getcPhone());
			}
			if (cityView != null){
				// City and getcSName are joined with a hyphen, giving the form "city-name".
				cityView.setText(coach.getCity() + "-" + coach.getcSName());
			}
			if (avatarView != null){
				ImageLoaderHelper.displayImage3(ImageUrlHelper.appendSizeSuffix(4,coach.getAvatar()),avatarView,true,true,R.drawable.exam_avatar_default,null);
			}
		}
	}

	@Override
	public void dismiss() {
		// Exceptions from the listener or from super.dismiss are logged rather than thrown to the
		// caller.
		try {
			if (followListener != null){
				followListener.onCancel();
			}
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Optional; when null, confirm does nothing and cancel just closes.
	 */
	private FollowClickListener followListener;

	public void setOnFollowClickListener(FollowClickListener followListener) {
		this.followListener = followListener;
	}

	public interface FollowClickListener{
		void onSure();
		void onCancel();
	}
}
