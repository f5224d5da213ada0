/*
 * Shows a horizontal strip of chosen images with two buttons: one takes a photo and one picks
 * several images from storage, with at most nine images in all. Child screens are launched through
 * a host Fragment or Activity set by setStartObject. The host must forward its onActivityResult to
 * initPhotoTaker, which passes PhotoTaker results, the picker's list and the preview's remaining
 * list back into the adapter. Single captures come in through the PhotoTaker listener and are
 * posted to a Handler, which appends them. Adds, removals and batch changes are reported to the
 * OnPhotoChangeListener together with the adapter's real count.
 */
package cn.branonex.wzsearch.widget.sendMsg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.bbs.forum.mutil_photo.MutilPhotoSelectActivity;
import cn.branonex.drivingtest.ui.bbs.forum.mutil_photo.PhotoReViewActivity;
import cn.branonex.drivingtest.utils.PhotoTaker;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.StorageUtils;
import cn.branonex.drivingtest.widget.listview.HorizontalListView;
import cn.branonex.wzsearch.model.forum.TopicImageModel;
import cn.branonex.wzsearch.ui.tab_main.custom_camera.CameraManager;
import cn.branonex.wzsearch.ui.tab_user.adapter.TakePhotoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TakePhotoView extends LinearLayout implements View.OnClickListener, TakePhotoAdapter.TakePhotoInterface {

    /**
     * Request code for the multi-picker; initPhotoTaker acts on it only when the result is
     * RESULT_OK.
     */
    public static final int MUTIL_PHOTO_CODE = 103;

    /**
     * Request code for the preview screen; initPhotoTaker recognises the preview's answer by
     * resultCode 102, not by this request code.
     */
    public static final int MUTIL_RE_VIEW_PHOTO_CODE = 104;

    private View mainView;

    private View camaraView;

    private View photoView;

    private HorizontalListView horiztalLv;

    private TakePhotoAdapter adapter;

    private PhotoTaker taker;

    private OnPhotoChangeListener changeListener;

    /**
     * Host that launches child screens: a support Fragment or an Activity, defaulting to the
     * view's Context; any other type only prints a stack trace when a launch is tried.
     */
    private Object object;

    /**
     * Set from the styled attribute in the three-argument constructor and handed to the adapter
     * when init creates it.
     */
    private boolean isDescribeVisiable;

    /**
     * This constructor builds the strip with the description hidden.
     */
    public TakePhotoView(Context context) {
        super(context);
        init(context);
    }

    public TakePhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakePhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Read before init so that the adapter built there receives the flag; index 0 is the first
        // attribute of the PhotoView styleable, defaulting to false.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.PhotoView, 0, 0);
        try {
            isDescribeVisiable = typedArray.getBoolean(0, false);
        } finally {
            typedArray.recycle();
        }

        init(context);
    }

    private void init(Context context) {
        // Inflated without a parent, so it becomes this layout's only child through the addView
        // below.
        mainView = LayoutInflater.from(context).inflate(R.layout.forum_camara_widget, null);

        camaraView = mainView.findViewById(R.id.camara_view);
        photoView = mainView.findViewById(R.id.photo_view);

        horiztalLv = (HorizontalListView) mainView.findViewById(R.id.horizontalListView);

        addView(mainView);

        camaraView.setOnClickListener(this);
        photoView.setOnClickListener(this);

        adapter = new TakePhotoAdapter(context, this, isDescribeVisiable, this);
        horiztalLv.setAdapter(adapter);

        horiztalLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                Intent intent = new Intent(view.getContext(), PhotoReViewActivity.class);

                // The cast holds because getImgUris builds an ArrayList; the preview gets every
                // URL plus the index that was tapped.
                intent.putExtra("tag_need_photo_model_list", (ArrayList<String>) getImgUris());
                intent.putExtra("tag_need_photo_current_index", position);

                if (object instanceof Fragment) {
                    ((Fragment) object).startActivityForResult(intent, MUTIL_RE_VIEW_PHOTO_CODE);
                } else if (object instanceof Activity) {
                    ((Activity) object).startActivityForResult(intent, MUTIL_RE_VIEW_PHOTO_CODE);
                } else {
                    new Exception("传入参数错误").printStackTrace();
                }
            }
        });

        // Makes the Context the default host and builds the PhotoTaker; a later setStartObject
        // call with a Fragment replaces both.
        setStartObject(context);
    }

    private File createDirectory(String path) {
        File rl = new File(path);
        if (!rl.exists()) {
            rl.mkdirs();
        }
        return rl;
    }

    /**
     * Builds a new PhotoTaker bound to the new host, and from then on initPhotoTaker forwards
     * results only to that taker.
     */
    public void setStartObject(Object obj) {
        object = obj;
        taker = new PhotoTaker(object);

        taker.setFinishListener(new PhotoTaker.FinishListener() {

            @Override
            public void onFinish(String path, Uri uri) {
                // Only paths with a lowercase .jpg, .png or .jpeg ending are added (what 1); any
                // other path posts what 2, which shows the unsupported-format toast.
                if (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg")) {
                    Message message = new Message();
                    message.obj = path;
                    message.what = 1;
                    // Posted rather than handled here, so the adapter and listener are touched on
                    // the handler's thread.
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The limit applies to both buttons: with nine items, neither the camera nor the picker
        // opens.
        if (adapter.getCount() >= 9) {
            ToastUtils.createCenterToast(getContext(), "最多只能上传9张图片");
        } else {

            if (v == camaraView) {

                CameraManager mCameraManager = new CameraManager();
                // 相机检测出错时仍然继续拍照
                boolean cameraAvailable = true;
                try {

                    // Probes camera 0; a negative id or no camera object means the camera cannot
                    // be used.
                    int cameraId = mCameraManager.getCameraInstance(0);
                    if (cameraId < 0 || mCameraManager.getmCamera() == null) {
                        Toast.makeText(getContext(), "无法获取相机数据，请检查是否打开了相机权限", Toast.LENGTH_SHORT).show();
                        cameraAvailable = false;
                    }
                } catch (Throwable e) {
                    cameraAvailable = true;
                }
                // Runs on every path, so the probe camera is released before returning or before
                // the taker starts.
                mCameraManager.releaseCamera();
                if (!cameraAvailable) {
                    return;
                }
                taker.takePhoto();
            } else if (v == photoView) {
                if (!StorageUtils.isStorageAvailable(true)) {
                    ToastUtils.createCenterToast(getContext(), "对不起您没有存储设备");
                } else {
                    // The current URLs go to the picker, and its result comes back through
                    // initPhotoTaker under MUTIL_PHOTO_CODE.
                    ArrayList<String> strs = new ArrayList<>();
                    for (TopicImageModel topicImageModel : adapter.getItems()) {
                        strs.add(topicImageModel.getUrl());
                    }
                    if (object instanceof Fragment) {
                        MutilPhotoSelectActivity.start((Fragment) object, strs, MUTIL_PHOTO_CODE);
                    } else if (object instanceof Activity) {
                        MutilPhotoSelectActivity.start((Activity) object, strs, MUTIL_PHOTO_CODE);
                    } else {
                        try {
                            throw new Exception("传入参数错误");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Must be given every result the host receives; the taker sees each one first, and then the
     * picker and preview results are handled here.
     */
    public void initPhotoTaker(int requestCode, int resultCode, Intent data) {
        taker.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case MUTIL_PHOTO_CODE:
                    // The picker's list becomes the new contents in its own order; existing
                    // entries keep their description. For example, [a with "x", b] and a result of
                    // [b, c] become [b, c], with c undescribed and a dropped.
                    List<String> newListImgMoel = data.getStringArrayListExtra("tag_imgs_normal_list");
                    List<TopicImageModel> tempImgMoels = new ArrayList<>();
                    // When the picker sends no list, the adapter stays as it is, and an empty list
                    // is still posted with what 3.
                    if (newListImgMoel != null) {
                        List<TopicImageModel> exitsdImgModels = adapter.getItems();
                        boolean isContains;
                        TopicImageModel tempTopicImgModel;
                        for (String path : newListImgMoel) {
                            isContains = false;
                            Iterator<TopicImageModel> iterator = exitsdImgModels.iterator();
                            while (iterator.hasNext()) {
                                tempTopicImgModel = iterator.next();
                                if (tempTopicImgModel.getUrl().equals(path)) {
                                    tempImgMoels.add(new TopicImageModel(path, tempTopicImgModel.getDescribe()));
                                    isContains = true;
                                    break;
                                }
                            }
                            if (!isContains) {
                                tempImgMoels.add(new TopicImageModel(path, null));
                            }
                        }
                        // The whole adapter content is replaced, so entries that were not returned
                        // are dropped.
                        adapter.clear();
                        adapter.addItems(tempImgMoels);
                    }

                    Message message = new Message();
                    message.obj = tempImgMoels;
                    message.what = 3;
                    handler.sendMessage(message);

                    break;
            }


        } else if (resultCode == 102) {
            // 图片预览页返回了剩余的图片列表
            List<String> newListImgMoel = data.getStringArrayListExtra("tag_need_photo_model_list");
            if (newListImgMoel != null && newListImgMoel.size() != 0) {
                // When the counts match, nothing is removed, even if the paths differ.
                if (newListImgMoel.size() != adapter.getRealCount()) {
                    List<TopicImageModel> imgs = adapter.getItems();
                    // Walking backwards keeps the lower indices valid while items are removed.
                    for (int i = imgs.size() - 1; i >= 0; i--) {
                        if (!newListImgMoel.contains(imgs.get(i).getUrl())) {
                            adapter.getItems().remove(i);
                            // The position is the count after removal; removing index 1 of three
                            // images reports deleteChange(2, 1).
                            if (changeListener != null) changeListener.deleteChange(adapter.getRealCount(), i);
                        }
                    }
                    adapter.notifyDataSetChanged();

                }

            } else {
                // Each existing index is reported, for example 2 down to 0 for three images.
                for (int i = adapter.getRealCount() - 1; i >= 0; i--) {
                    if (changeListener != null) changeListener.deleteChange(0, i);
                }
                adapter.clear();
                adapter.notifyDataSetChanged();
            }


        }
    }

    /**
     * The adapter applies the new description, and then the full list is broadcast through what 3.
     */
    public void updateImgDescribe(String newDescribe) {
        adapter.updateImgDescribe(newDescribe);
        addDescribeChange();
    }

    public void addDescribeChange() {
        Message message = new Message();
        message.obj = adapter.getItems();
        message.what = 3;
        handler.sendMessage(message);
    }

    /**
     * Bound to the looper of the thread that builds the view. what 1 appends one path, what 2
     * shows the format toast, and what 3 passes a list to addChanges.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == 1) {
                if (adapter.getItems().contains(msg)) {
                    ToastUtils.createCenterToast(getContext(), "你选择的图片,已经存在");
                } else {
                    String filepath = (String) msg.obj;
                    TopicImageModel topicImageModel = new TopicImageModel(filepath, null);
                    // The new image is appended after the existing ones, and the listener then
                    // gets the count that includes it.
                    adapter.addItems(java.util.Collections.singletonList(topicImageModel));
                    adapter.notifyDataSetChanged();
                    if (changeListener != null) {
                        changeListener.addChange(adapter.getRealCount(), topicImageModel);
                    }

                }
            } else if (msg.what == 2) {
                ToastUtils.createCenterToast(getContext(), "你所选的图片格式,暂不支持");
            } else if (msg.what == 3) {
                if (changeListener != null) {
                    List<TopicImageModel> temptopics = (List<TopicImageModel>) msg.obj;
                    changeListener.addChanges(adapter.getRealCount(), temptopics);
                }
            }
            return true;
        }
    });


    /**
     * Returns a new list of URLs in adapter order, built fresh on each call.
     */
    public List<String> getImgUris() {
        List<TopicImageModel> models = adapter.getItems();
        List<String> uris = new ArrayList<>();

        for (TopicImageModel topicImageModel : models) {
            uris.add(topicImageModel.getUrl());
        }

        return uris;
    }

    public List<TopicImageModel> getItems() {

        return adapter.getItems();
    }

    public OnPhotoChangeListener getChangeListener() {
        return changeListener;
    }

    public void setChangeListener(OnPhotoChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * In every call, position is the adapter's real count after the change, except when the
     * preview empties the list: then each deleteChange gets 0.
     */
    public interface OnPhotoChangeListener {
        void addChange(int position, TopicImageModel newImage);

        void deleteChange(int position, int daleteposition);

        void addChanges(int position, List<TopicImageModel> modelList);
    }


    @Override
    public void addImage() {
        // Going through performClick routes the adapter's add request through onClick, so the
        // nine-image limit and the storage check still apply.
        photoView.performClick();
    }

    /**
     * Empties the adapter without notifying the change listener.
     */
    public void clearData() {
        adapter.getItems().clear();
        adapter.destroy();
        adapter.notifyDataSetChanged();
    }


}
