/*
 * Mutable holder for one selectable entry in a dialog list, with plain getters and setters. It
 * carries an id, a name, a count, the TextView that displays it, a selected flag and a position.
 */
package cn.branonex.drivingtest.widget.dialog;

import android.widget.TextView;

public class DialogItem {

	private int id;
	/** 名称 */
	private String name;
	private int count;
	/** 显示View */
	private TextView view;

	/**
	 * Defaults to true, so every constructor yields a selected item until setSelected(false) is
	 * called.
	 */
	private boolean selected = true;
	
	private int position;
	
	public DialogItem(){
		
	}
	
	public DialogItem(int id, String name, int count) {
		super();
		this.id = id;
		this.name = name;
		this.count = count;
		this.selected = true;
	}
	
	public DialogItem(String name) {
		super();
		this.name = name;
	}

	/**
	 * Delegates with id 0, so items built this way share that id.
	 */
	public DialogItem(String name, int count) {
		this(0, name, count);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public TextView getView() {
		return view;
	}

	public void setView(TextView view) {
		this.view = view;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;

	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
