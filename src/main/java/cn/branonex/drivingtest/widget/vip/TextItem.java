/*
 * Shows a numbered text row: init inflates layout_textitem and fills the title, content and number
 * icon from the MyTextItem XML attributes. The number attribute picks one of six vip_why_number
 * drawables.
 */
package cn.branonex.drivingtest.widget.vip;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;

/**
 * 文字item
 */
public class TextItem extends LinearLayout {

    private ImageView numberIcon;
    private TextView contentView;
    private TextView titleView;

    /**
     * Passes null attributes to init, so the title and content come out null and the number
     * defaults to 0.
     */
    public TextItem(Context context) {
        super(context);
        init(context,null);
    }

    public TextItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public TextItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public TextItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context,AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.layout_textitem,this);
        numberIcon = (ImageView) findViewById(R.id.icon_number);
        contentView = (TextView) findViewById(R.id.tv_content);
        titleView = (TextView) findViewById(R.id.tv_title);
        // typearray
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTextItem);
        // Indices follow the MyTextItem styleable order: 0 is the title, 1 the content and 2 the
        // number, which defaults to 0.
        int offerId = typedArray.getInteger(2,0);
        String title = typedArray.getString(0);
        String content = typedArray.getString(1);
        typedArray.recycle();
        // Only 1 to 6 map to an icon. 0 or any other value leaves numberIcon with whatever image
        // the layout gives it.
        if (offerId == 1){
            numberIcon.setImageResource(R.drawable.vip_why_number1);
        }else if (offerId == 2){
            numberIcon.setImageResource(R.drawable.vip_why_number2);
        }else if (offerId == 3){
            numberIcon.setImageResource(R.drawable.vip_why_number3);
        }else if (offerId == 4){
            numberIcon.setImageResource(R.drawable.vip_why_number4);
        }else if (offerId == 5){
            numberIcon.setImageResource(R.drawable.vip_why_number5);
        }else if (offerId == 6){
            numberIcon.setImageResource(R.drawable.vip_why_number6);
        }
        titleView.setText(title);
        contentView.setText(content);
    }
}
