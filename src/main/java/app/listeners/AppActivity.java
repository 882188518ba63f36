package app.listeners;

import android.os.Bundle;

import appcompat.CompatActivity;
import appcompat.CompatDelegate;
import v4.ActivityHelper;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public class AppActivity extends CompatActivity {

    public ActivityHelper helper;
    public AppActivity self;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.self = this;
        this.helper = new ActivityHelper(this);
        // Switch the default night mode to 1 and re-apply it to every live delegate.
        if (CompatDelegate.defaultNightMode != 1) {
            CompatDelegate.defaultNightMode = 1;
            synchronized (CompatDelegate.delegatesLock) {
                Iterator<WeakReference<CompatDelegate>> it = CompatDelegate.activeDelegates.iterator();
                while (it.hasNext()) {
                    CompatDelegate delegate = it.next().get();
                    if (delegate != null) {
                        delegate.applyNightMode();
                    }
                }
            }
        }
    }
}
