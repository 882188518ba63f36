/*
 * Runs on upload success and starts a lookup of the uploaded file's download URL on Firebase's
 * background executor. ImageUrlMessageListener is attached to the lookup's task, so the URL
 * arrives asynchronously. The upload snapshot itself is not used.
 */
package app.listeners;

import android.net.Uri;

import com.landevex.strangerchat.randomchat.MessageActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.BackgroundExecutor;
import com.google.firebase.storage.GetDownloadUrlTask;
import com.google.firebase.storage.StorageReference;

/**
 * Runs when an image upload from the random chat finishes: looks up the file's download URL, which
 * ImageUrlMessageListener then sends.
 */
public final class ImageUploadMessageListener implements OnSuccessListener {
    public final MessageActivity activity;
    public final StorageReference storageRef;

    public ImageUploadMessageListener(MessageActivity activity, StorageReference storageRef) {
        this.activity = activity;
        this.storageRef = storageRef;
    }

    public void onSuccess(Object snapshot) {
        // GetDownloadUrlTask completes this source with the Uri, and its Task carries the result
        // to the listener.
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        BackgroundExecutor.executor.execute(new GetDownloadUrlTask(storageRef, source));
        source.getTask().addOnSuccessListener(new ImageUrlMessageListener(this));
    }
}
