/*
 * Tests the profile screen and the photo picker under Robolectric, with the in-JVM stub server
 * left running so the profile's data, images and cover upload get real answers. Profile tests open
 * the page through openProfile, wait for the asynchronously loaded views, then check the intents
 * that clicks start. The photo tests skip the picker and crop screens and call onActivityResult
 * directly with the results those screens would return. The Gallery provider answers every query
 * with one fixed row, which gives the picker a file path to resolve a content URI to.
 */
package cn.branonex.drivingtest.ui.bbs.user;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ShellJobsTest;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.ui.apply.SchoolDetailActivity;
import cn.branonex.drivingtest.ui.bbs.forum.PostTopicJobTest;
import cn.branonex.drivingtest.ui.crop.CropBuilder;
import cn.branonex.drivingtest.utils.PhotoTaker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Await;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A profile page shows the user's circles, school and coach (the school opens its detail), and on one's own
 * page a photo from the gallery becomes the cover.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class PersonCenterJobTest {

    @Test
    public void theProfileShowsSchoolCoachAndCirclesAndTakesANewCover() throws Exception {
        // Signing in as the same uid whose profile is opened makes this the user's own page, which
        // the cover half of the test needs.
        PostTopicJobTest.signIn("10003");
        PersonCenterActivity page = openProfile("10003");
        TextView school = (TextView) page.findViewById(R.id.person_school);
        TextView forums = (TextView) page.findViewById(R.id.person_forums);
        // School and circles arrive from the server after setup, so the asserts below would see
        // empty text without this wait.
        Await.until("the school and circles", () -> school.getText().length() > 0 && forums.getText().length() > 0);
        assertEquals("驾校 东方驾校", school.getText().toString());
        assertEquals("教练 刘教练", ((TextView) page.findViewById(R.id.person_coach)).getText().toString());
        assertEquals("圈子 北京考友圈、科目二交流、新手上路、考试圈", forums.getText().toString());
        school.performClick();
        // getNextStartedActivity removes the intent it returns, so the call at the cover click
        // sees only the pick intent and not this one.
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(SchoolDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("school_id"));

        page.findViewById(R.id.person_cover).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(page).getNextStartedActivity().getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        // A real PNG is copied in so the upload has image bytes to read from the file URI given
        // below.
        Files.copy(new File("stubs/server/data/placeholder.png").toPath(), photo.toPath());
        // Hands the page the result a gallery pick would return: the pick request code, RESULT_OK
        // and a file URI.
        page.onActivityResult(PhotoTaker.REQUEST_PICK, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The store already holds one wallpaper, so a count of 2 means the new cover was saved,
        // and index 1 is that new record.
        Await.until("the new cover kept", () -> StubServer.get().store.list("forum_wallpapers").size() == 2);
        assertTrue(StubServer.get().store.list("forum_wallpapers").get(1).getAsJsonObject().get("pic").getAsString().contains("forum_files/"));
    }

    /** The profile shows the user's avatar and cover, fetched from the image host. */
    @Test
    public void theProfileShowsItsAvatarAndCover() {
        PersonCenterActivity page = openProfile("10003");
        ImageView avatar = (ImageView) page.findViewById(R.id.person_avatar);
        ImageView cover = (ImageView) page.findViewById(R.id.person_cover);
        // The wait ends only once both images have loaded and been set on their views as bitmaps.
        Await.until("the avatar and cover", () -> avatar.getDrawable() instanceof BitmapDrawable
                && cover.getDrawable() instanceof BitmapDrawable);
    }

    /** A photo picked from the gallery comes with the path of its file. */
    @Test
    public void aPickedPhotoComesWithItsFilesPath() {
        Robolectric.setupContentProvider(Gallery.class, "media");
        PhotoTaker taker = new PhotoTaker(Robolectric.buildActivity(Activity.class).setup().get());
        String[] path = new String[1];
        // A one-element array lets the lambda hand back the picked path, since a lambda cannot
        // assign a local variable.
        taker.setFinishListener((picked, uri) -> path[0] = picked);
        taker.onActivityResult(PhotoTaker.REQUEST_PICK, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("/sdcard/DCIM/Camera/car.jpg", path[0]);
    }

    /** A cropped photo is written to the file name the taker is given, so each crop keeps its own file. */
    @Test
    public void aCroppedPhotoGoesToItsGivenFileName() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String dir = RuntimeEnvironment.getApplication().getCacheDir().getPath();
        List<String> cropped = new ArrayList<>();
        PhotoTaker taker = new PhotoTaker(host, dir, "cover.jpg", (path, uri) -> cropped.add(path));
        for (String name : new String[] {"cover.jpg", "avatar.jpg"}) {
            taker.setFileName(name);
            taker.onActivityResult(PhotoTaker.REQUEST_PICK, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(new File(dir, "car.jpg"))));
            // The pick makes the taker start a crop screen; its EXTRA_OUTPUT is the target file
            // URI that the crop result must carry back.
            Uri output = shadowOf(host).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            taker.onActivityResult(CropBuilder.REQUEST_CROP, Activity.RESULT_OK,
                    new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        }
        // The order cover then avatar shows that each setFileName call took effect, and not only
        // the name passed to the constructor.
        assertEquals(Arrays.asList(new File(dir, "cover.jpg").getAbsolutePath(), new File(dir, "avatar.jpg").getAbsolutePath()),
                cropped);
    }

    /** Opens a user's profile as another screen of the app does. */
    private static PersonCenterActivity openProfile(String uid) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent that start() builds is captured from a throwaway activity and used to create
        // the page, so the page gets exactly the extras start() puts in it.
        PersonCenterActivity.start(from, uid);
        return Robolectric.buildActivity(PersonCenterActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** A gallery's store: its photo's id and name, then the path of its file. */
    public static class Gallery extends ShellJobsTest.ScreenshotStore {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns are those of a MediaStore image row; _data is the file path that the
            // picker reads.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "_display_name", "_data"});
            cursor.addRow(new Object[] {7, "car.jpg", "/sdcard/DCIM/Camera/car.jpg"});
            return cursor;
        }
    }
}
