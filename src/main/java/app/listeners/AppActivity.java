/*
 * Base activity: on creation it stores itself in self, builds a Navigator around itself, and
 * forces the light theme for the whole app through the AppCompat default night mode.
 */
package app.listeners;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import app.util.Navigator;

public class AppActivity extends AppCompatActivity {

    public Navigator navigator;
    public AppActivity self;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.self = this;
        this.navigator = new Navigator(this);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }
}
