/*
 * Looks for a chat partner in the agoraChatRef list. run attaches a child listener that Firebase
 * calls once for each entry already there and again for each entry added later. The first entry
 * that fits this search opens MessageActivity, clears fragment.isSearching and detaches the
 * listener. It also writes fragment.loginId into the partner's chatnow, and a success listener
 * then writes the room ids. When fragment.gender is "random" only chat type and language are
 * compared; otherwise the partner's gender and genderMeet must also equal gender.
 */
package app.home;

import android.content.Intent;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;

import com.landevex.strangerchat.randomchat.MessageActivity;

/**
 * Listens on agoraChatRef for a waiting user that matches chat type, language and, unless "random",
 * gender; then opens MessageActivity.
 */
public final class ChatMatchRunnable implements Runnable {
  /**
   * Compared with each entry's type_chat child.
   */
  public final String chatType;
  /**
   * The gender chosen when this search began; a listener whose gender no longer equals
   * fragment.gender belongs to an older search and detaches.
   */
  public final String gender;
  public final HomeFragment fragment;

  public ChatMatchRunnable(HomeFragment fragment, String chatType, String gender) {
    this.fragment = fragment;
    this.chatType = chatType;
    this.gender = gender;
  }

  @Override public final void run() {

    if (fragment.gender.equals("random")) {
      fragment.agoraChatRef.addChildEventListener(new ChildEventListener() {
        @Override
        public final void onChildAdded(DataSnapshot snapshot, String previousChildName) {
          // The user's own entry in the list is never a match.
          if (snapshot.getKey().equals(fragment.userId)) return;
          // A listener left by an earlier or cancelled search matches nothing, and goes.
          if (!fragment.isSearching || !gender.equals(fragment.gender)) {
            fragment.agoraChatRef.removeEventListener(this);
            return;
          }
          // Here the gender child must exist but its value is not compared; e.g. an entry with
          // type_chat equal to chatType and lang equal to fragment.language matches whatever its
          // gender.
          if (snapshot.hasChild("type_chat") && snapshot.hasChild("gender") && snapshot.child("type_chat")
              .getValue()
              .equals(chatType)) {
            if (snapshot.child("lang").getValue().equals(fragment.language)) {
              // An entry whose type_chat is "text" never opens MessageActivity from this listener,
              // and the search goes on.
              if (!snapshot.child("type_chat").getValue().equals("text")) {
                fragment.startActivity(new Intent(fragment.getActivity(), MessageActivity.class)
                    .putExtra("chatMode", false)
                    .putExtra("targetName", snapshot.getKey())
                    .putExtra("userId", snapshot.child("profile_id").getValue().toString()));
                // Cleared before the listener detaches, so any other listener still attached
                // removes itself on its next added child.
                fragment.isSearching = false;
                // One match per search: this listener goes.
                fragment.agoraChatRef.removeEventListener(this);
                // Claims the partner by putting this user's loginId in its chatnow; only when that
                // write succeeds does ChatRoomSuccessListener set the room ids.
                fragment.agoraChatRef.child(snapshot.getKey())
                    .child("chatnow")
                    .setValue(fragment.loginId)
                    .addOnSuccessListener(new ChatRoomSuccessListener(ChatMatchRunnable.this, snapshot));
              }
            }
          }
        }

        // Only additions drive matching; changes, removals, moves and cancellation are ignored.
        @Override
        public final void onChildChanged(DataSnapshot snapshot, String previousChildName) {

        }

        @Override
        public final void onChildRemoved(DataSnapshot snapshot) {

        }

        @Override
        public final void onChildMoved(DataSnapshot snapshot, String previousChildName) {

        }

        @Override
        public final void onCancelled(DatabaseError error) {

        }
      });
    } else {
      fragment.agoraChatRef.addChildEventListener(new ChildEventListener() {
        @Override
        public final void onChildAdded(DataSnapshot snapshot, String previousChildName) {
          if (snapshot.getKey().equals(fragment.userId)) return;
          // A listener left by an earlier or cancelled search matches nothing, and goes.
          if (!fragment.isSearching || !gender.equals(fragment.gender)) {
            fragment.agoraChatRef.removeEventListener(this);
            return;
          }
          if (snapshot.hasChild("type_chat")
              && snapshot.hasChild("gender")
              && snapshot.hasChild("genderMeet")) {
            // Both the partner's own gender and the gender it wants to meet must equal gender;
            // e.g. with gender "female" an entry needs gender "female" and genderMeet "female",
            // and one with genderMeet "male" is passed over.
            if (snapshot.child("gender").getValue().equals(gender)
                && snapshot.child("genderMeet").getValue().equals(gender)
                && snapshot.child("type_chat").getValue().equals(chatType)) {
              if (snapshot.child("lang").getValue().equals(fragment.language)) {
                if (!snapshot.child("type_chat").getValue().equals("text")) {
                  fragment.startActivity(new Intent(fragment.getActivity(), MessageActivity.class)
                      .putExtra("chatMode", false)
                      .putExtra("targetName", snapshot.getKey())
                      .putExtra("userId", snapshot.child("profile_id").getValue().toString()));
                  fragment.isSearching = false;
                  fragment.agoraChatRef.removeEventListener(this);
                  // Same claim as in the random branch, but the room ids are written by
                  // MatchSuccessListener.
                  fragment.agoraChatRef.child(snapshot.getKey())
                      .child("chatnow")
                      .setValue(fragment.loginId)
                      .addOnSuccessListener(new MatchSuccessListener(ChatMatchRunnable.this, snapshot));
                }
              }
            }
          }
        }

        @Override
        public final void onChildChanged(DataSnapshot snapshot, String previousChildName) {

        }

        @Override
        public final void onChildRemoved(DataSnapshot snapshot) {

        }

        @Override
        public final void onChildMoved(DataSnapshot snapshot, String previousChildName) {

        }

        @Override
        public final void onCancelled(DatabaseError error) {

        }
      });
    }
  }
}
