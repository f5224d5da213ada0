/*
 * Supplies the cells of an auto-height keyword grid, showing at most maxCount keywords when a cap
 * is set. Every cell gets a white background and single-line text cut off with an ellipsis; the
 * first cell is coloured blue and the rest dark. A tap reports the position to the optional item
 * listener. Keywords are added, replaced or read through the methods at the end, none of which
 * redraw the grid.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.apply.KeyWord;
import cn.branonex.drivingtest.widget.AutoHeightGridAdapter;
import cn.branonex.drivingtest.widget.AutoHeightGridView;

import java.util.ArrayList;
import java.util.List;

public class KeyWordAdapter extends AutoHeightGridAdapter {
	ArrayList<KeyWord> keyWords = new ArrayList<KeyWord>();
	/**
	 * Zero, the default, means no cap.
	 */
	int maxCount;
	LayoutInflater inflater;

	AutoHeightGridView.OnItemClickListener itemClickListener;

	@Override
	public Object getGridItem(int position) {
		return getKeyWord(position);
	}

	public KeyWordAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	public KeyWordAdapter(Context context, List<KeyWord> keyWord) {
		super(context);
		inflater = LayoutInflater.from(context);
		if (keyWord != null)
			this.keyWords.addAll(keyWord);
	}

	@Override
	public int getCount() {
		// With maxCount 6 and 10 keywords the grid shows 6 cells; with maxCount 6 and 4 keywords
		// it shows 4; with maxCount 0 it shows all of them.
		return maxCount == 0 ? keyWords.size() : Math.min(maxCount, keyWords.size());
	}

	public KeyWord getKeyWord(int position) {
		return keyWords.get(position);
	}

	@Override
	public View getGridItemView(final int position, View convertView) {
		if (convertView == null) {
			KeyWordViewHolder keyWordViewHolder = new KeyWordViewHolder();
			convertView = inflater.inflate(R.layout.lay_singe_text, null);
			keyWordViewHolder.wordText = (TextView) convertView.findViewById(R.id.tv_text);
			convertView.setTag(keyWordViewHolder);
		}

		KeyWordViewHolder keyWordViewHolder = (KeyWordViewHolder) convertView.getTag();

		KeyWord keyWord = getKeyWord(position);

		// The background and colours are reset on every bind, so a recycled cell never keeps the
		// blue text it had at position 0.
		keyWordViewHolder.wordText.setBackgroundResource(R.color.white);
		if (0==position){
			// context is the field inherited from AutoHeightGridAdapter.
			keyWordViewHolder.wordText.setTextColor(context.getResources().getColor(R.color.blue_normal));
		}else {
			keyWordViewHolder.wordText.setTextColor(context.getResources().getColor(R.color.font_dark));
		}
		keyWordViewHolder.wordText.setSingleLine(true);
		keyWordViewHolder.wordText.setEllipsize(TextUtils.TruncateAt.END);
		keyWordViewHolder.wordText.setText(keyWord.getWord());

		// A new listener is set each bind so the captured position matches the cell's current
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null)
					itemClickListener.onItemClick(v, position);
			}
		});
		return convertView;
	}

	static class KeyWordViewHolder {
		TextView wordText;
	}

	public void addKeyWord(KeyWord keyWord) {
		if (keyWord != null)
			keyWords.add(keyWord);
	}

	public void addKeyWords(List<KeyWord> keyWords) {
		if (keyWords != null)
			this.keyWords.addAll(keyWords);
	}

	/**
	 * A null list leaves the current keywords unchanged. The list is cleared before copying, so
	 * passing the very list returned by getKeyWords would leave it empty.
	 */
	public void replaceKeyWords(List<KeyWord> keyWords) {
		if (keyWords != null){
			this.keyWords.clear();
			this.keyWords.addAll(keyWords);
		}
	}

	/**
	 * Returns the internal list itself, so changes made through it change what the grid shows.
	 */
	public List<KeyWord> getKeyWords() {
		return keyWords;
	}

	public void setOnItemClickListener(AutoHeightGridView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}
}
