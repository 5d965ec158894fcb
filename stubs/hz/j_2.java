// Stand-in for the showcase tutorial's sequence config: the delay between steps.
package hz;

public class j_2 {

    long delayMillis;

    /** The delay between steps, in ms. */
    public void a(long delayMillis) {
        this.delayMillis = delayMillis;
    }
}
