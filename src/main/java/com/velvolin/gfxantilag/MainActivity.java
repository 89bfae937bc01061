/*
 * Drives the main screen of a graphics-settings tool: it builds a banner ad, wires ten spinners
 * and five buttons, asks for external-storage write access, and restores the last spinner choices
 * from GFX.txt under the GFXAntiLag folder of external storage. The five click listeners each
 * receive this activity and do the saving, resetting, applying, running and help work. The public
 * path and cvar fields are what those listeners can reach through that reference. One listener
 * ties the graphics choice to whether the shadow and MSAA spinners can be used.
 */
package com.velvolin.gfxantilag;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.gfx.ui.ApplyConfigClickListener;
import app.gfx.ui.HelpClickListener;
import app.gfx.ui.ResetConfigClickListener;
import app.gfx.ui.RunClickListener;
import app.gfx.ui.SaveConfigClickListener;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate, so it is null before onCreate runs.
     */
    public Context context;
    public String customProfile = "";
    public String soundSection = "";
    public String savedPositions = "";
    /**
     * Built once when the activity is created, from the external storage root plus the
     * Android/data folder, with no package name appended.
     */
    public String androidDataPath = Environment.getExternalStorageDirectory() + File.separator + "Android/data/";
    public String gamePackage = "";
    /**
     * Relative path that starts with a slash, so a package name from gamePackage can sit between
     * androidDataPath and it.
     */
    public String configPath = "/files/UE4Game/ShadowTrackerExtra/ShadowTrackerExtra/Saved/Config/Android/";
    /**
     * Unlike the config path, the package folder is fixed here rather than taken from gamePackage.
     */
    public String logsPath = Environment.getExternalStorageDirectory() + File.separator + "Android/data/com.tencent.ig/files/UE4Game/ShadowTrackerExtra/ShadowTrackerExtra/Saved/Logs/";
    /**
     * Starts null, unlike the other cvar strings, which start empty.
     */
    public String versionCvars;
    public String fpsCvars = "";
    public String fpsCvars2 = "";
    public String fpsCvars3 = "";
    public String fpsCvars4 = "";
    public String graphicsCvars = "";
    public String graphicsCvars2 = "";
    public String graphicsCvars3 = "";
    public String resolutionCvars = "";
    public String styleCvars = "";
    public String shadowCvars = "";
    public String msaaCvars = "";
    public String msaaCvars2 = "";
    public String msaaCvars3 = "";
    public String msaaCvars4 = "";
    public String textureCvars = "";
    public String gpuCpuCvars = "";
    /**
     * Also starts null rather than empty.
     */
    public String soundCvars;

    public Button submitButton;
    public Button runButton;
    public ImageView saveButton;
    public ImageView resetButton;
    public ImageView infoButton;
    public Spinner graphicSpinner;
    public Spinner resolutionSpinner;
    public Spinner fpsSpinner;
    public Spinner styleSpinner;
    public Spinner shadowSpinner;
    public Spinner textureSpinner;
    public Spinner msaaSpinner;
    public Spinner gpuCpuSpinner;
    public Spinner audioSpinner;
    public Spinner versionSpinner;
    public String[] graphicArrays;
    /**
     * Only ever gets one row in onCreate, and that row is the same list object as savedValues.
     */
    public ArrayList<ArrayList<String>> savedRows = new ArrayList<ArrayList<String>>();
    public ArrayList<String> savedValues = new ArrayList<>();
    public AdView adView;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad SDK is initialized before the layout and the banner are built.
        AudienceNetworkAds.initialize(this);
        setContentView(R.layout.activity_main);
        context = this;

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // The banner is added to the LinearLayout with this id rather than declared in the layout
        // XML.
        LinearLayout adContainer = findViewById(R.id.adView);
        adContainer.addView(adView);
        adView.loadAd();

        graphicArrays = getResources().getStringArray(R.array.graphic_arrays);
        graphicSpinner = findViewById(R.id.graphic_spinner);
        resolutionSpinner = findViewById(R.id.resolution_spinner);
        fpsSpinner = findViewById(R.id.fps_spinner);
        styleSpinner = findViewById(R.id.style_spinner);
        shadowSpinner = findViewById(R.id.shadow_spinner);
        textureSpinner = findViewById(R.id.texture_spinner);
        msaaSpinner = findViewById(R.id.msaa_spinner);

        gpuCpuSpinner = findViewById(R.id.gpu_cpu_spinner);
        audioSpinner = findViewById(R.id.audio_spinner);
        versionSpinner = findViewById(R.id.version_spinner);
        submitButton = findViewById(R.id.btnSubmit);
        runButton = findViewById(R.id.btnRun);
        saveButton = findViewById(R.id.btnSave);
        resetButton = findViewById(R.id.btnReset);
        infoButton = findViewById(R.id.btnInfo);

        // Registered before the saved positions are restored, so a restored graphics choice goes
        // through the same enable and disable rule as a user's choice.
        graphicSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                     @Override
                                                     public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                         // The position is used as an index into
                                                         // graphic_arrays, so that array must list entries in
                                                         // the same order as the spinner's adapter.
                                                         int selected_item = parent.getSelectedItemPosition();
                                                         // Choosing "Very Smooth" locks the shadow and MSAA
                                                         // spinners. Any other entry unlocks them, but their
                                                         // current selections are left as they were.
                                                         if (graphicArrays[selected_item].equals("Very Smooth")) {
                                                             shadowSpinner.setEnabled(false);
                                                             shadowSpinner.setClickable(false);
                                                             msaaSpinner.setEnabled(false);
                                                             msaaSpinner.setClickable(false);
                                                         } else {
                                                             shadowSpinner.setEnabled(true);
                                                             shadowSpinner.setClickable(true);
                                                             msaaSpinner.setEnabled(true);
                                                             msaaSpinner.setClickable(true);

                                                         }
                                                     }

                                                     @Override
                                                     public void onNothingSelected(AdapterView<?> parent) {

                                                     }
                                                 }
        );

        // A request is made only when write access is missing and no rationale should be shown.
        // Otherwise no dialog appears.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String[] PERMISSIONS_STORAGE = {
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                // On API 23 and up the framework request is used after the request code is
                // checked. Older versions go through ActivityCompat.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    validateRequestPermissionsRequestCode(0);
                    // Request code 0 is the case handled in onRequestPermissionsResult.
                    requestPermissions(PERMISSIONS_STORAGE, 0);
                } else {
                    ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 0);
                }
            }
        }

        // Each listener gets this activity, which gives it the spinners and the public fields
        // above.
        saveButton.setOnClickListener(new SaveConfigClickListener(MainActivity.this));
        resetButton.setOnClickListener(new ResetConfigClickListener(MainActivity.this));
        infoButton.setOnClickListener(new HelpClickListener(MainActivity.this));
        submitButton.setOnClickListener(new ApplyConfigClickListener(MainActivity.this));
        runButton.setOnClickListener(new RunClickListener(MainActivity.this));


        // The same folder and file name have to be used by whatever writes GFX.txt, or nothing is
        // restored.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GFXAntiLag/";
        File file = new File(path, "GFX.txt");

        // Restore the saved spinner positions from the first line of the file
        if (file.exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                // Only the first line is read. An empty file makes readLine return null, and the
                // split then throws a NullPointerException, which the catch below absorbs.
                String[] content = reader.readLine().split(",");//Separated by ,
                for (int j=0 ; j <content.length ; j++){
                    savedValues.add(content[j]);
                }
                savedRows.add(savedValues);
                // The ten setSelection calls always read row 0 by fixed column, whatever i and j
                // are. They repeat once per column with the same values.
                for (int i=0;i<savedRows.size();i++)//each row
                {
                    for (int j=0;j<savedRows.get(i).size();j++)//each column
                    {
                        System.out.println("values of index "+j + " are :"+savedRows.get(i).get(j));
                        Log.d("values","0 = "+savedRows.get(0).get(0));

                        // Columns map in this order: graphics, resolution, fps, style, shadow,
                        // texture, msaa, gpu/cpu, audio, version. For example, the line
                        // "2,1,3,0,1,0,2,1,0,0" sets graphics to index 2 and fps to index 3.
                        graphicSpinner.setSelection(Integer.parseInt(savedRows.get(0).get(0)));
                        resolutionSpinner.setSelection(Integer.parseInt(savedRows.get(0).get(1)));
                        fpsSpinner.setSelection(Integer.parseInt(savedRows.get(0).get(2)));
                        styleSpinner.setSelection(Integer.parseInt(savedRows.get(0).get(3)));
                        shadowSpinner.setSelection(Integer.parseInt(savedRows.get(0).get(4)));
                        textureSpinner.setSelection(Integer.parseInt(savedRows.get(0).get(5)));
                        msaaSpinner.setSelection(Integer.parseInt(savedRows.get(0).get(6)));
                        gpuCpuSpinner.setSelection(Integer.parseInt(savedRows.get(0).get(7)));
                        audioSpinner.setSelection(Integer.parseInt(savedRows.get(0).get(8)));
                        versionSpinner.setSelection(Integer.parseInt(savedRows.get(0).get(9)));
                    }
                }
            }catch (IOException | NullPointerException | IndexOutOfBoundsException | NumberFormatException e){

            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        // Returns the superclass result, so whether the menu shows depends on the framework
        // default.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {

        // The null checks let destroy skip ads that were never created. interstitialAd is never
        // assigned in this class.
        if (adView != null) {
            adView.destroy();
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // The ads are released before the superclass tears the activity down.
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored. Only the help item is handled here, and every other id
        // returns false.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.help:
                startActivity(new Intent(MainActivity.this, HelpActivity.class));
                return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode)
        {
            case 0:
            {
                // Neither a grant nor a denial triggers any action. The screen does not change
                // after the user answers.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                }
                return;
            }
        }
    }
}
