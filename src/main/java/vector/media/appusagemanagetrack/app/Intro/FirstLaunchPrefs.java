/*
 * Opens the private "First" preferences file once and holds its editor; resetCheck stores false
 * under "check" and writes it synchronously with commit.
 */
package vector.media.appusagemanagetrack.app.Intro;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstLaunchPrefs {

    private SharedPreferences.Editor editor;
    private Context context;
    private SharedPreferences prefs;

    public FirstLaunchPrefs(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("First", Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    public void resetCheck() {
        editor.putBoolean("check", false);
        editor.commit();
    }
}
