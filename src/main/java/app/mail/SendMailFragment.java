/*
 * Bottom sheet for writing a mail to another user at a cost of ten coins. onCreateView reads the
 * two user ids from the arguments, binds the views, and loads the preferences, api service and
 * cached user that the send callback later uses. The send button checks the text and the coin
 * balance, swaps the buttons for a spinner, and asks the server to lower the coins.
 * SendMailCallback then sends the mail or restores the coins. onCreateDialog makes the sheet fill
 * the screen height and keeps it expanded.
 */
package app.mail;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import app.api.ApiClient;
import app.api.ApiService;
import app.common.PrefsStore;
import app.common.Utils;
import session.SessionManager;
import app.util.StringUtils;
import com.landevex.strangerchat.randomchat.R;
import com.landevex.strangerchat.randomchat.network.request.UserUpdateRequest;
import com.landevex.strangerchat.randomchat.network.response.UserResponse;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class SendMailFragment extends BottomSheetDialogFragment {
    public static final int DEFAULT_STATE = 0;

    public Button noButton, yesButton;
    public TextView coinsText;
    public EditText mailEditText;
    public View buttonContainer;
    public ProgressBar progressBar;
    public ImageView closeButton ;

    /**
     * Shared with SendMailCallback, which reads prefs, mailApi, currentUser and both ids on each
     * reply. They are null until onCreateView runs.
     */
    public PrefsStore prefs;
    public ApiService mailApi;
    public UserResponse currentUser ;
    public String targetUserId  , currentUserId;

    public SendMailFragment() { }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so coinsText is already bound. The guard skips the
        // label when no cached user was loaded, and otherwise the text reads, for example, "40 C".
        if (currentUser != null) {
            coinsText.setText(currentUser.getCoins() + " C");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_send_mail, container, false);

        // getArguments must be non-null. The sheet has to be created with a bundle holding
        // "userId" for the recipient and "currentId" for the sender.
        targetUserId = getArguments().getString("userId");
        currentUserId = getArguments().getString("currentId");

        mailEditText = view.findViewById(R.id.edtMail);
        noButton = view.findViewById(R.id.btnNo);
        yesButton = view.findViewById(R.id.btnYes);
        coinsText = view.findViewById(R.id.tv_currentcoin);
        buttonContainer = view.findViewById(R.id.btn_container);
        progressBar = view.findViewById(R.id.progressBar);
        closeButton = view.findViewById(R.id.close_btn);
        ImageView refreshImage = view.findViewById(R.id.img_refresh);

        refreshImage.setOnClickListener(new SheetActionListener(this, 1));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        prefs = new PrefsStore(getActivity());

        mailApi = ApiClient.getInstance().getService();
        // Loaded once per view creation; the send flow and the refund both read and update this
        // same object.
        currentUser = Utils.loadUser(prefs);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String mail = mailEditText.getText().toString();

                // Empty text stops here with a toast, and nothing is charged.
                if (StringUtils.isEmpty(mail)) {
                    Toast.makeText(getActivity(),
                            getString(R.string.msgSelectMail), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Coins are kept as a numeric string, so parsing throws on anything else. Example:
                // "9" opens the buy sheet, while "10" passes and leads to a new balance of 0.
                if (Integer.parseInt(currentUser.getCoins()) < 10) {
                    Toast.makeText(getActivity(),
                            getString(R.string.not_enough_coins), Toast.LENGTH_SHORT).show();
                    DialogFragment buyCoinsSheet = new BuyCoinsSheet();
                    buyCoinsSheet.setCancelable(true);
                    buyCoinsSheet.show(getChildFragmentManager(), "ModalBottomSheet");
                    return;
                }
                // The buttons are hidden while the requests run, so a second tap cannot start a
                // second charge. They come back only on the error paths in SendMailCallback.
                progressBar.setVisibility(View.VISIBLE);
                buttonContainer.setVisibility(View.GONE);
                long id = currentUser.getId();
                // Mail id is built from the sender's id plus the current time
                String mailId = String.valueOf(id + System.currentTimeMillis());
                String externalId = SessionManager.getInstance().getExternalId();
                // The ten coins are taken first; the mail is sent only after the server accepts
                // this update.
                int newCoin = Integer.parseInt(currentUser.getCoins()) - 10;
                mailApi.updateUser(
                        prefs.getString("api key", null),
                        new UserUpdateRequest(
                                currentUser.getGender(),
                                currentUser.getName(),
                                currentUser.getImage(),
                                externalId,
                                false,
                                false,
                                false,
                                1,
                                String.valueOf(newCoin)
                        ), 1
                ).enqueue(new SendMailCallback(SendMailFragment.this, mailId, mail));

            }
        });

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog =  super.onCreateDialog(savedInstanceState);
        // The sheet container is looked up when the dialog is shown, once the dialog's views
        // exist.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public final void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;

                FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);

                BottomSheetBehavior bottomSheetBehaviour = BottomSheetBehavior.from(bottomSheet);
                ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                // The sheet height is set to the full display height in pixels, so getContext must
                // be an Activity for this cast. On a display 2,000 pixels tall, the sheet becomes
                // 2,000 pixels tall.
                DisplayMetrics metrics = new DisplayMetrics();
                ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int height = metrics.heightPixels;
                if (layoutParams != null) {
                    layoutParams.height = height;
                }

                bottomSheet.setLayoutParams(layoutParams);
                // Opened fully expanded, and the added callback re-expands it whenever a drag
                // starts.
                bottomSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);

                bottomSheetBehaviour.addBottomSheetCallback(new ExpandOnDragCallback(bottomSheetBehaviour));
            }
        });

        return dialog ;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard mode is set on the host activity's window, not the dialog's, so it stays in
        // effect for the activity after the sheet closes.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
