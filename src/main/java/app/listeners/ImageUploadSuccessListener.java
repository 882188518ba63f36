/*
 * Success handler for a Firebase Storage upload in the friend chat. It looks up the uploaded
 * object's download URL and then hands that URL to ImageUrlSuccessListener, which posts it as a
 * chat message.
 */
package app.listeners;

import android.net.Uri;

import com.landevex.strangerchat.randomchat.FriendMessageActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.BackgroundExecutor;
import com.google.firebase.storage.GetDownloadUrlTask;
import com.google.firebase.storage.StorageReference;

public final class ImageUploadSuccessListener implements OnSuccessListener
{
    public final StorageReference storageRef;
    public final FriendMessageActivity activity;

    public ImageUploadSuccessListener( FriendMessageActivity friendMessageActivity, StorageReference storageRef ) {
        this.activity = friendMessageActivity;
        this.storageRef = storageRef;
    }

    public final void onSuccess(Object snapshot)
    {
        // Resolve the download URL of the uploaded file, then send it as a message
        TaskCompletionSource<Uri> taskCompletionSource = new TaskCompletionSource<>();
        // GetDownloadUrlTask completes the TaskCompletionSource when it runs on the Firebase
        // background executor. The listener below is attached to that source's task and fires only
        // on success, since no failure listener is attached.
        GetDownloadUrlTask downloadUrlTask = new GetDownloadUrlTask(storageRef, taskCompletionSource);
        BackgroundExecutor.executor.execute( downloadUrlTask );

        taskCompletionSource.getTask().addOnSuccessListener(new ImageUrlSuccessListener(this));
    }
}
