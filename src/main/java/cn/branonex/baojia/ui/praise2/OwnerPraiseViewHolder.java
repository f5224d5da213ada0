/*
 * Caches the child views of an owner praise row so an adapter can fill them without repeated
 * lookups. The constructor resolves each public field once from the inflated item view by resource
 * ID and casts it to the widget type the row expects.
 */
package cn.branonex.baojia.ui.praise2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.baojia.R;

import com.dratetia.libraries.clui.image.roundimg.RoundedImageView;

public class OwnerPraiseViewHolder extends RecyclerView.ViewHolder {

    public RoundedImageView avatar;
    public ImageView carBrandLogo;

    public TextView nick;
    public TextView carTypeName;
    public TextView category;
    public TextView content;
    public TextView contentExpandButton;
    public TextView postTime;

    /**
     * itemView must be the inflated owner row layout: an ID that is absent leaves its field null,
     * and an ID bound to another widget type makes the cast throw ClassCastException.
     */
    public OwnerPraiseViewHolder(View itemView) {
        super(itemView);
        avatar = (RoundedImageView) itemView.findViewById(R.id.bj_row_car_praise_owner_avatar);
        carBrandLogo = (ImageView) itemView.findViewById(R.id.bj_row_car_praise_owner_carbrand_logo);
        nick = (TextView) itemView.findViewById(R.id.bj_row_car_praise_owner_nick);
        carTypeName = (TextView) itemView.findViewById(R.id.bj_row_car_praise_owner_cartype_name);
        category = (TextView) itemView.findViewById(R.id.bj_row_car_praise_owner_category);
        content = (TextView) itemView.findViewById(R.id.bj_row_car_praise_owner_content);
        contentExpandButton = (TextView) itemView.findViewById(R.id.bj_row_car_praise_owner_content_expand_button);
        postTime = (TextView) itemView.findViewById(R.id.bj_row_car_praise_owner_posttime);
    }
}
