package app.home;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Same writes as ChatRoomSuccessListener, used for gender-filtered matches.
 */
public final class MatchSuccessListener implements OnSuccessListener<Void> {
  public final q9.b_2 snapshot;
  public final ChatMatchRunnable parent;

  public MatchSuccessListener(ChatMatchRunnable parent, q9.b_2 snapshot) {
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
