// Stand-in for Firebase Storage's download-URL lookup (GetDownloadUrlTask).
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

import java.io.File;

public final class GetDownloadUrlTask implements Runnable {
    private final StorageReference reference;
    private final TaskCompletionSource<Uri> source;

    public GetDownloadUrlTask(StorageReference reference, TaskCompletionSource<Uri> source) {
        this.reference = reference;
        this.source = source;
    }

    /** Completes the source with the stored file's file: URI, or fails when nothing is stored there. */
    @Override
    public void run() {
        File file = FirebaseStorage.get(reference.path);
        if (file == null) {
            source.setException(new FirebaseException("Object does not exist at location."));
        } else {
            // Real Firebase Storage gives an https download URL here, not file:.
            source.setResult(Uri.fromFile(file));
        }
    }
}
