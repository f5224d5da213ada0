/*
 * Shows a wrap-content tip popup built from a fixed layout, whose close icon dismisses it, records
 * in preferences that the tip was shown, and writes a fixed label into the supplied TextView if
 * one was given. Placement comes from the parent's anchor-relative showOnAnchor, which this class
 * forwards unchanged.
 */
package cn.branonex.supercoach.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.prefs.PrefsProvider;

public class CoachTipsPopWindow extends RelativePopupWindow{
    View rootView = null;
    TextView msgBindCoach;
    public CoachTipsPopWindow(Context context,TextView msgBindCoach){
        rootView = LayoutInflater.from(context).inflate(R.layout.view_coach_bind_tip_view, null);
        setContentView(rootView);
        this.msgBindCoach = msgBindCoach;
        // popClose is assigned here in the constructor; its field declaration appears further down
        // the class body.
        popClose = (ImageView) rootView.findViewById(R.id.pop_close);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        //设置点击空白区域是否消失
        setOutsideTouchable(false);
        popClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoachTipsPopWindow.this.dismiss();
                // The preference flag is written only when the close icon is clicked; showing the
                // popup alone does not set it.
                PrefsProvider.getInstance().putBoolean("bind_coach_tips_pop_showed", true);
                // msgBindCoach may be null, so the label update is skipped when the caller passes
                // no view.
                if (CoachTipsPopWindow.this.msgBindCoach != null){
                    CoachTipsPopWindow.this.msgBindCoach.setText("未绑定");
                }
            }
        });
    }

    ImageView popClose;
    @Override
    public void showOnAnchor(@NonNull View anchor,
                             int vertPos,
                             int horizPos,
                             int x,
                             int y,
                             int yofset,
                             int xofset) {
        // All seven arguments are passed through in the same order; the parent measures the
        // content view and turns the position codes and offsets into the drop-down offset.
        super.showOnAnchor(anchor, vertPos, horizPos, x, y,yofset,xofset);
    }
}
