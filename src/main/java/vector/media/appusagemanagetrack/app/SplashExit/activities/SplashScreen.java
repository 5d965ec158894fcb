package vector.media.appusagemanagetrack.app.SplashExit.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import vector.media.appusagemanagetrack.app.Intro.IntroActivity;
import vector.media.appusagemanagetrack.app.Util.TimeUtil;
import vector.media.appusagemanagetrack.app.activity.MainActivity;

/**
 * The launcher screen. Without usage access the tour starts, and its last page asks for the
 * permission; with it, the main screen opens. Either way this screen closes.
 */
public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        if (TimeUtil.hasUsageAccess(this)) {
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, IntroActivity.class);
            intent.putExtra("callerName", "SplashActivity");
        }
        startActivity(intent);
        finish();
    }
}
