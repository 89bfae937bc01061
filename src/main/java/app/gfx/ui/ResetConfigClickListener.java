/*
 * Removes the saved spinner positions, puts every spinner back on its first item, and tells the
 * user whether the saved file is gone.
 */
package app.gfx.ui;

import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.velvolin.gfxantilag.MainActivity;

import java.io.File;

public class ResetConfigClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ResetConfigClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }
    @Override
    public void onClick(View v) {
        Log.d("btnReset","OK");
        // delete config
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GFXAntiLag/";
        // The same folder and file name that SaveConfigClickListener writes to.
        File configFile = new File(dirPath, "GFX.txt");
        // delete() returns false rather than throwing, so the exists() checks that follow are what
        // detect a failed delete.
        configFile.delete();
        // check if file still there
        if (configFile.exists()) {
            // delete from local storage
            activity.getApplicationContext().deleteFile(configFile.getName());
        }

        // reset all spinnner positon
        activity.graphicSpinner.setSelection(0);
        // Position 0 is the first item, which a save with default choices records as 0 in every
        // field.
        activity.resolutionSpinner.setSelection(0);
        activity.fpsSpinner.setSelection(0);
        activity.styleSpinner.setSelection(0);
        activity.shadowSpinner.setSelection(0);
        activity.textureSpinner.setSelection(0);
        activity.msaaSpinner.setSelection(0);
        activity.gpuCpuSpinner.setSelection(0);
        activity.audioSpinner.setSelection(0);
        activity.versionSpinner.setSelection(0);
        // exists() is checked again after the fallback, so failure is reported only if the file
        // survived both delete attempts.
        Toast.makeText(activity, configFile.exists() ? "Failed, Config not removed" : "Success, Config reset", Toast.LENGTH_SHORT).show();

    }

}
