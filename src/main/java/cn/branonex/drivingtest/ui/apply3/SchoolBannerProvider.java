/*
 * Binds a banner carousel row from a DataResponse, with the banner given a fixed ratio when the
 * holder is built. Binding first stops any running auto scroll. Then, for a response with code 1,
 * it passes the list to the banner, with the second argument true only when there is more than one
 * entry.
 */
package cn.branonex.drivingtest.ui.apply3;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.response.DataResponse;
import cn.branonex.drivingtest.widget.schooldetail.SchoolNetworkDetailBannerView;
import com.dratetia.libraries.clui.multitype.ItemAdapter;

public class SchoolBannerProvider extends ItemAdapter {

    class BannerViewHolder extends RecyclerView.ViewHolder {
        SchoolNetworkDetailBannerView banner;

        public BannerViewHolder(View itemView) {
            super(itemView);
            banner = (SchoolNetworkDetailBannerView) itemView.findViewById(R.id.bannerView);
            // The ratio is set once per inflated view, not on each bind.
            banner.setRatio(3.1683168f);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindBanner((BannerViewHolder) holder, (DataResponse) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createBannerHolder(inflater, parent);
    }

    @NonNull
    protected BannerViewHolder createBannerHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_provider_banner, parent, false);
        return new BannerViewHolder(view);
    }

    protected void bindBanner(@NonNull BannerViewHolder holder, @NonNull DataResponse item) {
        // Null or empty data returns before the view is touched, so the banner keeps what an
        // earlier bind left.
        if (holder != null && holder.banner != null
                && item != null && item.getData() != null && item.getData().size() > 0) {
            // Scrolling is stopped before new banners are set, so a rebind does not leave the
            // previous cycle running.
            holder.banner.stopAutoScroll();
            // A code other than 1 leaves the banner stopped, with its previous content and
            // visibility.
            if (item.getCode() == 1) {
                if (item.getData().size() > 0) {
                    holder.banner.setVisibility(View.VISIBLE);
                    // For example, three entries pass true and a single entry passes false.
                    if (item.getData().size() > 1) {
                        holder.banner.setBanners(item.getData(), true);
                    } else {
                        holder.banner.setBanners(item.getData(), false);
                    }
                } else {
                    holder.banner.setVisibility(View.GONE);
                }
            }
        }
    }
}
