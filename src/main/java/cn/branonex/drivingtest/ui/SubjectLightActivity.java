/*
 * Shows the description of one light operation as a list with one row per line. The file is read
 * from assets by readDesc, and the title is numbered by the order extra, which defaults to 1.
 */
package cn.branonex.drivingtest.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Scanner;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.fragment.SubjectLight1Fragment;

/**
 * 科三灯光：第 order 个灯光操作的说明（assets 中 lightvoice/light/light{order}/desc.txt）
 */
public class SubjectLightActivity extends BaseActivity {

    public static final String EXTRA_ORDER = "order";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_light);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        int order = getIntent().getIntExtra(EXTRA_ORDER, 1);
        setTitle(getString(R.string.subject_light_title, order));
        // desc.txt 的每一行，按讲解页列表的样式显示
        ((ListView) findViewById(R.id.subject_light_desc)).setAdapter(
                new SubjectLight1Fragment().new LightItemAdapter(this, Arrays.asList(readDesc(order).split("\n"))));
    }

    /**
     * Reads the file whole: order 3 opens lightvoice/light/light3/desc.txt, and the "\\A"
     * delimiter makes the scanner return the entire text as one token. An empty file or any
     * failure returns an empty string, which splits into a single blank row.
     */
    String readDesc(int order) {
        InputStream in = null;
        try {
            in = getAssets().open(String.format("lightvoice/light/light%s/desc.txt", order));
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        } catch (Exception e) {
            return "";
        } finally {
            // The stream is closed in every case, and a failure while closing is ignored.
            try {
                if (in != null) in.close();
            } catch (Exception e) {
            }
        }
    }
}
