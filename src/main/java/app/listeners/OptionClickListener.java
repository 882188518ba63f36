/*
 * Click handler whose behaviour depends on kind. Kind 0 switches the app locale to English and
 * restarts the splash screen. Any other kind starts a purchase of the "coins_110" product from a
 * BuyCoinsSheet. The target must match the kind, or the cast throws.
 */
package app.listeners;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import app.mail.BuyCoinsSheet;
import com.landevex.strangerchat.randomchat.SplashActivity;

import java.util.Locale;

public final class OptionClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public OptionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                SplashActivity splashActivity = (SplashActivity) target;
                AppCompatActivity baseActivity = splashActivity.activityInstance;
                Locale locale = new Locale("en");
                Configuration config = baseActivity.getResources().getConfiguration();
                config.locale = locale;
                // The configuration is changed in place and pushed back into the resources, so the
                // restarted splash loads English strings.
                baseActivity.getResources().updateConfiguration(config, baseActivity.getResources().getDisplayMetrics());
                Intent intent = new Intent(baseActivity, SplashActivity.class);
                // The new splash receives "langselected" set to "1". After finish and
                // startActivity are both called, "English" is saved under "key lang".
                intent.putExtra("langselected", "1");
                splashActivity.finish();
                splashActivity.startActivity(intent);
                splashActivity.sessionHelper.putString("key lang", "English");
                return;
            default:
                BuyCoinsSheet sheet = (BuyCoinsSheet) target;
                sheet.billing.purchase(sheet.activity, "coins_110");
        }
    }
}
