/*
 * Records the position of each of the ten spinners as comma-separated text in GFXAntiLag/GFX.txt
 * on external storage, keeping the same text in activity.savedPositions. The file is deleted and
 * recreated on every save, so it only ever holds the latest positions, and a toast reports whether
 * the write worked.
 */
package app.gfx.ui;

import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.velvolin.gfxantilag.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

public class SaveConfigClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public SaveConfigClickListener(MainActivity mainActivity) {
        activity = mainActivity;

    }
    @Override
    public void onClick(View v) {
        // getSelectedItemPosition gives -1 when a spinner has no selection, and that -1 is saved
        // as it is.
        int graphicPosition = activity.graphicSpinner.getSelectedItemPosition();
        int resolutionPosition = activity.resolutionSpinner.getSelectedItemPosition();
        int fpsPosition = activity.fpsSpinner.getSelectedItemPosition();
        int stylePosition = activity.styleSpinner.getSelectedItemPosition();
        int shadowPosition = activity.shadowSpinner.getSelectedItemPosition();
        int texturePosition = activity.textureSpinner.getSelectedItemPosition();
        int msaaPosition = activity.msaaSpinner.getSelectedItemPosition();
        int gpuCpuPosition = activity.gpuCpuSpinner.getSelectedItemPosition();
        int audioPosition = activity.audioSpinner.getSelectedItemPosition();
        int versionPosition = activity.versionSpinner.getSelectedItemPosition();
        // Positions are joined in spinner order, the order in which MainActivity restores them, so
        // there are ten fields. With every spinner on its first item the text is
        // "0,0,0,0,0,0,0,0,0,0".
        activity.savedPositions = graphicPosition + "," + resolutionPosition + "," + fpsPosition + "," + stylePosition + "," + shadowPosition + "," + texturePosition + "," + msaaPosition + "," + gpuCpuPosition + "," + audioPosition + "," + versionPosition;

        File cacheDir = new File(activity.getCacheDir(), "folder");
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        // On any failure the stack trace is printed and a failure toast is shown.
        try {
            // The same folder ResetConfigClickListener deletes from. mkdirs creates GFXAntiLag
            // together with any missing parent folders.
            String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GFXAntiLag/";
            File dir = new File(fullPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(fullPath + "GFX.txt");
            if (file.exists()) {
                // Deleting first means a shorter new text never leaves stray characters from a
                // longer old one.
                file.delete();
            }

            file.createNewFile();

            // try-with-resources closes the stream even when write throws. The exception still
            // reaches the outer catch, which shows the failure toast.
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                // The text holds only digits, commas and possibly minus signs, so the default
                // charset encodes it byte for byte.
                fileOutputStream.write(activity.savedPositions.getBytes());
                fileOutputStream.flush();
            }

            Log.d("saved", fullPath);

            Toast.makeText(activity, "Success, Config saved", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Any exception, including a missing storage permission, ends here, and the success
            // toast is skipped.
            e.printStackTrace();
            Toast.makeText(activity, "Failed, Config not saved", Toast.LENGTH_SHORT).show();
        }
    }
}
