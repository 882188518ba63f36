// Stand-in for Firebase Storage's UploadTask (uploads a Uri's bytes), under the name the code uses.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class s_2 extends p_2 {
    private final i_2 reference;
    private final Uri uri;
    /** Success listeners, called with the task snapshot. */
    public final r_2 b = new r_2(this, SUCCESS, (listener, snapshot) -> ((OnSuccessListener) listener).onSuccess(snapshot));
    /** Failure listeners, called with the error. */
    public final r_2 c = new r_2(this, FAILURE, (listener, snapshot) -> ((OnFailureListener) listener).onFailure(snapshot.a()));

    public s_2(i_2 reference, Uri uri) {
        this.reference = reference;
        this.uri = uri;
        managers[0] = b;
        managers[1] = c;
    }

    /** Runs the queued upload: reads the Uri's bytes and stores them under the reference's path. */
    public void n() {
        synchronized (this) {
            if (state != QUEUED) {
                return;
            }
        }
        q.c.b(this);
        try (InputStream in = FirebaseApp.getInstance().applicationContext.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int count; (count = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, count);
            }
            com.google.firebase.storage.b_2.put(reference.path, bytes.toByteArray());
            finish(SUCCESS, new b_2(bytes.size(), null));
        } catch (IOException | RuntimeException e) {
            finish(FAILURE, new b_2(0, e));
        }
    }

    /** The upload's outcome (TaskSnapshot). */
    public static final class b_2 implements p_2.a_2 {
        /** Bytes uploaded. */
        public final long bytesTransferred;
        private final Exception error;

        b_2(long bytesTransferred, Exception error) {
            this.bytesTransferred = bytesTransferred;
            this.error = error;
        }

        @Override
        public Exception a() {
            return error;
        }
    }
}
