/*
 * Drives MainActivity against the test external storage: each test starts a fresh activity, sets
 * spinners and clicks buttons. It then checks the game config files, the saved-choices file,
 * toasts, dialogs, started activities and log lines. The helpers build per-game config paths, read
 * and write UTF-8 text and seed a game's two config files with sections marked old. They also list
 * the ten spinners in the order the save file uses. Tests that check an apply's outcome move the
 * main looper's clock by five seconds before looking.
 */
package com.velvolin.gfxantilag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Version spinner packages in position order: the version loop selects position p and expects
     * GAMES[p]'s files to change, and position 0's package is the one most tests seed.
     */
    private static final String[] GAMES = {
            "com.tencent.ig", "com.rekoo.pubgm", "com.vng.pubgmobile", "com.pubg.krmobile", "com.tencent.tmgp.pubgmhd"};
    private final File storage = Environment.getExternalStorageDirectory();
    /**
     * The save button writes the ten positions here as one comma-separated line, and a start reads
     * them back.
     */
    private final File saved = new File(storage, "GFXAntiLag/GFX.txt");
    /**
     * The first game's log folder, which a successful apply is expected to remove with everything
     * in it.
     */
    private final File logs = new File(storage, "Android/data/com.tencent.ig/files/UE4Game/ShadowTrackerExtra/ShadowTrackerExtra/Saved/Logs");

    /**
     * setup() runs create, start, postCreate, resume and a first layout, so views and spinners are
     * ready when it returns.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * This order is the order of the fields in the save file: writing 4,5,2,... makes the graphics
     * spinner 4, resolution 5, fps 2 and so on.
     */
    private static Spinner[] spinners(MainActivity a) {
        return new Spinner[]{a.graphicSpinner, a.resolutionSpinner, a.fpsSpinner, a.styleSpinner, a.shadowSpinner,
                a.textureSpinner, a.msaaSpinner, a.gpuCpuSpinner, a.audioSpinner, a.versionSpinner};
    }

    private static int[] positions(MainActivity a) {
        Spinner[] s = spinners(a);
        int[] p = new int[s.length];
        for (int i = 0; i < s.length; i++) {
            p[i] = s[i].getSelectedItemPosition();
        }
        return p;
    }

    /**
     * Advances the main looper's clock, running tasks posted with delays up to millis; 5000 is
     * enough for the wait dialog to close in the apply tests.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private File gameFile(String game, String name) {
        return new File(storage, "Android/data/" + game + "/files/UE4Game/ShadowTrackerExtra/ShadowTrackerExtra/Saved/Config/Android/" + name);
    }

    /**
     * Missing parent folders are made first, so a test can seed a path under a game folder that
     * does not yet exist; existing content is replaced.
     */
    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The section bodies are marked old so tests can see apply replaced them. The [Other] and
     * [Head] lines come before the rewritten sections and [BackUp DeviceProfile] comes after, to
     * check what apply keeps and drops.
     */
    private void makeGame(String game) throws IOException {
        write(gameFile(game, "UserSettings.ini"), "[Other]\nx=1\n[SoundQuality]\n+CVars=old\n");
        write(gameFile(game, "UserCustom.ini"), "[Head]\n[UserCustom DeviceProfile]\n+CVars=old\n[BackUp DeviceProfile]\n+CVars=backup\n");
    }

    /**
     * Joining both files lets one string comparison catch a change in either.
     */
    private String written(String game) throws IOException {
        return read(gameFile(game, "UserSettings.ini")) + read(gameFile(game, "UserCustom.ini"));
    }

    @Test
    public void startShowsTheMainScreenAndAsksForStorage() {
        MainActivity a = start();
        assertTrue(a.getSupportActionBar().isShowing());
        assertEquals("Help", shadowOf(a).getOptionsMenu().findItem(R.id.help).getTitle().toString());
        for (Spinner s : spinners(a)) {
            assertTrue(s.getAdapter().getCount() > 1);
        }
        assertEquals("Very Smooth", a.graphicSpinner.getSelectedItem());
        assertEquals(View.VISIBLE, a.submitButton.getVisibility());
        assertEquals(View.GONE, a.runButton.getVisibility());
        assertNotNull(a.saveButton.getDrawable());
        assertNotNull(a.resetButton.getDrawable());
        assertNotNull(a.infoButton.getDrawable());
        LinearLayout ads = a.findViewById(R.id.adView);
        assertTrue(ads.getChildAt(0) instanceof AdView);
        // The storage permission request made on start is expected to carry request code 0.
        assertEquals(0, shadowOf(a).getLastRequestedPermission().requestCode);
    }

    @Test
    public void startRestoresTheSavedPositions() throws IOException {
        write(saved, "4,5,2,4,3,2,4,1,1,3\n");
        assertEquals("[4, 5, 2, 4, 3, 2, 4, 1, 1, 3]", Arrays.toString(positions(start())));
        // An empty line, a line with two fields and a non-numeric field must each still let the
        // activity start without throwing; positions are not checked for these.
        for (String broken : new String[]{"", "1,2\n", "1,x,1,1,1,1,1,1,1,1\n"}) {
            write(saved, broken);
            assertNotNull(start());
        }
    }

    @Test
    public void verySmoothLocksShadowAndMsaa() {
        MainActivity a = start();
        assertFalse(a.shadowSpinner.isEnabled());
        assertFalse(a.msaaSpinner.isEnabled());
        // Position 2 unlocks both spinners; the idle runs pending main-thread work before the
        // check.
        a.graphicSpinner.setSelection(2);
        idle(100);
        assertTrue(a.shadowSpinner.isEnabled());
        assertTrue(a.msaaSpinner.isEnabled());
        a.graphicSpinner.setSelection(0);
        idle(100);
        assertFalse(a.shadowSpinner.isEnabled());
        assertFalse(a.msaaSpinner.isEnabled());
    }

    @Test
    public void saveWritesEachPositionOnceAndAStartReadsThemBack() throws IOException {
        MainActivity a = start();
        int[] chosen = {3, 4, 1, 2, 4, 1, 3, 1, 1, 3};
        Spinner[] s = spinners(a);
        for (int i = 0; i < s.length; i++) {
            s[i].setSelection(chosen[i]);
        }
        a.saveButton.performClick();
        // The saved line lists the positions in spinners() order, with no trailing newline.
        assertEquals("3,4,1,2,4,1,3,1,1,3", read(saved));
        assertEquals("Success, Config saved", ShadowToast.getTextOfLatestToast());
        // A second start reads the file into a new activity, checking the round trip.
        assertEquals(Arrays.toString(chosen), Arrays.toString(positions(start())));
    }

    @Test
    public void resetRemovesTheSaveAndPutsEverySpinnerBack() throws IOException {
        write(saved, "4,5,2,4,3,2,4,1,1,3");
        MainActivity a = start();
        a.resetButton.performClick();
        assertFalse(saved.exists());
        // Reset works on the same activity: every spinner, the version one included, goes back to
        // position 0.
        assertEquals("[0, 0, 0, 0, 0, 0, 0, 0, 0, 0]", Arrays.toString(positions(a)));
        assertEquals("Success, Config reset", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpButtonAndMenuOpenTheHelpScreen() {
        MainActivity a = start();
        a.infoButton.performClick();
        assertEquals(HelpActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        shadowOf(a).clickMenuItem(R.id.help);
        assertEquals(HelpActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ViewGroup content = help.findViewById(android.R.id.content);
        assertTrue(((TextView) content.getChildAt(0)).getText().toString().contains("Apply"));
    }

    @Test
    public void applyWritesTheConfigDeletesTheLogsThenShowsRunAndTheAd() throws IOException {
        makeGame("com.tencent.ig");
        write(new File(logs, "old/game.log"), "log");
        MainActivity a = start();
        a.submitButton.performClick();
        String settings = read(gameFile("com.tencent.ig", "UserSettings.ini"));
        String custom = read(gameFile("com.tencent.ig", "UserCustom.ini"));
        // The settings file is expected to hold only the rewritten [SoundQuality] section: the
        // [Other] section before it and the old value are gone.
        assertTrue(settings.startsWith("[SoundQuality]\n+CVars="));
        assertFalse(settings.contains("old") || settings.contains("[Other]"));
        assertTrue(custom.startsWith("[UserCustom DeviceProfile]\n+CVars="));
        // The custom file starts at the rewritten profile, dropping [Head], and keeps the backup
        // section after it unchanged.
        assertTrue(custom.endsWith("\n[BackUp DeviceProfile]\n+CVars=backup\n"));
        assertFalse(custom.contains("old") || custom.contains("[Head]") || custom.contains("null"));
        assertFalse(logs.exists());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please Wait..", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Before the clock moves, the Please Wait.. alert is showing; after 5000 ms it is closed,
        // Run has replaced Apply, and an interstitial has been logged under the tag INT.
        idle(5000);
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, a.runButton.getVisibility());
        assertEquals(View.GONE, a.submitButton.getVisibility());
        assertTrue(ShadowLog.getLogsForTag("INT").stream().anyMatch(l -> l.msg.equals("Interstitial ad displayed.")));
    }

    @Test
    public void everyChoiceChangesWhatApplyWrites() throws IOException {
        for (String game : GAMES) {
            makeGame(game);
        }
        MainActivity a = start();
        // Every spinner but the version one is tried at each position against the first game. The
        // joined files must differ from those of every earlier position, so no choice is ignored.
        // The spinner goes back to 0 before the next one.
        for (Spinner s : spinners(a)) {
            if (s == a.versionSpinner) {
                continue;
            }
            Set<String> seen = new HashSet<>();
            for (int p = 0; p < s.getAdapter().getCount(); p++) {
                s.setSelection(p);
                a.submitButton.performClick();
                // Smooth writes the same values as Very Smooth.
                if (!(s == a.graphicSpinner && p == 1)) {
                    assertTrue(s.getSelectedItem() + " changes nothing", seen.add(written("com.tencent.ig")));
                }
            }
            s.setSelection(0);
        }
        // Position 0 was already applied by the loop above, so only the other versions are tried;
        // each must change its own game's seeded files.
        for (int p = 1; p < GAMES.length; p++) {
            String before = written(GAMES[p]);
            a.versionSpinner.setSelection(p);
            a.submitButton.performClick();
            assertFalse(written(GAMES[p]).equals(before));
        }
    }

    @Test
    public void gpuCpuEnableWritesTheStripLinesIntoTheCustomProfileAndDisableNone() throws IOException {
        makeGame("com.tencent.ig");
        MainActivity a = start();
        a.gpuCpuSpinner.setSelection(0);
        a.submitButton.performClick();
        // Only the text before [BackUp is checked, so the backup section cannot satisfy the
        // assertions.
        String profile = read(gameFile("com.tencent.ig", "UserCustom.ini")).split("\\[BackUp")[0];
        assertTrue(profile.contains("+CVars=r.OpenGL.StripExtensions=GL_EXT_shader_framebuffer_fetch\n"));
        assertTrue(profile.contains("+CVars=GL_NV_depth_nonlinear\n"));
        a.gpuCpuSpinner.setSelection(1);
        a.submitButton.performClick();
        // Position 1 is expected to write no GL_ line anywhere in the custom file.
        assertFalse(read(gameFile("com.tencent.ig", "UserCustom.ini")).contains("GL_"));
    }

    @Test
    public void applyLeavesAConfigWithoutItsSectionAsItWasAndSaysSo() throws IOException {
        write(gameFile("com.tencent.ig", "UserSettings.ini"), "[Other]\nx=1\n");
        write(gameFile("com.tencent.ig", "UserCustom.ini"), "[UserCustom DeviceProfile]\n+CVars=old\n");
        MainActivity a = start();
        a.submitButton.performClick();
        // Neither file holds the section apply rewrites, so both must come back exactly as seeded;
        // after the wait the failure toast is shown.
        assertEquals("[Other]\nx=1\n[UserCustom DeviceProfile]\n+CVars=old\n", written("com.tencent.ig"));
        idle(5000);
        assertEquals("Failed, Config not applied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applyWithNoGameFolderSaysItFailedAndKeepsApplyShown() {
        MainActivity a = start();
        // GAMES[3] has no folder in the test storage, so there is nothing to rewrite; the dialog
        // still opens and closes, and Apply stays shown.
        a.versionSpinner.setSelection(3);
        a.submitButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(5000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Failed, Config not applied", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.submitButton.getVisibility());
        assertEquals(View.GONE, a.runButton.getVisibility());
    }

    @Test
    public void runLaunchesTheChosenGame() {
        ComponentName game = new ComponentName("com.tencent.ig", "com.tencent.ig.Launcher");
        // Registers a launcher activity for the first game so getLaunchIntentForPackage returns an
        // intent that names this component.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(game, filter);
        MainActivity a = start();
        // Apply and the wait run first so gamePackage holds the chosen version's package before
        // Run reads it.
        a.submitButton.performClick();
        idle(5000);
        a.runButton.performClick();
        assertEquals(game, shadowOf(a).getNextStartedActivity().getComponent());
    }

    @Test
    public void runWithTheGameNotInstalledShowsAToast() {
        MainActivity a = start();
        a.submitButton.performClick();
        idle(5000);
        // Clears activities started earlier, so the null check sees only what Run starts.
        shadowOf(a).clearNextStartedActivities();
        a.runButton.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Game not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closeReleasesBothAds() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        a.submitButton.performClick();
        idle(5000);
        // Destroying is expected to take the banner out of its container and release the
        // interstitial, so a later show reaches no listener.
        controller.destroy();
        LinearLayout ads = a.findViewById(R.id.adView);
        assertEquals(0, ads.getChildCount());
        // Drops the INT line the apply logged, so only output from the show call below counts.
        ShadowLog.clear();
        a.interstitialAd.show();
        assertTrue(ShadowLog.getLogsForTag("INT").isEmpty());
    }
}
