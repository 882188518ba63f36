package app.home;

import android.content.Intent;

import com.landevex.strangerchat.randomchat.MessageActivity;

/**
 * Listens on chatClient for a waiting user that matches chat type, language and, unless "random",
 * gender; then opens MessageActivity.
 */
public final class ChatMatchRunnable implements Runnable {
  public final String chatType;
  public final String gender;
  public final HomeFragment activity;

  public ChatMatchRunnable(HomeFragment activity, String chatType, String gender) {
    this.activity = activity;
    this.chatType = chatType;
    this.gender = gender;
  }

  @Override public final void run() {

    // Branch tests the fragment's gender, while the filter below compares against this runnable's
    // gender.
    if (activity.gender.equals("random")) {
      activity.chatClient.a(new q9.a_2() {
        @Override
        public final void c(q9.b_2 snapshot) {
          // Skips the current user's own entry.
          if (snapshot.b().equals(activity.userId)) return;
          // Needs "type_chat" and "gender" present; "lang" and "profile_id" are read without a
          // presence check.
          if (snapshot.d("type_chat") && snapshot.d("gender") && snapshot.a("type_chat")
              .c()
              .equals(chatType)) {
            if (snapshot.a("lang").c().equals(activity.language)) {
              // Text chats never match here, so only non-text types start a session.
              if (!snapshot.a("type_chat").c().equals("text")) {
                activity.startActivity(new Intent(activity.getActivity(), MessageActivity.class)
                    .putExtra("chatMode", false)
                    .putExtra("targetName", snapshot.b())
                    .putExtra("userId", snapshot.a("profile_id").c().toString()));
                // Marks the matched user's "chatnow" with loginId; room ids are written only after
                // that succeeds.
                activity.chatClient.c(snapshot.b())
                    .c("chatnow")
                    .e(activity.loginId)
                    .addOnSuccessListener(new ChatRoomSuccessListener(ChatMatchRunnable.this, snapshot));
              }
            }
          }
        }

        @Override
        public final void b() {

        }

        @Override
        public final void a() {

        }

        @Override
        public final void e() {

        }

        @Override
        public final void d() {

        }
      });
    } else {
      activity.chatClient.a(new q9.a_2() {
        @Override
        public final void c(q9.b_2 snapshot) {
          if (snapshot.b().equals(activity.userId)) return;
          // Needs "genderMeet" as well; both gender fields must equal the requested gender.
          if (snapshot.d("type_chat")
              && snapshot.d("gender")
              && snapshot.d("genderMeet")) {
            if (snapshot.a("gender").c().equals(gender)
                && snapshot.a("genderMeet").c().equals(gender)
                && snapshot.a("type_chat").c().equals(chatType)) {
              if (snapshot.a("lang").c().equals(activity.language)) {
                // Text chats never match here, so only non-text types start a session.
                if (!snapshot.a("type_chat").c().equals("text")) {
                  activity.startActivity(new Intent(activity.getActivity(), MessageActivity.class)
                      .putExtra("chatMode", false)
                      .putExtra("targetName", snapshot.b())
                      .putExtra("userId", snapshot.a("profile_id").c().toString()));
                  activity.chatClient.c(snapshot.b())
                      .c("chatnow")
                      .e(activity.loginId)
                      .addOnSuccessListener(new MatchSuccessListener(ChatMatchRunnable.this, snapshot));
                }
              }
            }
          }
        }

        @Override
        public final void b() {

        }

        @Override
        public final void a() {

        }

        @Override
        public final void e() {

        }

        @Override
        public final void d() {

        }
      });
    }
  }
}
