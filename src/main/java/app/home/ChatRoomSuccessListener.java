/*
 * Runs after this user's loginId has been stored in the partner's chatnow. It sets chat_room_id on
 * both the partner's entry and this user's entry to the partner's key, and sets this user's
 * chatnow to that key, so both sides point at one room.
 */
package app.home;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;

public final class ChatRoomSuccessListener implements OnSuccessListener<Void> {
  public final DataSnapshot snapshot;
  public final ChatMatchRunnable parent;

  public ChatRoomSuccessListener(ChatMatchRunnable parent, DataSnapshot snapshot) {
    this.parent = parent;
    this.snapshot = snapshot;
  }

  @Override public final void onSuccess(Void aVoid) {
    parent.fragment.agoraChatRef.child(snapshot.getKey()).child("chat_room_id").setValue(snapshot.getKey());
    parent.fragment.agoraChatRef.child(parent.fragment.userId).child("chat_room_id").setValue(snapshot.getKey());
    parent.fragment.agoraChatRef.child(parent.fragment.userId).child("chatnow").setValue(snapshot.getKey());
  }
}
