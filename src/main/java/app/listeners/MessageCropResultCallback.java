package app.listeners;

import android.net.Uri;

import com.canhub.cropper.CropImageView;
import com.landevex.strangerchat.randomchat.MessageActivity;

import java.util.UUID;

/**
 * Uploads the image cropped in the random chat to storage under images/; the upload's listeners
 * then send its download URL as a message, or show that it failed.
 */
public final class MessageCropResultCallback implements androidx.activity.result.ActivityResultCallback<CropImageView.CropResult> {
    public final MessageActivity activity;

    public MessageCropResultCallback(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(CropImageView.CropResult cropResult) {
        if (cropResult.getError() == null) {
            Uri imageUri = cropResult.getUriContent();
            if (imageUri != null) {
                com.google.firebase.storage.i_2 imageRef = activity.storage.a("images/" + UUID.randomUUID().toString());
                com.google.firebase.storage.s_2 uploadTask = new com.google.firebase.storage.s_2(imageRef, imageUri);
                if (uploadTask.j(2)) {
                    uploadTask.n();
                }
                uploadTask.b.a(null, null, new ImageUploadMessageListener(activity, imageRef));
                uploadTask.c.a(null, null, new ImageSendFailureListenerMessage(activity));
            }
        }
    }
}
