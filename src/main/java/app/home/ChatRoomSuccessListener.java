package app.home;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * After the matched user's "chatnow" write succeeds, records the room id under that user and under
 * the current user.
 */
public final class ChatRoomSuccessListener implements OnSuccessListener<Void> {
  public final q9.b_2 snapshot;
  public final ChatMatchRunnable parent;

  public ChatRoomSuccessListener(ChatMatchRunnable parent, q9.b_2 snapshot) {
    this.parent = parent;
    this.snapshot = snapshot;
  }

  @Override public final void onSuccess(Void aVoid) {
    q9.f_2 chat_room_id = parent.activity.chatClient;
    // The room id written is the matched snapshot's key, under both users.
    chat_room_id.c(snapshot.b()).c("chat_room_id").e(snapshot.b());
    parent.activity.chatClient.c(parent.activity.userId).c("chat_room_id").e(snapshot.b());
    parent.activity.chatClient.c(parent.activity.userId).c("chatnow").e(snapshot.b());
  }
}
