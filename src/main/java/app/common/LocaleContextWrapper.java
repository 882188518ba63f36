/*
 * Builds a context whose resources use the given locale, and also makes that locale the
 * process-wide default list through LocaleList.setDefault. wrap is static and returns a plain
 * ContextWrapper around the configured context, so it never uses this class's own constructor.
 */
package app.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleContextWrapper extends ContextWrapper {

    /**
     * LocaleList needs API 24, which the TargetApi annotation marks.
     */
    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.N)
    public static ContextWrapper wrap(final Context context, Locale locale) {
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        LocaleList localeList = new LocaleList(locale);
        LocaleList.setDefault(localeList);
        configuration.setLocales(localeList);
        Context newContext = context.createConfigurationContext(configuration);
        configuration.setLocale(locale);
        return new ContextWrapper(newContext.createConfigurationContext(configuration));
    }

    protected LocaleContextWrapper() {
        super(null);
    }
}
