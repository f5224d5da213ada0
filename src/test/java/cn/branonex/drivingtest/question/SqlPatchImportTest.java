/*
 * Builds an update zip in a temporary folder and unpacks only its .sql entries with
 * ArchiveUtils.unzip. Each file's lines are wrapped in a SqlFileResult and run through
 * DrivingTestDbHelper.executeLines, which sets a success flag on each result. The results are
 * sorted by file name first, so a.sql and b.sql can be checked by index whatever order unzip
 * returns them in.
 */
package cn.branonex.drivingtest.question;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cn.branonex.drivingtest.app.CoreTestApplication;
import cn.branonex.drivingtest.database.DrivingTestDbHelper;
import cn.branonex.drivingtest.model.SqlFileResult;
import cn.branonex.drivingtest.utils.ArchiveUtils;
import cn.branonex.drivingtest.utils.FileUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * An online question update is a zip of .sql files, one statement a line (QuestionManager's
 * import): the .sql entries are unpacked, and each line runs on its own (blank lines are skipped),
 * so a bad line fails its file without stopping the lines after it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class SqlPatchImportTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The arguments alternate between entry name and entry content. For example, ("a.sql", text,
     * "b.sql", text) writes two entries; an odd count runs past the end of the array.
     */
    private File zip(String name, String... entries) throws Exception {
        File file = folder.newFile(name);
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        for (int i = 0; i < entries.length; i += 2) {
            out.putNextEntry(new ZipEntry(entries[i]));
            // The content is written as UTF-8, the same charset readLines uses later, so the
            // Chinese text in the statements survives.
            out.write(entries[i + 1].getBytes("UTF-8"));
            out.closeEntry();
        }
        out.close();
        return file;
    }

    @Test
    public void everyLineRunsAndABadLineFailsOnlyItsFile() throws Exception {
        CoreTestApplication app = (CoreTestApplication) RuntimeEnvironment.getApplication();
        DrivingTestDbHelper helper = DrivingTestDbHelper.getInstance(app);
        SQLiteDatabase db = helper.getWritableDatabase();
        // a.sql inserts 5001 and then updates it, followed by an empty line and a whitespace-only
        // line. b.sql starts with a statement on a missing table and then inserts 6001. readme.txt
        // must be skipped by the "sql" filter.
        File archive = zip("update_17.zip",
                "a.sql", "INSERT INTO dt_question (course, question_id, cert_type, question) VALUES (1, 5001, 15, '新题');\n"
                        + "UPDATE dt_question SET answer = 'B' WHERE question_id = 5001;\n\n   \n",
                "b.sql", "INSERT INTO dt_no_such_table VALUES (1);\n"
                        + "INSERT INTO dt_question (course, question_id, cert_type, question) VALUES (3, 6001, 15, '另一题');\n",
                "readme.txt", "not sql");

        List<File> sqls = ArchiveUtils.unzip(archive.getPath(), folder.newFolder("extract").getPath(), "sql");
        // Only the two .sql entries are extracted; readme.txt is left out.
        assertEquals(2, sqls.size());
        List<SqlFileResult> results = new ArrayList<>();
        for (File sql : sqls) {
            results.add(new SqlFileResult(sql, FileUtils.readLines(sql, "UTF-8")));
        }
        Collections.sort(results, (x, y) -> x.sqlFile.getName().compareTo(y.sqlFile.getName()));

        // executeLines writes each result's success field in place.
        helper.executeLines(results);

        assertTrue(results.get(0).success);
        assertFalse(results.get(1).success);
        // 'B' shows that the update ran after the insert in the same file.
        assertEquals("B", DatabaseUtils.stringForQuery(db, "SELECT answer FROM dt_question WHERE question_id = 5001", null));
        // 6001 was inserted even though the line before it in b.sql failed.
        assertEquals(1, DatabaseUtils.longForQuery(db, "SELECT count(*) FROM dt_question WHERE question_id = 6001", null));
    }
}
