/*
 * Starts the game named by the activity's gamePackage field, read at click time, by asking the
 * package manager for that package's launch intent; with no such intent it shows a short toast and
 * starts nothing.
 */
package app.gfx.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velvolin.gfxantilag.MainActivity;

/**
 * Launches the game chosen on the version spinner, whose package Apply put in gamePackage.
 */
public class RunClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public RunClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.gamePackage);
        // Null when no installed package has that name or the package has no launcher activity.
        if (intent == null) {
            Toast.makeText(activity, "Game not installed", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(intent);
    }

}
