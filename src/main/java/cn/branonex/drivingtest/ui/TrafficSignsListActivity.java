/*
 * Lists every traffic-sign category from TrafficSignsRepository with its icon, title and sign
 * count, and opens TrafficSignsGridActivity for the tapped category. ClassificationAdapter
 * inflates rows, caching their child views in a per-row holder, and rebinds the text, image and
 * click on each getView. The click passes the category's title and its own sign list through the
 * grid activity's extras, which that screen later hands on to the page viewer.
 */
package cn.branonex.drivingtest.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.TrafficSignCategory;
import cn.branonex.drivingtest.model.TrafficSignsRepository;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TrafficSignsListActivity extends BaseActivity {

    private ListView listView;

    private ClassificationAdapter adapter;

    DisplayImageOptions imageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.traffic_signs);

        // The layout must contain a view with the framework list id, since the adapter is attached
        // with no null check.
        listView = (ListView) findViewById(android.R.id.list);
        imageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .build();
        // mContext is inherited from BaseActivity and is also the context of the intents the rows
        // start.
        adapter = new ClassificationAdapter(mContext, TrafficSignsRepository.getAllList());
        listView.setAdapter(adapter);
    }




    class ClassificationAdapter extends ArrayAdapter<TrafficSignCategory> {

        private Context context;

        ClassificationAdapter(Context context, List<TrafficSignCategory> objects) {
            super(context, R.layout.layout_classification_icon_with_arrow, objects);
            this.context = context;
        }

        /**
         * Holds the four child views found once when a row is inflated, so recycled rows reuse
         * them instead of searching again.
         */
        class ClassificationHolder {
            View itemView;

            ImageView icon;

            TextView titleView, countView;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ClassificationHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.layout_classification_icon_with_arrow, null);
                holder = new ClassificationHolder();
                // The click listener goes on this inner classification_item view, not the row
                // root, so only that view's area responds to taps.
                holder.itemView = convertView.findViewById(R.id.classification_item);
                holder.icon = (ImageView) convertView.findViewById(R.id.classification_item_icon);
                holder.titleView = (TextView) convertView.findViewById(R.id.classification_item_title);
                holder.countView = (TextView) convertView.findViewById(R.id.classification_item_count);
                convertView.setTag(holder);
            } else {
                holder = (ClassificationHolder) convertView.getTag();
            }
            // Read on every call because a recycled row is rebound to a different category, and
            // the text, icon and click must all follow it.
            final TrafficSignCategory category = getItem(position);
            holder.titleView.setText(category.getTitle());
            // The count is the size of the category's sign list followed by a unit suffix; a list
            // of 12 signs shows "12张".
            holder.countView.setText(String.format("%d张", category.getList().size()));
            ImageLoader.getInstance().displayImage("http://picture.example/signs/public/traffic_marks/" + category.getImage(), holder.icon, imageOptions);
            // A new listener is set on every bind and captures this row's category, so the grid
            // screen receives the list that the row counted.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TrafficSignsGridActivity.class);
                    intent.putExtra(TrafficSignsGridActivity.EXTRA_TITLE, category.getTitle());
                    intent.putExtra(TrafficSignsGridActivity.EXTRA_ARRAYS, category.getList());
                    startActivity(intent);
                }
            });
            return convertView;

        }


    }
}
