/*
 * Click handler that finishes the activity stored in the static MainActivity.instance field.
 */
package app.mail;

import android.view.View;

import com.landevex.strangerchat.randomchat.MainActivity;

public final class ExitClickListener implements android.view.View.OnClickListener {

    @Override
    public void onClick(View v) {
        MainActivity.instance.finish();
    }
}
