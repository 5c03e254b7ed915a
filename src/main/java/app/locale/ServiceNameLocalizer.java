/*
 * Picks a streaming service's display name in the language that best fits the device's locale
 * preferences. It returns null below Android P, when the service lists no named locales, or when
 * getFirstMatch returns null.
 */
package app.locale;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.mbms.ServiceInfo;

import java.util.Locale;

public final class ServiceNameLocalizer {
    private ServiceNameLocalizer() {}

    @TargetApi(Build.VERSION_CODES.P)
    @Nullable
    @SuppressLint("BanTargetApiAnnotation")
    public static CharSequence getLocalizedName(@NonNull Context context, @NonNull ServiceInfo info) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }

        LocaleList localeList = context.getResources().getConfiguration().getLocales();
        // Returning early on zero names keeps an empty array from reaching getFirstMatch.
        int size = info.getNamedContentLocales().size();
        if (size == 0) {
            return null;
        }
        String[] localeStrs = new String[size];
        int i = 0;
        for (Locale l : info.getNamedContentLocales()) {
            localeStrs[i++] = l.toLanguageTag();
        }
        // The service's locales become BCP 47 tags so the device's ordered LocaleList can choose
        // among them, and the chosen locale then selects the name.
        Locale matchedLocale = localeList.getFirstMatch(localeStrs);
        return (matchedLocale == null) ? null : info.getNameForLocale(matchedLocale);
    }
}
