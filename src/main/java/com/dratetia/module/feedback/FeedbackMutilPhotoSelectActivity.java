/*
 * Album picker. It queries external-storage images newest first, groups their paths by bucket
 * display name, and lists the groups with an all-photos group on top. Tapping a group seeds the
 * shared PhotoConfig.SELECTED_PHOTOS with the caller's preselected paths and opens
 * FeedbackPhotoViewSelect for that group. When that screen returns OK, its data goes back
 * unchanged to this screen's caller and this screen finishes. The shared list is cleared on
 * destroy.
 */
package com.dratetia.module.feedback;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dratetia.module.feedback.adapter.IssueGroupAdapter;
import com.dratetia.module.feedback.photo.PhotoConfig;
import com.dratetia.module.feedback.photo.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackMutilPhotoSelectActivity extends BaseFeedbackActivity {

    /**
     * Request code used when opening FeedbackPhotoViewSelect; only results carrying it are
     * forwarded.
     */
    public static final int REQUEST_CODE_SELECT = 103;

    /**
     * Extra key for the preselected path list, set by every start method.
     */
    private static String selectedListExtraKey = "tag_mutil_photo_select";
    /**
     * Name of the aggregate group placed first in the list.
     */
    public static final String ALL_PHOTO_BUCKET_KEY = "all_photo_key_111111111111";

    /**
     * @param selectedPhotos 选中要回显的照片path列表
     */
    public static void start(Activity activity, ArrayList<String> selectedPhotos, int requestCode) {
        Intent intent = new Intent(activity, FeedbackMutilPhotoSelectActivity.class);
        intent.putExtra(selectedListExtraKey, selectedPhotos);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as start plus a cap on how many photos may be chosen; the other start methods leave the
     * default of 9.
     */
    public static void startWithLimit(Activity activity, ArrayList<String> selectedPhotos, int requestCode, int limitSize) {
        Intent intent = new Intent(activity, FeedbackMutilPhotoSelectActivity.class);
        intent.putExtra(selectedListExtraKey, selectedPhotos);
        intent.putExtra("mutil_photo_limit_size", limitSize);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Started from the fragment, so the result arrives in the fragment's onActivityResult.
     */
    public static void startFromFragment(Fragment fragment, ArrayList<String> selectedPhotos, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), FeedbackMutilPhotoSelectActivity.class);
        intent.putExtra(selectedListExtraKey, selectedPhotos);
        fragment.startActivityForResult(intent, requestCode);
    }

    private ListView listView;

    /**
     * Pairs of bucket name and paths, in first-seen order. Index 0 becomes the all-photos group
     * once any photo is found, so list positions index straight into this list.
     */
    private List<Pair<String, List<String>>> buckets = new ArrayList<>();

    private Pair<String, List<String>> allPhotosBucket;

    /**
     * Only the bucket name and file path columns are read for each row.
     */
    private String[] projection = new String[]{
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
    };

    private ArrayList<String> selectedPhotos;
    private int photoLimit;

    @Override
    protected int getLayoutId() {
        return R.layout.clfb_activity_mutil_photo_select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadPhotos();
    }

    private void loadPhotos() {
        selectedPhotos = getIntent().getStringArrayListExtra(selectedListExtraKey);
        // Defaults to 9 when the launcher passed no limit.
        photoLimit = getIntent().getIntExtra("mutil_photo_limit_size", 9);
        getToolbar().setTitle("相册列表");
        listView = (ListView) findViewById(R.id.listview);
        ContentResolver resolver = getContentResolver();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        allPhotosBucket = new Pair<String, List<String>>(ALL_PHOTO_BUCKET_KEY, new ArrayList<String>());
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            ToastUtils.showToast(this, "app权限被禁止");
            finish();
        }
        // Sorted by DATE_ADDED descending, so every group list, the all-photos one included, is
        // newest first.
        Cursor cursor = resolver.query(uri, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            int columName = cursor
                    .getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int columValue = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(columName);
                    String value = cursor.getString(columValue);
                    addPhoto(name, value);
                }
                cursor.close();
            }
            // The all-photos group is added only when at least one photo was found, so an empty
            // library shows an empty list.
            if (buckets.size() > 0) {
                buckets.add(0, allPhotosBucket);
            }
            IssueGroupAdapter adapter = new IssueGroupAdapter(this);

            adapter.addGroups(buckets);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                        long arg3) {

                    // 将全局参数清空
                    PhotoConfig.SELECTED_PHOTOS.clear();
                    // Clearing and then reseeding makes each visit to the grid start from the
                    // caller's original selection, not from what an earlier visit left.
                    if (selectedPhotos != null && selectedPhotos.size() != 0) {
                        PhotoConfig.SELECTED_PHOTOS.addAll(selectedPhotos);
                    }

                    Intent intent = new Intent(getBaseContext(),
                            FeedbackPhotoViewSelect.class);
                    // The handle type is only relayed from this screen's launching intent, 0 if
                    // absent.
                    intent.putExtra("mutil_photo_handle_type", getIntent().getIntExtra("mutil_photo_handle_type", 0));
                    intent.putExtra("mutil_photo_limit_size", photoLimit);
                    // The cast holds because every group list is built as an ArrayList in
                    // loadPhotos and addPhoto.
                    intent.putStringArrayListExtra("tag_list_url",
                            (ArrayList<String>) buckets.get(position).second);//选中的url列表
                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                }
            });
        }
    }

    /**
     * Rows missing a name or path are dropped. Each path goes into the all-photos group and into
     * the group with a matching name, found by linear search; an unseen name starts a new group at
     * the end. Rows (A,p1), (B,p2), (A,p3) give all=[p1,p2,p3], A=[p1,p3], B=[p2].
     */
    private void addPhoto(String name, String value) {
        if (name == null || value == null) {
            return;
        }

        allPhotosBucket.second.add(value);

        for (int i = 0; i < buckets.size(); i++) {
            if (buckets.get(i).first.equals(name)) {
                buckets.get(i).second.add(value);
                return;
            }
        }

        List<String> temp = new ArrayList<>();
        temp.add(value);
        Pair<String, List<String>> pair = new Pair<>(name, temp);
        buckets.add(pair);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick leaves this screen open for another album choice.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SELECT: {
                //选择照片成功
                setResult(Activity.RESULT_OK, data);
                // Finishing through the handler defers it to a later main-loop message, after this
                // callback returns.
                finishHandler.sendEmptyMessage(1);
                break;
            }
        }
    }

    /**
     * Built in a field initializer on the thread creating the activity, so messages run on that
     * thread's looper; only what 1 acts.
     */
    Handler finishHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    finish();
                    break;
                }
            }
            return true;
        }
    });

    @Override
    protected void onDestroy() {
        // Cleared before super, so the shared selection does not carry into a later picker
        // session.
        PhotoConfig.SELECTED_PHOTOS.clear();
        super.onDestroy();
    }
}
