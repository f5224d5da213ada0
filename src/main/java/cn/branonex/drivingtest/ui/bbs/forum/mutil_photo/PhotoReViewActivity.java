/*
 * Previews a list of local photos and lets the user drop some of them before going back. Pages in
 * a ViewPager show each photo full size, with a horizontal strip of 50dp thumbnails at the same
 * indices. A toggle marks whether the current photo stays selected, and every path starts out
 * selected. Changing page keeps the toggle, the highlighted thumbnail and the strip's scroll
 * position in step. Every exit goes through finish, which returns the remaining paths under
 * EXTRA_PHOTO_LIST with RESULT_CONFIRM after the complete button, or RESULT_BACK otherwise.
 */
package cn.branonex.drivingtest.ui.bbs.forum.mutil_photo;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.bbs.forum.helper.ForumImageHelper;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.ViewRecycler;
import cn.branonex.drivingtest.widget.CustonGifImageView;

import com.dratetia.support.clutils.utils.L;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoReViewActivity extends BaseActivity {
    public static final int RESULT_BACK = 101;//直接返回
    public static final int RESULT_CONFIRM = 102;//完成
    public final static String EXTRA_PHOTO_LIST = "tag_need_photo_model_list";
    public final static String EXTRA_CURRENT_INDEX = "tag_need_photo_current_index";
    /**
     * Index of the page and thumbnail now shown; onPageSelected still needs its old value before
     * it replaces it.
     */
    private int currentIndex;
    private ArrayList<String> photoPaths;
    /**
     * Starts as a copy of photoPaths, so removing entries here never changes the page list that
     * the adapter and thumbnails index.
     */
    private ArrayList<String> selectedPaths;
    private DisplayImageOptions photoDisplayOptions;
    private DisplayImageOptions placeholderOptions;
    private ViewPager viewPager;
    private HorizontalScrollView scrollView;
    private Button completeButton;
    private TextView selectCountText;
    private LinearLayout photoContainer;
    private View selectToggle;
    /**
     * Set only by the complete button; finish reads it to pick the result code.
     */
    private boolean confirmed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_review);

        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("图片预览");

        // Must run first, because the toggle, the count text, the thumbnails and the pager all
        // read photoPaths or currentIndex.
        readArguments();

        // Empties Universal Image Loader's shared memory cache before this screen loads full-size
        // images.
        ImageLoader.getInstance().clearMemoryCache();

        // Options for pager pages: decoded images are also written to the disk cache.
        photoDisplayOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .build();
        placeholderOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(new ColorDrawable(Color.WHITE))
                .showImageOnLoading(new ColorDrawable(Color.WHITE))
                .showImageOnFail(new ColorDrawable(Color.WHITE))
                .build();


        selectToggle = findViewById(R.id.abs_select);
        // Deselecting removes the current page's path from selectedPaths, and selecting adds it
        // back only if absent, so no path appears twice. The count text shows the new size either
        // way.
        selectToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectToggle.isSelected()) {
                    selectToggle.setSelected(false);
                    if (selectedPaths != null) {
                        String url = photoPaths.get(currentIndex);
                        selectedPaths.remove(url);
                        selectCountText.setText(selectedPaths.size() + "");
                    }
                } else {
                    selectToggle.setSelected(true);
                    String url = photoPaths.get(currentIndex);
                    if (!selectedPaths.contains(url)) {
                        selectedPaths.add(url);
                    }
                    selectCountText.setText(selectedPaths.size() + "");
                }
            }
        });

        // Matches the initial state, in which every path is selected; the count likewise starts at
        // the full list size.
        selectToggle.setSelected(true);

        selectCountText = ((TextView) findViewById(R.id.select_photo_num));
        selectCountText.setText(photoPaths.size() + "");

        photoContainer = (LinearLayout) findViewById(R.id.photo_container);

        scrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);

        completeButton = (Button) findViewById(R.id.complete_btn);

        // Thumbnail i shows photoPaths[i], so child indices of photoContainer line up with page
        // positions.
        for (int i = 0; i < photoPaths.size(); i++) {
            addThumbnail(photoPaths.get(i), i);
        }

        // Runs after the thumbnails exist, because onPageSelected reads photoContainer's children.
        setupViewPager();

        tipDialog.setCancelable(false);

        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the exit as confirmed before finish builds the result.
                confirmed = true;
                finish();
            }
        });

    }

    /**
     * Clamps a start index past the end to the last page, so index 5 with 3 photos becomes 2. An
     * empty or missing list shows a toast and finishes.
     */
    public void readArguments() {
        photoPaths = getIntent().getStringArrayListExtra(EXTRA_PHOTO_LIST);
        currentIndex = getIntent().getIntExtra(EXTRA_CURRENT_INDEX, 0);
        if (currentIndex > photoPaths.size() - 1) {
            currentIndex = photoPaths.size() - 1;
        }
        if (photoPaths == null || photoPaths.size() == 0) {
            ToastUtils.createCenterToast(this, "预览图片失败");
            finish();
        }
        selectedPaths = new ArrayList<>(photoPaths);
    }

    /**
     * setup view pager
     */
    public void setupViewPager() {
        if (photoPaths == null || photoPaths.size() == 0) return;

        viewPager = (ViewPager) findViewById(R.id.photo_view_pager);
        // Only page selection matters; the scroll callbacks are left empty.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position,
                                       float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The toggle follows whether the newly shown path is still in selectedPaths.
                if (selectedPaths.contains(photoPaths.get(position))) {
                    selectToggle.setSelected(true);
                } else {
                    selectToggle.setSelected(false);
                }
                if (photoContainer != null) {
                    // Unhighlights the previous thumbnail, whose index is still in currentIndex.
                    if (currentIndex >= 0 && currentIndex <= photoContainer.getChildCount() - 1) {
                        photoContainer.getChildAt(currentIndex).setSelected(false);
                    }

                    if (position >= 0 && position <= photoContainer.getChildCount() - 1) {
                        // Moving forward scrolls right just far enough to show the thumbnail's
                        // right edge. For example, right=700, scrollX=100 and width=480 give
                        // 700-100-480=120 px; a fully visible thumbnail gives a negative value,
                        // which max turns into 0.
                        if (position >= currentIndex) {
                            int scrollOffset = Math.max(0,
                                    photoContainer.getChildAt(position).getRight()
                                            - scrollView.getScrollX()
                                            - scrollView.getWidth());
                            scrollView.smoothScrollBy(scrollOffset, 0);
                        } else {
                            // Moving back scrolls left just enough to show the left edge. For
                            // example, left=60 and scrollX=200 give -140; a visible thumbnail
                            // gives a positive value, which min turns into 0.
                            int scrollOffset = Math.min(
                                    photoContainer.getChildAt(position).getLeft()
                                            - scrollView.getScrollX(), 0);
                            scrollView.smoothScrollBy(scrollOffset, 0);
                        }
                        photoContainer.getChildAt(position).setSelected(true);

                    }
                }
                // Updated last, because the unhighlight step and the direction check above need
                // the old index.
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        PhotoPagerAdapter adapter = new PhotoPagerAdapter();
        viewPager.setAdapter(adapter);
        // Opens on the clamped start index from readArguments.
        viewPager.setCurrentItem(currentIndex);
    }

    /**
     * PhotoPagerAdapter
     */
    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        @Override
        public int getCount() {
            return photoPaths.size();
        }

        /**
         * Each page is the image view itself, added to the container here; isViewFromObject and
         * destroyItem rely on that.
         */
        public View createPage(ViewGroup parent, final int position) {
            View target;
            String imageUrl = photoPaths.get(position);
            // GIFs are decoded from the file with GifDrawable so they animate. On IOException the
            // error is logged and the page stays blank.
            if (ForumImageHelper.isGifUrl(imageUrl)) {
                GifImageView imageView = new GifImageView(parent.getContext());
                File file = new File(imageUrl);
                try {
                    GifDrawable drawable = new GifDrawable(file);
                    imageView.setImageDrawable(drawable);
                } catch (IOException e) {
                    L.e(e);
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a page leaves the preview, which reports RESULT_BACK through
                        // finish.
                        finish();
                    }
                });
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                parent.addView(imageView, -2, -2);
                target = imageView;
            } else {
                PhotoView photoView = new PhotoView(parent.getContext());
                photoView.setMaximumScale(10F);
                photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View arg0, float arg1, float arg2) {
                        finish();
                    }

                });
                photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ImageLoader.getInstance().displayImage("file://" + imageUrl, photoView, photoDisplayOptions);
                parent.addView(photoView, -2, -2);
                target = photoView;
            }
            return target;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // True only for the exact view object that createPage returned for that position.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    protected void onDestroy() {
        ViewRecycler.recycle(viewPager);
        super.onDestroy();
    }

    /**
     * 增加图片缩略展示
     *
     * @param index    图片下标
     */
    private ImageView addThumbnail(String imageUrl, final int index) {
        // A 50dp square, center-cropped, with a 10dp gap on its right; the path is stored as its
        // tag.
        CustonGifImageView imageView = (CustonGifImageView) getLayoutInflater().inflate(R.layout.widget_iv_photo, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 50.0F),
                DensityUtils.dp2px(this, 50.0F));
        layoutParams.rightMargin = DensityUtils.dp2px(this, 10.0F);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(imageUrl);
        imageView.setBackgroundResource(R.drawable.mutil_photo_select_bg);
        photoContainer.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a thumbnail moves the pager, which in turn fires onPageSelected to
                // update the toggle and highlight.
                viewPager.setCurrentItem(index);
            }
        });
        ImageLoader.getInstance().displayImage("file://" + imageUrl, imageView);
        return imageView;
    }

    @Override
    public void finish() {
        // Both branches return selectedPaths, so even a back exit passes on removals made with the
        // toggle; only the result code differs.
        if (confirmed) {
            Intent data = new Intent();
            data.putExtra(EXTRA_PHOTO_LIST, selectedPaths);
            setResult(RESULT_CONFIRM, data);
        } else {
            Intent data = new Intent();
            data.putExtra(EXTRA_PHOTO_LIST, selectedPaths);
            setResult(RESULT_BACK, data);
        }
        super.finish();
    }
}
