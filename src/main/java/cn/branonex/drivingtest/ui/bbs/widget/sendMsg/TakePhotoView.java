/*
 * Lets the user attach up to nine images to a post, by camera or by multi-select from the gallery,
 * and shows them in a horizontal strip that opens a full preview on tap. The host, a Fragment or
 * Activity given to setStartObject, launches the picker and preview screens and must pass its
 * activity results to onActivityResultHandled. Camera results, format rejections and multi-select
 * results are routed as handler messages 1, 2 and 3, which update PhotoGridAdapter and notify
 * PhotoChangeListener. Removals made in the preview screen come back through the result code 102
 * branch. The submit cache directory is created when the view is constructed.
 */
package cn.branonex.drivingtest.ui.bbs.widget.sendMsg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.PhotoGridAdapter;
import cn.branonex.drivingtest.ui.bbs.forum.mutil_photo.MutilPhotoSelectActivity;
import cn.branonex.drivingtest.ui.bbs.forum.mutil_photo.PhotoReViewActivity;
import cn.branonex.drivingtest.utils.PhotoTaker;
import cn.branonex.drivingtest.utils.StorageUtils;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.listview.HorizontalListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TakePhotoView extends LinearLayout implements View.OnClickListener {

	private View cameraRootView;
	private View cameraButton;
	private View photoButton;

	private Object host;

	/**
	 * Rebuilt by every setStartObject call, so it always launches through the current host.
	 */
	private PhotoTaker photoPicker;

	private PhotoChangeListener changeListener;

	public static final int REQUEST_MULTI_PHOTO = 103;
	public static final int REQUEST_PHOTO_VIEW = 104;

	private HorizontalListView photoList;
	private PhotoGridAdapter picAdapter;

	/**
	 * Path under external storage; ensureDirectory creates it in the constructor if it does not
	 * exist.
	 */
	private String cacheDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cheluncache/submit";//拼装路径
	private File cacheDir;

	public static interface PhotoChangeListener {

		// 删除图片
		void onPhotoRemoved(int count, int lastPosition);

		// 添加照片
		void onPhotoAdded(int count, String uri);

		// 多图选择的结果
		void onPhotosSelected(int count, List<String> images);
	}

	/**
	 * The plain constructor goes through the XML one, so both build the views.
	 */
	public TakePhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		// The handler field is already set here, because field initializers run before the
		// constructor body continues after super.
		cacheDir = ensureDirectory(cacheDirPath);
	}

	public TakePhotoView(Context context) {
		this(context, null);
	}

	// Xml 使用
	private void initView(Context context) {
		// Inflated without a parent and added by hand below, so the layout sits as one child of
		// this LinearLayout.
		cameraRootView = LayoutInflater.from(context).inflate(
				R.layout.forum_camara_widget, null);

		cameraButton = cameraRootView.findViewById(R.id.camara_view);
		photoButton = cameraRootView.findViewById(R.id.photo_view);

		photoList = (HorizontalListView) cameraRootView
				.findViewById(R.id.horizontalListView);

		this.addView(cameraRootView);
		cameraButton.setOnClickListener(this);
		photoButton.setOnClickListener(this);

		picAdapter = new PhotoGridAdapter(context, this);
		photoList.setAdapter(picAdapter);

		photoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(view.getContext(),
						PhotoReViewActivity.class);
				// The preview gets a copy of the current paths and the tapped index; its edits
				// return through onActivityResultHandled.
				intent.putExtra("tag_need_photo_model_list",
						new ArrayList<String>(picAdapter.getItems()));
				intent.putExtra("tag_need_photo_current_index", position);
				if (host instanceof Fragment) {
					((Fragment) host).startActivityForResult(intent,
							REQUEST_PHOTO_VIEW);
				} else if (host instanceof Activity) {
					((Activity) host).startActivityForResult(intent,
							REQUEST_PHOTO_VIEW);
				} else {
					try {
						throw new Exception("传入参数错误");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});

		// The context is the default host; a Fragment host must call setStartObject again so that
		// results reach the fragment.
		setStartObject(context);
	}

	/*
	 * 确保该文件夹存在。如果不存在，则创建文件夹。
	 */
	private File ensureDirectory(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	// 调用startforResult使用
	public void setStartObject(Object object) {
		host = object;

		photoPicker = new PhotoTaker(object);
		photoPicker.setFinishListener(new PhotoTaker.FinishListener() {

			@Override
			public void onFinish(String path, Uri newPath) {
				// Only paths ending in .jpg, .png or .jpeg are accepted; the check is
				// case-sensitive, so a path ending in .JPG is rejected with message 2.
				if (!(path.endsWith(".jpg") || path.endsWith(".png") || path
						.endsWith(".jpeg"))) {
					handler.sendEmptyMessage(2);
					return;
				}
				Message message = new Message();
				message.obj = path;
				message.what = 1;
				handler.sendMessage(message);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The nine-image limit is checked before either button acts, so both camera and gallery
		// are blocked once nine are shown.
		if (picAdapter.getCount() >= 9) {
			ToastUtils.createCenterToast(getContext(), "最多只能上传9张图片");
			return;
		}

		if (v == cameraButton) {
			photoPicker.takePhoto();
		} else if (v == photoButton) {
			if(!StorageUtils.hasStorage(true)){
				ToastUtils.createCenterToast(getContext(), "对不起您没有存储设备");
				return ;
			}
			if (host instanceof Fragment) {
				MutilPhotoSelectActivity.start((Fragment) host,
						new ArrayList<String>(picAdapter.getItems()), 103);
			} else if (host instanceof Activity) {
				MutilPhotoSelectActivity.start((Activity) host,
						new ArrayList<String>(picAdapter.getItems()), 103);
			} else {
				try {
					throw new Exception("传入参数错误");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	public void onActivityResultHandled(int requestCode, int resultCode,
			Intent data) {
		// PhotoTaker sees every result first, whatever the request code, so camera results arrive
		// through its finish listener.
		photoPicker.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_MULTI_PHOTO: {

				// 完成图片的选择
				ArrayList<String> images = data
						.getStringArrayListExtra("tag_imgs_normal_list");
				if (images != null) {
					// A multi-select result replaces the whole list rather than appending, since
					// the picker was given the current paths as its start.
					picAdapter.clear();
					picAdapter.addItems(images);
					picAdapter.notifyDataSetChanged();
				}
				// Message 3 is sent even when images is null; the listener then gets the unchanged
				// count and a null list.
				Message message = new Message();
				message.obj = images;
				message.what = 3;
				handler.sendMessage(message);
				break;
			}
			}
		} else if (resultCode == 102) {
			// update the previewing photo list
			ArrayList<String> photos = data
					.getStringArrayListExtra("tag_need_photo_model_list");
			// An empty returned list reports each index from last to first with a count of 0, then
			// clears the strip.
			if (photos == null || photos.size() == 0) {
				for (int i = picAdapter.getCount() - 1; i >= 0; i--) {
					if (changeListener != null) changeListener.onPhotoRemoved(0, i);
				}
				picAdapter.clear();
				picAdapter.notifyDataSetChanged();
				return;
			} else if (photos.size() != picAdapter.getCount()) {
				// Walking backwards keeps the remaining indices valid while removing: with [a, b,
				// c] and photos [a, c], index 2 stays, index 1 is removed and reported as (2, 1),
				// and index 0 stays. Equal sizes skip this pass entirely.
				for (int i = picAdapter.getCount() - 1; i >= 0; i--) {
					if (!photos.contains(picAdapter.getItem(i))) {
						picAdapter.getItems().remove(i);
						if (changeListener != null) changeListener.onPhotoRemoved(picAdapter.getCount(), i);
					}
				}
				picAdapter.notifyDataSetChanged();

			}
		}
	}

	/**
	 * Created with the view, so its callbacks run on the thread that built the view; every adapter
	 * change made from a picker result goes through it.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
				// A path already shown is refused with a toast, so the same file cannot be added
				// twice.
				if (picAdapter.getItems().contains(msg.obj)) {
					ToastUtils.createCenterToast(getContext(), "你选择的图片,已经存在");
				} else {
					String path = (String) msg.obj;
					picAdapter.addItems(java.util.Collections.singletonList(path));
					picAdapter.notifyDataSetChanged();
					if (changeListener != null) {
						changeListener.onPhotoAdded(picAdapter.getCount(), path);
					}
				}

			} else if (msg.what == 2) {
				ToastUtils.createCenterToast(getContext(), "你所选的图片格式,暂不支持");

			} else if (msg.what == 3) {
				if (changeListener != null) {
					List<String> images = (List<String>) msg.obj;
					changeListener.onPhotosSelected(picAdapter.getCount(),
							images);
				}

			}

			return true;
		}
	});

	public List<String> getImgUris() {
		return picAdapter.getItems();
	}

	public PhotoChangeListener getChangeListener() {
		return changeListener;
	}

	public void setChangeListener(PhotoChangeListener changeListener) {
		this.changeListener = changeListener;
	}
	
	/**
	 * 清空图片
	 */
	public void clearPhotos() {
		// Unlike removals from the preview screen, clearing here does not notify changeListener.
		picAdapter.getItems().clear();
		picAdapter.recycleBitmaps();
		picAdapter.notifyDataSetChanged();
	}

}
