package cn.branonex.drivingtest.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Scanner;

import cn.branonex.drivingtest.R;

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
        ((TextView) findViewById(R.id.subject_light_desc)).setText(readDesc(order));
    }

    String readDesc(int order) {
        InputStream in = null;
        try {
            in = getAssets().open(String.format("lightvoice/light/light%s/desc.txt", order));
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        } catch (Exception e) {
            return "";
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception e) {
            }
        }
    }
}
