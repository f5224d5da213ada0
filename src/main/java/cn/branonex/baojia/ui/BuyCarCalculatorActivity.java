/*
 * Shows one number field above a result line inside the shared common layout. On every edit it
 * re-parses the field, and when the field holds a whole number it fills the result with the tax
 * from purchaseTax and the price plus that tax.
 */
package cn.branonex.baojia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.baojia.BaseActivity;
import cn.branonex.baojia.R;

/**
 * 购车计算器：输入裸车价（元），算出购置税（裸车价 / 1.13 × 10%）和合计。
 */
public class BuyCarCalculatorActivity extends BaseActivity {
    private TextView resultView;

    /**
     * Builds the explicit intent and hands it to BaojiaContainerActivity.startFrom to open this
     * screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BuyCarCalculatorActivity.class);
        BaojiaContainerActivity.startFrom(context, intent);
    }

    /**
     * 购置税，四舍五入到元。
     */
    public static long purchaseTax(long price) {
        // Divides out the 13% already in the price, takes 10% of that and rounds to the nearest
        // yuan; for 113000 this is 113000 / 1.13 = 100000, times 0.1 = 10000, and Math.round
        // absorbs tiny floating point drift such as 9999.9999.
        return Math.round(price / 1.13 * 0.1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_common);
        setTitle("购车计算器");
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        EditText priceInput = new EditText(this);
        priceInput.setHint("裸车价（元）");
        priceInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        resultView = new TextView(this);
        content.addView(priceInput);
        content.addView(resultView);
        ((android.view.ViewGroup) findViewById(R.id.framelayout)).addView(content);
        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                long price;
                // An empty field or a number too long for a long makes parseLong throw, and the
                // result line is cleared instead of keeping a stale figure.
                try {
                    price = Long.parseLong(s.toString());
                } catch (NumberFormatException e) {
                    resultView.setText("");
                    return;
                }
                long tax = purchaseTax(price);
                resultView.setText(String.format("购置税 %d 元\n合计 %d 元", tax, price + tax));
            }
        });
    }
}
