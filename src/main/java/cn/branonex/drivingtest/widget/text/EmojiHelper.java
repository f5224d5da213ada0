/*
 * Static helpers that edit an EditText: backspace dispatches a synthetic delete key so the field's
 * own key handling removes text as a delete press would, and insertEmojicon writes an emotion's
 * content into the text.
 */
package cn.branonex.drivingtest.widget.text;

import android.view.KeyEvent;
import android.widget.EditText;

import cn.branonex.drivingtest.utils.LogUtils2;
import cn.branonex.drivingtest.widget.text.emotion.EmotionItem;

public class EmojiHelper {

  private EmojiHelper() {
  }

  public static void backspace(EditText mInput) {
    KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL,
        0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
    mInput.dispatchKeyEvent(event);
      LogUtils2.log("EmojiHelper",mInput.getText().toString());
  }

  public static void insertEmojicon(EditText mInput, EmotionItem emotion) {
    if (mInput == null || emotion == null) {
      return;
    }

    int start = mInput.getSelectionStart();
    int end = mInput.getSelectionEnd();
    int length = mInput.length();

    // A cursor at the very end appends; otherwise the selection, ordered with min and max, is
    // replaced.
    if(start == end && end == length){
      mInput.append(emotion.getContent());
    } else {
      mInput.getText().replace(Math.min(start, end), Math
              .max(start, end), emotion.getContent(), 0, emotion.getContent().length());
    }


  }
}
