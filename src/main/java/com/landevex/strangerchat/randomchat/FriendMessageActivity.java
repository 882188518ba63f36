/*
 * Runs a chat screen that works either with a single peer or with a named channel over the RTM
 * client kept in the shared app session. The chatMode intent extra picks the mode and defaults to
 * peer chat. In peer mode, history saved in MessageStore and messages pooled in the session for
 * that peer are loaded into the shared messages list, and onDestroy writes that list back to
 * MessageStore. In channel mode, onCreate creates and joins the channel, and onDestroy leaves and
 * releases it. Incoming events reach the two inner listener classes and are posted to the UI
 * thread, while tapping the avatar runs a pick-then-crop flow.
 */
package com.landevex.strangerchat.randomchat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.PrefsStore;
import app.common.UriCallback;
import app.common.Utils;
import app.listeners.AppActivity;
import app.listeners.ChannelJoinCallback;
import app.listeners.CallbackDispatcher;
import app.listeners.FriendMessageCallback;
import app.listeners.ResultRunnable;
import app.listeners.SendMessageCallback;
import app.listeners.SendTextClickListener;
import app.listeners.TaskRunnable;

import com.landevex.strangerchat.randomchat.Agora.model.MessageBean;
import com.landevex.strangerchat.randomchat.Agora.model.MessageListBean;
import com.landevex.strangerchat.randomchat.network.response.ProfileResponse;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageContract;

import tasks.ToastRunnable;

import adapters.MessageAdapter;

import events.MemberJoinedRunnable;

import helpers.MemberLeftRunnable;
import androidx.core.app.ActivityCompat;

import session.AppSession;

import app.messaging.MessageStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.ApiClient;
import app.api.ApiService;

import androidx.activity.result.contract.ActivityResultContracts;

public class FriendMessageActivity extends AppActivity implements UriCallback {
    /**
     * Set to the most recent instance in onCreate, and read there to open the chat preferences.
     */
    public static FriendMessageActivity activeInstance;
    /**
     * Backs messageAdapter, which is built on this same list, so every add must be followed by a
     * notify call on the adapter.
     */
    public final ArrayList<MessageBean> messages = new ArrayList<>();
    public androidx.activity.result.ActivityResultLauncher cropLauncher;
    public ImageView avatarView;
    public TextView typingView;
    public TextView userNameView;
    public AppCompatEditText inputField;
    public ImageView sendButton;
    public ImageView backButton;
    public View searchView;
    public View chatView;
    public View chatEndView;
    public PrefsStore prefsStore;
    public ApiService apiService;
    public UserResponse currentUser;
    public androidx.activity.result.ActivityResultLauncher pickImageLauncher;
    public MessageAdapter messageAdapter;
    public ImageView bigImageView;
    public View chatViewScreen;
    /**
     * True for peer chat; onCreate overwrites it from the intent extra, which defaults to true.
     */
    public boolean chatMode = false;
    public RecyclerView messageList;
    public String userId = "";
    public com.google.firebase.storage.StorageReference storageInstance;
    /**
     * Assigned only in peer mode, where it holds the peer account that messages are sent to and
     * stored under; in channel mode it stays an empty string.
     */
    public String channelName = "";

    public AppSession appSession;
    public RtmClient rtmClient;
    public RtmClientCallback clientListener;
    /**
     * Non-null only in channel mode, after createChannel succeeds; onDestroy nulls it after
     * release.
     */
    public RtmChannel channel;

    /**
     * Scans messages in order and returns the background of the first one whose account matches;
     * with no match, such as an empty list, it picks a random entry from MessageStore.backgrounds.
     * The account must be non-null because equals is called on it.
     */
    public static int findBackground(FriendMessageActivity activity, String account) {
        for (int i = 0; i < activity.messages.size(); i++) {
            if (account.equals(activity.messages.get(i).getAccount())) {
                return activity.messages.get(i).getBackground();
            }
        }
        return MessageStore.backgrounds[MessageStore.random.nextInt(MessageStore.backgrounds.length)];
    }

    /**
     * Uses channelName as the peer id, so it only makes sense in peer mode; the send result goes
     * to a FriendMessageCallback for this activity.
     */
    public static void sendPeerMessage(FriendMessageActivity activity, RtmMessage message) {
        activity.rtmClient.sendMessageToPeer(activity.channelName, message, activity.appSession.sendMessageOptions, new FriendMessageCallback(activity));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_message);
        // Must be set before the SharedPreferences lookup below, which goes through
        // activeInstance.
        activeInstance = this;
        self = this;
        prefsStore = new PrefsStore(this);
        apiService = ApiClient.getInstance().getService();
        currentUser = Utils.loadUser(prefsStore);
        appSession = MyApplication.getInstance().agoraManager;
        rtmClient = appSession.rtmClient;
        clientListener = new RtmClientCallback();
        // Adds this screen's listener to the session-wide list so client events reach it;
        // onDestroy removes the same object.
        appSession.clientListeners.add(clientListener);
        storageInstance = com.google.firebase.storage.FirebaseStorage.getInstance().getReference();

        Intent intent = getIntent();
        chatMode = intent.getBooleanExtra("chatMode", true);
        userId = intent.getStringExtra("userId");
        String targetName = intent.getStringExtra("targetName");
        // Returns right after finish so none of the setup below runs without a stored user.
        if (currentUser == null) {
            finish();
            return;
        }
        currentUser.getId();
        currentUser.getId();

        avatarView = findViewById(R.id.imgAvatar);
        CircleImageView profileView = findViewById(R.id.imageView);
        typingView = findViewById(R.id.txtTyping);
        TextView onlineView = findViewById(R.id.txtisUserOnline);
        userNameView = findViewById(R.id.txtUserName);
        messageList = findViewById(R.id.message_list);
        inputField = findViewById(R.id.editTextChat);
        sendButton = findViewById(R.id.buttonChatSend);
        ImageView searchImageView = findViewById(R.id.imgcancelsearch);
        Button searchCancelButton = findViewById(R.id.btnGoBack);
        searchView = findViewById(R.id.searchView);
        chatView = findViewById(R.id.chatView);
        chatEndView = findViewById(R.id.chatEndView);
        backButton = findViewById(R.id.img_back);
        chatEndView = findViewById(R.id.chatEndView);
        bigImageView = findViewById(R.id.big_image);
        // The listener only fires after onCreate returns, so chatViewScreen, which is assigned a
        // few lines below, is set by then.
        bigImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bigImageView.setVisibility(View.GONE);
                chatViewScreen.setVisibility(View.VISIBLE);
            }
        });
        chatViewScreen = findViewById(R.id.chat_view_screen);
        if (currentUser != null) {
            currentUser.getId();
            currentUser.getName();
        } else {
            finish();
        }
        // Preferences file is the package name plus "RandomChat"; the keyboard send action is
        // wired only when onOffSendKey is true, which is the default.
        SharedPreferences sharedPref = activeInstance.getSharedPreferences(activeInstance.getPackageName() + "RandomChat", Context.MODE_PRIVATE);
        boolean onOffSendKey = sharedPref.getBoolean("onOffSendKey", true);
        if (onOffSendKey) {
            inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
            inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Accepts the Done or Send IME actions, or a hardware Enter key-down, so one
                    // key press sends once rather than on both down and up.
                    if ((actionId == EditorInfo.IME_ACTION_DONE)
                            || (actionId == EditorInfo.IME_ACTION_SEND)
                            || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN))) {

                        // Whitespace-only input is ignored, but the text is sent untrimmed, so "
                        // hi " goes out with its spaces.
                        if (!TextUtils.isEmpty(inputField.getText().toString().trim())) {
                            String msgbody = inputField.getText().toString();

                            if (!msgbody.equals("")) {
                                RtmMessage message = rtmClient.createMessage();
                                message.setText(msgbody);
                                // The message is added to the list and shown before it is sent, so
                                // it appears at once whatever the send outcome.
                                MessageBean messageBean = new MessageBean(userId, message, true);
                                messages.add(messageBean);
                                messageAdapter.notifyItemInserted(messages.size() - 1);
                                messageList.scrollToPosition(messages.size() - 1);
                                inputField.setText("");
                                if (chatMode) {
                                    sendPeerMessage(FriendMessageActivity.this, message);
                                } else {
                                    channel.sendMessage(message, new SendMessageCallback(FriendMessageActivity.this));
                                }
                            }
                        }
                        // Returning true consumes every matched action, including one with empty
                        // input, so the default IME handling does not run.
                        return true;
                    }
                    return false;
                }
            });
        }

        Log.d("ghjk", userId);
        chatView.setVisibility(View.VISIBLE);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        messageList.setLayoutManager(llm);
        if (chatMode) {
            channelName = targetName;
            // indexOf yields -1 when nothing is stored; the entry is removed so that onDestroy,
            // which adds the list again, does not leave a duplicate.
            int idx = MessageStore.indexOf(channelName);
            MessageListBean listBean = null;
            if (idx > -1) {
                listBean = MessageStore.messageLists.remove(idx);
            }
            if (listBean != null) {
                messages.addAll(listBean.getMessageBeanList());
            }

            // Appends messages pooled in the session for this peer after the stored history, then
            // drops them from the pool so the next open does not load them twice.
            MessageListBean messageListBean = new MessageListBean(channelName, appSession);
            messages.addAll(messageListBean.getMessageBeanList());
            appSession.messagePool.messages.remove(channelName);
        } else {
            /*
              We only create and join a new channel if the chat is not a peer-to-peer chat.
             */
            channel = rtmClient.createChannel(targetName, new RtmChannelCallback());
            // A null channel shows a toast and finishes the screen; otherwise the join result goes
            // to a ChannelJoinCallback.
            if (channel == null) {
                showToast(getString(R.string.join_channel_failed));
                finish();
            } else {
                Log.e("channel", channel + "");
                channel.join(new ChannelJoinCallback(this));
            }
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter shares the messages list filled above, so restored history shows on first
        // layout.
        messageAdapter = new MessageAdapter(this, messages, this);
        messageList = findViewById(R.id.message_list);

        messageList.setLayoutManager(linearLayoutManager);
        messageList.setAdapter(messageAdapter);
        sendButton.setOnClickListener(new SendTextClickListener(this));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        typingView.setText("");
        // Looks up the profile with the stored "api key" and channelName, and shows the returned
        // name only on a successful response; failures change nothing on screen.
        apiService.getProfile(prefsStore.getString("api key", null), channelName).enqueue(new Callback<ProfileResponse>() {
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                if (response.isSuccessful()) {
                    UserResponse profile = response.body();
                    userNameView.setText(profile.getName());
                }
            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                t.getMessage();
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without storage permission it only requests it; onRequestPermissionsResult then
                // opens the picker if the permission is granted.
                if (Utils.hasStoragePermission(FriendMessageActivity.this)) {
                    Intent pickIntent = new Intent();
                    pickIntent.setType("image/*");
                    pickIntent.setAction(Intent.ACTION_GET_CONTENT);
                    pickImageLauncher.launch(pickIntent);
                } else {
                    Utils.requestStoragePermission(FriendMessageActivity.this);
                }
            }
        });

        CropImageContract cropContract = new CropImageContract();
        // Both launchers are registered during onCreate, as the Activity Result API requires, and
        // before any avatar tap can launch them.
        cropLauncher = registerForActivityResult(cropContract, new CallbackDispatcher(this));
        ActivityResultContracts.StartActivityForResult pickContract = new ActivityResultContracts.StartActivityForResult();
        // a picked image is handed on to the crop screen
        pickImageLauncher = registerForActivityResult(pickContract, new androidx.activity.result.ActivityResultCallback() {
            @Override
            public void onActivityResult(Object o) {
                androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) o;
                Intent data = result.getData();
                // A cancelled pick returns no data, so the crop screen is not opened.
                if (data != null && data.getData() != null) {
                    Uri uri = result.getData().getData();
                    CropImageOptions options = new CropImageOptions();
                    options.imageSourceIncludeGallery = true;
                    options.imageSourceIncludeCamera = false;
                    CropImageContractOptions request = new CropImageContractOptions(uri, options);
                    cropLauncher.launch(request);
                }
            }
        });
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Peer history is stored under channelName for the next time this screen opens; channel
        // messages are not kept.
        if (chatMode) {
            MessageListBean messageListBean = new MessageListBean(channelName, messages);
            MessageStore.messageLists.add(messageListBean);
        } else {
            // Leaves the channel first, then releases it, and clears the reference so it cannot be
            // used afterwards.
            if (channel != null) {
                channel.leave(null);
                this.channel.release();
                this.channel = null;
            }
        }
        appSession.clientListeners.remove(clientListener);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 1 is handled; an empty grantResults array leaves permissionGranted
        // true and still opens the picker.
        if (requestCode == 1) {
            boolean permissionGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = false;
                    break;
                }
            }
            if (permissionGranted) {
                Intent pickIntent = new Intent();
                pickIntent.setType("image/*");
                pickIntent.setAction(Intent.ACTION_GET_CONTENT);
                pickImageLauncher.launch(pickIntent);
            } else {
                // If the system still allows a rationale for the first permission, it asks again;
                // otherwise a dialog offers this app's details page in system settings.
                if (ActivityCompat.shouldShowRequestPermissionRationale(FriendMessageActivity.this, permissions[0])) {
                    Utils.requestStoragePermission(this);

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    String text = getResources().getString(R.string.please_enable_the_required_permissions_to_send_images);
                    builder.setMessage(text);
                    DialogInterface.OnClickListener settingsListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Context context = FriendMessageActivity.this;
                            Intent intent = new Intent();
                            intent.setAction((Settings.ACTION_APPLICATION_DETAILS_SETTINGS));
                            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                            intent.setData(uri);
                            context.startActivity(intent);
                        }
                    };
                    builder.setPositiveButton("Settings", settingsListener);
                    builder.create().show();
                }
            }
        }
    }

    public final void showToast(String text) {
        // Posted through runOnUiThread so it can be called from SDK callback threads.
        runOnUiThread(new ToastRunnable(1, this, text));
    }

    @Override
    public final void onUriSelected(Uri uri) {
        // Hides the keyboard, loads the chosen image into bigImageView with Glide, and shows it in
        // place of the chat view until it is tapped or back is pressed.
        Utils.hideKeyboard(this);

        com.bumptech.glide.Glide.with(getApplicationContext()).load(uri).into(bigImageView);
        bigImageView.setVisibility(View.VISIBLE);
        chatViewScreen.setVisibility(View.GONE);
    }

    @Override
    public final void onBackPressed() {
        // Back first closes the full-size image overlay and only leaves the screen when no overlay
        // is showing.
        if (bigImageView.getVisibility() == View.VISIBLE) {
            bigImageView.setVisibility(View.GONE);
            chatViewScreen.setVisibility(View.VISIBLE);
        } else super.onBackPressed();
    }

    /**
     * Receives client-level events such as peer messages and connection changes, and hands each
     * one to a runnable on the UI thread. The activity field gives those runnables the outer
     * screen.
     */
    public final class RtmClientCallback implements RtmClientListener {
        public final FriendMessageActivity activity = FriendMessageActivity.this;

        @Override
        public final void onConnectionStateChanged(final int state, int reason) {
            runOnUiThread(new ResultRunnable(state, 1, this));
        }

        @Override
        public final void onMessageReceived(RtmMessage message, String peerId) {
            // The peer id and message are passed on unchanged for handling on the UI thread.
            runOnUiThread(new TaskRunnable(0, this, peerId, message));
        }

        /**
         * Peer status and token events are received but do nothing on this screen.
         */
        @Override
        public final void onPeersOnlineStatusChanged(Map<String, Integer> map) {
        }

        @Override
        public final void onTokenExpired() {
        }

        @Override
        public final void onTokenPrivilegeWillExpire() {
        }
    }

    /**
     * Receives events for the joined channel only; messages and member joins or leaves are posted
     * to the UI thread through runnables.
     */
    public final class RtmChannelCallback implements RtmChannelListener {
        public final FriendMessageActivity activity = FriendMessageActivity.this;

        @Override
        public final void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
            runOnUiThread(new TaskRunnable(2, this, fromMember, message));
        }

        @Override
        public final void onMemberJoined(RtmChannelMember member) {
            runOnUiThread(new MemberJoinedRunnable(this, 2));
        }

        @Override
        public final void onMemberLeft(RtmChannelMember rtmChannelMember) {
            runOnUiThread(new MemberLeftRunnable(this, 6));
        }

        /**
         * Member count and attribute updates are ignored.
         */
        @Override
        public final void onMemberCountUpdated(int count) {
        }

        @Override
        public final void onAttributesUpdated(List<RtmChannelAttribute> list) {
        }

    }


}
