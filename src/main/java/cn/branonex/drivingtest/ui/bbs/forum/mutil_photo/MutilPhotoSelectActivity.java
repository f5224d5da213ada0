/*
 * Lets the user choose a photo album and hands the pick back to whoever started it. It queries
 * MediaStore for image paths, newest first, and groups them by album name. It also builds one
 * entry that holds every photo and puts it at the top of the list. Tapping an album fills the
 * static PhotoSelectConfig.selectedPhotos list from the paths passed in at start, then opens
 * PhotoViewSelect for that album. When PhotoViewSelect answers RESULT_OK, its result Intent
 * becomes this screen's result and the screen finishes.
 */
package cn.branonex.drivingtest.ui.bbs.forum.mutil_photo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MutilPhotoSelectActivity extends BaseActivity {
    /**
     * Name of the pair that collects every photo path; that pair sits at index 0 of buckets
     * whenever any album is found.
     */
    public static final String ALL_PHOTO_KEY = "all_photo_key_111111111111";
    private ListView listView;
    private Pair<String, List<String>> allPhotos;
    private String[] columns = {
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
    };
    /**
     * One pair per album name, in the order each name first turns up in the newest-first query,
     * each holding that album's paths.
     */
    private List<Pair<String, List<String>>> buckets = new ArrayList<Pair<String, List<String>>>();
    private ArrayList<String> selectedPaths;
    private static String EXTRA_SELECTED = "tag_mutil_photo_select";
    private static String EXTRA_LIMIT = "tag_mutil_photo_limit";

    /**
     * In the overloads without a limit, EXTRA_LIMIT is never set, so onCreate falls back to 9. The
     * Activity and Fragment variants differ only in which one receives the result.
     */
    public static void start(Activity activity, ArrayList<String> list, int limit, int requestCode) {
        Intent intent = new Intent(activity, MutilPhotoSelectActivity.class);
        intent.putExtra(EXTRA_SELECTED, list);
        intent.putExtra(EXTRA_LIMIT, limit);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, ArrayList<String> list, int requestCode) {
        Intent intent = new Intent(activity, MutilPhotoSelectActivity.class);
        intent.putExtra(EXTRA_SELECTED, list);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Fragment fragment, ArrayList<String> list, int limit, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), MutilPhotoSelectActivity.class);
        intent.putExtra(EXTRA_SELECTED, list);
        intent.putExtra(EXTRA_LIMIT, limit);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void start(Fragment fragment, ArrayList<String> list, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), MutilPhotoSelectActivity.class);
        intent.putExtra(EXTRA_SELECTED, list);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Static so PhotoViewSelect can read it directly; every onCreate here overwrites it with the
     * caller's limit, or 9 when none was passed.
     */
    public static int limit = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mutil_photo_select);
        //设置已经选中的图片
        selectedPaths = getIntent().getStringArrayListExtra(EXTRA_SELECTED);
        limit = getIntent().getIntExtra(EXTRA_LIMIT, 9);//默认9张

        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("相册列表");
        listView = (ListView) findViewById(R.id.listview);
        ContentResolver contentResolver = getContentResolver();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        List<String> normalImgs = new ArrayList<String>();
        allPhotos = new Pair<String, List<String>>(ALL_PHOTO_KEY, normalImgs);
        // Fetches album name and file path for rows whose MIME type is any of the four listed,
        // sorted by DATE_ADDED descending, so each list built below keeps newest-first order.
        Cursor cursor = contentResolver.query(images, columns, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png", "image/jpg", "image/gif"}, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            int indexBucket = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int indexData = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    addPhoto(cursor.getString(indexBucket), cursor.getString(indexData));
                }
                cursor.close();
            }
            // The all-photos entry is inserted only when at least one album exists, so an empty
            // library gives an empty list and not one empty entry.
            if (buckets.size() > 0) {
                buckets.add(0, allPhotos);
            }
            BucketAdapter adapter = new BucketAdapter(this);
            adapter.addBuckets(buckets);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The shared selection is reset on every album tap, so changes made in an
                    // album the user backed out of are thrown away.
                    PhotoSelectConfig.selectedPhotos.clear();
                    if (selectedPaths != null && selectedPaths.size() != 0) {
                        PhotoSelectConfig.selectedPhotos.addAll(selectedPaths);
                    }
                    Intent intent = new Intent(getBaseContext(), PhotoViewSelect.class);
                    intent.putExtra("mutil_photo_handle_type", getIntent().getIntExtra("mutil_photo_handle_type", 0));
                    // The Intent carries the tapped pair's own list; position 0 is the all-photos
                    // list whenever the list is non-empty.
                    intent.putStringArrayListExtra("tag_list_url", (ArrayList<String>) buckets.get(position).second);
                    startActivityForResult(intent, 103);
                }
            });
        }
    }

    /**
     * Rows with a null album name or path are skipped. For rows (Camera,a), (Shots,b), (Camera,c),
     * all-photos gets [a,b,c] and buckets becomes [Camera:[a,c], Shots:[b]]. The linear name
     * search makes each row cost one pass over the albums.
     */
    private void addPhoto(String bucketName, String imgUrl) {
        if (bucketName == null || imgUrl == null) {
            return;
        }
        allPhotos.second.add(imgUrl);
        for (int i = 0; i < buckets.size(); i++) {
            if (buckets.get(i).first.equals(bucketName)) {
                buckets.get(i).second.add(imgUrl);
                return;
            }
        }
        List<String> urls = new ArrayList<String>();
        urls.add(imgUrl);
        Pair<String, List<String>> newBucket = new Pair<String, List<String>>(bucketName, urls);
        buckets.add(newBucket);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 103:
                    // Hands the album screen's result Intent, with its tag_imgs_normal_list,
                    // straight to this screen's caller. The handler then runs finish on a later
                    // pass of the main message loop, after this callback has returned.
                    setResult(RESULT_OK, data);
                    handler.sendEmptyMessage(1);
                    break;
            }
        }
    }

    Handler handler = new Handler(new Handler.Callback() {


        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                finish();
            }
            return true;
        }
    });

    @Override
    protected void onDestroy() {
        // Empties the static shared selection so no paths stay in it after this screen is gone.
        PhotoSelectConfig.selectedPhotos.clear();
        super.onDestroy();
    }
}
