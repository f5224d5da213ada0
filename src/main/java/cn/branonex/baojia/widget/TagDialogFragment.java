/*
 * Shows a dialog without a title that lists car tags as coloured chips the user can tap.
 * newInstance stores the tag list in the fragment arguments, and onCreate reads it back into tags.
 * onCreateView builds one TextView per tag inside a TagFlowLayout centred in a FrameLayout.
 * Tapping a chip starts BaojiaContainerActivity with that tag's index and closes the dialog.
 */
package cn.branonex.baojia.widget;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.CarTagModel;
import cn.branonex.baojia.ui.BaojiaContainerActivity;

import com.dratetia.support.clutils.utils.AndroidUtils;
import com.dratetia.support.clutils.utils.DipUtils;

import java.util.ArrayList;
import java.util.List;

public class TagDialogFragment extends DialogFragment {

    public static TagDialogFragment newInstance(ArrayList<CarTagModel> list) {
        TagDialogFragment fragment = new TagDialogFragment();
        Bundle arguments = new Bundle();
        // Passing the list through the arguments lets it be restored when the system recreates the
        // fragment.
        arguments.putParcelableArrayList("list", list);
        fragment.setArguments(arguments);
        return fragment;
    }

    private List<CarTagModel> tags = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Baojia_TagDialog_Theme);
        // Must run before onCreateView, which returns no view while tags is null.
        tags = getArguments().getParcelableArrayList("list");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (tags == null) {
            return null;
        }

        FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        TagFlowLayout tagFlowLayout = new TagFlowLayout(inflater.getContext());

        Pair<Integer, Integer> pair = AndroidUtils.getDeviceWHPixels(inflater.getContext());

        // Uses the first value of the pair from getDeviceWHPixels as the layout width; the height
        // wraps the tags.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(pair.first, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        tagFlowLayout.setGravity(Gravity.CENTER);

        for (int i = 0; i < tags.size(); i++) {
            TextView textView = new TextView(inflater.getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
            textView.setTextColor(Color.WHITE);

            final CarTagModel tagModel = tags.get(i);
            try {
                // Color.parseColor throws IllegalArgumentException for a colour string it cannot
                // parse. The exception is caught, so that chip keeps the default background and
                // the remaining chips still build.
                textView.setBackgroundDrawable(createTagBackground(Color.parseColor(tagModel.color)));
            } catch (Exception ignored) {}

            textView.setText(tagModel.title);

            TagFlowLayout.LayoutParams layoutParams = new TagFlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int p = DipUtils.dip2px(10);
            layoutParams.setMargins(p, p, p, p);
            textView.setPadding(p, p / 2, p, p / 2);

            // Copies the loop counter into a final local so the click listener captures this tag's
            // index.
            final int position = i;

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaojiaContainerActivity.start(v.getContext(), position);
                    dismiss();
                }
            });

            tagFlowLayout.addView(textView, layoutParams);
        }

        frameLayout.addView(tagFlowLayout, params);
        return frameLayout;
    }

    private Drawable createTagBackground(int color) {
        GradientDrawable shapeDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.bj_shape_tag_rounded);
        if (shapeDrawable != null) {
            // mutate gives this drawable its own state, so setting the colour does not recolour
            // other drawables loaded from the same resource.
            shapeDrawable = (GradientDrawable) shapeDrawable.mutate();
            shapeDrawable.setColor(color);
        }
        GradientDrawable shapeDrawablePressed = (GradientDrawable) getResources().getDrawable(R.drawable.bj_shape_tag_rounded_bg_pressed);


        StateListDrawable stateBg = new StateListDrawable();
        // StateListDrawable uses the first state set that matches. The pressed set therefore goes
        // first, and the empty set, which matches any state, is the fallback.
        stateBg.addState(new int[] { android.R.attr.state_pressed }, shapeDrawablePressed);
        stateBg.addState(new int[] {}, shapeDrawable);

        return stateBg;
    }

}
