/*
 * Exercises DraftDao on a fresh Robolectric database in every test. Setup clears the helper's
 * static instance by reflection before it builds the DAO. Drafts are inserted through a helper
 * method that reads each one back, so the test works with the id the database assigned. Picture
 * uploads and state changes then go through the DAO and are checked through its counts and
 * queries.
 */
package cn.branonex.drivingtest.database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import cn.branonex.drivingtest.model.forum.ForumDraftModel;
import cn.branonex.wzsearch.model.forum.TopicImageModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Forum drafts waiting to be sent: a draft keeps its pictures, which upload one by one; drafts
 * still in sending (states 1 and 2) expire to state 8; state 32 (sent) no longer counts.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftDaoTest {

    private DraftDao dao;

    @Before
    public void freshDatabase() throws Exception {
        // The field is looked up by name, so renaming it in ForumDatabaseHelper makes
        // getDeclaredField throw NoSuchFieldException and every test fails in setup.
        Field instance = ForumDatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);     // the helper is a singleton: each test opens its own database
        dao = new DraftDao(RuntimeEnvironment.getApplication());
    }

    /**
     * Inserts the draft and returns the stored copy, which holds the generated id that the
     * inserted object lacks. The second test needs get(0) to be the draft just inserted for that
     * uid; otherwise its sending and sent drafts could end up with the same id.
     */
    private ForumDraftModel draft(String uid, int type, int state, TopicImageModel... images) {
        ForumDraftModel draft = new ForumDraftModel();
        draft.setUid(uid);
        draft.setStype(type);
        draft.setState(state);
        draft.setTitle("标题" + state);
        draft.setContent("内容");
        draft.setCtime(System.currentTimeMillis());
        // With no images passed, the varargs array is empty, so the draft is saved with an empty
        // picture list.
        draft.setImgPath(Arrays.asList(images));
        dao.insertDraft(draft);
        return dao.listDrafts(-1, uid).get(0);
    }

    @Test
    public void picturesUploadOneByOneUntilNoneIsPending() {
        // The second image carries a description and the first has null, so both forms are stored
        // and both are counted.
        ForumDraftModel saved = draft("u1", 1, 1,
                new TopicImageModel("/sdcard/a.jpg", null), new TopicImageModel("/sdcard/b.jpg", "路口"));
        int id = saved.getDid();
        assertEquals(2, dao.countImages(id));

        // getPendingImage hands out one picture not yet uploaded. After updateImageSuccess marks
        // it, the next call returns the other picture, and a third call returns null.
        ForumDraftModel.Image first = dao.getPendingImage(id);
        dao.updateImageSuccess(first.getImageId(), "http://img/1.jpg", 1);
        ForumDraftModel.Image second = dao.getPendingImage(id);
        dao.updateImageSuccess(second.getImageId(), "http://img/2.jpg", 1);

        assertNull(dao.getPendingImage(id));
        List<TopicImageModel> uploaded = dao.getUploadedImages(id);
        assertEquals(2, uploaded.size());
    }

    @Test
    public void sendingDraftsExpireAndSentDraftsNoLongerCount() {
        ForumDraftModel sending = draft("u2", 1, 1);
        draft("u2", 1, 2);
        ForumDraftModel sent = draft("u2", 1, 4);
        // Drafts in states 1, 2 and 4 all count for u2.
        assertEquals(3, dao.countDrafts("u2"));

        // Moving one draft to 32 drops it from the count, so 3 becomes 2.
        dao.updateDraftState(sent.getDid(), 32);
        assertEquals(2, dao.countDrafts("u2"));
        assertEquals(0, dao.countDrafts("someone else"));

        // After expiry the draft that was in state 1 reads back as state 8.
        dao.expireUnsentDrafts();
        assertEquals(8, dao.getDraft(sending.getDid()).getState());
        assertEquals(2, dao.listDrafts(1, null).size());
    }
}
