/*
 * Opens the help screen: each click starts HelpActivity with an explicit intent from the main
 * activity, which stays underneath it on the back stack.
 */
package app.gfx.ui;

import android.content.Intent;
import android.view.View;

import com.velvolin.gfxantilag.HelpActivity;
import com.velvolin.gfxantilag.MainActivity;

public class HelpClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public HelpClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, HelpActivity.class);
        activity.startActivity(intent);
    }

}
