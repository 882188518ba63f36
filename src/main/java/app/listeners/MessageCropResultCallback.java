/*
 * Handles the cropper's result in the random chat. A successful crop with a content Uri is
 * uploaded to a new object under images/ in the activity's storage reference. The upload is queued
 * and scheduled by hand, then success and failure listeners are attached, leading to
 * ImageUploadMessageListener or ImageSendFailureListenerMessage. A crop error or a missing Uri
 * does nothing.
 */
package app.listeners;

import android.net.Uri;

import com.canhub.cropper.CropImageView;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StorageTask;
import com.google.firebase.storage.UploadTask;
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
                // A random UUID gives each upload its own object name, so images never overwrite
                // one another.
                StorageReference imageRef = activity.storage.child("images/" + UUID.randomUUID().toString());
                UploadTask uploadTask = new UploadTask(imageRef, imageUri);
                // The upload is scheduled only if the task accepts the move to QUEUED.
                if (uploadTask.tryChangeState(StorageTask.QUEUED)) {
                    uploadTask.schedule();
                }
                uploadTask.successManager.addListener(null, null, new ImageUploadMessageListener(activity, imageRef));
                uploadTask.failureManager.addListener(null, null, new ImageSendFailureListenerMessage(activity));
            }
        }
    }
}
