/*
 * A list adapter that turns each string into a row showing that string as text next to a fixed
 * history icon. New rows are inflated and given a holder as their tag; recycled rows reuse it, so
 * each bind only sets the text and icon.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;

import java.util.List;

public class TextImageAdapter extends BaseListAdapter<String> {

    public TextImageAdapter(Context context) {
        super(context);
    }

    public TextImageAdapter(Context context, List<String> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String image = getItem(position);
        TextImageViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_item_image_text, parent, false);
            holder = new TextImageViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TextImageViewHolder) convertView.getTag();
        }

        // The item string itself becomes the row's text.
        holder.text.setText(image);
        // Every row gets the same search-history icon, whatever its text.
        holder.icon.setImageResource(R.drawable.search_but_history);
        return convertView;
    }

    class TextImageViewHolder {

        TextView text;

        ImageView icon;

        View root;

        public TextImageViewHolder(View root) {
            this.text = (TextView) root.findViewById(R.id.layout_item_image_text_text);
            this.icon = (ImageView) root.findViewById(R.id.layout_item_image_text_image);
            this.root = root;
        }
    }
}
