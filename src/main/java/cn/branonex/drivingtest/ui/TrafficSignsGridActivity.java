/*
 * Shows one category of traffic signs as a grid of picture-and-title cells and opens the paging
 * viewer at the tapped sign. onCreate reads the title and the parcelable sign list from the
 * launching Intent and builds GridAdapter over that list. GridAdapter recycles cells through a
 * GridItemHolder kept in each cell's tag. Each bind loads the picture and rewires the cell's
 * click, which forwards the whole list, the title and a one-based position to
 * TrafficSignsPageActivity.
 */
package cn.branonex.drivingtest.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.TrafficSignsModel;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TrafficSignsGridActivity extends BaseActivity {

    private GridView gridView;

    private Context context;

    private GridAdapter adapter;

    /**
     * Intent keys this screen reads; TrafficSignsListActivity fills them with a category's title
     * and its sign list.
     */
    public static final String EXTRA_ARRAYS = "arrays";

    public static final String EXTRA_TITLE = "title";

    ArrayList<TrafficSignsModel> signs;

    String title;

    DisplayImageOptions imageOptions;

    int position,pageSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_signs_grid);

        title = getIntent().getStringExtra(EXTRA_TITLE);
        // Kept in a field because every cell's click handler forwards this same list to the page
        // viewer.
        signs = getIntent().getParcelableArrayListExtra(EXTRA_ARRAYS);

        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(title);
        context = this;
        gridView = (GridView) findViewById(R.id.grid_view);
        // Images are cached in memory and on disk, and resetViewBeforeLoading clears a recycled
        // cell's old picture so it does not linger under the new title while the new image loads.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .build();
        adapter = new GridAdapter(context,signs);
        // The adapter is attached only when the layout has a grid_view.
        if(gridView != null)
            gridView.setAdapter(adapter);
    }


    /**
     * Per-cell holder stored as the cell's tag; it finds its two child views by tag on first use
     * and keeps them, so recycled cells skip the lookup.
     */
    class GridItemHolder{
        private View itemView = null;

        ImageView imageView = null;

        TextView titleView = null;

        private int position;

        GridItemHolder(View parent){
            this.itemView = parent;
        }

        /**
         * Runs on every getView, recycled cells included, so the click listener is replaced each
         * time and captures this call's position. The viewer gets position+1 because it counts
         * from one: the third cell (index 2) opens page 3, which the viewer turns back into pager
         * item 2.
         */
        void bind(final Context context, final int position, TrafficSignsModel model){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TrafficSignsGridActivity.this.context,TrafficSignsPageActivity.class);
                    intent.putExtra(TrafficSignsPageActivity.EXTRA_POSITION,position+1);
                    intent.putExtra(TrafficSignsPageActivity.EXTRA_ARRAYS,signs);
                    intent.putExtra(TrafficSignsPageActivity.EXTRA_TITLE,title);
                    startActivity(intent);
                }
            });
            ImageLoader.getInstance().displayImage("http://picture.example/signs/public/traffic_marks/"+model.getImage(), getImageView(),imageOptions);
            getTitleView().setText(model.getTitle());
        }

        ImageView getImageView(){
            if(imageView == null){
                // The row layout must tag its image view "row_tag_1", and its title view
                // "row_tag_2" below, for these lookups to find them.
                imageView = (ImageView) itemView.findViewWithTag("row_tag_1");
            }
            return imageView;
        }

        TextView getTitleView(){
            if(titleView == null){
                titleView = (TextView) itemView.findViewWithTag("row_tag_2");
            }
            return titleView;

        }
    }

    class GridAdapter extends ArrayAdapter<TrafficSignsModel>{

        private Context context;

        GridAdapter(Context context, List<TrafficSignsModel> objects) {
            super(context, R.layout.row_traffic_signs_grid_item, objects);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridItemHolder holder;
            if(convertView == null){
                // Inflated without a parent, so the GridView supplies the cell's layout params
                // instead of the row XML's root.
                convertView = View.inflate(context, R.layout.row_traffic_signs_grid_item,null);
                holder = new GridItemHolder(convertView);
                convertView.setTag(holder);
            }else{
                // A recycled cell already carries its holder, so only bind runs again.
                holder = (GridItemHolder) convertView.getTag();
            }
            holder.bind(context, position, getItem(position));
            return convertView;
        }
    }

}
