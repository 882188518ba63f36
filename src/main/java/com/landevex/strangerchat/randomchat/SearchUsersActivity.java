/*
 * Shows a name search box and, when the keyboard's Done action fires, replaces it with a
 * UserSearchFragment that is given the typed text. Because the box is hidden after Done, the
 * fragment is added once per visit, and the back arrow and the back key both close the screen.
 */
package com.landevex.strangerchat.randomchat;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.common.Utils;
import app.home.UserSearchFragment;
import app.listeners.AppActivity;

public class SearchUsersActivity extends AppActivity {

    public EditText searchInput;
    public ImageView backButton;
    public View bodyContainer;
    public UserSearchFragment searchFragment;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        searchInput = findViewById(R.id.et_name);
        backButton = findViewById(R.id.img_back);
        bodyContainer = findViewById(R.id.container_body);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Other IME actions return false, so the editor keeps its default handling; Done
                // returns true to consume the event.
                if (actionId != EditorInfo.IME_ACTION_DONE)
                    return false;

                // The input is hidden and the keyboard closed before the results container is made
                // visible.
                searchInput.setVisibility(View.GONE);
                Utils.hideKeyboard(SearchUsersActivity.this);
                bodyContainer.setVisibility(View.VISIBLE);
                String query = searchInput.getText().toString();
                searchFragment = new UserSearchFragment();
                // The query is set before the fragment is added, so it is already there when the
                // fragment attaches.
                searchFragment.searchQuery = query;
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                // The tag begins with a space, so any lookup by tag must use exactly this string.
                transaction.add(R.id.container_body, searchFragment, " FRAG_TAG_SEARCH_USER");
                // commitNow runs the transaction at once, so the fragment is
                // attached before the method returns.
                transaction.commitNow();
                return true;
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
