package app.gfx.ui;

import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.velvolin.gfxantilag.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves the current spinner positions as one comma-separated line in GFX.txt under external
 * storage.
 */
public class SaveConfigClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public SaveConfigClickListener(MainActivity mainActivity) {
        activity = mainActivity;

    }
    @Override
    public void onClick(View v) {
        int selectedItem1 = activity.graphicSpinner.getSelectedItemPosition();
        int selectedItem2 = activity.resolutionSpinner.getSelectedItemPosition();
        int selectedItem3 = activity.fpsSpinner.getSelectedItemPosition();
        int selectedItem4 = activity.styleSpinner.getSelectedItemPosition();
        int selectedItem5 = activity.shadowSpinner.getSelectedItemPosition();
        int selectedItem6 = activity.textureSpinner.getSelectedItemPosition();
        int selectedItem7 = activity.msaaSpinner.getSelectedItemPosition();
        int selectedItem8 = activity.gpuCpuSpinner.getSelectedItemPosition();
        int selectedItem9 = activity.audioSpinner.getSelectedItemPosition();
        int selectedItem10 = activity.versionSpinner.getSelectedItemPosition();
        // Positions are joined in spinner order, the order in which MainActivity restores them, so
        // there are ten fields. With every spinner on its first item the text is
        // "0,0,0,0,0,0,0,0,0,0".
        activity.savedPositions = selectedItem1 + "," + selectedItem2 + "," + selectedItem3 + "," + selectedItem4 + "," + selectedItem5 + "," + selectedItem6 + "," + selectedItem7 + "," + selectedItem8 + "," + selectedItem9 + "," + selectedItem10;

        File Dir = new File(activity.getCacheDir(), "folder");
        if (!Dir.exists()) {
            Dir.mkdir();
        }
        // On any failure the stack trace is printed and a failure toast is shown.
        try {
            String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GFXAntiLag/";
            File dir = new File(fullPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // Any old file is removed first, so the write starts from an empty file.
            File file = new File(fullPath + "GFX.txt");
            if (file.exists()) {
                file.delete();
            }

            file.createNewFile();

            String data = activity.savedPositions;

            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                fileOutputStream.write(("" + data).getBytes());
                fileOutputStream.flush();
            }

            Log.d("saved", fullPath);

            Toast.makeText(activity, "Success, Config saved", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "Failed, Config not saved", Toast.LENGTH_SHORT).show();
        }
    }
}
