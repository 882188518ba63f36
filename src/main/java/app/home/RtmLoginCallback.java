package app.home;

import android.widget.Toast;

import com.landevex.strangerchat.randomchat.R;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

/**
 * Login result callback: success is ignored, failure shows a short toast.
 */
public final class RtmLoginCallback implements ResultCallback<Void> {
  /**
   * The failure toast takes its text and context from this fragment.
   */
  public final HomeFragment fragment;

  public RtmLoginCallback(HomeFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Success needs no action here.
   */
  @Override
  public final void onSuccess(Void v) {
  }

  @Override
  public final void onFailure(ErrorInfo errorInfo) {
    // 8: this client is logged in already (the screen is built again); nothing failed.
    if (errorInfo.getErrorCode() == 8) return;
    // Uses the fragment's context field; shown as is, with no null check.
    Toast.makeText(fragment.context, fragment.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)
        .show();
  }
}
