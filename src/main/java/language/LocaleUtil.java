package language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Switches the app's language: sets the default locale and the application resources'
 * configuration. Returns false when that locale is already in use.
 */
public final class LocaleUtil {

    private LocaleUtil() {
    }

    public static boolean setLocale(Context context, Locale locale) {
        Resources res = context.getApplicationContext().getResources();
        // This works on a copy, so the live configuration changes only through
        // updateConfiguration.
        Configuration config = new Configuration(res.getConfiguration());
        // Only the primary locale is compared, so a change in the rest of the locale list alone
        // returns false.
        if (locale.equals(config.getLocales().get(0))) {
            return false;
        }
        // This also changes the JVM default used by Locale.getDefault() formatting.
        Locale.setDefault(locale);
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
        return true;
    }
}
