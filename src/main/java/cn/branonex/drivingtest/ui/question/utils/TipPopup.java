/*
 * Shows a guide overlay over the activity, chosen by one of four type codes, by adding the
 * inflated layout to the activity's WindowManager. Only one tip can exist at a time, held in the
 * static tipView: while it is set, further showTip calls do nothing, and dismissTip clears it once
 * the view has been removed. Tapping the tip writes a preference for its type, either a false flag
 * for the slide tips or an incremented counter for the others, and then dismisses it.
 */
package cn.branonex.drivingtest.ui.question.utils;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.prefs.PrefsProvider;

public class TipPopup {

    public static View tipView;

    /**
     * Type codes map one-to-one to tip layouts; any other value leaves layoutId at 0, and showTip
     * then adds nothing.
     */
    public static final int TYPE_TIME = 2;
    public static final int TYPE_CARD = 3;
    public static final int TYPE_SLIDE_LEFT = 4;
    public static final int TYPE_SLIDE_RIGHT = 5;

    public static void showTip(final Activity activity, final int type, int bottomPadding) {
        if (!activity.isFinishing()) {
            int layoutId = 0;
            if (type == TYPE_TIME) {
                layoutId = R.layout.question_tip_time_view;
            } else if (type == TYPE_CARD) {
                layoutId = R.layout.question_tip_card_view;
            } else if (type == TYPE_SLIDE_LEFT) {
                layoutId = R.layout.question_tip_slide_left_view;
            } else if (type == TYPE_SLIDE_RIGHT) {
                layoutId = R.layout.question_tip_slide_right_view;
            }

            if (layoutId != 0) {
                try {
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    Rect frame = new Rect();
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    int statusBarHeight = frame.top;
                    WindowManager wm = activity.getWindowManager();
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.format = PixelFormat.TRANSPARENT;
                    lp.gravity = Gravity.CENTER;
                    lp.x = 0;
                    // The time tip is offset by a fixed 10 pixels; every other type is offset by
                    // the status bar height taken from the visible frame.
                    int margin = type == TYPE_TIME ? 10 : statusBarHeight;
                    lp.y = margin;
                    lp.width = frame.width();
                    lp.height = frame.height();

                    // While a tip is showing, a new call is ignored entirely, even one of a
                    // different type, so its layout, padding and listener are not applied.
                    if (null == tipView) {
                        tipView = inflater.inflate(layoutId, null);
                        // Only a positive value replaces the layout's own bottom padding; 0 or a
                        // negative value keeps what the layout defines.
                        if (bottomPadding > 0) {
                            tipView.setPadding(tipView.getPaddingLeft(),
                                    tipView.getPaddingTop(),
                                    tipView.getPaddingRight(),
                                    bottomPadding);
                        }
                        tipView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The type captured here is the one this view was inflated for,
                                // which decides which preference the tap writes.
                                if (type == TYPE_SLIDE_LEFT) {
                                    PrefsProvider.getTipsPrefs().putBoolean("pref_question_slide_left", false);
                                } else if (type == TYPE_SLIDE_RIGHT) {
                                    PrefsProvider.getTipsPrefs().putBoolean("pref_question_slide_right", false);
                                } else {
                                    // The time and card tips share one counter: a stored value of
                                    // 2 becomes 3, and a missing value counts as 0, so it becomes
                                    // 1.
                                    int times = PrefsProvider.getTipsPrefs()
                                            .getInt("pref_exam_times", 0)
                                            + 1;
                                    PrefsProvider.getTipsPrefs().putInt("pref_exam_times", times);
                                }
                                dismissTip(activity);
                            }
                        });
                        // The view is added only after its padding and click listener are set up.
                        wm.addView(tipView, lp);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public static void dismissTip(Activity context) {
        try {
            // Only a view that is still attached is removed; an unattached tipView stays set, and
            // any exception during removal is swallowed, which also leaves the field as it was.
            if (null != tipView && context != null && tipView.getParent() != null) {
                WindowManager wm = context.getWindowManager();
                wm.removeView(tipView);
                tipView = null;
            }
        } catch (Exception e) {
        }
    }
}
