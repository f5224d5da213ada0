/*
 * Shows one album's photos in a grid and lets the user pick up to MutilPhotoSelectActivity.limit
 * of them. Each pick adds a thumbnail to a horizontal strip and bumps a count label; the static
 * PhotoSelectConfig.selectedPhotos list supplies the strip's starting contents. Tapping a
 * thumbnail opens PhotoReViewActivity on a copy of that shared list. On RESULT_BACK the strip and
 * selection are rebuilt from what the preview returns, while RESULT_CONFIRM finishes at once with
 * the preview's list. The complete button returns the shared list. Both results use the key
 * tag_imgs_normal_list.
 */
package cn.branonex.drivingtest.ui.bbs.forum.mutil_photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.bbs.forum.helper.ForumImageHelper;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.CustonGifImageView;

import com.dratetia.support.clutils.utils.L;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoViewSelect extends BaseActivity implements View.OnClickListener {
    public static final int REQUEST_PREVIEW = 101;
    private GridView gridView;
    private PhotoSelectAdapter adapter;
    private LinearLayout photoContainer;
    private HorizontalScrollView scrollView;
    private TextView completeButton, photoCountText;
    private List<String> urls;
    /**
     * Pixel count that DensityUtils.dp2px gives for 1 dp; thumbnail sizes are multiples of it, so
     * 3 px per dp gives 180 px squares with 30 px gaps.
     */
    private int density;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes, the largest GIF that may be picked.
     */
    private final long maxGifSize = 5l * 1024l * 1024l;
    private int handleType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_sub_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("相簿");

        gridView = (GridView) findViewById(R.id.gridview);
        photoContainer = (LinearLayout) findViewById(R.id.photo_container);
        completeButton = (TextView) findViewById(R.id.complete_btn);
        photoCountText = (TextView) findViewById(R.id.photo_text);
        scrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
        setupGrid();
        completeButton.setOnClickListener(this);
    }

    private void setupGrid() {
        density = DensityUtils.dp2px(this, 1);
        // Paths of the album tapped in MutilPhotoSelectActivity; grid positions index this list.
        urls = getIntent().getStringArrayListExtra("tag_list_url");
        handleType = getIntent().getIntExtra("mutil_photo_handle_type", 0);
        adapter = new PhotoSelectAdapter(this);
        adapter.addPhotos(urls);
        gridView.setAdapter(adapter);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell's check icon is toggled directly, so the grid needs no full refresh on
                // each tap.
                ImageView iv = (ImageView) view.findViewById(R.id.select_icon);
                String imageUrl = urls.get(position);
                // Tapping a picked photo unpicks it. removeThumbnail also takes the path out of
                // the shared list, and the count label hides at zero.
                if (adapter.getSelectedPhotos().contains(imageUrl)) {
                    adapter.getSelectedPhotos().remove(imageUrl);
                    removeThumbnail(imageUrl);
                    if (adapter.getSelectedPhotos().size() == 0) {
                        photoCountText.setVisibility(View.GONE);
                    }
                    photoCountText.setText("" + adapter.getSelectedPhotos().size());
                    iv.setSelected(false);
                } else {
                    // The limit counts the adapter's selection, so with limit 9 and 9 picked, a
                    // tenth tap shows a toast and changes nothing.
                    if (adapter.getSelectedPhotos().size() >= MutilPhotoSelectActivity.limit) {
                        ToastUtils.createCenterToast(getBaseContext(), "最多选择" + MutilPhotoSelectActivity.limit + "张图片");
                        return;
                    }
                    // A GIF that no longer exists on disk, or that is larger than maxGifSize, is
                    // refused before it can be picked.
                    if (ForumImageHelper.isGifUrl(imageUrl)) {
                        try {
                            File file = new File(imageUrl);
                            if (null == file || !file.exists()) {
                                L.e("选择gif文件不存在");
                                return;
                            }
                            if (file.length() > maxGifSize) {
                                ToastUtils.createCenterToast(PhotoViewSelect.this, "上传gif文件大小不能超过5M");
                                return;
                            }
                        } catch (Exception e) {
                            // If the file check itself throws, the error is logged and the pick
                            // still goes ahead.
                            L.e(e.toString() + "选择gif文件报错");
                        }

                    }

                    // The path goes into the adapter's selection before its thumbnail and count
                    // are updated.
                    adapter.getSelectedPhotos().add(imageUrl);

                    addThumbnail(imageUrl, position);
                    iv.setSelected(true);
                    photoCountText.setText("" + adapter.getSelectedPhotos().size());
                    if (photoCountText.getVisibility() == View.GONE) {
                        photoCountText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Rebuilds the strip from the shared selection that MutilPhotoSelectActivity filled in;
        // the count is the number of thumbnails added.
        if (PhotoSelectConfig.selectedPhotos != null && PhotoSelectConfig.selectedPhotos.size() != 0) {
            int i = 0;
            for (String url : PhotoSelectConfig.selectedPhotos) {
                addThumbnail(url, i);
                i++;
            }
            if (photoContainer.getChildCount() != 0) {
                photoCountText.setVisibility(View.VISIBLE);
                photoCountText.setText("" + photoContainer.getChildCount());
            } else {
                photoCountText.setVisibility(View.GONE);
            }
        } else {
            photoCountText.setVisibility(View.GONE);
        }
    }


    /**
     * 增加图片缩略展示
     *
     * @param index    图片下标
     */
    private ImageView addThumbnail(String imageUrl, final int index) {
        CustonGifImageView imageView = (CustonGifImageView) getLayoutInflater().inflate(R.layout.widget_iv_photo, null);
        // Square thumbnails of 60 dp with a 10 dp right margin; the tag holds the path for
        // removeThumbnail and for the preview lookup.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(60 * density, 60 * density);
        layoutParams.rightMargin = 10 * density;
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(imageUrl);
        imageView.setBackgroundResource(R.drawable.shape_photo_sub_view_item_bg);
        photoContainer.addView(imageView);
        photoContainer.invalidate();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), PhotoReViewActivity.class);
                intent.putExtra(PhotoReViewActivity.EXTRA_CURRENT_INDEX, PhotoSelectConfig.selectedPhotos.indexOf(v.getTag()));
                // The preview gets a copy of the shared selection, opened at this thumbnail's
                // position. That position is looked up in the selection at the time of the tap.
                intent.putExtra(PhotoReViewActivity.EXTRA_PHOTO_LIST, new ArrayList<String>(PhotoSelectConfig.selectedPhotos));
                // The preview's answer is handled in onActivityResult under REQUEST_PREVIEW.
                startActivityForResult(intent, REQUEST_PREVIEW);
            }
        });
        ImageLoader.getInstance().displayImage("file://" + imageUrl, imageView);
        return imageView;
    }

    /**
     * Removes the path from the shared list, then removes the first strip child tagged with it. It
     * returns right away, since removing a view shifts the later indices.
     */
    private void removeThumbnail(String url) {
        if (url == null) {
            return;
        }
        PhotoSelectConfig.selectedPhotos.remove(url);
        int size = photoContainer.getChildCount();
        for (int i = 0; i < size; i++) {
            View subView = photoContainer.getChildAt(i);
            if (url.equals(subView.getTag())) {
                photoContainer.removeView(subView);
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (completeButton == v) {
            Intent intent = new Intent();
            // Returns a copy of the shared selection as RESULT_OK, which MutilPhotoSelectActivity
            // passes on to its own caller.
            intent.putStringArrayListExtra("tag_imgs_normal_list", new ArrayList(PhotoSelectConfig.selectedPhotos));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PREVIEW) {
            // On a back exit the preview still returns its kept paths. Both selection lists and
            // the strip are cleared, then rebuilt from those paths.
            if (resultCode == PhotoReViewActivity.RESULT_BACK) {
                List<String> selectedPicture = data.getStringArrayListExtra(PhotoReViewActivity.EXTRA_PHOTO_LIST);
                adapter.getSelectedPhotos().clear();
                PhotoSelectConfig.selectedPhotos.clear();
                photoContainer.removeAllViews();
                if (selectedPicture == null || selectedPicture.size() == 0) {
                    photoCountText.setVisibility(View.GONE);
                    adapter.getSelectedPhotos().clear();
                    adapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < selectedPicture.size(); i++) {
                        // Empty paths get no thumbnail and are not re-added, but the count shows
                        // the size of the whole returned list.
                        if (!TextUtils.isEmpty(selectedPicture.get(i))) {
                            addThumbnail(selectedPicture.get(i), i);
                            adapter.getSelectedPhotos().add(selectedPicture.get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    photoCountText.setVisibility(View.VISIBLE);
                    photoCountText.setText("" + selectedPicture.size());
                }

            } else if (resultCode == PhotoReViewActivity.RESULT_CONFIRM) {
                // A confirmed preview ends picking: its list becomes this screen's RESULT_OK
                // result under the same key, so MutilPhotoSelectActivity can pass it on.
                ArrayList<String> imgs = data.getStringArrayListExtra(PhotoReViewActivity.EXTRA_PHOTO_LIST);

                Intent intent = new Intent();
                intent.putStringArrayListExtra("tag_imgs_normal_list", imgs);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
