/*
 * Builds a horizontal carousel of cards under the base header. onFinishInflate sets up a
 * horizontal RecyclerView with SelCarAdapter and sizes the cards from the screen width, and
 * setListData later feeds the items in and sets a fixed icon, title and detail text. Each card
 * shows a label picture chosen by its position and the item's title between '#' marks. A card tap
 * calls SubjectNewHandFragment.openFeatureTab with the card's position and false, while a
 * title-row tap passes 0 and true. The adapter is created only in onFinishInflate, so setListData
 * must follow inflation from layout XML.
 */
package cn.branonex.drivingtest.widget.subject;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.NewHandItem;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.ui.fragment.SubjectNewHandFragment;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.widget.roundimg.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class CLNewHandSelCarGroup extends BaseSubjectHeaderGroupView {

  private SelCarAdapter adapter;
  private SubjectLevel subject = SubjectLevel.Subject_2;
  private boolean pending = true;
  private boolean selected;
  private int itemSpacing, padding, itemWidth;

  public CLNewHandSelCarGroup(Context context) {
    super(context);
  }

  public CLNewHandSelCarGroup(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CLNewHandSelCarGroup(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();

    adapter = new SelCarAdapter();
    LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    mListView.setLayoutManager(manager);
    mListView.setBackgroundColor(Color.TRANSPARENT);
    mListView.setAdapter(adapter);

    int width = DensityUtils.getDisplayMetrics(getContext()).widthPixels;
    itemSpacing = DensityUtils.dipToPx(getContext(), 3f);
    padding = DensityUtils.dipToPx(getContext(), 8f);
    // Horizontal padding with clipping turned off insets the first and last cards by 8 dp while
    // still letting cards scroll through the padded area.
    mListView.setPadding(padding, 0, padding, 0);
    mListView.setClipToPadding(false);
    // Sizes each card so about two and a half fit across the screen, for example a 1080 px screen
    // with 9 px spacing gives (1080 - 18) / 2.5 = 424.8, truncated to 424 px.
    itemWidth = (int) ((width - itemSpacing * 2) / 2.5);
  }

  @Override public void onTitleContainerClick() {
    SubjectNewHandFragment.openFeatureTab(getContext(), 0, true);
  }

  public void setListData(List<NewHandItem> listData) {
    adapter.setItems(listData);
    adapter.notifyDataSetChanged();
    setLeftImageView(R.drawable.subject_title_icon_car);
    setTitle("个性选车");
    setDetail("老司机带你飞");
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.newhand_selcar_image_view)
    RoundedImageView selcarIv;
    @Bind(R.id.newhand_selcar_tv)
    TextView selcarTv;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  /**
   * Keeps its own list, so changes the caller later makes to the list passed to setItems do not
   * change what is shown until setItems is called again.
   */
  public class SelCarAdapter extends RecyclerView.Adapter {

    protected List<NewHandItem> items = new ArrayList<NewHandItem>();

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindHolder((ViewHolder) holder, position);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createHolder(parent, viewType);
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_newhand_selcar, parent, false);
      return new ViewHolder(view);
    }

    /**
     * Every card gets a fresh fixed width, and only cards after the first get a left margin, so
     * spacing appears between cards and not before the first one.
     */
    public void bindHolder(ViewHolder holder, final int position) {
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
      if (position == 0) {
        params.leftMargin = 0;
      } else {
        params.leftMargin = itemSpacing;
      }
      holder.itemView.setLayoutParams(params);

      final NewHandItem item = getItem(position);
      Bitmap bitmap = null;
      // Positions 0 to 3 get the four label pictures in order, and every later position falls back
      // to the first one, so position 5 shows the same label as position 0. The picture is decoded
      // again on each bind.
      switch (position) {
        case 0: {
          bitmap = ImageUrlHelper.decodeRawBitmap(getContext(), R.drawable.subject5_label1);
        }
        break;
        case 1: {
          bitmap = ImageUrlHelper.decodeRawBitmap(getContext(), R.drawable.subject5_label2);
        }
        break;
        case 2: {
          bitmap = ImageUrlHelper.decodeRawBitmap(getContext(), R.drawable.subject5_label3);
        }
        break;
        case 3: {
          bitmap = ImageUrlHelper.decodeRawBitmap(getContext(), R.drawable.subject5_label4);
        }
        break;
        default:{
          bitmap = ImageUrlHelper.decodeRawBitmap(getContext(), R.drawable.subject5_label1);
        }
      }
      holder.selcarIv.setImageBitmap(bitmap);
      holder.selcarTv.setText("#" + item.getTitle() + "#");
      // The listener captures the position at bind time and passes it to openFeatureTab.
      holder.itemView.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View v) {
          SubjectNewHandFragment.openFeatureTab(getContext(), position, false);
        }
      });
    }

    @Override
    public int getItemCount() {
      return items == null? 0 : items.size();
    }

    /**
     * Clears first, so a null argument leaves the adapter empty rather than keeping the old items.
     */
    public void setItems(List<NewHandItem> items) {
      this.items.clear();
      if (items != null) {
        this.items.addAll(items);
      }
    }

    public NewHandItem getItem(int position) {
      if (position >= 0 && position < this.items.size()) {
        return this.items.get(position);
      }
      return null;
    }
  }
}
