/*
 * Feeds a RecyclerView with a mixed list. The list holds WelfareSection entries, each shown
 * through a module view chosen by its numeric type string, along with GoodsBase goods entries,
 * ClMsg ad entries, a caller-supplied header view and an optional footer. Callers fill the shared
 * items list with addItems or clear, set headerCount and the footer, and then notify the adapter
 * themselves, since none of these setters does so. getItemViewType turns each position into a
 * type, and onCreateViewHolder builds a holder by matching the type's decimal text.
 * onBindViewHolder then dispatches on the holder's class to one bind method per row kind. Goods
 * images are released in onViewRecycled.
 */
package com.dratetia.libraries.clwelfare.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.common.Analytics;
import com.dratetia.libraries.clwelfare.model.GoodsBase;
import com.dratetia.libraries.clwelfare.model.GoodsGroup;
import com.dratetia.libraries.clwelfare.model.LinkItem;
import com.dratetia.libraries.clwelfare.model.MenuItem2;
import com.dratetia.libraries.clwelfare.model.TypedItem;
import com.dratetia.libraries.clwelfare.model.WelfareSection;
import com.dratetia.libraries.clwelfare.ui.viewmodule.Albums;
import com.dratetia.libraries.clwelfare.ui.viewmodule.Button;
import com.dratetia.libraries.clwelfare.ui.viewmodule.CommodityTryout;
import com.dratetia.libraries.clwelfare.ui.viewmodule.NewView;
import com.dratetia.libraries.clwelfare.ui.viewmodule.TextReportCarousel;
import com.dratetia.libraries.clwelfare.utils.ImageSize;
import com.dratetia.libraries.clwelfare.utils.ImageUtils;
import com.dratetia.libraries.clwelfare.utils.TextHelper;
import com.dratetia.libraries.clwelfare.utils.UrlRouter;
import com.dratetia.libraries.clwelfare.widgets.ChepingouView;
import com.dratetia.libraries.clwelfare.widgets.FooterView;
import com.dratetia.support.clad.AdConstant;
import com.dratetia.support.clad.api.AdAgent;
import com.dratetia.support.clad.model.ClMsg;
import com.dratetia.support.clad.view.AdImgWrapperView;
import com.dratetia.support.clutils.utils.AndroidUtils;
import com.dratetia.support.clutils.utils.DipUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.Courier;

import java.util.ArrayList;
import java.util.List;

public class WelfareListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String EMPTY_TEXT = "";
    public static final String EMPTY_LABEL = "";
    private static final String EMPTY_TITLE = "";
    private static final String EMPTY_HINT = "";

    private Fragment fragment;
    private Context context;
    /**
     * The list returned by getItems is this same object, so changes made through that reference
     * show up at the next refresh.
     */
    private List<Object> items;
    private View headerView;
    /**
     * Number of leading entries before the extra header row; positions past it are shifted by one
     * when items are read in getItemViewType.
     */
    private int headerCount;
    /**
     * Read once in the constructor and never updated; image rows and ad images are sized from it.
     */
    private int displayWidth;
    private boolean footerEnabled;
    private FooterView footerView;
    /**
     * Created once and reused, because footerView is a single view and can belong to only one
     * holder.
     */
    private FooterViewHolder footerViewHolder;

    public WelfareListAdapter(Fragment fragment, View headerView) {
        this.items = new ArrayList<>();
        this.footerEnabled = false;
        this.headerCount = 0;

        this.fragment = fragment;
        // Fragment.getContext returns null when the fragment is not attached, so the adapter must
        // be constructed after attachment.
        this.context = fragment.getContext();
        this.headerView = headerView;
        this.displayWidth = AndroidUtils.getDisplayWidth(context);
    }

    public List<Object> getItems() {
        return items;
    }

    /**
     * Null or empty input is ignored. Nothing is notified, so the caller must refresh the adapter
     * after adding.
     */
    public void addItems(List<Object> items) {
        if (items != null && items.size() > 0)
            this.items.addAll(items);
    }

    public void setHeaderCount(int count) {
        this.headerCount = count;
    }

    /**
     * Does not notify the adapter either.
     */
    public void clear() {
        items.clear();
    }

    public void setFooterView(FooterView footerView) {
        this.footerView = footerView;
    }

    public void setFooterEnabled(boolean enabled) {
        this.footerEnabled = enabled;
    }

    @Override
    public int getItemCount() {
        // An odd number of entries past headerCount removes one row from the count. For example, 7
        // items with headerCount 2 leave 5, so size drops to 6; the header row brings it to 7 and
        // an enabled footer to 8.
        int size = items.size();
        if ((items.size() - headerCount) % 2 != 0){  //防错位
            size = size -1;
        }
        if (items.size() > headerCount) size += 1; // header item
        if (footerEnabled && footerView != null) size += 1; // footer item
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is checked first, so it wins over any entry at the last position.
        if (position == getItemCount() - 1 && footerView != null && footerEnabled) {  // footer
            return Integer.parseInt("");
        }

        // Positions past headerCount read the entry one index earlier; for example, with
        // headerCount 2, position 5 reads items.get(4).
        int index = position;
        if (position > headerCount) index -= 1; // skip the header item

        //如果Header存在，那么position传入的时候，items中的位置比参数中的position少1个。
        Object item = items.get(index);
        if (item instanceof WelfareSection) { // section
            int type = 0;
            // The section's type string selects its module row, e.g. "1" for Button and "7" for
            // the header view. A string that does not parse as an integer gives type 0.
            try {
                type = Integer.parseInt(((WelfareSection) item).type);
            } catch (Exception ignore) { }
            return type;
        } else { // car item
            int previousPosition = position - 1;
            if (previousPosition == -1) // header
                return Integer.parseInt("");
            else if (items.get(previousPosition) instanceof WelfareSection) // title
                return Integer.parseInt("");
            else if (item instanceof ClMsg){
                return Integer.parseInt("");
            } else if (item instanceof GoodsBase)
                return Integer.parseInt("");  // goods item
        }
        return 2000; // unknown
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Types are matched by their decimal text. Types 1 to 6 build module rows in a fresh
        // LinearLayout, 7 wraps the header view, and 2001 to 2004 give the title, goods, footer
        // and ad rows.
        switch (String.valueOf(viewType)) {
            case "1":
                holder = new ButtonViewHolder(new LinearLayout(context));
                break;
            case "2":
                holder = new ImageViewHolder(new LinearLayout(context));
                break;

            case "3":
                holder = new ReportCarouselViewHolder(new LinearLayout(context));
                break;
            case "4":
                holder = new CommodityTryoutViewHolder(new LinearLayout(context));
                break;
            case "5":
                holder = new AlbumsViewHolder(new LinearLayout(context));
                break;
            case "6":
                holder = new NewViewHolder(new LinearLayout(context));
                break;
            case "7":
                // The caller's headerView is used as it is; bindEmptyRow leaves it untouched, so
                // its content stays with the caller.
                holder = new EmptyViewHolder(headerView);
                break;
            case "2001":
                View titleView = LayoutInflater.from(context).inflate(R.layout.clwelfare_row_chepingou_title, parent, false);
                holder = new TitleViewHolder(titleView);
                break;
            case "2002":
                View chepingouView = LayoutInflater.from(context).inflate(R.layout.clwelfare_row_chepingou_item, parent, false);
                holder = new ChepingouViewHolder(chepingouView);
                break;
            case "2003":
                // Reuses the one holder made for the shared footer view.
                if (footerViewHolder == null)
                    footerViewHolder = new FooterViewHolder(footerView);
                holder = footerViewHolder;
                break;
            case "2004":
                View view = LayoutInflater.from(context).inflate(R.layout.clwelfare_row_ad_item_info, parent, false);
                holder = new AdViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Section holders read the entry at the adapter position itself, while goods and ad
        // holders read the entry one position earlier. Each entry must be of the class its holder
        // casts to, or the cast throws ClassCastException.
        if (viewHolder instanceof ButtonViewHolder) {
            WelfareSection section = (WelfareSection) items.get(position);
            bindButtonRow((ButtonViewHolder) viewHolder, section.data);
        } else if (viewHolder instanceof ImageViewHolder) {
            WelfareSection section = (WelfareSection) items.get(position);
            bindImageRow((ImageViewHolder) viewHolder, section.data);
        }  else if (viewHolder instanceof ReportCarouselViewHolder) {
            WelfareSection section = (WelfareSection) items.get(position);
            bindReportRow((ReportCarouselViewHolder) viewHolder, section.data);
        } else if (viewHolder instanceof CommodityTryoutViewHolder) {
            WelfareSection section = (WelfareSection) items.get(position);
            bindTryoutRow((CommodityTryoutViewHolder) viewHolder, section.data);
        } else if (viewHolder instanceof AlbumsViewHolder) {
            WelfareSection section = (WelfareSection) items.get(position);
            bindAlbumRow((AlbumsViewHolder) viewHolder, section.data);
        } else if (viewHolder instanceof NewViewHolder) {
            WelfareSection section = (WelfareSection) items.get(position);
            bindNewViewRow((NewViewHolder) viewHolder, section);
        } else if (viewHolder instanceof EmptyViewHolder) {
            bindEmptyRow((EmptyViewHolder) viewHolder);
        } else if (viewHolder instanceof ChepingouViewHolder) {
            bindChepingouRow((ChepingouViewHolder) viewHolder, (GoodsBase) items.get(position - 1));
        } else if (viewHolder instanceof AdViewHolder) {
            bindAdRow((AdViewHolder) viewHolder, (ClMsg) items.get(position - 1));
        }
    }

    /**
     * A null or empty menu list hides the button module. A later non-empty bind on the recycled
     * holder shows it again.
     */
    private void bindButtonRow(ButtonViewHolder viewHolder, final List<MenuItem2> items) {
        if (items == null || items.size() == 0)
            viewHolder.button.setVisibility(View.GONE);
        else {
            viewHolder.button.setVisibility(View.VISIBLE);
            viewHolder.button.setData(items);
        }
    }

    private void bindImageRow(ImageViewHolder viewHolder, final List<MenuItem2> items) {
        // The row is hidden unless the first menu item has a picture; only that first item is
        // displayed and handles clicks.
        if (items == null || items.size() == 0 || TextUtils.isEmpty(items.get(0).pic)) {
            viewHolder.image.setVisibility(View.GONE);
        } else {
            viewHolder.image.setVisibility(View.VISIBLE);
            ImageSize imageSize = ImageUtils.ImageUrls.parseSizeFromUrl(items.get(0).pic);
            // Height defaults to a quarter of the display width. Otherwise it keeps the aspect
            // ratio parsed from the picture URL, multiplying before dividing so integer division
            // loses less. For example, a 1080-wide display and a 750x300 picture give 1080 * 300 /
            // 750 = 432. The zero-width check avoids dividing by zero.
            int height = displayWidth / 4;
            if (imageSize.width != 0) height = displayWidth * imageSize.height / imageSize.width;
            // The cast holds because ImageViewHolder adds the image to a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.image.getLayoutParams();
            lp.width = displayWidth;
            lp.height = height;
            viewHolder.image.setLayoutParams(lp);
            ImageUtils.ImageHelper.displayWithPlaceholder(fragment, items.get(0).pic, viewHolder.image, null);
            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The courier client is created on each click; when none is available, the
                    // click does nothing and no analytics event is logged.
                    AppCourierClient client = Courier.getInstance().create(AppCourierClient.class);
                    if (client != null) {
                        client.openUrl(view.getContext(), items.get(0).getCmd(), "");
                        Analytics.logEventWithValue(view.getContext(), "", items.get(0).getName());
                    }
                }
            });
        }
    }

    private void bindReportRow(ReportCarouselViewHolder viewHolder, List<LinkItem> items) {
        viewHolder.reportCarousel.setData(items);
    }

    private void bindTryoutRow(CommodityTryoutViewHolder viewHolder, List<TypedItem> data) {
        viewHolder.commodityTryout.setData(data);
    }

    private void bindAlbumRow(AlbumsViewHolder viewHolder, List<GoodsGroup> data) {
        viewHolder.albums.setData(data);
    }

    /**
     * Unlike the other module rows, NewView receives the whole section rather than only its data
     * list.
     */
    private void bindNewViewRow(NewViewHolder viewHolder, WelfareSection data) {
        viewHolder.newView.setData(data);
    }

    /**
     * Holds the child views of the inflated ad layout. The constructor is private, so only this
     * adapter creates the holder.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder{

        View rootView;

        private ImageView adImage;
        private TextView titleView;
        private TextView contentView;
        private AdImgWrapperView adWrapper;

        private AdViewHolder(View view) {
            super(view);
            rootView = view;
            adImage = (ImageView) view.findViewById(R.id.clmsg_iv);
            titleView = (TextView) view.findViewById(R.id.cl_msg_title);
            contentView = (TextView) view.findViewById(R.id.cl_msg_content);
            adWrapper = (AdImgWrapperView) view.findViewById(R.id.ad_img_wrapper);
        }
    }

    public void bindAdRow(final AdViewHolder holder, final ClMsg ad) {
        // The ad is reported to AdAgent each time the row is bound, including rebinds after
        // scrolling back. A click reports to AdAgent and then opens the ad through AdConstant.
        AdAgent.instance().showAd(ad);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdAgent.instance().clickAd(ad);
                AdConstant.getInstance().openAd(view, ad);
            }
        });
        holder.titleView.setText(TextHelper.formatText(ad.getName()));
        // Without an image URL the image is hidden, so a recycled row does not keep the previous
        // ad's picture.
        if (!TextUtils.isEmpty(ad.getImgURL())) {
            int mMargin = DipUtils.dip2px(8);
            // The image is a square of half the display width minus an 8dp gap. For example, a
            // width of 1080 and an 8dp gap of 24px give (1080 - 24) / 2 = 528 on each side.
            int mWidth = (displayWidth - mMargin)/2;
            // The cast requires clmsg_iv to sit directly inside a FrameLayout in the ad row
            // layout.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.adImage.getLayoutParams();
            lp.width = mWidth;
            lp.height = mWidth;
            holder.adImage.setLayoutParams(lp);
            holder.adImage.setVisibility(View.VISIBLE);
            // A solid ColorDrawable serves as the placeholder while the picture loads.
            ImageUtils.ImageHelper.displayWithPlaceholder(fragment, ad.getImgURL(), holder.adImage, new ColorDrawable(0xFFE9E9E9));
        } else {
            holder.adImage.setVisibility(View.GONE);
        }
        holder.adWrapper.initSourceWithType(ad, 3, "");
    }

    private void bindEmptyRow(EmptyViewHolder viewHolder) {

    }

    private void bindChepingouRow(ChepingouViewHolder viewHolder, final GoodsBase goods) {
        viewHolder.chepingouView.bind(fragment, goods);
        // The listener is set on every bind, so it captures the goods currently shown by this
        // holder.
        viewHolder.chepingouView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UrlRouter.openGoods(view.getContext(), goods.getId(), goods.getUrl(), "", "");
            }
        });
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Clears Glide's request on the goods picture when a goods row is recycled, so a late load
        // cannot land in a holder that has been rebound to other goods.
        if (holder instanceof ChepingouViewHolder) {
            ChepingouViewHolder viewHolder = (ChepingouViewHolder) holder;
            // Any error while reaching the image view is swallowed, so recycling always continues
            // to super.onViewRecycled.
            try {
                ImageView img = viewHolder.chepingouView.getViewGoods().getIvItemPic();
                if (img != null) Glide.clear(img);
            } catch (Throwable ignore) { }
        }
        super.onViewRecycled(holder);
    }

    /**
     * Module holders build their content in code inside the LinearLayout made in
     * onCreateViewHolder, with each child filling the width and wrapping its height.
     */
    public static class ButtonViewHolder extends RecyclerView.ViewHolder {

        private Button button;

        public ButtonViewHolder(LinearLayout itemView) {
            super(itemView);
            button = new Button(itemView.getContext());
            itemView.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;

        public ImageViewHolder(LinearLayout itemView) {
            super(itemView);
            // White background with 8dp top and bottom margins around a centre-cropped image;
            // bindImageRow later overrides the width and height of these same params.
            itemView.setBackgroundColor(Color.WHITE);
            image = new ImageView(itemView.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = lp.topMargin = DipUtils.dip2px(8);
            itemView.addView(image, lp);
        }
    }

    public static class ReportCarouselViewHolder extends RecyclerView.ViewHolder {

        private TextReportCarousel reportCarousel;

        public ReportCarouselViewHolder(LinearLayout itemView) {
            super(itemView);
            reportCarousel = new TextReportCarousel(itemView.getContext());
            itemView.addView(reportCarousel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public static class CommodityTryoutViewHolder extends RecyclerView.ViewHolder {

        private CommodityTryout commodityTryout;

        public CommodityTryoutViewHolder(LinearLayout itemView) {
            super(itemView);
            commodityTryout = new CommodityTryout(itemView.getContext());
            itemView.addView(commodityTryout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public static class AlbumsViewHolder extends RecyclerView.ViewHolder {

        private Albums albums;

        public AlbumsViewHolder(LinearLayout itemView) {
            super(itemView);
            albums = new Albums(itemView.getContext());
            itemView.addView(albums, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public static class NewViewHolder extends RecyclerView.ViewHolder {

        private NewView newView;

        public NewViewHolder(LinearLayout itemView) {
            super(itemView);
            Context context = itemView.getContext();
            newView = new NewView(context);
            itemView.addView(newView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Title rows show only their inflated layout; onBindViewHolder binds nothing to them.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(FooterView itemView) {
            super(itemView);
        }
    }

    public static class ChepingouViewHolder extends RecyclerView.ViewHolder {

        public ChepingouView chepingouView;

        public ChepingouViewHolder(View itemView) {
            super(itemView);
            // The goods row layout must contain a ChepingouView with this id, since both binding
            // and recycling go through it.
            chepingouView = (ChepingouView) itemView.findViewById(R.id.clwelfare_row_chepingou_item_view);
        }
    }

}
