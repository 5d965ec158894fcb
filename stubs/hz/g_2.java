// Stand-in for one step of the showcase tutorial: a plain view that keeps its target and texts;
// no overlay is drawn.
package hz;

import android.app.Activity;
import android.view.View;

public class g_2 extends View {

    View target;
    String dismissText;
    String contentText;
    // Two options the callers set; which ones they are is not evident from them.
    boolean optionA;
    boolean optionB;

    g_2(Activity activity) {
        super(activity);
    }

    /** The step builder. */
    public static class a_2 {

        private final g_2 step;

        public a_2(Activity activity) {
            step = new g_2(activity);
        }

        /** The target view. */
        public a_2 a(View target) {
            step.target = target;
            return this;
        }

        /** The dismiss text. */
        public a_2 a(String text) {
            step.dismissText = text;
            return this;
        }

        /** The content text. */
        public a_2 b(String text) {
            step.contentText = text;
            return this;
        }

        public a_2 a(boolean option) {
            step.optionA = option;
            return this;
        }

        public a_2 a() {
            step.optionB = true;
            return this;
        }

        /** Builds the step. */
        public g_2 b() {
            return step;
        }
    }
}
