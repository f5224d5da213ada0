/*
 * Caches the child views of a third-party praise row for an adapter to fill. The constructor looks
 * up each public field once from the inflated item view by resource ID and casts it to its widget
 * type, so binding code works only through these fields.
 */
package cn.branonex.baojia.ui.praise2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.branonex.baojia.R;

import com.dratetia.libraries.clui.image.roundimg.RoundedImageView;
import com.dratetia.libraries.clui.text.RichTextView;

public class ThreePartyPraiseViewHolder extends RecyclerView.ViewHolder {

    public RoundedImageView avatar;
    public TextView nick;
    public TextView carType;
    public TextView from;
    public TextView price;
    public TextView postTime;
    /**
     * advantage and disadvantage are cast to the library's RichTextView, so the row layout must
     * declare those two IDs with that class rather than a plain TextView, or the constructor
     * throws ClassCastException.
     */
    public RichTextView advantage;
    public RichTextView disadvantage;
    public TextView score;

    /**
     * A missing ID in itemView leaves the matching field null instead of failing here, so the
     * error shows up later when the adapter binds data.
     */
    public ThreePartyPraiseViewHolder(View itemView) {
        super(itemView);
        avatar = (RoundedImageView) itemView.findViewById(R.id.bj_row_car_praise_three_party_avatar);
        nick = (TextView) itemView.findViewById(R.id.bj_row_car_praise_three_party_nick);
        carType = (TextView) itemView.findViewById(R.id.bj_row_car_praise_three_party_cartype);
        from = (TextView) itemView.findViewById(R.id.bj_row_car_praise_three_party_from);
        price = (TextView) itemView.findViewById(R.id.bj_row_car_praise_three_party_price);
        postTime = (TextView) itemView.findViewById(R.id.bj_row_car_praise_three_party_posttime);
        advantage = (RichTextView) itemView.findViewById(R.id.bj_row_car_praise_three_party_advantage);
        disadvantage = (RichTextView) itemView.findViewById(R.id.bj_row_car_praise_three_party_disadvantage);
        score = (TextView) itemView.findViewById(R.id.bj_row_car_praise_three_party_score);
    }
}
