/*
 * When storage permission is granted, opens the system content picker for any image and routes the
 * result through the activity's imagePickerLauncher. Otherwise it only requests the permission, so
 * the user must tap again after granting it.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.common.Utils;
import com.landevex.strangerchat.randomchat.MessageActivity;

public final class ImagePickClickListener implements View.OnClickListener {
    public final MessageActivity activity;

    public ImagePickClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (Utils.hasStoragePermission(MessageActivity.instance)) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            this.activity.imagePickerLauncher.launch(intent);
        } else {
            Utils.requestStoragePermission(MessageActivity.instance);
        }
    }
}
