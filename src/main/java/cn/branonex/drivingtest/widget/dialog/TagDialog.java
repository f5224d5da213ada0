/*
 * Full-width dialog anchored to the screen bottom for picking one tag from a TagGridView. setTags
 * records the current tag, loads the grid with the default and current tags, and writes the tag
 * name into the title. Item clicks in the grid update the title's text and color. The confirm
 * button passes the grid's current tag id and name to TagConfirmListener without dismissing;
 * cancel only dismisses.
 */
package cn.branonex.drivingtest.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.forum.TagModel;
import cn.branonex.drivingtest.ui.bbs.widget.sendMsg.TagGridView;
import cn.branonex.drivingtest.utils.ValueUtils;

/**
 * 标签选择弹框.
 */
public class TagDialog extends Dialog {

	private ImageView cancelButton;
	private ImageView confirmButton;
	private TextView titleView;
	private String categoryId;
	public TagConfirmListener confirmListener;
	private TagGridView tagGrid;
	/**
	 * Set only by the (Context, String) constructor, otherwise null, and passed on to loadTags.
	 */
	private String defaultTagId;
	private String selectedId;
	private String selectedName;

	public TagDialog(Context context, String tagId) {
		super(context, R.style.dialogUpdateTheme);
		defaultTagId = tagId;
		initViews();
	}
	public TagDialog(Context context, int theme) {
		super(context, R.style.dialogUpdateTheme);
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.widget_topic_edit_tag);
		tagGrid = (TagGridView) findViewById(R.id.tag_grid_view);
		cancelButton = (ImageView) findViewById(R.id.cance_btn);
		confirmButton = (ImageView) findViewById(R.id.sure_btn);
		titleView = (TextView) findViewById(R.id.middle_text);
		confirmButton = (ImageView) findViewById(R.id.sure_btn);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// Confirm leaves closing to the listener.
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (confirmListener != null) {
					confirmListener.onConfirm(v, tagGrid.getTagId(), tagGrid.getTagName());
				}
			}
		});
		tagGrid.setTagListener(new TagGridView.TagListener() {
			@Override
			public void onClearTags() {
			}
			
			@Override
			public void itemClick(TagModel tagModel, boolean isSelected) {
				if (isSelected) {
					if (selectedId != null && selectedId.equals(tagModel.getId())) {
						titleView.setTextColor(0xff666666);
						titleView.setText(tagModel.getName());
					} else {
						titleView.setTextColor(0xff333333);
						titleView.setText(tagModel.getName());
					}
				} else if (selectedId != null && selectedName != null) {
					titleView.setTextColor(0xff666666);
					titleView.setText(selectedName);
				} else {
					// Clears the text but keeps whatever color the title already had.
					titleView.setText("");
				}
			}
		});

		// Bottom gravity with MATCH_PARENT width turns the dialog into a full-width sheet at the
		// bottom of the screen.
		Window window = getWindow();
		WindowManager.LayoutParams parameter = window.getAttributes();
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		parameter.width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(parameter);
	}

	/**
	 * The title starts in the lighter gray with tagName, or empty when tagName is null.
	 */
	public void setTags(String subjectId, String tagId, String tagName) {
		categoryId = subjectId;
		selectedId = tagId;
		selectedName = tagName;
		tagGrid.loadTags(defaultTagId, tagId, tagName);
		titleView.setTextColor(0xff666666);
		titleView.setText(ValueUtils.emptyIfNull(tagName));
	}
	
	/**
	 * Unlike setTags, this leaves the title text and color unchanged.
	 */
	public void setSelectedTag(String tagId, String tagName) {
		selectedId = tagId;
		selectedName = tagName;
		tagGrid.setSelectedTag(tagId, tagName);
	}

	public void setConfirmListener(TagConfirmListener listener) {
		confirmListener = listener;
	}

	public interface TagConfirmListener {
		void onConfirm(View v, String tagId, String text);
	}
}
