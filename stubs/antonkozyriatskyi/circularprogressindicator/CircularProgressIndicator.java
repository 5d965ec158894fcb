// Stand-in for the circular progress ring view: it keeps the progress and maximum it is given and
// draws no ring.
package antonkozyriatskyi.circularprogressindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressIndicator extends View {

    private double progress;
    private double maxProgress;

    public CircularProgressIndicator(Context context) {
        super(context);
    }

    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(double current, double max) {
        progress = current;
        maxProgress = max;
        invalidate();
    }

    public double getProgress() {
        return progress;
    }

    public double getMaxProgress() {
        return maxProgress;
    }
}
