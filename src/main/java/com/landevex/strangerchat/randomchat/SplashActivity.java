/*
 * Runs the launch screen. attachBaseContext applies the saved language before any view exists.
 * onCreate then sets up the window, shared helpers and the current Firebase user, and either
 * redirects straight to profile completion or wires the dialog buttons and calls fetchRemoteData,
 * waiting for the app-open ad when the Application is MyApplication. fetchRemoteData posts a GET
 * for the remote config URL, and its JSON reply goes to SplashCallback. The static
 * refreshAuthToken and routeToNextScreen take the activity as argument and hand their outcome to
 * listener and runnable classes.
 */
package com.landevex.strangerchat.randomchat;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.landevex.strangerchat.randomchat.network.response.UserResponse;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.core.Core;
import com.androidnetworking.internal.ANRequestQueue;
import com.androidnetworking.internal.InternalRunnable;

import java.util.Locale;

import app.api.ApiClient;
import app.api.ApiService;
import app.common.LocaleContextWrapper;
import app.common.PrefsStore;
import app.common.Utils;
import app.listeners.FirebaseSignInListener;
import app.listeners.OptionClickListener;
import app.listeners.SplashCallback;
import app.listeners.SplashNavigateRunnable;
import app.listeners.SplashProfileListener;
import app.listeners.SplashViewRunnable;
import app.util.Navigator;

import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.DefaultFirebaseUser;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.SignInResultCallback;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

public class SplashActivity extends androidx.appcompat.app.AppCompatActivity {
    public static final int refreshCode = 0;
    public FirebaseAuth firebaseAuth;
    public ApiService apiService;
    public FirebaseUser currentUser;
    public UserResponse userResponse;
    public ProgressBar progressBar;
    public PrefsStore sessionHelper;
    public Button noButton; public Button yesButton; public Button continueButton;
    /**
     * Self reference set in onCreate; fetchRemoteData uses it as the Toast context, so it must be
     * assigned before that runs.
     */
    public SplashActivity activityInstance;

    public static void refreshAuthToken(SplashActivity activity) {
        FirebaseAuth firebaseAuth = activity.firebaseAuth;
        FirebaseUser user = firebaseAuth.currentUser;

        Task task;
        // A missing or non-anonymous user triggers a fresh anonymous sign-in through the auth
        // backend; an already anonymous user is reused.
        if (user == null || !user.isAnonymous()) {
            task = firebaseAuth.backend.signInAnonymously(firebaseAuth.app, new SignInResultCallback(firebaseAuth), firebaseAuth.tenantId);
        } else {
            // The existing anonymous user gets isNewUser cleared and is wrapped in an already
            // completed Task, so FirebaseSignInListener receives an AuthResult on both paths.
            DefaultFirebaseUser userImpl = (DefaultFirebaseUser) firebaseAuth.currentUser;
            userImpl.isNewUser = false;
            task = Tasks.forResult(new AuthResult(userImpl));
        }
        task.addOnCompleteListener(new FirebaseSignInListener(activity));
    }

    public static void routeToNextScreen(SplashActivity activity) {
        // Three outcomes. With no Firebase user, SplashNavigateRunnable is posted after 500 ms.
        // When the value stored under key "false" is still "false" (also the default when unset),
        // SplashViewRunnable is posted after 300 ms. Any other value forces a fresh ID token and
        // continues in SplashProfileListener. new Handler() binds to the calling thread's Looper,
        // so this must run on a thread that has one.
        if (activity.currentUser != null ) {
            if(activity.sessionHelper.getString("false","false").equals("false"))
                new Handler().postDelayed(new SplashViewRunnable(activity), 300);
            else{FirebaseUser currentUser = activity.currentUser;
                // Passing true forces the ID token to be fetched again instead of reusing a cached
                // one.
                FirebaseAuth.getInstance(currentUser.getApp()).getIdToken(currentUser, true).addOnCompleteListener(new SplashProfileListener(activity));}
        } else { new Handler().postDelayed(new SplashNavigateRunnable(activity), 500); }
    }

    public final void fetchRemoteData() {

        // getActiveNetworkInfo returns null when no network is active, so both null and
        // not-connected count as offline and only show a Toast.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        if(isConnected)
        {ANRequest.GetRequestBuilder builder = new ANRequest.GetRequestBuilder<>();
            // The JSON object reply goes to SplashCallback; priority HIGH sends the request to the
            // regular network executor below, not the immediate one.
            builder.url = getString(R.string.remote_config_url);
            builder.priority = Priority.HIGH;
            ANRequest request = new ANRequest<>(builder);
            request.responseType = ResponseType.JSON_OBJECT;
            request.jsonObjectRequestListener = new SplashCallback(this);

            // Creates the shared queue lazily; the second null check inside the lock stops two
            // threads that both saw null from each creating one.
            if (ANRequestQueue.instance == null) {
                synchronized (ANRequestQueue.class) {
                    if (ANRequestQueue.instance == null) {
                        ANRequestQueue.instance = new ANRequestQueue();
                    }
                }
            }
            ANRequestQueue requestQueue = ANRequestQueue.instance;

            try {
                // Exceptions here are printed and not rethrown; the submit step below still runs
                // if adding to currentRequests fails.
                requestQueue.currentRequests.add(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Each request takes the next number from the queue's shared counter and is then
                // submitted wrapped in an InternalRunnable; the returned future is kept on the
                // request.
                request.sequenceNumber = requestQueue.sequenceGenerator.incrementAndGet();
                if (request.priority == Priority.IMMEDIATE) {
                    request.future = Core.getInstance().executorSupplier.immediateNetworkExecutor.submit(new InternalRunnable(request));
                } else {
                    request.future = Core.getInstance().executorSupplier.networkExecutor.submit(new InternalRunnable(request));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else Toast.makeText(activityInstance, "No internet!", Toast.LENGTH_SHORT).show();



    }
    @Override
    public final void attachBaseContext(Context newBase) {
        // Reads APP_PREF key "key lang", defaulting to "English". Matching uses contains, so a
        // stored "English" selects the en locale and "한국어" selects ko.
        String appLanguage = newBase != null ? newBase.getSharedPreferences("APP_PREF", Context.MODE_PRIVATE)
                .getString("key lang", "English") : null;
        if (appLanguage.contains("English")) {
            super.attachBaseContext(LocaleContextWrapper.wrap(newBase, Locale.forLanguageTag("en")));
        } else if (appLanguage.contains("한국어")) {
            super.attachBaseContext(LocaleContextWrapper.wrap(newBase, Locale.forLanguageTag("ko")));
        }
    }
    @Override
    public final void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        // NO_LIMITS lets the window extend past the screen decorations, and TRANSLUCENT_NAVIGATION
        // draws content behind the navigation bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.activity_splash);
        activityInstance = this;

        this.firebaseAuth = FirebaseAuth.getInstance();
        new Navigator(this);
        this.sessionHelper = new PrefsStore(this);
        this.userResponse = Utils.loadUser(this.sessionHelper);
        this.apiService = ApiClient.getInstance().getService();
        this.currentUser = this.firebaseAuth.currentUser;
        Application application = getApplication();
        noButton = findViewById(R.id.btnNo);
        yesButton = findViewById(R.id.btnYes);
        continueButton = findViewById(R.id.btnContinue);
        progressBar = findViewById(R.id.progress_circular);
        // A "langselected" extra sends the user straight to CompleteProfileActivity, returning
        // before any button wiring or remote fetch.
        if (getIntent().getStringExtra("langselected") != null) {
            startActivity(new Intent(activityInstance, CompleteProfileActivity.class));
            finish();
            return;
        }

        // No finishes the splash, Yes opens this package's store listing through the market scheme
        // and finishes, and Continue is delegated to OptionClickListener with option 0.
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.this.finish();
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity activity = SplashActivity.this;
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                activity.finish();
            }
        });
        continueButton.setOnClickListener(new OptionClickListener(this, 0));
        // With MyApplication the remote fetch waits until the app-open ad manager reports
        // completion; otherwise it starts at once.
        if (!(application instanceof MyApplication)) {
            fetchRemoteData();
        } else ((MyApplication) application).appOpenAdManager.showAdIfAvailable(this, new MyApplication.AdShowCallback() {
            @Override
            public final void onComplete() {
                SplashActivity.this.fetchRemoteData();
            }
        });

    }

   @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
    @Override
    public final void onStart() {
        super.onStart();

        // Listen for dynamic links
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        Uri deepLink = null;
                        // pendingDynamicLinkData is null when the launch intent carries no dynamic
                        // link; the listener is activity-scoped, so it is removed when the
                        // activity stops.
                        if (pendingDynamicLinkData != null) {
                            DynamicLinkData linkData = pendingDynamicLinkData.dynamicLinkData;
                            if (linkData != null && linkData.deepLink != null) {
                                deepLink = Uri.parse(linkData.deepLink);
                            }

                            // getBooleanQueryParameter gives false when profile is absent, "false"
                            // or "0", and true for any other value, such as an id.
                            if (deepLink != null && deepLink.getBooleanQueryParameter("profile", false)) {
                                String profileID = deepLink.getQueryParameter("profile");
                            }
                        }
                    }
                })
                .addOnFailureListener(this, new SplashActivityFailureListener());
    }
}
