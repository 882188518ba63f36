package app.listeners;

import android.net.Uri;

import com.landevex.strangerchat.randomchat.FriendMessageActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.BackgroundExecutor;

/**
 * Runs when an image upload finishes. It resolves the file's download URL before the chat message
 * can be sent.
 */
public final class ImageUploadSuccessListener implements OnSuccessListener
{
    public final com.google.firebase.storage.i_2 storageRef;
    public final FriendMessageActivity activity;

    public ImageUploadSuccessListener( FriendMessageActivity friendMessageActivity, com.google.firebase.storage.i_2 storageRef ) {
        this.activity = friendMessageActivity;
        this.storageRef = storageRef;
    }

    public final void onSuccess(Object obj)
    {
        // The upload snapshot is cast but not used. Only the stored reference matters for the URL
        // lookup.
        com.google.firebase.storage.s_2.b_2 snapshot = ( com.google.firebase.storage.s_2.b_2 ) obj;
        com.google.firebase.storage.i_2 storageRef = this.storageRef;

        // Resolve the download URL of the uploaded file, then send it as a message
        TaskCompletionSource<Uri> taskCompletionSource = new TaskCompletionSource<>();
        com.google.firebase.storage.d_2 runnable = new com.google.firebase.storage.d_2(storageRef, taskCompletionSource);
        // The lookup runs on the storage executor and completes the source, whose task then feeds
        // ImageUrlSuccessListener. No failure listener is attached to that task.
        BackgroundExecutor.executor.execute( runnable );

        taskCompletionSource.getTask().addOnSuccessListener(new ImageUrlSuccessListener(this));
    }
}
