/*
 * Lists training places, one row per FieldInfo, each showing the name, an optional distance, the
 * address and a horizontal strip of photos, and keeps track of one chosen place. The constructor
 * takes the id that starts out chosen; an empty id hides every check mark and makes taps do
 * nothing. getView reuses rows through ViewHolder, marks the row whose id matches selectedId and
 * records it in selectedHolder and selectedPosition, and a tap calls onCheck, which moves the mark
 * and updates all three. The getSelected methods read selectedPosition, so they give empty results
 * until a matching row has been drawn or tapped.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.model.apply.FieldInfo;
import cn.branonex.drivingtest.model.data.DisplayType;
import cn.branonex.drivingtest.model.forum.ImageModel;
import cn.branonex.drivingtest.ui.apply.FieldPicsActivity;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.LocationManager;
import cn.branonex.drivingtest.utils.TextHelper;

import com.baidu.mapapi.model.LatLng;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ChoosePlaceAdapter extends BaseListAdapter<FieldInfo> {

    /**
     * Compared without regard to case against each row's id in getView, and replaced by the tapped
     * row's id in onCheck.
     */
    public String selectedId;
    /**
     * Holder whose check mark is currently drawn as selected, so that onCheck can redraw it as
     * unselected; as rows are reused, it may by then be showing a different item.
     */
    public ViewHolder selectedHolder;
    /**
     * Index into the contents of the chosen item, or -1 while nothing has been matched or tapped;
     * each getSelected method tests for -1.
     */
    public int selectedPosition = -1;
    /**
     * When false, rows show the bare name with no distance and no tag.
     */
    public boolean locationEnabled;
    /**
     * Set only when no id is passed in; then check marks stay invisible and onCheck ignores taps.
     */
    public boolean hideChecks;

    public ChoosePlaceAdapter(Context context, List<FieldInfo> content, String selectedId) {
        super(context, content);

        this.selectedId = selectedId;
        if (TextUtils.isEmpty(selectedId)) {
            hideChecks = true;
        }

        // Read once here, so turning GPS on or off after the adapter is built does not change how
        // rows are drawn.
        locationEnabled = LocationManager.getInstance().isProviderEnabled2("gps");
    }


    @Override
    public int getCount() {
        return mContent.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View v = null;
        FieldInfo choosePlace = getItem(position);

        // A new row is inflated only when there is none to reuse; a reused row already carries its
        // holder as its tag.
        if (convertView == null) {
            v = mInflater.inflate(R.layout.item_choose_place, null);
            viewHolder = new ViewHolder(v);
            v.setTag(viewHolder);
        } else {
            v = convertView;
            viewHolder = (ViewHolder) v.getTag();
        }

        if (hideChecks) {
            viewHolder.chooseplaceCheck.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.chooseplaceCheck.setVisibility(View.VISIBLE);
            //选中效果
            if (!TextUtils.isEmpty(selectedId) && choosePlace.getId().equalsIgnoreCase(selectedId)) {
                viewHolder.chooseplaceCheck.setImageBitmap(ImageUrlHelper.decodeRawBitmap(mContext, R.drawable.checkbox_blue_selected));
                // Drawing the matching row is what records the selection, so selectedPosition
                // stays -1 until the preselected item has been on screen once or a row is tapped.
                selectedHolder = viewHolder;
                selectedPosition = position;
            } else {
                viewHolder.chooseplaceCheck.setImageBitmap(ImageUrlHelper.decodeRawBitmap(mContext, R.drawable.checkbox_blue_unselected));
            }
        }

        // The holder stores the item and position here, which onCheck needs later.
        viewHolder.bind(getItem(position), mContext, position);

        DecimalFormat df = new DecimalFormat("0.#");


        return v;

    }

    /**
     * Each of these four getters looks up the item at selectedPosition; for example, after a tap
     * on the third row, selectedPosition is 2 and this returns getContents().get(2).getId(), and
     * with no selection it returns an empty string.
     */
    public String getSelectedId() {
        return selectedPosition != -1 ? getContents().get(selectedPosition).getId() : "";
    }

    public String getSelectedName() {
        return selectedPosition != -1 ? getContents().get(selectedPosition).getName() : "";
    }

    public FieldInfo getSelectedField() {
        // Returns null rather than an empty value when nothing is chosen.
        return selectedPosition != -1 ? getContents().get(selectedPosition) : null;
    }

    public String getSelectedDistance() {
        return selectedPosition != -1 ? getContents().get(selectedPosition).getDistancefromserver() : "";
    }


    /**
     * Holds one row's views, bound by id in the constructor, together with the item, context and
     * position last passed to bind, which the tap handler uses.
     */
    class ViewHolder {

        Context context;
        int position;
        FieldInfo info;

        @Bind(R.id.chooseplace_name)
        TextView chooseplaceName;
        @Bind(R.id.chooseplace_tag)
        TextView chooseplaceTag;
        @Bind(R.id.chooseplace_address)
        TextView chooseplaceAddress;
        @Bind(R.id.chooseplace_horizontal_view)
        RecyclerView chooseplaceHorizontalView;
        @Bind(R.id.chooseplace_check)
        ImageView chooseplaceCheck;
        @Bind(R.id.chooseplace_container)
        RelativeLayout chooseplaceContainer;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(final FieldInfo info, final Context context, int position) {

            this.context = context;
            this.info = info;
            this.position = position;
            if (locationEnabled) {
                // A distance sent with the item takes priority: a value of "3.5" shows the name
                // followed by "3.5km" in gray; with no such text, the distance from the current
                // location to the item's lat and lng is worked out and formatted, with the item's
                // isNeedGDToBD flag passed along.
                if (!TextUtils.isEmpty(info.getDistancefromserver())) {
                    chooseplaceName.setText(TextHelper.appendGrayText(info.getName(), info.getDistancefromserver() + "km"));
                } else {

                    LatLng latLng = new LatLng(info.getLat(), info.getLng());
                    chooseplaceName.setText(TextHelper.appendGrayText(info.getName(),
                            LocationManager.formatDistance(LocationManager.getDistanceFromCurrent(latLng, null, info.isNeedGDToBD))));
                }
            } else {
                chooseplaceName.setText(info.getName());
            }

            // The tag appears on the first row only, and only when GPS was on; every other row
            // hides it without keeping its space.
            if (position == 0 && locationEnabled) {
                chooseplaceTag.setVisibility(View.VISIBLE);
            } else {
                chooseplaceTag.setVisibility(View.GONE);
            }

            chooseplaceAddress.setText(info.getAddress());
            // Every picture url is wrapped in an ImageModel; a null pics list leaves the strip
            // empty.
            final ArrayList<ImageModel> images = new ArrayList<>();
            if (info.getPics() != null) {
                for (int i = 0; i < info.getPics().size(); i++) {
                    ImageModel imageModel = new ImageModel();
                    imageModel.setUrl(info.getPics().get(i));
                    images.add(imageModel);
                }
            }
            // A fresh layout manager and adapter are set on each bind, so a reused row never keeps
            // the previous item's pictures.
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            chooseplaceHorizontalView.setLayoutManager(manager);
            final ImageAdapter adapter = new ImageAdapter(images, context);
            chooseplaceHorizontalView.setAdapter(adapter);
            adapter.setListener(new ImageAdapter.OnImageClickListener() {
                @Override
                public void onImageClick(View itemView, int pos) {
                    // Only a position inside the list whose model has type IMAGE opens the
                    // pictures screen, starting at that picture.
                    if (pos < images.size() && images.get(pos).getType() == DisplayType.IMAGE) {
                        FieldPicsActivity.launch(context, info, pos);
                    }
                }
            });
        }


        /**
         * Moves the mark to this row unless this holder already holds the chosen position: the
         * previous holder's mark is reset, this row's is set, and the holder, position and id are
         * stored. The bounds check leaves selectedId as it was if the position falls outside the
         * current contents.
         */
        @OnClick(R.id.chooseplace_container)
        void onCheck() {
            if (!hideChecks) {//必须显示多选后才可用
                if (selectedHolder == null || selectedHolder != ViewHolder.this || selectedPosition != position) {
                    if (selectedHolder != null) {
                        selectedHolder.chooseplaceCheck.setImageBitmap(ImageUrlHelper.decodeRawBitmap(context, R.drawable.checkbox_blue_unselected));
                    }
                    chooseplaceCheck.setImageBitmap(ImageUrlHelper.decodeRawBitmap(context, R.drawable.checkbox_blue_selected));
                    selectedHolder = ViewHolder.this;
                    selectedPosition = position;

                    if (selectedPosition >= 0 && selectedPosition < getContents().size()) {
                        selectedId = getContents().get(selectedPosition).getId();
                    }
                }

            }
        }

    }
}
