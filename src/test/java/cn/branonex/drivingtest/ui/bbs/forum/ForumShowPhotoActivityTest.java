/*
 * Opens the photo viewer with three photos and a start index of 2, checks the pager holds all
 * three and starts at the last one, then finishes it and reads back the result. The result must be
 * RESULT_OK and carry the same list under the same extra key, in the same order.
 */
package cn.branonex.drivingtest.ui.bbs.forum;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.forum.ImageModel;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A topic's photos open at the tapped one, and closing the viewer hands the photo list back to the
 * topic screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumShowPhotoActivityTest {

    @Test
    public void opensAtTappedPhotoAndReturnsTheList() {
        // The image loader is a process-wide singleton, so it is set up only if nothing has done
        // so yet; the pager's pages need it to load images.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        }
        ArrayList<ImageModel> photos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ImageModel photo = new ImageModel();
            // Each URL ends in its index, so the final check can tell which photo landed at which
            // position.
            photo.setUrl("http://forum.example/img/" + i + ".jpg");
            photos.add(photo);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumShowPhotoActivity.class);
        intent.putParcelableArrayListExtra("tag_need_photo_model_list", photos);
        // Index 2 is the last of the three photos.
        intent.putExtra("tag_need_photo_current_index", 2);

        ActivityController<ForumShowPhotoActivity> controller =
                Robolectric.buildActivity(ForumShowPhotoActivity.class, intent).setup();
        ForumShowPhotoActivity activity = controller.get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.single_image_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());

        // Finishing is what makes the screen set its result; the shadow reads it afterwards.
        activity.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<ImageModel> back = shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra("tag_need_photo_model_list");
        assertEquals(3, back.size());
        // Element 2 still holds photo 2, so the list comes back in its original order.
        assertEquals("http://forum.example/img/2.jpg", back.get(2).getUrl());
    }
}
