package app.messaging;

import com.landevex.strangerchat.randomchat.Agora.model.MessageBean;
import com.landevex.strangerchat.randomchat.Agora.model.MessageListBean;
import com.landevex.strangerchat.randomchat.R;

import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Peer chat histories kept in memory between visits of a chat screen, one list per account, and
 * the avatar backgrounds senders are given.
 */
public final class MessageStore {
    /**
     * Static, so histories last as long as the process. There is one list per account, in the
     * order first seen.
     */
    public static final List<MessageListBean> messageLists = new ArrayList<>();
    public static final int[] backgrounds = {R.drawable.bg_avatar_1, R.drawable.bg_avatar_2, R.drawable.bg_avatar_3};
    public static final Random random = new Random();

    private MessageStore() {
    }

    /** The position of the account's history in messageLists, or -1. */
    public static int indexOf(String account) {
        for (int i = 0; i < messageLists.size(); i++) {
            // A null account matches no history.
            if (messageLists.get(i).getAccountOther().equals(account)) {
                return i;
            }
        }
        return -1;
    }

    /** Adds a received message to the account's history, starting one if there is none. */
    public static void addMessage(RtmMessage message, String account) {
        // Looking up first keeps a single history per account.
        int index = indexOf(account);
        if (index == -1) {
            messageLists.add(new MessageListBean(account, new ArrayList<>()));
            index = messageLists.size() - 1;
        }
        // Received messages are stored with beSelf false, so they show on the left.
        messageLists.get(index).getMessageBeanList().add(new MessageBean(account, message, false));
    }
}
