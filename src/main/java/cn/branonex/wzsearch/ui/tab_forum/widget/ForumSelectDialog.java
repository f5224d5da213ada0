/*
 * A themed dialog that lets the user pick a forum from a grid, with an optional current-city entry
 * above it when fname is non-empty. init builds the views and derives the dialog and cell widths
 * from the screen width. showData fills the adapter, sizes the grid and window, then shows the
 * dialog. A grid tap hands the item to clickListener and a city tap calls curcityForumListener,
 * and the dialog dismisses itself after either.
 */
package cn.branonex.wzsearch.ui.tab_forum.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.common.adapter.BaseHolderAdapter;
import cn.branonex.common.annotation.ItemLayout;
import cn.branonex.common.annotation.ItemViewId;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.forum.ForumModel;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.ImageOptions;
import cn.branonex.drivingtest.utils.ValueUtils;

import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ForumSelectDialog extends Dialog {
    private View mainView;
    private View closeBtn;
    private GridView forumGridview;
    private TextView curCityForumTv;
    private View lineBottom;
    private ForumAdapter adapter;
    public OnClickListener clickListener;
    public CurcityForumListener curcityForumListener;
    private Activity activity;
    private String fid;
    private String fname;
    private int viewWidth;
    private int winWidth;
    private View curCityForumLine;
    private List<ForumModel> forumModels = new ArrayList<>();

    /**
     * Through this constructor fid and fname stay null, so init hides the city entry.
     */
    public ForumSelectDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    public ForumSelectDialog(Activity activity, String fid, String fname) {
        super(activity, R.style.dialogTipsTheme);
        this.activity = activity;
        this.fid = fid;
        this.fname = fname;
        init();
    }

    private void init() {
        mainView = getLayoutInflater().inflate(R.layout.widget_forum_select_dialog_dratetia, null);
        closeBtn = mainView.findViewById(R.id.close_btn);
        forumGridview = (GridView) mainView.findViewById(R.id.forum_gridview);
        lineBottom = mainView.findViewById(R.id.line_bottom);
        curCityForumLine = mainView.findViewById(R.id.curcity_forum_line);
        curCityForumTv = (TextView) mainView.findViewById(R.id.curcity_forum_view);
        // The city entry is built before setContentView; its text is fname followed by the forum
        // suffix.
        if (!TextUtils.isEmpty(fname)) {
            curCityForumTv.setText(fname + "驾考圈");
            curCityForumTv.setVisibility(View.VISIBLE);
            curCityForumLine.setVisibility(View.VISIBLE);
            curCityForumTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional; the dialog dismisses whether or not one is set.
                    if (curcityForumListener != null) {
                        curcityForumListener.onClick();
                    }
                    dismiss();
                }
            });
        } else {
            curCityForumTv.setVisibility(View.GONE);
            curCityForumLine.setVisibility(View.GONE);
        }
        setContentView(mainView);
        adapter = new ForumAdapter(getContext());
        forumGridview.setAdapter(adapter);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        forumGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item comes from the adapter by position; a null listener still lets
                // the dialog close.
                if (clickListener != null) {
                    clickListener.onClickGridItem(adapter.getItem(position));
                }
                dismiss();
            }
        });
        // winWidth is the screen width minus 40dp and becomes the dialog width; viewWidth is 70dp
        // narrower and is split into three cells, e.g. 1080px at density 3 gives 960, then 750, so
        // each cell is 250.
        winWidth = getContext().getResources().getDisplayMetrics().widthPixels - DensityUtils.dip2px(getContext(), 40);
        viewWidth = winWidth - DensityUtils.dip2px(getContext(), 70);
        getWindow().setGravity(Gravity.CENTER);
    }

    public void showData(final List<ForumModel> models) {
        // A null or empty list leaves the adapter's earlier items in place and hides the bottom
        // line, but the dialog is still shown.
        if (models == null || models.size() == 0) {
            lineBottom.setVisibility(View.GONE);
        } else {
            adapter.clear();
            adapter.addItems(models);
            adapter.notifyDataSetChanged();
            lineBottom.setVisibility(View.VISIBLE);
        }
        // With more than 9 forums the grid gets a fixed height of winWidth plus 3×16dp; otherwise
        // its layout height is left as it was.
        if (models != null && models.size() > 9) {
            ViewGroup.LayoutParams params = forumGridview.getLayoutParams();
            params.height = winWidth + 3 * DensityUtils.dip2px(getContext(), 16f);
            forumGridview.setLayoutParams(params);
        }
        // The window width is set on each show so the dialog keeps winWidth and wraps its height.
        getWindow().setLayout(winWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        show();
    }

    /**
     * A plain class with an empty default, so callers override only onClickGridItem.
     */
    public static class OnClickListener {

        public void onClickGridItem(ForumModel item) {

        }
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * An inner class, so it can read the dialog's viewWidth when sizing each cell.
     */
    public class ForumAdapter extends BaseHolderAdapter<ForumModel, FroumSelectHolder> {
        public ForumAdapter(Context c) {
            this(c, FroumSelectHolder.class);
        }

        public ForumAdapter(Context c, Class<FroumSelectHolder> clazz) {
            super(c, clazz);
        }

        @Override
        public void populateHolder(int position, View view, ViewGroup parent, ForumModel object, FroumSelectHolder holder) {
            ImageLoader.displayImage(parent.getContext(), new ImageConfig.Builder().url(object.getPicture())
                    .into(holder.forumIcon).placeholder(ImageOptions.placeholderColor).build());
            // Existing params are reused with only the width changed; otherwise new ones are made
            // with wrapped height.
            ViewGroup.LayoutParams params = holder.view.getLayoutParams();
            if (params != null) {
                params.width = viewWidth / 3;
            } else {
                params = new ViewGroup.LayoutParams(viewWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            holder.view.setLayoutParams(params);
            holder.view.setGravity(Gravity.CENTER_HORIZONTAL);
            holder.view.setBackgroundResource(R.drawable.state_list_item);
            holder.forumName.setText(ValueUtils.emptyIfNull(object.getName()));
        }
    }

    @ItemLayout(value = R.layout.row_forum_select_item)
    public static class FroumSelectHolder {
        @ItemViewId(value = R.id.forum_icon)
        public ImageView forumIcon;
        @ItemViewId(value = R.id.forum_name)
        public TextView forumName;
        @ItemViewId(value = R.id.forum_item_view)
        public LinearLayout view;
    }

    public void setCurcityForumListener(CurcityForumListener curcityForumListener) {
        this.curcityForumListener = curcityForumListener;
    }

    public interface CurcityForumListener {
        void onClick();
    }
}
