// Stand-in for Firebase Storage's UploadTask (uploads a Uri's bytes).
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Unlike Firebase, which sends the bytes to the Cloud Storage service in the background, this stub
 * runs schedule on the caller's thread, reads the whole Uri into memory and hands the bytes to
 * FirebaseStorage.put.
 */
public final class UploadTask extends StorageTask {
    private final StorageReference reference;
    private final Uri uri;
    /** Success listeners, called with the task snapshot. */
    public final TaskListenerImpl successManager = new TaskListenerImpl(this, SUCCESS, (listener, snapshot) -> ((OnSuccessListener) listener).onSuccess(snapshot));
    /** Failure listeners, called with the error. */
    public final TaskListenerImpl failureManager = new TaskListenerImpl(this, FAILURE, (listener, snapshot) -> ((OnFailureListener) listener).onFailure(snapshot.getError()));

    public UploadTask(StorageReference reference, Uri uri) {
        this.reference = reference;
        this.uri = uri;
        managers[0] = successManager;
        managers[1] = failureManager;
    }

    /** Runs the queued upload: reads the Uri's bytes and stores them under the reference's path. */
    public void schedule() {
        synchronized (this) {
            if (state != QUEUED) {
                return;
            }
        }
        StorageTaskManager.instance.ensureRegistered(this);
        try (InputStream in = FirebaseApp.getInstance().applicationContext.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int count; (count = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, count);
            }
            FirebaseStorage.put(reference.path, bytes.toByteArray());
            finish(SUCCESS, new TaskSnapshot(bytes.size(), null));
        } catch (IOException | RuntimeException e) {
            finish(FAILURE, new TaskSnapshot(0, e));
        }
    }

    /** The upload's outcome (TaskSnapshot). */
    public static final class TaskSnapshot implements StorageTask.ProvideError {
        /** Bytes uploaded. */
        public final long bytesTransferred;
        private final Exception error;

        TaskSnapshot(long bytesTransferred, Exception error) {
            this.bytesTransferred = bytesTransferred;
            this.error = error;
        }

        @Override
        public Exception getError() {
            return error;
        }
    }
}
