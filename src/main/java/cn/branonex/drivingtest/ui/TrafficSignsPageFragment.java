/*
 * Shows one traffic sign on a single page. newInstance stores the sign model in the fragment's
 * arguments, onCreate reads it back, and onCreateView fills an image, a title and a description
 * from it.
 */
package cn.branonex.drivingtest.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.TrafficSignsModel;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TrafficSignsPageFragment extends Fragment {

    /**
     * Shared by all instances and rebuilt with the same settings on each newInstance call; it
     * shows a stub image while loading and caches images in memory.
     */
    private static DisplayImageOptions imageOptions;

    /**
     * Instances should come from here, since onCreateView reads a model that only the "entity"
     * argument supplies.
     */
    public static Fragment newInstance(TrafficSignsModel trafficSignsModel) {
        imageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.traffic_signs_stub_image)
                .showImageForEmptyUri(R.drawable.traffic_signs_stub_image)
                .cacheInMemory(Boolean.TRUE).build();
        TrafficSignsPageFragment trafficSignsPageFragment = new TrafficSignsPageFragment();
        Bundle args = new Bundle();
        args.putParcelable("entity", trafficSignsModel);
        trafficSignsPageFragment.setArguments(args);
        return trafficSignsPageFragment;
    }

    private TrafficSignsModel model = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the model stays null.
        if (getArguments() != null) model = getArguments().getParcelable("entity");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.row_traffic_signs_page_item, null);
        // Views are found by tag, so the layout must tag an image view and two text views
        // row_tag_1 to row_tag_3.
        ImageView iconImageView = (ImageView) rootView.findViewWithTag("row_tag_1");
        TextView titleTextView = (TextView) rootView.findViewWithTag("row_tag_2");
        TextView contentTextView = (TextView) rootView.findViewWithTag("row_tag_3");

        // The model must be non-null here; the image name is appended to a fixed base path.
        ImageLoader.getInstance().displayImage("http://picture.example/kaojiazhao/public/traffic_marks/" + model.getImage(), iconImageView, imageOptions);
        titleTextView.setText(model.getTitle());
        // A null or empty description clears the text view.
        if (TextUtils.isEmpty(model.getDesc())) {
            contentTextView.setText(null);
        } else {
            contentTextView.setText(model.getDesc());
        }
        return rootView;
    }

}
