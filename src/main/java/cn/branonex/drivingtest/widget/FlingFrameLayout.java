/*
 * Splits touch handling between two stacked children, the second of which may be moved by a
 * vertical translation, so at least two children are required. Each event updates the down point
 * and, once movement passes the touch slop, marks the gesture as vertical or horizontal. A touch
 * whose down point lies inside the translated second child is sent to the children by hand, and
 * those marks and the floating flag decide which children are skipped or cancelled; any other
 * touch takes the normal FrameLayout path.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.nineoldandroids.view.ViewHelper;

public class FlingFrameLayout extends FrameLayout {

	boolean verticalScrolling = false;
	boolean horizontalScrolling = false;
	boolean heightFloating = false;
	
	ListView listView;
	int touchDownY,touchDownX;
	int touchSlop;

	public FlingFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FlingFrameLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		setFocusable(true);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		setWillNotDraw(false);
		
		final ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final int y = (int) ev.getY();
		final int x = (int) ev.getX();

		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			touchDownY = y;
			touchDownX = x;
		}

		// A touch that started inside the (translated) second child is handed to the children directly
        final View view = getChildAt(1);
        final float transY = ViewHelper.getTranslationY(view);

        boolean isDispatched;
		// Called directly so the gesture marks are updated for this event; its result comes from
		// the superclass.
		boolean shouldIntercept = onInterceptTouchEvent(ev);
		if(shouldIntercept || (touchDownY <= view.getTop() + transY)
				|| (touchDownY >= view.getBottom() + transY)) {
			isDispatched = super.dispatchTouchEvent(ev);
		} else {
			// The same event object goes to each child in turn, so the cancel and the shifted
			// location affect child 1 onward only; subtracting the translation puts the point
			// where the child's untranslated layout expects it. The event is reported as handled
			// whatever the children return.
			for (int i = 0; i < getChildCount(); i++) {
				if(i == 0 && (horizontalScrolling || heightFloating)) continue;
				if(i == 1 && verticalScrolling) ev.setAction(MotionEvent.ACTION_CANCEL);
				if(i == 1) ev.setLocation(ev.getX(), y - transY);
				getChildAt(i).dispatchTouchEvent(ev);
			}
			isDispatched = true;
		}
		
		return isDispatched;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			final int y = (int) ev.getY();
			final int x = (int) ev.getX();
			touchDownY = y;
			touchDownX = x;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			final int y = (int) ev.getY();
			final int x = (int) ev.getX();
			// Vertical is tested first, so a diagonal move past the slop on both axes counts as
			// vertical; the reference point is reset so later moves measure from there.
			final int yDiff = Math.abs(y - touchDownY);
			final int xDiff = Math.abs(x - touchDownX);

			// Check the movement direction.
			if(yDiff > touchSlop) {
				verticalScrolling = true;
				touchDownY = y;
			} else if(xDiff > touchSlop) {
				horizontalScrolling = true;
				touchDownX = x;
			}
			break;
		}
		// The marks are cleared only when a gesture ends, so a direction found early holds for the
		// rest of that gesture.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			verticalScrolling = false;
			horizontalScrolling = false;
			break;
		}
		
		
		return super.onInterceptTouchEvent(ev);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}
	
	public void setHeightFloating(boolean floating) {
		heightFloating = floating;
	}
	
}
