/*
 * Full-screen pager over a list of ImageModel passed in an intent. Each page is a zoomable
 * PhotoView that loads its URL through ImageLoader. A tap on any picture finishes the screen.
 * finish is overridden so that every way of closing sets RESULT_OK with the same list under the
 * key it came in with.
 */
package cn.branonex.drivingtest.ui.bbs.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.forum.ImageModel;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 帖子图片全屏浏览：左右翻页、可缩放，点一下关闭，并把图片列表原样返回给调用方
 */
public class ForumShowPhotoActivity extends Activity {
    public static final String TAG_NEED_PHOTO_MODEL_LIST = "tag_need_photo_model_list";
    public static final String TAG_NEED_PHOTO_CURRENT_INDEX = "tag_need_photo_current_index";

    private ArrayList<ImageModel> images;

    /**
     * Opens at the first picture.
     */
    public static void showPhotos(Context context, ArrayList<ImageModel> images) {
        showPhotos(context, images, 0);
    }

    /** The pictures, opened at the one at index. */
    public static void showPhotos(Context context, ArrayList<ImageModel> images, int index) {
        Intent intent = new Intent(context, ForumShowPhotoActivity.class);
        intent.putParcelableArrayListExtra(TAG_NEED_PHOTO_MODEL_LIST, images);
        intent.putExtra(TAG_NEED_PHOTO_CURRENT_INDEX, index);
        // Android needs FLAG_ACTIVITY_NEW_TASK when starting from a context that is not an
        // Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is set, so this
        // comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_single_image);
        images = getIntent().getParcelableArrayListExtra(TAG_NEED_PHOTO_MODEL_LIST);
        // A missing list becomes an empty one, so the adapter's count is 0 instead of reading a
        // null list.
        if (images == null) {
            images = new ArrayList<ImageModel>();
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.single_image_viewpager);
        viewPager.setAdapter(new PhotoPagerAdapter());
        // The pager limits the index to its page range. On an empty list it shows nothing.
        viewPager.setCurrentItem(getIntent().getIntExtra(TAG_NEED_PHOTO_CURRENT_INDEX, 0));
    }

    @Override
    public void finish() {
        // Runs on back presses and on taps alike, because both go through finish.
        Intent data = new Intent();
        data.putParcelableArrayListExtra(TAG_NEED_PHOTO_MODEL_LIST, images);
        setResult(RESULT_OK, data);
        super.finish();
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so the two are matched by
            // identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView imageView = new PhotoView(container.getContext());
            imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // Any tap on the picture closes the viewer. Pinch zoom is left to PhotoView.
                    finish();
                }
            });
            // The picture loads asynchronously into the view that has just been made.
            ImageLoader.getInstance().displayImage(images.get(position).getUrl(), imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view instantiateItem added, when the pager drops a page out of
            // range.
            container.removeView((View) object);
        }
    }
}
