/*
 * Implements several unrelated callback interfaces and casts its single target to whatever type
 * the invoked method needs. The target passed in decides which method is usable: a WorkInitializer
 * for execute, a StorageTask for raise, a FriendMessageActivity for the crop result, a
 * BillingConnector for the purchases query, and a TaskCompletionSource for then. Calling a method
 * whose target has another type fails with ClassCastException at the cast.
 */
package app.listeners;

import android.net.Uri;

import com.canhub.cropper.CropImageView;
import com.landevex.strangerchat.randomchat.FriendMessageActivity;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Objects;
import java.util.UUID;

public final class CallbackDispatcher implements androidx.activity.result.ActivityResultCallback, com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection, core.Callback, com.google.android.gms.tasks.Continuation, com.google.firebase.storage.TaskListenerImpl.OnRaise, com.android.billingclient.api.PurchasesResponseListener {
    public final Object target;

    public CallbackDispatcher(Object target) {
        this.target = target;
    }

    @Override
    public final Object execute() {
        com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer controller = (com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer)target;

        // Schedules work for every transport context the store reports as active, passing 1 as the
        // second scheduler argument. The critical section has no value to return, so it returns
        // null.
        for (com.google.android.datatransport.runtime.TransportContext transportContext : controller.store.loadActiveContexts()) {
            controller.scheduler.schedule(transportContext, 1);
        }
        return null;
    }

    @Override
    public final void raise(Object callback, com.google.firebase.storage.StorageTask.ProvideError handler) {
        com.google.firebase.storage.StorageTask task = (com.google.firebase.storage.StorageTask)target;
        OnFailureListener failureListener = (OnFailureListener)callback;

        // The task is removed from the shared StorageTaskManager first, and only then does the
        // failure listener receive the task's error.
        com.google.firebase.storage.StorageTaskManager.instance.unregister(task);
        failureListener.onFailure(handler.getError());
    }

    @Override
    public final void onActivityResult(Object result) {
        FriendMessageActivity activity = (FriendMessageActivity) target;
        CropImageView.CropResult cropResult = (CropImageView.CropResult) result;

        // Upload the cropped image only when cropping finished without an error.
        if (cropResult.getError() == null) {
            Uri imageUri = cropResult.getUriContent();
            if (imageUri != null) {
                // Each upload is named with a random UUID under images/, so separate crops get
                // distinct storage paths.
                com.google.firebase.storage.StorageReference imageRef = activity.storageInstance.child("images/" + UUID.randomUUID().toString());
                com.google.firebase.storage.UploadTask uploadTask = new com.google.firebase.storage.UploadTask(imageRef, imageUri);
                // The upload is scheduled only if the task could move to QUEUED. The success and
                // failure listeners are attached to the same task afterwards.
                if (uploadTask.tryChangeState(com.google.firebase.storage.StorageTask.QUEUED)) {
                    uploadTask.schedule();
                }
                ImageUploadSuccessListener successListener = new ImageUploadSuccessListener(activity, imageRef);
                uploadTask.successManager.addListener(null, null, successListener);
                ImageSendFailureListener failureListener = new ImageSendFailureListener(activity);
                uploadTask.failureManager.addListener(null, null, failureListener);
            }
        }
    }

    @Override
    public final void onQueryPurchasesResponse(com.android.billingclient.api.BillingResult bResult, java.util.List purchases) {
        billing.BillingConnector saverTask = (billing.BillingConnector)target;
        products.ProductKind type = products.ProductKind.SUBS;

        // Response code 0 is the Play Billing OK code. An empty list is still passed to
        // processPurchases; only the log text differs.
        if (bResult.getResponseCode() == 0) {
            String msg = purchases.isEmpty() ? "Query SUBS Purchases: the list is empty" : "Query SUBS Purchases: data found and progress";
            saverTask.log(msg);
            saverTask.processPurchases(type, purchases, true);
        } else {
            saverTask.log("Query SUBS Purchases: failed");
        }
    }

    @Override
    public final Object then(com.google.android.gms.tasks.Task task) {
        TaskCompletionSource source = (TaskCompletionSource)target;

        // Copies the finished task's outcome into the completion source. The trySet calls do
        // nothing if the source is already complete, where the plain set calls would throw.
        if (task.isSuccessful()) {
            source.trySetResult(task.getResult());
        } else {
            Exception error = task.getException();

            // A failed task is expected to carry an exception. If it has none, this throws
            // NullPointerException and the source is never completed.
            Objects.requireNonNull(error);

            source.trySetException(error);
        }
        return null;
    }
}
