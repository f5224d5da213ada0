/*
 * Shows a list of DialogItem entries in a window pinned to the bottom of the screen at full width,
 * either as a three-column grid of icon-over-text cells (layoutType 0) or as single-column rows
 * (any other value, which the shorter constructors fix to 1). All views are built in onCreate from
 * the fields the constructors set, so the layout type, title and title colour must be chosen
 * before the first show. ItemAdapter creates each cell or row and attaches a click listener that
 * reports its position to OnItemClickListener.onClickPb. An item click never closes the dialog;
 * only the cancel button dismisses it.
 */
package cn.branonex.drivingtest.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部的列表对话框，从底部滑出来的。
 */
public class BottomListDialog extends Dialog {
	public final int columnCount = 3;
	/**
	 * 0 selects the three-column grid; every other value selects one-column rows.
	 */
	private int layoutType;
	private List<DialogItem> items;
	private OnItemClickListener itemClickListener;
	/**
	 * Only stored and returned; which row shows its text is decided by each item's isSelected, not
	 * by this value.
	 */
	private int selectedIndex;
	private ItemAdapter adapter;
	private String headerText;
	private TextView titleView;
	/**
	 * A colour resource id, not a colour value; 0 keeps the colour from the layout.
	 */
	private int titleColor;
	private GridView gridView;
	private Button cancelButton;
	private Resources resources;

	/**
	 * Leaves items null and layoutType 0, so the dialog shows an empty three-column grid until
	 * setItems is called after onCreate.
	 */
	public BottomListDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Uses the row layout (1), and titleColor is resolved as a colour resource when the views are
	 * set up.
	 */
	public BottomListDialog(Context context, String title, int titleColor, List<DialogItem> items) {
		this(context, 1, title, items);
		this.titleColor = titleColor;
	}

	public BottomListDialog(Context context, String title, List<DialogItem> items) {
		this(context, 1, title, items);
	}

	public BottomListDialog(Context context, List<DialogItem> items) {
		this(context, 1, items);
	}

	public BottomListDialog(Context context, int layoutType, List<DialogItem> items) {
		this(context, layoutType, null, items);
	}

	/**
	 * Every constructor except the theme-only one ends here, so they all use the dialogUpdateTheme
	 * style; a null title leaves headerText null, which hides the title view.
	 */
	public BottomListDialog(Context context, int layoutType, String title, List<DialogItem> items) {
		this(context, R.style.dialogUpdateTheme);
		this.layoutType = layoutType;
		this.items = items;
		if (title != null) {
			this.headerText = title;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_generic_in_down_dialog);
		titleView = ((TextView) findViewById(R.id.dialog_title_tv));
		gridView = ((GridView) findViewById(R.id.dialog_btn_box));
		// A transparent cache colour hint keeps the grid from painting a solid colour behind its
		// cells while scrolling.
		gridView.setCacheColorHint(0);
		gridView.setDrawingCacheBackgroundColor(0);
		cancelButton = ((Button) findViewById(R.id.dialog_cance_btn));
		resources = getContext().getResources();
		setupViews();

		// Pins the window to the bottom edge and stretches it to the full screen width.
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
	}

	private void setupViews() {
		if (layoutType == 0) {
			gridView.setNumColumns(3);
		} else {
			gridView.setNumColumns(1);
		}

		if (headerText == null) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(headerText);
		}
		// titleColor is passed to getColor as a resource id; the default 0 skips the lookup.
		if (titleColor != 0) {
			titleView.setTextColor(getContext().getResources().getColor(titleColor));
		}

		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		adapter = new ItemAdapter(items);
		gridView.setAdapter(adapter);
		// The grid itself is disabled; taps reach the click listeners that getView attaches to
		// each cell or row frame.
		gridView.setEnabled(false);
	}

	/**
	 * adapter exists only after onCreate, so calling this before the first show throws a
	 * NullPointerException.
	 */
	public void refresh() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Needs onCreate to have run first. When the constructor got a non-null list, adapter.items is
	 * that same list, so clearing and refilling it also changes what getItemValue and getItemText
	 * read.
	 */
	public void setItems(List<DialogItem> items) {
		adapter.items.clear();
		adapter.items.addAll(items);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Only read by setupViews during onCreate, so a call after the first show does not change the
	 * title on screen.
	 */
	public void setHeaderText(String headerText) {
		this.headerText = headerText;
	}

	/**
	 * Builds the text view for a row: a positive getId() is used as a drawable resource placed
	 * right of the text, and a non-zero getCount() is used as a colour resource id. The view is
	 * stored on the item so getView can add it to the row frame.
	 */
	private DialogItem bindItemView(DialogItem item) {
		if (item == null) {
			item = null;
		} else {
			TextView view;
			if (item.getId() > 0) {
				 view = new ItemTextView(getContext(),
						 item.getId());
			} else {
				 view = new ItemTextView(getContext());
			}
			if (item.getCount() != 0) {
				view.setTextColor(resources.getColor(item
						.getCount()));
			}
			view.setText(item.getName());
			view.setFocusable(false);
			item.setView(view);
		}
		return item;
	}

	/**
	 * Builds one grid cell: white 12sp text centred, with a positive getId() drawn above the text
	 * as a drawable resource. The click listener captures positionIndex, so a tap reports the
	 * position the cell was built for; a null item yields a null view.
	 */
	private View createItemView(DialogItem item,
			final int positionIndex) {
		View view = null;
		if (item != null) {
			view = new TextView(getContext());
			TextView text = (TextView) view;
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.WRAP_CONTENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			text.setLayoutParams(params);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			text.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 3));
			if (item.getId() > 0) {
				text.setCompoundDrawablesWithIntrinsicBounds(0, item.getId(),
						0, 0);
			}
			text.setTextColor(resources.getColor(R.color.white));
			text.setShadowLayer(0, 0, 0, 0);
			text.setText(item.getName());
			text.setGravity(android.view.Gravity.CENTER);
			text.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (BottomListDialog.this.itemClickListener != null) {
						BottomListDialog.this.itemClickListener.onClickPb(positionIndex );
					}
				}
			});
			item.setView((TextView) view);
		}
		return view;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.itemClickListener = onItemClickListener;
	}

	@SuppressWarnings("rawtypes")
	class ItemAdapter extends BaseAdapter {
		
		/**
		 * Used when the constructor gets null, so getCount returns 0 instead of throwing.
		 */
		private List<DialogItem> items = new ArrayList<DialogItem>();

		public ItemAdapter(List<DialogItem> items) {
			if (items != null) {
				// Keeps the caller's list by reference, not a copy.
				this.items = items;
			}
		}

		public int getCount() {
			return this.items.size();
		}

		public DialogItem getItemAt(int position) {
			return this.items.get(position);
		}

		public Object getItem(int position) {
			return getItemAt(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int positionIndex, View convertView,
				ViewGroup parent) {
			// Views are built only when convertView is null; a recycled view is returned as it is,
			// with its old text and click position.
			View view = convertView;
			if (view == null) {
				if (BottomListDialog.this.layoutType == 0) {
					view = BottomListDialog.this.createItemView(
							getItemAt(positionIndex), positionIndex);
				} else {
					// The row frame spans the full width, carries the selector background and
					// takes the click itself, so the whole row reacts even when its text is
					// hidden.
					FrameLayout frame = new FrameLayout(
							BottomListDialog.this.getContext());
					view = frame;
					frame
							.setLayoutParams(new AbsListView.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									AbsListView.LayoutParams.WRAP_CONTENT));
					frame
							.setBackgroundResource(R.drawable.selector_titlebar_item_bg);
					DialogItem item = BottomListDialog.this
							.bindItemView(getItemAt(positionIndex));
					// The text shows only for the selected item; the others keep their row frame
					// but hide their text. item is null when the list holds a null
					// item, and that case throws here.
					if (item.isSelected()) {
						item.getView().setVisibility(View.VISIBLE);
					} else {
						item.getView().setVisibility(View.GONE);
					}
					frame.addView(item.getView());
					frame.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if (BottomListDialog.this.itemClickListener != null) {
								BottomListDialog.this.itemClickListener
										.onClickPb(positionIndex);
							}
						}
					});
				}
				
			}
			return view;
		}
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public int getSelectedIndex() {
		return this.selectedIndex;
	}

	public interface OnItemClickListener {
		void onClickPb(int position);
	}
	
	/**
	 * Returns the item's getPosition(), or -1 when items is null or index lies outside [0, size);
	 * for example, with 3 items, index 3 gives -1.
	 */
	public int getItemValue(int index) {
		int value = -1;
		if (items != null) {
			if (index >= 0 && index < items.size()) {
				value = items.get(index).getPosition();
			} else {
				new IndexOutOfBoundsException("index 超过范围");
			}
		}
		return value;
	}
	
	/**
	 * Works like getItemValue but returns the item's name, or null for a null list or an
	 * out-of-range index.
	 */
	public String getItemText(int index) {
		String text = null;
		if (items != null) {
			if (index >= 0 && index < items.size()) {
				text = items.get(index).getName();
			} else {
				new IndexOutOfBoundsException("index 超过范围");
			}
		}
		return text;
	}
	
	/**
	 * Row text view: centred inside its FrameLayout, 18sp, transparent background, an optional
	 * drawable on the right and 10dp of padding above and below.
	 */
	private class ItemTextView extends TextView {
		private WindowManager.LayoutParams layoutParams;
		
		public ItemTextView(Context context) {
			this(context, 0);
		}
		
		public ItemTextView(Context context, int drawableResId) {
			super(context);
			

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			this.setLayoutParams(lp);
			this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			this.setTextColor(this.getResources().getColor(R.color.forum_dan_blue));
			this.setShadowLayer(0.1f, 0.5f, 0.5f, 0);
			this.setBackgroundColor(Color.TRANSPARENT);
			// A drawableResId of 0 sets no drawable, which is what the one-argument constructor
			// passes.
			this.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableResId, 0);
			this.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 3));
			this.setPadding(0, DensityUtils.dp2px(context, 10), 0, DensityUtils.dp2px(context, 10));
		}
		

	}


}
