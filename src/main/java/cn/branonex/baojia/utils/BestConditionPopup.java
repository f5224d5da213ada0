/*
 * Shows a single shared drop-down PopupWindow with four selectable options under an anchor view,
 * and keeps the last chosen option highlighted across showings. Callers get the instance, call
 * initView once to inflate the layout and collect the four option views, then call show with an
 * anchor and a listener. show wires a click handler to each option and attaches the inflated view
 * as the window's content. Picking an option other than the current one closes the popup, reports
 * its index and remembers it. However the popup closes, the anchor's selected state is cleared.
 */
package cn.branonex.baojia.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.branonex.baojia.R;

import java.util.ArrayList;
import java.util.List;

/*弹出popup最佳条件*/
public class BestConditionPopup {

    /**
     * Created with the Context passed to the first getInstance call; later calls ignore their
     * argument.
     */
    private static BestConditionPopup instance;

    private LayoutInflater inflater;
    private Context context;
    private PopupWindow popupWindow;
    private View popupView;
    //条件的选择项
    private List<View> seriesViews;
    private View anchorView;
    /**
     * Index into seriesViews of the option shown as selected; starts at 0 and persists across show
     * calls because the instance is shared.
     */
    private int selectedIndex = 0;
    /**
     * Scratch value read only while show builds its listeners; each listener copies it into its
     * own field when created.
     */
    private int clickedIndex;

    private BestConditionPopup(Context context) {
        this.inflater = LayoutInflater.from(context);
        // popupView is still null here, so the window starts with no content; show sets the
        // inflated view with setContentView before displaying it.
        this.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        this.popupWindow.setTouchable(true);
        // Runs on every dismissal path, so the anchor's selected state is cleared however the
        // popup closes.
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (anchorView != null) {
                    anchorView.setSelected(false);
                }
            }
        });
    }


    public static BestConditionPopup getInstance(Context context) {
        if (instance == null) {
            synchronized (BestConditionPopup.class) {
                if (instance == null) {
                    instance = new BestConditionPopup(context);
                }
            }
        }
        return instance;
    }

    /**
     * Clears every option, then marks the one at selectedIndex, so exactly one stays selected; an
     * index outside 0–3 throws after the others are already cleared.
     */
    private void selectSeries(int selectedIndex) {
        for (int i = 0; i < seriesViews.size(); i++) {
            seriesViews.get(i).setSelected(false);
        }
        seriesViews.get(selectedIndex).setSelected(true);
    }

    /**
     * Must run before show, which reads popupView and seriesViews. Calling it again replaces both,
     * and listeners that show attached to the old views are left behind with them.
     */
    public void initView() {
        popupView = inflater.inflate(R.layout.bj_popup_pick_price_best_condition,null);
        seriesViews = new ArrayList<>();
        View series1 = popupView.findViewById(R.id.series1);
        seriesViews.add(series1);
        View series2 = popupView.findViewById(R.id.series2);
        seriesViews.add(series2);
        View series3 = popupView.findViewById(R.id.series3);
        seriesViews.add(series3);
        View series4 = popupView.findViewById(R.id.series4);
        seriesViews.add(series4);
        popupView.findViewById(R.id.bj_holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    if (anchorView != null) {
                        anchorView.setSelected(false);
                    }
                }
            }
        });
    }

    public void show(View anchorView, final SeriesSelectListener listener) {
        this.anchorView = anchorView;

        selectSeries(selectedIndex);
        for (int i = 0; i < seriesViews.size(); i++) {
            // Anonymous-class field initializers run when the listener is created, so seriesIndex
            // below captures this pass's i, not the value after the loop ends.
            clickedIndex = i;
            seriesViews.get(i).setOnClickListener(new View.OnClickListener() {

                int seriesIndex = clickedIndex;

                @Override
                public void onClick(View v) {
                    // Tapping the option that is already selected does nothing and leaves the
                    // popup open. Otherwise the highlight moves, the popup closes, the listener
                    // gets the index (tapping the third view reports 2), and that index is
                    // preselected next time.
                    if (!seriesViews.get(seriesIndex).isSelected()) {
                        selectSeries(seriesIndex);
                        popupWindow.dismiss();
                        listener.onSeriesSelected(seriesIndex);
                        selectedIndex = seriesIndex;
                    }
                }
            });
        }

        popupWindow.setContentView(popupView);
        // Places the popup directly below the anchor, one pixel lower.
        popupWindow.showAsDropDown(anchorView, 0, 1);
    }


    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public interface SeriesSelectListener {
        void onSeriesSelected(int index);
    }
}
