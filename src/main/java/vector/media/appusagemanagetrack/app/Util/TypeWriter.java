/*
 * Shows its text one character at a time. A Runnable on a Handler widens the shown prefix by one
 * character and reposts itself after characterDelay milliseconds, which defaults to 150.
 */
package vector.media.appusagemanagetrack.app.Util;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TypeWriter extends AppCompatTextView {

    private CharSequence text;
    private int characterIndex;

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            setText(text.subSequence(0, ++characterIndex));
            if (characterIndex <= text.length()) {
                handler.postDelayed(tickRunnable, characterDelay);
            }
        }
    };

    public void setCharacterDelay(long millis) {
        characterDelay = millis;
    }

    private long characterDelay = 150;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the view.
     */
    private Handler handler = new Handler();

    public TypeWriter(Context context) {
        super(context);
    }

    public TypeWriter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
