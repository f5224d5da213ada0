package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.branonex.drivingtest.model.SubjectLevel;

/**
 * Row of three tags on a subject's learning page. The tags themselves come from the layout that
 * holds this view; setSubject tells the row which subject the page shows.
 */
public class ThreeTagView extends LinearLayout {

    private SubjectLevel subject = SubjectLevel.Subject_1;

    public ThreeTagView(Context context) {
        this(context, null);
    }

    public ThreeTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setSubject(SubjectLevel subject) {
        this.subject = subject == null ? SubjectLevel.Subject_1 : subject;
        setTag(this.subject);
    }
}
