/*
 * Shows OwnerPraise reviews in a RecyclerView with an optional header view before them and an
 * optional footer view after. Item rows inflate a layout into OwnerPraiseViewHolder and fill in
 * the nick, car name, comment, formatted post time and a colored line of rated category names.
 * They also load the avatar and, when a logo URL is present, a brand logo scaled to 16dp high.
 * Header and footer are caller views, each wrapped once in a cached holder, and item positions
 * shift by one when the header is counted. isDataEmpty reports whether no owner rows remain beside
 * the header and footer.
 */
package cn.branonex.baojia.ui.praise;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.Size;
import cn.branonex.baojia.model.praise.OwnerPraise;
import cn.branonex.baojia.model.praise.PraiseCategory;
import cn.branonex.baojia.ui.praise2.OwnerPraiseViewHolder;
import cn.branonex.baojia.utils.ExpandTextViewUtils;
import cn.branonex.baojia.utils.ImageUtils;
import cn.branonex.baojia.utils.TimeUtils;

import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;
import com.dratetia.support.clutils.utils.DipUtils;

import java.util.List;

public class OwnerAdapter extends RecyclerView.Adapter {

    public static class OwnerHeaderViewHolder extends RecyclerView.ViewHolder {
        public OwnerHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class OwnerFooterViewHolder extends RecyclerView.ViewHolder {
        public OwnerFooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * View types; onCreateViewHolder inflates an item row for TYPE_ITEM and for any unknown type.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 2;

    private List<OwnerPraise> owners;
    private Context context;

    private boolean hasHeader;
    private View headerView;
    /**
     * Created at the first TYPE_HEADER request and returned for every later one, like the footer
     * holder below.
     */
    private OwnerHeaderViewHolder headerHolder;

    private boolean hasFooter;
    private View footerView;
    private OwnerFooterViewHolder footerHolder;

    public OwnerAdapter(Context context, List<OwnerPraise> owners) {
        this.context = context;
        this.owners = owners;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_ITEM:
            default:
                View view = LayoutInflater.from(context).inflate(R.layout.bj_row_car_praise_owner, parent, false);
                holder = new OwnerPraiseViewHolder(view);
                break;
            case TYPE_HEADER:
                if (headerHolder == null) {
                    headerHolder = new OwnerHeaderViewHolder(headerView);
                }
                holder = headerHolder;
                break;
            case TYPE_FOOTER:
                if (footerHolder == null)
                    footerHolder = new OwnerFooterViewHolder(footerView);
                holder = footerHolder;
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_ITEM: {
                if (holder instanceof OwnerPraiseViewHolder) {
                    final OwnerPraiseViewHolder ownerHolder = (OwnerPraiseViewHolder) holder;
                    int pos = position;
                    // With the header counted, position 1 maps to owners index 0 and position 3 to
                    // index 2.
                    if (hasHeader && headerView != null) {
                        pos = position - 1;
                    }
                    final OwnerPraise owner = owners.get(pos);
                    ownerHolder.nick.setText(owner.nick);
                    ownerHolder.carTypeName.setText(owner.car_full_name);

                    //rate comment
                    ownerHolder.content.setText(owner.rate_comment);
                    // A listener is added on every bind and removes itself after its single run,
                    // so a recycled view does not gather listeners.
                    ownerHolder.content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        boolean lineShow = false;

                        @Override
                        public void onGlobalLayout() {
                            //只执行一次
                            if (!lineShow) {
                                // The line count is read inside the layout callback because a
                                // TextView reports zero lines until it has been laid out.
                                int lineCount = ownerHolder.content.getLineCount();
                                // Four lines or fewer hide the button; five or more show it, and a
                                // tap expands the text through ExpandTextViewUtils.
                                if (lineCount > 4) {
                                    ownerHolder.contentExpandButton.setVisibility(View.VISIBLE);
                                    ownerHolder.contentExpandButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ExpandTextViewUtils.expand(ownerHolder.content, ownerHolder.contentExpandButton);
                                        }
                                    });
                                } else {
                                    // Hidden explicitly because a recycled holder may still show
                                    // the button from a longer comment.
                                    ownerHolder.contentExpandButton.setVisibility(View.GONE);
                                }
                                lineShow = true;
                                ownerHolder.content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }

                        }
                    });

                    //time
                    ownerHolder.postTime.setText(TimeUtils.formatTimestamp(owner.getCreate_time(), "yyyy-MM-dd"));

                    //rate list
                    String content = "";
                    // Each category name becomes a font span followed by a space. It gets one
                    // color when isGood() returns -1 and the other color for any other value; an
                    // empty rate_list leaves the string empty.
                    for (PraiseCategory category : owner.rate_list) {
                        if (category.isGood() == -1) {
                            content += "<font color = '#f82d2d'>" + category.name + "</font>" + " ";
                        } else {
                            content += "<font color = '#3cc144'>" + category.name + "</font>" + " ";
                        }
                    }
                    // trim drops the trailing space after the last name before Html.fromHtml turns
                    // the font tags into colored spans.
                    ownerHolder.category.setText(Html.fromHtml(content.trim()));

                    //user icon
                    ImageConfig config = new ImageConfig.Builder()
                            .url(owner.avatar)
                            .into(ownerHolder.avatar)
                            .build();
                    ImageLoader.displayImage(context, config);

                    //brand icon
                    if (!TextUtils.isEmpty(owner.car_brand_logo)) {
                        // The logo is drawn 16dp high with a width that keeps the proportions of
                        // the size parsed from its URL. For example, a parsed size of 120 by 40
                        // with 16dp at 48px gives 120 * 48 / 40 = 144. Multiplying before dividing
                        // keeps integer precision.
                        Size size = ImageUtils.parseSizeFromUrl(owner.car_brand_logo);
                        int height = DipUtils.dip2px(16);
                        int width = size.width * height / size.height;
                        // The cast requires the logo's layout params to be
                        // LinearLayout.LayoutParams; any other kind throws ClassCastException.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ownerHolder.carBrandLogo.getLayoutParams();
                        layoutParams.width = width;
                        layoutParams.height = height;
                        ownerHolder.carBrandLogo.setLayoutParams(layoutParams);
                        config = new ImageConfig.Builder()
                                .url(owner.car_brand_logo)
                                .into(ownerHolder.carBrandLogo)
                                .build();
                        ImageLoader.displayImage(context, config);
                    }

                }
            }
            // This break sits after the braced block and ends the TYPE_ITEM case.
            break;
            case TYPE_FOOTER:
                break;

        }
    }

    @Override
    public int getItemCount() {
        // For example, 8 owners with a header and a footer give 10 rows.
        int itemCount = owners.size();
        if (hasHeader && headerView != null)
            itemCount++;
        if (hasFooter && footerView != null)
            itemCount++;
        return itemCount;
    }

    @Override
    public final int getItemViewType(int position) {
        // The header is checked first. With a header, a footer and no owners, position 0 is the
        // header and position 1 is the footer.
        if (hasHeader && position == 0) {
            return TYPE_HEADER;
        } else if (hasFooter && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    public void addHeader(View view) {
        if (!hasHeader) {
            hasHeader = true;
            headerView = view;
            // The flag and view are set first so getItemCount includes the header. The change
            // notice covers every row from 0 because each item's position has moved by one.
            notifyItemInserted(0);
            notifyItemRangeChanged(0, getItemCount());
        }
    }

    public void removeHeader() {
        if (hasHeader) {
            // Announced while the header is still counted; the flag is cleared afterwards either
            // way.
            notifyItemRemoved(0);
            notifyItemRangeChanged(0, getItemCount());
        }
        hasHeader = false;
    }

    public void addFooter(View view) {
        if (!hasFooter) {
            hasFooter = true;
            footerView = view;
            // getItemCount already counts the footer here, so getItemCount() - 1 is its new
            // position.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void removeFooter() {
        if (hasFooter) {
            // The position is read before the flag is cleared, so it points at the footer row.
            notifyItemRemoved(getItemCount() - 1);
        }
        hasFooter = false;
    }

    public boolean isDataEmpty() {
        // The threshold is one plus each counted extra view, so the count falls below it only when
        // owners is empty. With a header and a footer, 0 owners give 2 < 3, true, and 1 owner
        // gives 3 < 3, false.
        int itemCount = 1;
        if (hasHeader && headerView != null)
            itemCount++;
        if (hasFooter && footerView != null)
            itemCount++;
        return getItemCount() < itemCount;
    }

}
