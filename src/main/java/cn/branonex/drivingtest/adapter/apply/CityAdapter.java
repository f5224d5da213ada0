/*
 * Supplies the cells of an auto-height city grid. It copies the given cities into its own list, so
 * later changes to the caller's list do not reach it. Each cell shows the city name and, when the
 * city's festival flag is 1, an extra icon; a tap reports the cell's position to the optional item
 * listener. addCity, addCities and clearCities change the list without redrawing the grid
 * themselves.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.widget.AutoHeightGridAdapter;
import cn.branonex.drivingtest.widget.AutoHeightGridView;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends AutoHeightGridAdapter {
	/**
	 * Starts empty and is never reassigned, so it is never null.
	 */
	ArrayList<CityInfo> cities = new ArrayList<CityInfo>();
	LayoutInflater inflater;
	AutoHeightGridView.OnItemClickListener itemClickListener;

	@Override
	public Object getGridItem(int position) {
		return getCity(position);
	}

	public CityAdapter(Context context, List<CityInfo> cities) {
		super(context);
		inflater = LayoutInflater.from(context);
		if (cities != null)
			this.cities.addAll(cities);
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	public CityInfo getCity(int position) {
		return cities.get(position);
	}

	@Override
	public View getGridItemView(final int position, View convertView) {
		// A new cell gets a holder stored as its tag, so later binds of a recycled cell skip the
		// findViewById lookups.
		if (convertView == null) {
			CityViewHolder cityViewHolder = new CityViewHolder();
			convertView = inflater.inflate(R.layout.layout_apply_city_item, null);
			cityViewHolder.festivalIcon = (ImageView) convertView.findViewById(R.id.iv_car_festival);
			cityViewHolder.nameText = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(cityViewHolder);
		}

		CityViewHolder cityViewHolder = (CityViewHolder) convertView.getTag();

		CityInfo cityInfo = getCity(position);

		cityViewHolder.nameText.setText(cityInfo.getCityName());

		// Only the value 1 shows the icon, loaded from the city's icon URL with label_xueche as
		// the default image. Any other value hides it, which also clears an icon left on a
		// recycled cell by an earlier city.
		if (cityInfo.getXueche_festival() == 1) {
			cityViewHolder.festivalIcon.setVisibility(View.VISIBLE);
			ImageLoaderHelper.displayImageWithDefault(cityInfo.getFestival_icon(), cityViewHolder.festivalIcon,true,true, R.drawable.label_xueche, null);
		} else {
			cityViewHolder.festivalIcon.setVisibility(View.GONE);
		}

		// A new listener is set on every bind so that it captures this cell's current position
		// rather than the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null)
					itemClickListener.onItemClick(v, position);
			}
		});
		return convertView;
	}

	static class CityViewHolder {
		TextView nameText;
		ImageView festivalIcon;
	}

	/**
	 * A null city is ignored, which keeps getCity from ever returning null.
	 */
	public void addCity(CityInfo cityInfo) {
		if (cityInfo != null)
			cities.add(cityInfo);
	}

	public void addCities(List<CityInfo> cities) {
		if (cities != null)
			this.cities.addAll(cities);
	}

	public void clearCities() {
		if (cities != null)
			cities.clear();
	}

	public void setOnItemClickListener(AutoHeightGridView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}
}
