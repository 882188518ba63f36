/*
 * Builds a referral link for the saved user and lets them share or copy it. onCreate fills a
 * Firebase Dynamic Links builder whose deep link is this app's Play Store page, with the user id
 * added as a profile parameter. It turns the domain prefix into a long link URI and asks Dynamic
 * Links to shorten it, and ShareLinkListener receives the result with this activity. The share and
 * copy buttons both read referralLink at the moment of the tap.
 */
package com.landevex.strangerchat.randomchat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.landevex.strangerchat.randomchat.network.response.UserResponse;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.internal.FirebaseDynamicLinksImpl;

import app.api.ApiClient;
import app.api.ApiService;
import app.common.PrefsStore;
import app.common.Utils;
import app.listeners.AppActivity;
import app.listeners.ShareLinkListener;

public class ReferActivity extends AppActivity {
    public PrefsStore prefs;
    public TextView linkText;
    public Button shareButton;
    public UserResponse user;
    public ApiService api;
    public View shareLayout;
    /**
     * The text that the share and copy buttons send; it is not assigned in this class, so the
     * buttons use whatever value it holds when tapped.
     */
    public String referralLink;
    public ImageView img_back;
    public ImageView copyImage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer);
        shareLayout = findViewById(R.id.shareLayout);
        linkText = findViewById(R.id.txtRefLink);
        shareButton = findViewById(R.id.btnShare);
        img_back = findViewById(R.id.img_back);
        copyImage = findViewById(R.id.copyImg);
        prefs = new PrefsStore(this);
        api = ApiClient.getInstance().getService();
        user = Utils.loadUser(prefs);

        String domainUriPrefix;
        DynamicLink.Builder builder = FirebaseDynamicLinks.getInstance().createDynamicLink();
        domainUriPrefix = getString(R.string.dynamic_link_domain);
        if (!domainUriPrefix.startsWith("https"))
            domainUriPrefix = "https://" + domainUriPrefix;

        boolean isShortDomain = domainUriPrefix.matches("(https:\\/\\/)?[a-z0-9]{3,}\\.app\\.goo\\.gl$") || domainUriPrefix.matches("(https:\\/\\/)?[a-z0-9]{3,}\\.page\\.link$");
        Bundle builderParameters = builder.builderParameters;
        if (isShortDomain)
            builderParameters.putString("domain", domainUriPrefix.replace("https://", ""));
        builderParameters.putString("domainUriPrefix", domainUriPrefix);
        // The deep link is the Play Store details URL for this package, with "&profile=" and the
        // user id appended.
        builder.fdlParameters.putParcelable("link", Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() + "&profile=" + user.getId()));
        FirebaseApp.getInstance();
        Bundle androidParameters = new Bundle();
        FirebaseApp firebaseApp = FirebaseApp.getInstance();
        firebaseApp.checkNotDeleted();
        // "apn" carries the package name taken from the default FirebaseApp's context; "afl" is
        // the fallback Play Store URL, without the profile part.
        androidParameters.putString("apn", firebaseApp.applicationContext.getPackageName());
        androidParameters.putParcelable("afl", Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
        builder.fdlParameters.putAll(androidParameters);
        FirebaseDynamicLinksImpl.verifyDomainUriPrefix(builder.builderParameters);
        DynamicLink.Builder linkBuilder = FirebaseDynamicLinks.getInstance().createDynamicLink();
        FirebaseDynamicLinksImpl.verifyDomainUriPrefix(builderParameters);
        // With no explicit long link stored, one is built from the prefix's scheme, authority and
        // path, plus each non-null entry of the "parameters" bundle as a query parameter.
        Uri dynamicUri = builderParameters.getParcelable("dynamicLink");
        if (dynamicUri == null) {
            Uri.Builder uriBuilder = new Uri.Builder();
            String uriPrefix = builderParameters.getString("domainUriPrefix");
            // A missing or empty prefix throws here, before any URI is built.
            Preconditions.checkNotEmpty(uriPrefix);
            Uri prefixUri = Uri.parse(uriPrefix);
            uriBuilder.scheme(prefixUri.getScheme());
            uriBuilder.authority(prefixUri.getAuthority());
            uriBuilder.path(prefixUri.getPath());

            Bundle parameterBundle = builderParameters.getBundle("parameters");
            if (parameterBundle != null) {
                for (String key : parameterBundle.keySet()) {
                    Object value = parameterBundle.get(key);
                    if (value != null)
                        uriBuilder.appendQueryParameter(key, value.toString());
                }
            }
            dynamicUri = uriBuilder.build();
        }

        // The long link goes onto a second builder, whose parameters are then checked for an API
        // key; if there is none, onCreate stops with IllegalArgumentException.
        linkBuilder.builderParameters.putParcelable("dynamicLink", dynamicUri);
        Bundle linkParameters = linkBuilder.builderParameters;
        if (linkParameters.getString("apiKey") == null)
            throw new IllegalArgumentException("Missing API key. Set with setApiKey().");
        FirebaseDynamicLinksImpl linksImpl = linkBuilder.firebaseDynamicLinksImpl;
        FirebaseDynamicLinksImpl.verifyDomainUriPrefix(linkParameters);
        // The shorten request is written through the builder's Google API client, and its
        // completion goes to ShareLinkListener.
        FirebaseDynamicLinksImpl.CreateShortDynamicLinkImpl createLinkCall = new FirebaseDynamicLinksImpl.CreateShortDynamicLinkImpl(linkParameters);
        linksImpl.googleApi.doWrite(createLinkCall).addOnCompleteListener(new ShareLinkListener(this));
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the link as plain text through the system chooser.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, referralLink);
                startActivity(Intent.createChooser(i,"Select app"));
            }
        });

        copyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the link to the clipboard under the label "sharetext" and confirms with a
                // toast.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("sharetext", referralLink);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.copied), Toast.LENGTH_SHORT).show();
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
