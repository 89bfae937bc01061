/*
 * Turns the main screen's spinner selections into encoded config lines, writes them into the
 * game's UserSettings.ini and UserCustom.ini, and then reports the outcome after a fixed wait
 * followed by an interstitial ad. onClick runs in three stages. First, each spinner block stores
 * its lines in fields of MainActivity. Next, those fields are joined into soundSection and
 * customProfile. Last, the two strings are written to files under androidDataPath + gamePackage +
 * configPath. The cvar fields live on the activity, so a spinner whose label matches none of the
 * branches leaves whatever value the field already held. The result message is fixed before the
 * dialog appears and is shown when the timer ends.
 */
package app.gfx.ui;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.velvolin.gfxantilag.MainActivity;

import tools.file.io.util.FileUtil;

import app.common.widget.util.SpinnerUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Click handler for the apply button. It keeps no state of its own and works only through the
 * activity's public spinners, paths, buttons and cvar fields.
 */
public class ApplyConfigClickListener implements View.OnClickListener {

    /**
     * Shared with the timer callback and the ad callback created below. Every spinner, path and
     * output field used here is read from or written to this activity.
     */
    public final MainActivity activity;

    /**
     * The activity must already have its spinners, paths and buttons set up before a click
     * arrives, because onClick reads them without null checks.
     */
    public ApplyConfigClickListener(MainActivity mainActivity) {
        activity = mainActivity;

    }

    /**
     * Click listeners run on the main thread, so both file reads and writes below happen there
     * too. The dialog and timer start only after both files have been tried.
     */
    @Override
    public void onClick(View v) {



        // GRAPHIC QUALITY
        if (SpinnerUtil.isSelected(activity.graphicSpinner,"Very Smooth")) {

            // Very Smooth and Smooth store identical strings, so these two options write exactly
            // the same three lines. The other levels differ from them only in the trailing
            // characters of some lines.
            activity.graphicsCvars = "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154449\n";
            activity.graphicsCvars2 = "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E4449\n";
            activity.graphicsCvars3 = "+CVars=0B573418013817100A160D0B1609004448\n";


        } else if (SpinnerUtil.isSelected(activity.graphicSpinner,"Smooth")) {

            activity.graphicsCvars = "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154449\n";
            activity.graphicsCvars2 = "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E4449\n";
            activity.graphicsCvars3 = "+CVars=0B573418013817100A160D0B1609004448\n";

        } else if (SpinnerUtil.isSelected(activity.graphicSpinner,"Balanced")) {

            // Balanced keeps the first line of the smoother levels and changes only the endings of
            // the second and third lines.
            activity.graphicsCvars = "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154449\n";
            activity.graphicsCvars2 = "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444B\n";
            activity.graphicsCvars3 = "+CVars=0B573418013817100A160D0B160900444B\n";


        } else if (SpinnerUtil.isSelected(activity.graphicSpinner,"HD")) {

            // HD and HDR share the first line with each other. They differ only in the endings of
            // the second and third lines.
            activity.graphicsCvars = "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n";
            activity.graphicsCvars2 = "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444A\n";
            activity.graphicsCvars3 = "+CVars=0B573418013817100A160D0B160900444A\n";


        } else if (SpinnerUtil.isSelected(activity.graphicSpinner,"HDR")) {

            activity.graphicsCvars = "+CVars=0B5734180D1C0B101815280C1815100D00351C0F1C154448\n";
            activity.graphicsCvars2 = "+CVars=0B572C0A1C0B280C1815100D002A1C0D0D10171E444D\n";
            activity.graphicsCvars3 = "+CVars=0B573418013817100A160D0B160900444D\n";


        }


        // RESOLUTION QUALITY
        if (SpinnerUtil.isSelected(activity.resolutionSpinner,"Very Low (320)")) {

            // One line per resolution option. The six options share a long prefix and differ only
            // in the characters after it.
            activity.resolutionCvars = "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4449574F49\n";


        } else if (SpinnerUtil.isSelected(activity.resolutionSpinner,"Low (540)")) {

            activity.resolutionCvars = "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4449574E4C\n";


        } else if (SpinnerUtil.isSelected(activity.resolutionSpinner,"Medium (720)")) {

            activity.resolutionCvars = "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448574949\n";


        } else if (SpinnerUtil.isSelected(activity.resolutionSpinner,"High (900)")) {

            activity.resolutionCvars = "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B444857484B4C\n";


        } else if (SpinnerUtil.isSelected(activity.resolutionSpinner,"Ultra (1080)")) {

            activity.resolutionCvars = "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B4448574C49\n";


        } else if (SpinnerUtil.isSelected(activity.resolutionSpinner,"High Ultra (1440)")) {

            activity.resolutionCvars = "+CVars=0B5734161B10151C3A16170D1C170D2A1A18151C3F181A0D160B444B574949\n";


        }



        // FPS
        if (SpinnerUtil.isSelected(activity.fpsSpinner,"30")) {

            // Within one rate, all four strings end in the same characters, so they always change
            // together. That shared ending is the only thing that differs between 30, 40 and 60.
            activity.fpsCvars = "+CVars=0B57292C3B3E3D1C0F101A1C3F292A35160E444A49\n";
            activity.fpsCvars2 = "+CVars=0B57292C3B3E3D1C0F101A1C3F292A34101D444A49\n";
            activity.fpsCvars3 = "+CVars=0B57292C3B3E3D1C0F101A1C3F292A31101E11444A49\n";
            activity.fpsCvars4 = "+CVars=0B57292C3B3E3D1C0F101A1C3F292A313D2B444A49\n";


        } else if (SpinnerUtil.isSelected(activity.fpsSpinner,"40")) {

            activity.fpsCvars = "+CVars=0B57292C3B3E3D1C0F101A1C3F292A35160E444D49\n";
            activity.fpsCvars2 = "+CVars=0B57292C3B3E3D1C0F101A1C3F292A34101D444D49\n";
            activity.fpsCvars3 = "+CVars=0B57292C3B3E3D1C0F101A1C3F292A31101E11444D49\n";
            activity.fpsCvars4 = "+CVars=0B57292C3B3E3D1C0F101A1C3F292A313D2B444D49\n";


        } else if (SpinnerUtil.isSelected(activity.fpsSpinner,"60")) {

            activity.fpsCvars = "+CVars=0B57292C3B3E3D1C0F101A1C3F292A35160E444F49\n";
            activity.fpsCvars2 = "+CVars=0B57292C3B3E3D1C0F101A1C3F292A34101D444F49\n";
            activity.fpsCvars3 = "+CVars=0B57292C3B3E3D1C0F101A1C3F292A31101E11444F49\n";
            activity.fpsCvars4 = "+CVars=0B57292C3B3E3D1C0F101A1C3F292A313D2B444F49\n";


        }



        // GAME STYLE
        if (SpinnerUtil.isSelected(activity.styleSpinner,"Classic") ) {

            // Five styles, one line each, and they differ only in the last two characters.
            activity.styleCvars = "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E4448\n";


        } else if (SpinnerUtil.isSelected(activity.styleSpinner,"Colorful")) {

            activity.styleCvars = "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E444B\n";


        } else if (SpinnerUtil.isSelected(activity.styleSpinner,"Realistic")) {

            activity.styleCvars = "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E444A\n";


        } else if (SpinnerUtil.isSelected(activity.styleSpinner,"Soft")) {

            activity.styleCvars = "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E444D\n";


        } else if (SpinnerUtil.isSelected(activity.styleSpinner,"Movie")) {

            activity.styleCvars = "+CVars=0B572C0A1C0B313D2B2A1C0D0D10171E444F\n";


        }



        // SHADOWS
        if (SpinnerUtil.isSelected(activity.shadowSpinner,"Disable")) {

            // Shadow levels follow the same pattern as style: one line whose last two characters
            // change from Disable up to Ultra.
            activity.shadowCvars = "+CVars=0B572A11181D160E280C1815100D004449\n";


        } else if (SpinnerUtil.isSelected(activity.shadowSpinner,"Low")) {

            activity.shadowCvars = "+CVars=0B572A11181D160E280C1815100D004448\n";


        } else if (SpinnerUtil.isSelected(activity.shadowSpinner,"Medium")) {

            activity.shadowCvars = "+CVars=0B572A11181D160E280C1815100D00444B\n";


        } else if (SpinnerUtil.isSelected(activity.shadowSpinner,"High")) {

            activity.shadowCvars = "+CVars=0B572A11181D160E280C1815100D00444A\n";


        } else if (SpinnerUtil.isSelected(activity.shadowSpinner,"Ultra")) {

            activity.shadowCvars = "+CVars=0B572A11181D160E280C1815100D00444D\n";


        }



        // TEXTURE QUALITY
        if (SpinnerUtil.isSelected(activity.textureSpinner,"Low")) {

            // The texture strings are not all the same length: Low is four characters shorter than
            // Medium and High, which share the longer form.
            activity.textureCvars = "+CVars=0B572A0D0B1C181410171E57291616152A10031C4448\n";


        } else if (SpinnerUtil.isSelected(activity.textureSpinner,"Medium")) {
            activity.textureCvars = "+CVars=0B572A0D0B1C181410171E57291616152A10031C44484949\n";


        } else if (SpinnerUtil.isSelected(activity.textureSpinner,"High")) {

            activity.textureCvars = "+CVars=0B572A0D0B1C181410171E57291616152A10031C444A4949\n";


        }


        // MSAA QUALITY
        if (SpinnerUtil.isSelected(activity.msaaSpinner,"Disable")) {

            // Each option sets four lines. From 2x upward, msaaCvars2 and msaaCvars3 are
            // identical, and 2x and 3x also share msaaCvars4, so those two differ only in
            // msaaCvars. 1x shares msaaCvars2 with the higher levels and msaaCvars3 and msaaCvars4
            // with Disable.
            activity.msaaCvars = "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E44495749\n";
            activity.msaaCvars2 = "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4449\n";
            activity.msaaCvars3 = "+CVars=0B5734161B10151C342A38384449\n";
            activity.msaaCvars4 = "+CVars=0B57342A38383A160C170D44495749\n";


        } else if (SpinnerUtil.isSelected(activity.msaaSpinner,"1x")) {

            activity.msaaCvars = "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E44485749\n";
            activity.msaaCvars2 = "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4448\n";
            activity.msaaCvars3 = "+CVars=0B5734161B10151C342A38384449\n";
            activity.msaaCvars4 = "+CVars=0B57342A38383A160C170D44495749\n";


        } else if (SpinnerUtil.isSelected(activity.msaaSpinner,"2x")) {

            activity.msaaCvars = "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E444B5749\n";
            activity.msaaCvars2 = "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4448\n";
            activity.msaaCvars3 = "+CVars=0B5734161B10151C342A38384448\n";
            activity.msaaCvars4 = "+CVars=0B57342A38383A160C170D444B5749\n";


        } else if (SpinnerUtil.isSelected(activity.msaaSpinner,"3x")) {

            activity.msaaCvars = "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E444A5749\n";
            activity.msaaCvars2 = "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4448\n";
            activity.msaaCvars3 = "+CVars=0B5734161B10151C342A38384448\n";
            activity.msaaCvars4 = "+CVars=0B57342A38383A160C170D444B5749\n";


        } else if (SpinnerUtil.isSelected(activity.msaaSpinner,"4x")) {

            activity.msaaCvars = "+CVars=0B573D1C1F180C150D3F1C180D0C0B1C5738170D10381510180A10171E444D5749\n";
            activity.msaaCvars2 = "+CVars=0B572C0A1C0B342A38382A1C0D0D10171E4448\n";
            activity.msaaCvars3 = "+CVars=0B5734161B10151C342A38384448\n";
            activity.msaaCvars4 = "+CVars=0B57342A38383A160C170D444D5749\n";


        }


        // CPU/GPU
        if (SpinnerUtil.isSelected(activity.gpuCpuSpinner,"Enable")) {

            // Unlike the other options, this value is readable text made of thirteen lines, each
            // ending in a newline. It therefore slots between graphicsCvars3 and the fixed lines
            // of customProfile without running into either.
            activity.gpuCpuCvars = "+CVars=r.OpenGL.StripExtensions=GL_EXT_shader_framebuffer_fetch\n+CVars=r.OpenGL.StripExtensions=GL_ARM_shader_framebuffer_fetch_depth_stencil\n+CVars=r.OpenGL.StripExtensions=GL_OES_depth_texture\n+CVars=r.OpenGL.StripExtensions=GL_EXT_texture_compression_s3tc\n+CVars=r.OpenGL.StripExtensions=GL_EXT_texture_compression_dxt1\n+CVars=r.OpenGL.StripExtensions=GL_EXT_shadow_samplers\n+CVars=GL_OES_compressed_ETC1_RGB8_texture\n+CVars=GL_AMD_compressed_ATC_texture\n+CVars=GL_AMD_program_binary\n+CVars=GL_EXT_texture_compression_s3tc\n+CVars=GL_EXT_texture_compression_dxt1\n+CVars=GL_AMD_texture_compression_s3tc\n+CVars=GL_NV_depth_nonlinear\n";


        } else if (SpinnerUtil.isSelected(activity.gpuCpuSpinner,"Disable")) {

            // Disable adds nothing to customProfile. An empty string is used rather than null,
            // because string concatenation would otherwise insert the text "null".
            activity.gpuCpuCvars = "";


        }



        // GAME VERSION
        if (SpinnerUtil.isSelected(activity.versionSpinner,"Global")) {

            // versionCvars gets the same string for every version. The game's package name
            // becomes a folder in the config file paths.
            activity.versionCvars = "+CVars=0B57292C3B3E2F1C0B0A101617444C\n";
            // gamePackage also decides, when the timer ends, whether the run button or the submit
            // button is shown.
            activity.gamePackage = "com.tencent.ig";

        } else if (SpinnerUtil.isSelected(activity.versionSpinner,"Taiwan")) {

            activity.versionCvars = "+CVars=0B57292C3B3E2F1C0B0A101617444C\n";
            activity.gamePackage = "com.rekoo.pubgm";

        } else if (SpinnerUtil.isSelected(activity.versionSpinner,"Vietnam")) {

            activity.versionCvars = "+CVars=0B57292C3B3E2F1C0B0A101617444C\n";
            activity.gamePackage = "com.vng.pubgmobile";

        } else if (SpinnerUtil.isSelected(activity.versionSpinner,"Korea")) {

            activity.versionCvars = "+CVars=0B57292C3B3E2F1C0B0A101617444C\n";
            activity.gamePackage = "com.pubg.krmobile";

        } else if (SpinnerUtil.isSelected(activity.versionSpinner,"Chinese")) {

            activity.versionCvars = "+CVars=0B57292C3B3E2F1C0B0A101617444C\n";
            activity.gamePackage = "com.tencent.tmgp.pubgmhd";

        }




        // Sound Quality
        if (SpinnerUtil.isSelected(activity.audioSpinner,"Enable")) {

            // Enable writes an encoded line while Disable writes a readable one. Both end with two
            // blank lines after the value.
            activity.soundCvars = "+CVars=2A160C171D280C1815100D002D00091C4448\n\n\n";


        } else if (SpinnerUtil.isSelected(activity.audioSpinner,"Disable")) {

            activity.soundCvars = "+CVars=SoundQualityType=0\n\n\n";


        }






        // This is the entire content later written to UserSettings.ini: the section header
        // followed by the chosen sound line.
        activity.soundSection = "[SoundQuality]\n" +
                activity.soundCvars;

        // Header, one fixed line, then the selected lines in this order: FPS 1-4, graphics 2,
        // shadows, graphics 1, resolution, style, MSAA 2, 1, 3, 4, texture, graphics 3, GPU/CPU.
        // After these come fixed lines that do not depend on any selection. The profile ends with
        // the same string every version branch stores in versionCvars, plus a blank line.
        activity.customProfile = "[UserCustom DeviceProfile]\n" +
                "+CVars=0B57292C3B3E353D2B4449\n" +
                activity.fpsCvars +
                activity.fpsCvars2 +
                activity.fpsCvars3 +
                activity.fpsCvars4 +
                activity.graphicsCvars2 +
                activity.shadowCvars +
                activity.graphicsCvars +
                activity.resolutionCvars +
                activity.styleCvars +
                activity.msaaCvars2 +
                activity.msaaCvars +
                activity.msaaCvars3 +
                activity.msaaCvars4 +
                activity.textureCvars +
                activity.graphicsCvars3 +
                activity.gpuCpuCvars +
                "+CVars=0B5734161B10151C313D2B44495749\n" +
                "+CVars=0B5734161B10151C572A1A1C171C3A1615160B3F160B14180D44485749\n" +
                "+CVars=0B57383A3C2A2A0D00151C444D\n" +
                "+CVars=0B572A11181D160E573418013A2A342B1C0A16150C0D101617444D\n" +
                "+CVars=0B572A11181D160E573A2A345734180134161B10151C3A180A1A181D1C0A444B\n" +
                "+CVars=0B572A11181D160E573D100A0D18171A1C2A1A18151C4449\n" +
                "+CVars=0B572A0D180D101A341C0A1135363D3D100A0D18171A1C2A1A18151C44495741\n" +
                "+CVars=1F161510181E1C5735363D3D100A0D18171A1C2A1A18151C44485749\n" +
                "+CVars=1F161510181E1C5734101735363D4449\n" +
                "+CVars=0B573D1C0D18101534161D1C4449\n" +
                "+CVars=0B573C14100D0D1C0B2A09180E172B180D1C2A1A18151C4449574C\n" +
                "+CVars=0B5729180B0D101A151C35363D3B10180A444B\n" +
                "+CVars=0B5734161B10151C370C143D00171814101A291610170D35101E110D0A4449\n" +
                "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                "+CVars=0B572B1C1F0B181A0D101617280C1815100D004449\n" +
                "+CVars=0B573B15161614280C1815100D004449\n" +
                "+CVars=0B5735101E110D2A11181F0D280C1815100D004449\n" +
                "+CVars=0B5734161B10151C573C180B15002329180A0A4448\n" +
                "+CVars=0B5734161B10151C2A101409151C2A11181D1C0B4449\n" +
                "+CVars=0B5734161B10151C572D16171C141809091C0B3F1015144449\n" +
                "+CVars=0B573D1C090D11361F3F101C151D280C1815100D004449\n" +
                "+CVars=0B57292C3B3E2F1C0B0A101617444C\n" +"\n";


        // The path is androidDataPath + package + configPath. If the game folder is absent, a
        // FileNotFoundException is logged, the method goes on and the user is told it failed.
        boolean failed = false;
        // Each file has its own try block, so a failure on UserSettings.ini does not stop the
        // UserCustom.ini write. failed only records that at least one of the two went wrong.
        try {
            // overwrite the settings file with the sound quality section
            FileInputStream f = new FileInputStream(new File(activity.androidDataPath + activity.gamePackage + activity.configPath, "UserSettings.ini"));
            // The whole file is read in one call into a buffer sized by available(). An empty file
            // gives a zero-length buffer and an empty string.
            byte[] buffer = new byte[f.available()];
            f.read(buffer);
            f.close();

            // Decoded with the platform default charset. If the header is missing, indexOf returns
            // -1, the substring call throws StringIndexOutOfBoundsException, the write is skipped,
            // and the third catch reports it.
            String str = new String(buffer);
            // fails when the section is missing
            str.substring(str.indexOf("[SoundQuality]")).trim();

            // write to new file
            FileOutputStream f2 = new FileOutputStream(new File(activity.androidDataPath + activity.gamePackage + activity.configPath, "UserSettings.ini"));
            // The file is replaced by soundSection alone, so nothing else that was in
            // UserSettings.ini is written back.
            f2.write(activity.soundSection.getBytes());
            f2.flush();
            f2.close();
        } catch (FileNotFoundException error) {
            // FileNotFoundException must be caught before IOException because it is a subclass of
            // it. The reverse order would not compile.
            Log.e("main activity", "SoundQuality File not found: " + error.toString());
            failed = true;
        } catch (IOException error) {
            Log.e("main activity", "SoundQuality Can not read file: " + error.toString());
            failed = true;
        } catch (StringIndexOutOfBoundsException error) {
            Log.e("main activity", "SoundQuality section not found: " + error.toString());
            failed = true;
        }



        // The logs folder at logsPath is removed before UserCustom.ini is opened, so it is gone
        // even if reading or writing the profile fails afterwards.
        try {
            //delete log folder
            FileUtil.deleteRecursive(new File(activity.logsPath));

            FileInputStream f = new FileInputStream(new File(activity.androidDataPath + activity.gamePackage + activity.configPath, "UserCustom.ini"));
            byte[] buffer = new byte[f.available()];
            f.read(buffer);
            f.close();

            // Both headers are looked up in the same decoded text. A missing [BackUp
            // DeviceProfile] also throws, and it is reported as the profile not found.
            String str = new String(buffer);
            // fails when the section is missing
            str.substring(str.indexOf("[UserCustom DeviceProfile]")).trim();
            // keep the backup profile that follows the custom one
            String backup = str.substring(str.indexOf("[BackUp DeviceProfile]"));
            // backup is written back as read, from its header to the end of the file, trailing
            // whitespace included.
            backup.trim();

            // Everything before [BackUp DeviceProfile], including the old custom profile, is
            // replaced. For example, "[UserCustom DeviceProfile]\nold\n[BackUp DeviceProfile]\nb"
            // becomes customProfile + "[BackUp DeviceProfile]\nb".
            FileOutputStream f2 = new FileOutputStream(new File(activity.androidDataPath + activity.gamePackage + activity.configPath, "UserCustom.ini"));
            f2.write((activity.customProfile + backup).getBytes());
            f2.flush();
            f2.close();
        } catch (FileNotFoundException error) {
            Log.e("main activity", "UserCustom File not found: " + error.toString());
            failed = true;
        } catch (IOException error) {
            Log.e("main activity", "UserCustom Can not read file: " + error.toString());
            failed = true;
        } catch (StringIndexOutOfBoundsException error) {
            Log.e("main activity", "UserCustom profile not found: " + error.toString());
            failed = true;
        }
        // Chosen now, from the state after both writes, and captured by the timer callback below,
        // which is why it must be effectively final.
        String result = failed ? "Failed, Config not applied" : "Success, Run game manually ";

        // Because the dialog is not cancelable, back presses and outside taps cannot close it; it
        // stays up until onFinish dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        builder.setTitle("Please Wait..");
        builder.setMessage("Applying Config, Ads will appear..");
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();

        // Runs for 5000 ms with 10 ms ticks. onTick does nothing, so the timer only delays
        // onFinish by five seconds.
        CountDownTimer timer = new CountDownTimer(5000, 10) {
            @Override
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {

                // The dialog is hidden and cancelled before the toast and the ad appear.
                dialog.hide();
                dialog.cancel();
                // Only the package chosen by the Global option shows the run button. Every other
                // version shows the submit button instead.
                if (activity.gamePackage.equals("com.tencent.ig")) {
                    Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();

                    // show run button
                    activity.runButton.setVisibility(View.VISIBLE);

                    activity.submitButton.setVisibility(View.GONE);
                } else {
                    Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();

                    // hide run button
                    activity.runButton.setVisibility(View.GONE);

                    activity.submitButton.setVisibility(View.VISIBLE);
                }

                // show ads
                activity.interstitialAd = new InterstitialAd(activity, "YOUR_PLACEMENT_ID");
                // A new interstitial is created on every apply and stored on the activity.
                // InterstitialAdCallback.onAdLoaded shows activity.interstitialAd, so that field
                // must be assigned before loadAd is called.
                InterstitialAdCallback adCallback = new InterstitialAdCallback(activity);
                AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
                // loadAd returns at once. The ad is shown later from onAdLoaded, or only logged in
                // onError if loading fails.
                activity.interstitialAd.loadAd(activity.interstitialAd.buildLoadAdConfig().withAdListener(adCallback).build());
            }
        };
        // start() returns immediately, so onClick ends while the dialog is still showing.
        timer.start();


    }

}
