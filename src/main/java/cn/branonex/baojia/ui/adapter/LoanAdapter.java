/*
 * Shows loan products in a RecyclerView, with an optional header and footer view around them, and
 * tracks which products the user has checked. A position maps to an item by subtracting one when a
 * header is present; the footer, when present, is always the last position. addItems appends
 * products and, while nothing is selected, preselects a leading slice of the new batch sized by an
 * online config value plus three. Each bound row renders name, prices, requirement level,
 * comments, tags, logo, gift and label lines, and a tap anywhere on the row toggles its selection.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.LoanProduct;
import cn.branonex.baojia.utils.ValueUtils;

import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;
import com.dratetia.support.clonlineconfig.OnlineParams;

import java.util.ArrayList;
import java.util.List;

public class LoanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType; any type other than header or footer inflates a loan
     * row.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_ITEM = 3;

    /**
     * Created on first request and then returned for every later footer request, so all footer
     * binds share one holder.
     */
    private PlaceholderHolder footerHolder;
    private View headerView;
    private View footerView;
    private Context context;

    private List<LoanProduct> items = new ArrayList<>();
    /**
     * Checked products. Membership uses contains and remove, so LoanProduct equality decides which
     * entry matches.
     */
    private List<LoanProduct> selectedItems = new ArrayList<>();

    private boolean hasHeader = false;
    private boolean hasFooter = false;

    public LoanAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        switch (type) {
            case TYPE_HEADER:
                return new PlaceholderHolder(headerView);
            case TYPE_FOOTER:
                if (footerHolder == null) {
                    footerHolder = new PlaceholderHolder(footerView);
                }
                return footerHolder;
            default:
                View view = LayoutInflater.from(context).inflate(R.layout.bj_row_item_askprice_result_loan, parent, false);
                return new LoanViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows need no binding; only loan rows get past this check.
        if (holder instanceof LoanViewHolder) {
            final LoanViewHolder loanHolder = (LoanViewHolder) holder;
            final LoanProduct product = getItem(position);

            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            // Name followed by the company in parentheses, with the company part greyed and at 75%
            // size. Example: package A and company B show A(B), with (B) smaller.
            stringBuilder.append(ValueUtils.nullToEmpty(product.PackageName));
            SpannableString company = SpannableString.valueOf("(" + ValueUtils.nullToEmpty(product.CompanyName) + ")");
            company.setSpan(new ForegroundColorSpan(0xffbbbbbb), 0, company.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            company.setSpan(new RelativeSizeSpan(0.75f), 0, company.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(company);
            loanHolder.nameView.setText(stringBuilder);

            loanHolder.monthPriceView.setText(ValueUtils.nullToEmpty(product.MonthlyPaymentText) + "/月");
            loanHolder.totalPriceView.setText("总成本: " + ValueUtils.nullToEmpty(product.TotalCostText));

            stringBuilder = new SpannableStringBuilder();
            stringBuilder.append("申请信息：");
            // Types 1 and 2 each get their own label and color; every other value, including 0 and
            // negatives, falls to the third label.
            if (product.CommonRequirementType == 1) {
                SpannableString requirement = SpannableString.valueOf("严格");
                requirement.setSpan(new ForegroundColorSpan(0xFFff3333), 0, requirement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuilder.append(requirement);
            } else if (product.CommonRequirementType == 2) {
                SpannableString requirement = SpannableString.valueOf("一般");
                requirement.setSpan(new ForegroundColorSpan(0xFFff9933), 0, requirement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuilder.append(requirement);
            } else {
                SpannableString requirement = SpannableString.valueOf("宽松");
                requirement.setSpan(new ForegroundColorSpan(0xFF339933), 0, requirement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuilder.append(requirement);
            }
            loanHolder.requirementView.setText(stringBuilder);

            stringBuilder = new SpannableStringBuilder();
            // Only the exact string "0" counts as no comments. A null or empty count takes the
            // score branch, where a null score or count is shown as empty.
            if ("0".equals(product.CommentCount)) {
                stringBuilder.append("暂无评论 ");
            } else {
                SpannableString score = SpannableString.valueOf(ValueUtils.nullToEmpty(product.CommentScore));
                score.setSpan(new ForegroundColorSpan(0xFFFC4350), 0, score.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuilder.append(score);
                stringBuilder.append("/");
                stringBuilder.append(ValueUtils.nullToEmpty(product.CommentCount));
                stringBuilder.append("条评价 ");
            }
            stringBuilder.append(product.ApplyCount);
            stringBuilder.append("申请");
            loanHolder.commentView.setText(stringBuilder);

            // Each tag is shown only with non-empty text and hidden otherwise, so a recycled row
            // does not keep an old tag.
            if (!TextUtils.isEmpty(product.PackageFeatureIcon1)) {
                loanHolder.tag1View.setVisibility(View.VISIBLE);
                loanHolder.tag1View.setText(product.PackageFeatureIcon1);
            } else {
                loanHolder.tag1View.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(product.PackageFeatureIcon2)) {
                loanHolder.tag2View.setVisibility(View.VISIBLE);
                loanHolder.tag2View.setText(product.PackageFeatureIcon2);
            } else {
                loanHolder.tag2View.setVisibility(View.GONE);
            }

            ImageLoader.displayImage(context, new ImageConfig.Builder()
                    .url(product.CompanyLogoUrl)
                    .into(loanHolder.productImage).build());

            // This group contains both the gift line and the label line. It shows when either has
            // content, and each line then sets its own visibility below.
            if (product.PackageGiftValueAmount > 0 || !TextUtils.isEmpty(product.MultiLabel)) {
                loanHolder.giftGroup.setVisibility(View.VISIBLE);
            } else {
                loanHolder.giftGroup.setVisibility(View.GONE);
            }

            if (product.PackageGiftValueAmount > 0) {
                loanHolder.giftView.setVisibility(View.VISIBLE);
                // The spans cover only index 0 to 1, turning the first character into a badge with
                // white text on a colored background. Example: an amount of 200 puts 200 where %d
                // stands.
                SpannableString giftLabel = SpannableString.valueOf(String.format("礼 贷款成功即送%d礼包", product.PackageGiftValueAmount));
                giftLabel.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                giftLabel.setSpan(new BackgroundColorSpan(0xFFFC505B), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                loanHolder.giftView.setText(giftLabel);
            } else {
                loanHolder.giftView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(product.MultiLabel)) {
                loanHolder.multiLabelGroup.setVisibility(View.VISIBLE);
                // Recycled rows already hold a label view from their last bind, and each bind adds
                // a new one, so the group is emptied first.
                loanHolder.multiLabelGroup.removeAllViews();

                // Labels are separated by a double pipe and rejoined with semicolons after a badge
                // prefix. Example: "a||b||c" becomes the prefix followed by "a;b;c".
                String[] items = product.MultiLabel.split("\\|\\|");
                String label = "惠 ";
                for (int i = 0; i < items.length; i++) {
                    if (i != 0) {
                        label += ";";
                    }
                    label += items[i];
                }
                SpannableString giftLabel = SpannableString.valueOf(label);
                giftLabel.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                giftLabel.setSpan(new BackgroundColorSpan(0xFFFFBB4D), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView textView = new TextView(context);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                // setPadding takes pixels, so this padding does not scale with screen density.
                textView.setPadding(0, 5, 0, 5);
                textView.setTextColor(0xff666666);
                textView.setText(giftLabel);

                loanHolder.multiLabelGroup.addView(textView);
            } else {
                loanHolder.multiLabelGroup.setVisibility(View.GONE);
            }

            // The checkbox is reset from selectedItems on every bind because rows are recycled.
            if (selectedItems.contains(product)) {
                loanHolder.checkBox.setChecked(true);
            } else {
                loanHolder.checkBox.setChecked(false);
            }

            final CheckBox checkBox = loanHolder.checkBox;
            // A tap on the row flips the box and updates selectedItems in step, using the product
            // captured at bind time.
            loanHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        selectedItems.remove(product);
                    } else {
                        checkBox.setChecked(true);
                        selectedItems.add(product);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        int count = items.size();
        if (hasHeader) {
            count++;
        }
        if (hasFooter) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && hasHeader) {
            return TYPE_HEADER;
        } else if (position == getItemCount() - 1 && hasFooter) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * Shifts past the header; only loan-row positions are valid. Example: with a header, position
     * 1 returns items.get(0).
     */
    public LoanProduct getItem(int position) {
        if (hasHeader) {
            position -= 1;
        }
        return items.get(position);
    }

    /**
     * Null or empty input changes nothing and sends no notification.
     */
    public void addItems(List<LoanProduct> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        this.items.addAll(list);
        // Preselection runs only while no product is selected, so later batches get no
        // preselection unless the user has unchecked everything.
        if (selectedItems.size() == 0) {
            int count = 0;
            try {
                // Any failure to read or parse the config value leaves count at 0.
                String countStr = OnlineParams.getInstance().getConfigParam("baojia_random_loan_count");
                if (TextUtils.isDigitsOnly(countStr)) {
                    count = Integer.parseInt(countStr);
                }
            } catch (Exception ignore) {}
            count += 3; // preselect the configured count plus three
            // Example: a configured value of 2 gives 5, and a batch of 4 then selects all 4. Only
            // the leading entries of this batch are chosen, never older items.
            int length = Math.min(count, list.size());
            selectedItems.addAll(list.subList(0, length));
        }

        notifyDataSetChanged();
    }

    /**
     * Empties both the items and the selection and rebinds.
     */
    public void clear() {
        items.clear();
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so callers see selections made later.
     */
    public List<LoanProduct> getSelectedItems() {
        return selectedItems;
    }

    /**
     * A null view only turns the header off and keeps the old reference; neither this nor the
     * other header and footer setters notify the adapter.
     */
    public void setHeaderView(View view) {
        if (view != null) {
            headerView = view;
            hasHeader = true;
        } else {
            hasHeader = false;
        }
    }

    public void removeHeader() {
        headerView = null;
        hasHeader = false;
    }

    public void setFooterView(View view) {
        if (view != null) {
            footerView = view;
            hasFooter = true;
        } else {
            hasFooter = false;
        }
    }

    public void removeFooter() {
        footerView = null;
        hasFooter = false;
    }

    /**
     * Counts only products; a header or footer does not make the adapter non-empty.
     */
    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    /**
     * Wraps a given header or footer view; it has no fields and is never bound.
     */
    public static class PlaceholderHolder extends RecyclerView.ViewHolder {

        public PlaceholderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up every row view once so that each bind only sets content and visibility.
     */
    public static class LoanViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private ImageView productImage;
        private TextView nameView;
        private TextView monthPriceView;
        private TextView totalPriceView;
        private TextView commentView;
        private TextView requirementView;

        private TextView tag1View;
        private TextView tag2View;

        private View giftGroup;
        private TextView giftView;

        private LinearLayout multiLabelGroup;

        public LoanViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            productImage = (ImageView) itemView.findViewById(R.id.product_img);
            nameView = (TextView) itemView.findViewById(R.id.product_name);
            monthPriceView = (TextView) itemView.findViewById(R.id.month_price);
            totalPriceView = (TextView) itemView.findViewById(R.id.total_price);
            commentView = (TextView) itemView.findViewById(R.id.comment);
            requirementView = (TextView) itemView.findViewById(R.id.requirement_type);

            tag1View = (TextView) itemView.findViewById(R.id.tag1);
            tag2View = (TextView) itemView.findViewById(R.id.tag2);

            giftGroup = itemView.findViewById(R.id.gift_group);
            giftView = (TextView) itemView.findViewById(R.id.gift);

            multiLabelGroup = (LinearLayout) itemView.findViewById(R.id.multi_label_group);
        }
    }
}
