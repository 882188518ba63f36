/*
 * Runs one chat screen with a matched user over Agora RTM, in one of two modes picked by the
 * chatMode intent extra: peer mode messages targetName directly and restores history kept in
 * MessageStore, while channel mode joins an RTM channel named targetName. onCreate registers
 * clientListener with the shared AppSession, loads history, wires the input, buttons and image
 * picking, and starts the profile and match-history requests. Incoming messages and connection
 * changes reach the two listener inner classes, which post their work to the UI thread. endChat or
 * onDestroy saves the peer history or leaves the channel, then unregisters the listener. A picked
 * image goes from the picker launcher to the crop launcher and ends in onUriSelected, which shows
 * it full screen.
 */
package com.landevex.strangerchat.randomchat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landevex.strangerchat.randomchat.Agora.model.MessageBean;
import com.landevex.strangerchat.randomchat.Agora.model.MessageListBean;
import com.landevex.strangerchat.randomchat.models.MatchHistory;
import com.landevex.strangerchat.randomchat.network.response.ProfileResponse;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;
import com.google.firebase.storage.StorageReference;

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

import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;

import app.listeners.MessageChannelJoinCallback;
import app.listeners.ConnectionStateRunnable;
import app.listeners.FollowRequestCallback;
import app.listeners.ImagePickClickListener;
import app.listeners.MessageSendCallback;
import app.listeners.PeerMessageSendCallback;
import app.listeners.ProfileFetchCallback;
import app.listeners.SendMessageClickListener;
import app.listeners.TaskRunnable;

import session.AppSession;

import app.mail.EndChatSheet;
import app.mail.ReportUserFragment;

import app.messaging.MessageStore;

import app.common.AdsHelper;
import app.common.MessageInterstitialCallback;
import app.common.PrefsStore;
import app.common.UriCallback;
import app.common.Utils;

import app.util.StringUtils;

import app.api.ApiClient;
import app.api.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import adapters.MessageAdapter;

/**
 * Implements UriCallback so that onUriSelected receives the cropped image; the static instance
 * field points at the most recently created screen.
 */
public class MessageActivity extends androidx.appcompat.app.AppCompatActivity implements UriCallback {
    /**
     * Set true in onCreate and in endChat and never cleared in this class, so onBackPressed in
     * practice decides on chatEndView's visibility.
     */
    public boolean chatEnded = false;
    /**
     * Account used for direct peer sends; set from targetName only in peer mode, otherwise it
     * stays empty.
     */
    public String peerId = "";
    public View chatEndView;
    public View chatView;
    /**
     * Taken from the intent; used for the profile fetch, the follow request, match history and as
     * the account on each sent MessageBean.
     */
    public String userId = "";
    public RtmClient rtmClient;
    public AppSession chatManager;
    public RecyclerView messageList;
    public MessageAdapter adapter;
    /**
     * Backing list shared with the adapter, so each add must be followed by an adapter notify
     * call; findBackground also scans it.
     */
    public final ArrayList<MessageBean> messages = new ArrayList<>();
    /**
     * Holds the signed-in user's own id, read from currentUser; it is passed to
     * StringUtils.removeUser and as the first MatchHistory value.
     */
    public String remoteUserId;
    /**
     * onCreate overwrites this from the intent, where an absent extra means true.
     */
    public boolean chatMode = false;
    public UserResponse currentUser;
    public PrefsStore preferences;
    public ApiService apiService;
    public ProfileResponse profileResponse;
    public ImageView bigImage, avatarImage, backImage;
    public StorageReference storage;
    /**
     * Null in peer mode, after a failed create, and after the channel has been released.
     */
    public RtmChannel rtmChannel;
    public String targetName;
    public AppCompatEditText messageInput;
    public View sendView;
    public Button sendMailButton, goBackButton;
    public View chatViewScreen;
    public TextView typingText;

    public androidx.activity.result.ActivityResultLauncher imagePickerLauncher;
    /**
     * While this is in chatManager.clientListeners the chat counts as live; endChat removes it,
     * and onDestroy checks for it so history is not saved twice.
     */
    public RtmClientListenerImpl clientListener;
    public static MessageActivity instance;
    public androidx.activity.result.ActivityResultLauncher cropImageLauncher;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Set before the send-key preference lookup below, which reaches the context through this
        // field.
        instance = this; // Assign the current instance
        preferences = new PrefsStore(this);
        chatManager = MyApplication.getInstance().agoraManager;

        rtmClient = chatManager.rtmClient;
        clientListener = new RtmClientListenerImpl();
        // From here the session delivers client events to this screen until endChat or onDestroy
        // removes the listener.
        this.chatManager.clientListeners.add(clientListener);
        com.google.firebase.storage.FirebaseStorage firebaseStorage = com.google.firebase.storage.FirebaseStorage.getInstance();// Access Firebase Storage
        storage = firebaseStorage.getReference(); // Get reference to storage service

        apiService = ApiClient.getInstance().getService();

        currentUser = Utils.loadUser(preferences);
        AdsHelper.loadInterstitial(this);
        // Increment the stored "Rate" counter
        int existingValue = 0;
        SharedPreferences sharedPreferences = preferences.preferences;
        if (sharedPreferences != null) {
            existingValue = sharedPreferences.getInt("Rate", 0);
        }
        // A null preferences object or a missing key starts from 0, so the first visit stores 1
        // and a stored 4 becomes 5.
        int updatedValue = existingValue + 1;
        if (sharedPreferences != null && !TextUtils.isEmpty("Rate")) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("Rate", updatedValue);
            // commit writes synchronously, so the new count is on disk before onCreate goes on.
            editor.commit();
        }

        Intent intent = getIntent();
        // Peer mode is chosen when the extra is absent.
        this.chatMode = intent.getBooleanExtra("chatMode", true);
        userId = intent.getStringExtra("userId");
        targetName = intent.getStringExtra("targetName");
        // A signed-out start closes the screen before any view or network setup.
        if (currentUser == null) {
            finish();
            return;
        }
        currentUser.getId();
        currentUser.getId();
        messageInput = findViewById(R.id.editTextChat);
        preferences.getString("key lang", "en");
        avatarImage = findViewById(R.id.imgAvatar);
        backImage = findViewById(R.id.img_back);
        typingText = findViewById(R.id.txtTyping);
        TextView isOnlineTextView = findViewById(R.id.txtisUserOnline);
        messageList = findViewById(R.id.message_list);
        sendView = findViewById(R.id.send_view);
        sendMailButton = findViewById(R.id.btnSendMail);
        goBackButton = findViewById(R.id.btnGoBack);
        chatView = findViewById(R.id.chatView);
        chatEndView = findViewById(R.id.chatEndView);
        bigImage = findViewById(R.id.big_image);

        // The lambda reads chatViewScreen only when clicked, by which time the assignment below
        // has run.
        bigImage.setOnClickListener(view -> {
            bigImage.setVisibility(View.GONE);
            chatViewScreen.setVisibility(View.VISIBLE);

        });
        chatViewScreen = findViewById(R.id.chat_view_screen);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        typingText.setText(""); // Initially set to empty
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference().child("AgoraChaty");
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference().child("ChatOver");
        // A null user has already finished the screen above, before its getId() calls.
        if (currentUser != null) {
            // User is signed in
            remoteUserId = currentUser.getId().toString();
            currentUser.getName();
        } else {
            // User is not signed in
            finish();
        }

        Context ctx = MessageActivity.instance;
        // Reads the send-on-enter switch from the preferences file named after the package plus
        // RandomChat; a missing key counts as on.
        SharedPreferences pref = ctx.getSharedPreferences(ctx.getPackageName() + "RandomChat", Context.MODE_PRIVATE);
        boolean shouldSendText = pref.getBoolean("onOffSendKey", true);

        if (shouldSendText) {
            // With the switch off no editor listener is set, so the keyboard action never sends
            // and sending goes only through sendView.
            messageInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            messageInput.setOnEditorActionListener((v, actionId, event) -> {
                // On a hardware Enter key the event is non-null, but for IME actions other than
                // SEND or DONE the event may be null, so it is checked before its key code is read.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {

                    // The trimmed text decides whether to send: "   " is ignored, while " hi " is
                    // sent with its spaces because msgContent is not trimmed.
                    if (!TextUtils.isEmpty(messageInput.getText().toString().trim())) {
                        String msgContent = messageInput.getText().toString();
                        if (!msgContent.equals("")) {
                            RtmMessage message = rtmClient.createMessage();
                            message.setText(msgContent);

                            MessageBean messageBean = new MessageBean(userId, message, true);
                            messages.add(messageBean);
                            // adapter is assigned later in onCreate, before any keyboard action
                            // can fire; with three beans the new one goes in at position 2 and is
                            // scrolled to.
                            adapter.notifyItemInserted(messages.size() - 1);
                            messageList.scrollToPosition(messages.size() - 1);
                            // The bubble is added and the field cleared before the network send,
                            // so the outcome is left to the send callbacks.
                            messageInput.setText("");
                            // Peer mode sends to the peer and needs no channel; channel mode
                            // sends only when a channel exists.
                            if (chatMode || rtmChannel != null) {
                                if (chatMode) {
                                    sendMessage(MessageActivity.this, message);
                                } else {
                                    rtmChannel.sendMessage(message, new MessageSendCallback(this));
                                }
                            }
                        }
                    }
                    return true; // Return true if the event was handled
                }
                return false; // Return false if the event was not handled
            });

        }


        if (chatMode) {
            peerId = targetName;
            // Stored history for this peer is removed from MessageStore as it is loaded, so
            // endChat or onDestroy can add a fresh copy without a duplicate.
            int index = MessageStore.indexOf(peerId);
            MessageListBean historyBean = null;
            if (index > -1) {
                historyBean = MessageStore.messageLists.remove(index);
            }
            if (historyBean != null) {
                messages.addAll(historyBean.getMessageBeanList());
            }
            // Messages the session pooled for this peer are appended after the history, then
            // dropped from the pool so a later screen does not load them again.
            MessageListBean originBean = new MessageListBean(peerId, chatManager);
            messages.addAll(originBean.getMessageBeanList());

            chatManager.messagePool.messages.remove(peerId);
        } else {
            // The channel name is targetName, and its events go to RtmChannelListenerImpl.
            rtmChannel = rtmClient.createChannel(targetName, new RtmChannelListenerImpl());
            if (rtmChannel == null) {
                showToast(getString(R.string.join_channel_failed));
                // finish does not return from onCreate, so the setup below still runs before the
                // screen closes.
                finish();
            } else {
                Log.e("channel", "" + rtmChannel);

                // The outcome of the join is handled by MessageChannelJoinCallback.
                rtmChannel.join(new MessageChannelJoinCallback(this));
            }
        }


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);


        adapter = new MessageAdapter(this, messages, this);

        messageList = findViewById(R.id.message_list);
        messageList.setLayoutManager(linearLayoutManager);
        messageList.setAdapter(adapter);
        // From here a back press asks through EndChatSheet until the end view is showing.
        chatEnded = true;

        try {
            // Any failure here, such as a missing vibrator service, is caught so it cannot stop
            // the screen from opening.
            Vibrator vibrator =
                    (Vibrator)
                            getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

            // API 26 and up take a VibrationEffect; older versions use the plain duration call,
            // 500 ms in both cases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(android.os.VibrationEffect.createOneShot(500, android.os.VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(500);
            }
        } catch (Exception ignored) {
        }
        chatView.setVisibility(View.VISIBLE);
        chatEndView.setVisibility(View.GONE);
        // This replaces the layout manager configured above, so the earlier setOrientation setting no
        // longer applies to the list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        messageList.setLayoutManager(layoutManager);


        // The api key comes from preferences and may be null when none is stored;
        // ProfileFetchCallback handles the reply.
        apiService.getProfile(preferences.getString("api key", null), userId).enqueue(new ProfileFetchCallback(this));
        // The match-history save ignores both success and failure.
        apiService.saveMatchHistory(preferences.getString("api key", null), new MatchHistory(remoteUserId, userId)).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
        sendView.setOnClickListener(new SendMessageClickListener(this));
        avatarImage.setOnClickListener(new ImagePickClickListener(this));
        backImage.setOnClickListener(v -> onBackPressed());
        // Goes to MainActivity after removing the user from StringUtils and setting
        // Utils.featureFlag.
        goBackButton.setOnClickListener(view -> {
            StringUtils.removeUser(remoteUserId);
            Intent mainIntent = new Intent(MessageActivity.this, MainActivity.class);
            // Start MainActivity
            startActivity(mainIntent);
            Utils.featureFlag = "true";
            // Show the interstitial on every second press
            AdsHelper.adCounter = AdsHelper.adCounter + 1;
            // Trace: a counter of 1 becomes 2 and shows the ad, then resets to 1; with no ad
            // loaded it stays 2, and the next press makes 3, which resets it to 1 without an ad.
            if (AdsHelper.adCounter == 2) {
                if (AdsHelper.interstitialAd != null) {
                    AdsHelper.adCounter = 1;
                    AdsHelper.interstitialAd.setFullScreenContentCallback(new MessageInterstitialCallback(MessageActivity.this));
                    AdsHelper.interstitialAd.show(MessageActivity.this);
                    // Returning here skips the reset check below, because the counter was already
                    // set to 1.
                    return;
                }
            }
            if (AdsHelper.adCounter > 2) {
                AdsHelper.adCounter = 1;
            }
        });

        // Both launchers are registered inside onCreate, because the activity result API needs
        // registration before the activity starts.
        cropImageLauncher = registerForActivityResult(new CropImageContract(), new app.listeners.MessageCropResultCallback(this));
        imagePickerLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult>() {
            @Override
            public void onActivityResult(androidx.activity.result.ActivityResult result) {
                Intent intent = result.getData();
                // A cancelled picker returns no data or no Uri, and then nothing happens.
                if (intent != null && intent.getData() != null) {
                    Uri uri = result.getData().getData(); // The selected image's Uri
                    CropImageOptions cropOptions = new CropImageOptions();
                    // The crop screen may offer the gallery but not the camera as an image source.
                    cropOptions.imageSourceIncludeGallery = true;
                    cropOptions.imageSourceIncludeCamera = false;
                    CropImageContractOptions cropRequest = new CropImageContractOptions(uri, cropOptions);
                    cropImageLauncher.launch(cropRequest);
                }
            }
        });
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (chatMode) {
            // In peer mode the history is kept in MessageStore so a later screen for the same peer
            // can restore it.
            MessageListBean bean = new MessageListBean(peerId, messages);
            // endChat saves the history and removes the listener, so a chat it ended is not saved twice.
            if (chatManager.clientListeners.contains(clientListener)) MessageStore.messageLists.add(bean);
        } else {
            if (rtmChannel != null) {
                // leave is passed no callback; release frees the channel and the field is nulled
                // so nothing reuses it.
                rtmChannel.leave(null);
                rtmChannel.release();
                rtmChannel = null;
            }
        }

        // Unregistering in both modes stops the session from calling into a destroyed screen.
        chatManager.clientListeners.remove(clientListener);
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_chat, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.itemAddFriend:
                // The server reply to the follow request is handled by FollowRequestCallback.
                apiService.requestFollow(preferences.getString("api key", null), userId).enqueue(new FollowRequestCallback(this));
                break;
            case R.id.itemReport: {
                androidx.fragment.app.DialogFragment reportUserFragment = new ReportUserFragment();
                reportUserFragment.setCancelable(false);
                reportUserFragment.show(getSupportFragmentManager(), "ModalBottomSheet");
            }
            // Reporting also ends the chat
            case R.id.itemEndchat:
                endChat();
                break;
        }
        // The super result is returned, so each item still gets the default handling after the
        // cases above.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Ends the chat without closing the screen. The end view is shown and the peer history is
     * saved or the channel is released. A chat that has already ended is left as it is, and
     * onDestroy does not save its history again.
     */
    public final void endChat() {
        if (chatEndView.getVisibility() == View.VISIBLE) {
            return;
        }
        chatEnded = true;
        chatView.setVisibility(View.GONE);
        chatEndView.setVisibility(View.VISIBLE);
        Utils.hideKeyboard(this);
        // In peer mode the whole messages list is saved, with both sent and received beans.
        StringUtils.removeUser(remoteUserId);
        if (chatMode) {
            MessageListBean bean = new MessageListBean(peerId, messages);
            MessageStore.messageLists.add(bean);
        } else {
            if (rtmChannel != null) {
                rtmChannel.leave(null);
                rtmChannel.release();
                rtmChannel = null;
            }
        }

        // Removing the listener here is what makes onDestroy skip its own history save.
        chatManager.clientListeners.remove(clientListener);
    }

    public final void showToast(final String text) {
        // Posting to the UI thread lets SDK callbacks that run on other threads call this.
        runOnUiThread(() -> Toast.makeText(MessageActivity.this, text, Toast.LENGTH_SHORT).show());
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permission granted to access camera/storage
        if (requestCode == 1) {
            boolean granted = true;
            // A single denied permission is enough to stop the picker from opening.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                // permission is granted, select image from gallery
                Intent intent = new Intent();

                // Set the type of the intent to an image
                intent.setType("image/*");
                // Set the action to GET_CONTENT to allow the user to pick an image
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Start the file picker to allow the user to select an image
                imagePickerLauncher.launch(intent);
            } else if ((androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]))) {
                // permission is denied, ask for it again
                Utils.requestStoragePermission(MessageActivity.this);

            } else {
                // permission is denied, point the user to the app settings
                String title = "Settings";
                String message = getResources().getString(R.string.please_enable_the_required_permissions_to_send_images);
                android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(this);
                dialogBuilder.setMessage(message);
                dialogBuilder.setPositiveButton(title,
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        Intent settingsIntent = new Intent();
                        settingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        // A package Uri for this app opens its own details page in system
                        // settings.
                        settingsIntent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(settingsIntent);
                    }
                });
                dialogBuilder.create().show();
            }
        }
    }


    @Override
    public final void onUriSelected(Uri uri) {
        Utils.hideKeyboard(MessageActivity.this);

        Context context = getApplicationContext();

        // Glide is given the application context, so the load is not tied to this activity's
        // lifecycle.
        com.bumptech.glide.Glide.with(context)
                .load(uri)
                .into(bigImage);
        // The full-screen image replaces the chat screen; a tap on bigImage or a back press
        // restores the chat.
        bigImage.setVisibility(View.VISIBLE);
        chatViewScreen.setVisibility(View.GONE);
    }


    @Override
    public final void onBackPressed() {
        // While the chat is live, back first closes an open full-screen image and otherwise asks
        // through EndChatSheet; after the chat has ended it just closes the screen.
        if (chatEnded && chatEndView.getVisibility() != View.VISIBLE) {
            if (bigImage.getVisibility() == View.VISIBLE) {
                bigImage.setVisibility(View.GONE);
                chatViewScreen.setVisibility(View.VISIBLE);
            } else {
                androidx.fragment.app.DialogFragment endChatSheet = new EndChatSheet();
                endChatSheet.setCancelable(false);
                endChatSheet.show(getSupportFragmentManager(), "ModalBottomSheet");
            }
        } else {
            finish();
        }
    }


    public static void sendMessage(MessageActivity mActivity, RtmMessage message) {
        // Sends to peerId with the session's shared send options; the result is handled by
        // PeerMessageSendCallback.
        mActivity.rtmClient.sendMessageToPeer(mActivity.peerId, message, mActivity.chatManager.sendMessageOptions, new PeerMessageSendCallback(mActivity));
    }


    /**
     * Gives every message from one account the same background: the first bean in messages whose
     * account matches decides it.
     */
    public static int findBackground(MessageActivity mActivity, String account) {
        for (int i = 0; i < mActivity.messages.size(); i++) {
            if (account.equals(mActivity.messages.get(i).getAccount())) {
                return mActivity.messages.get(i).getBackground();
            }
        }

        int[] bgs = MessageStore.backgrounds;
        // A sender not yet in the list gets a random entry, so with four backgrounds the index is
        // 0 to 3; an empty backgrounds array makes nextInt throw.
        int index = MessageStore.random.nextInt(bgs.length);
        return bgs[index];
    }


    /**
     * Registered with the session in onCreate; the activity field lets the posted runnables reach
     * this screen.
     */
    public final class RtmClientListenerImpl implements RtmClientListener {
        public final MessageActivity activity = MessageActivity.this;

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            // Connection changes go to ConnectionStateRunnable on the UI thread.
            runOnUiThread(new ConnectionStateRunnable(state, 1, this));
        }

        @Override
        public void onMessageReceived(final RtmMessage message, final String peerId) {
            // Direct peer messages are handled by TaskRunnable on the UI thread, along with the
            // sender's id.
            runOnUiThread(new TaskRunnable(3, this, peerId, message));
        }

        @Override
        public void onPeersOnlineStatusChanged(Map<String, Integer> map) {

        }

        @Override
        public void onTokenExpired() {

        }

        @Override
        public void onTokenPrivilegeWillExpire() {

        }
    }

    /**
     * Created with the channel in channel mode only, so none of these events fire in peer mode.
     */
    public final class RtmChannelListenerImpl implements RtmChannelListener {
        public final MessageActivity activity = MessageActivity.this;

        @Override
        public void onMemberCountUpdated(int memberCount) {

        }

        @Override
        public void onAttributesUpdated(List<RtmChannelAttribute> attributes) {

        }

        @Override
        public void onMemberJoined(RtmChannelMember member) {
            // A member joining clears any typing indicator left from before.
            runOnUiThread(() -> typingText.setText(""));
        }

        @Override
        public void onMemberLeft(RtmChannelMember member) {
            runOnUiThread(() -> {
                // The partner ended the chat: end it here too, unless it already is.
                if (chatEndView.getVisibility() != View.VISIBLE) {
                    endChat();
                }
            });
        }

        @Override
        public void onMessageReceived(final RtmMessage message, final RtmChannelMember fromMember) {
            // Channel messages go through the same TaskRunnable type as peer messages, but with
            // the member object instead of a peer id.
            runOnUiThread(new TaskRunnable(1, this, fromMember, message));
        }
    }
}
