/*
 * Static helpers for an Android streaming client. They map bouquet category names to string
 * resources, check and download from HTTP URLs, convert between dp and px, format times and days,
 * load images with fallbacks, hash strings, pick Brazilian age-rating icons and unescape HTML
 * entities. The only mutable shared state is defaultHeight. The six-argument
 * loadImageIntoImageView fills it lazily and passes it as the maximum bitmap height to the
 * seven-argument overload. That overload drives ImageCache and falls back to a second URL and then
 * to an error drawable, while unescapeHtml resolves named entities through StringUtils.lookupMap.
 */
package com.soldatec.android.streaming;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.helpers.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Declared abstract so it is not instantiated; every member is static and is called through the
 * class.
 */
public abstract class Utils {

    /**
     * Keys are lowercase category names, accents included, and several spellings share one
     * resource: "comedia" and "comédia" both give bouquet_comedy. Lookups must match case and
     * accents exactly. The map is unmodifiable, so any put after class loading throws
     * UnsupportedOperationException.
     */
    public static final Map bouquetsMap;

    /**
     * -1 means not yet computed. The first six-argument loadImageIntoImageView call sets it to 133
     * dp in pixels, for example 266 at 320 dpi. It is not recomputed afterwards.
     */
    public static int defaultHeight = -1;

    static {
        // Filled as a mutable HashMap first and wrapped only once every entry is in, so readers
        // only ever see the full set.
        Map map = new HashMap<>();
        map.put("abertos e obrigatórios", Integer.valueOf(R.string.bouquet_open_and_required));
        map.put("adultos", Integer.valueOf(R.string.bouquet_adults));
        map.put("agro", Integer.valueOf(R.string.bouquet_AGRO));
        map.put("animação", Integer.valueOf(R.string.bouquet_animation));
        map.put("anime", Integer.valueOf(R.string.bouquet_anime));
        map.put("aventura", Integer.valueOf(R.string.bouquet_adventure));
        map.put("ação", Integer.valueOf(R.string.bouquet_action));
        map.put("canales locales", Integer.valueOf(R.string.bouquet_local_channels));
        map.put("cocina", Integer.valueOf(R.string.bouquet_kitchen));
        map.put("comedia", Integer.valueOf(R.string.bouquet_comedy));
        map.put("comédia", Integer.valueOf(R.string.bouquet_comedy));
        map.put("cortesia", Integer.valueOf(R.string.bouquet_cortesy));
        map.put("deportes", Integer.valueOf(R.string.bouquet_deportes));
        map.put("documentales", Integer.valueOf(R.string.bouquet_documentaries));
        map.put("documentário", Integer.valueOf(R.string.bouquet_documentary));
        map.put("documentários", Integer.valueOf(R.string.bouquet_documentaries));
        map.put("drama", Integer.valueOf(R.string.bouquet_drama));
        map.put("entretenimento", Integer.valueOf(R.string.bouquet_entertainment));
        map.put("entretenimiento", Integer.valueOf(R.string.bouquet_entertainment));
        map.put("erótico", Integer.valueOf(R.string.bouquet_erotic));
        map.put("espectaculos", Integer.valueOf(R.string.bouquet_shows));
        map.put("esportes", Integer.valueOf(R.string.bouquet_sports));
        map.put("estilo de vida", Integer.valueOf(R.string.bouquet_lifestyle));
        map.put("fantasia", Integer.valueOf(R.string.bouquet_fantasy));
        map.put("ficção científica", Integer.valueOf(R.string.bouquet_science_fiction));
        map.put("filmes e séries", Integer.valueOf(R.string.bouquet_movies_and_series));
        map.put("futbol premium", Integer.valueOf(R.string.bouquet_premium_futbol));
        map.put("hogar", Integer.valueOf(R.string.bouquet_home));
        map.put("infantil", Integer.valueOf(R.string.bouquet_child));
        map.put("infantiles", Integer.valueOf(R.string.bouquet_childes));
        map.put("interes general", Integer.valueOf(R.string.bouquet_general_interest));
        map.put("internacional", Integer.valueOf(R.string.bouquet_international));
        map.put("internacionales", Integer.valueOf(R.string.bouquet_internationals));
        map.put("local", Integer.valueOf(R.string.bouquet_local));
        map.put("locales", Integer.valueOf(R.string.bouquet_local));
        map.put("militar e guerra", Integer.valueOf(R.string.bouquet_military_and_war));
        map.put("musica", Integer.valueOf(R.string.bouquet_music));
        map.put("música", Integer.valueOf(R.string.bouquet_music));
        map.put("nacionais", Integer.valueOf(R.string.bouquet_nacionals));
        map.put("noticias", Integer.valueOf(R.string.bouquet_news));
        map.put("notícias", Integer.valueOf(R.string.bouquet_news));
        map.put("novelas", Integer.valueOf(R.string.bouquet_NOVELAS));
        map.put("peliculas y series premium", Integer.valueOf(R.string.bouquet_premium_films_and_series));
        map.put("peliculas y series", Integer.valueOf(R.string.bouquet_films_and_series));
        map.put("peliculas", Integer.valueOf(R.string.bouquet_films));
        map.put("policial", Integer.valueOf(R.string.bouquet_police));
        map.put("pornô", Integer.valueOf(R.string.bouquet_porn));
        map.put("religiosos", Integer.valueOf(R.string.bouquet_religious));
        map.put("romance", Integer.valueOf(R.string.bouquet_romance));
        map.put("series", Integer.valueOf(R.string.bouquet_series));
        map.put("séries", Integer.valueOf(R.string.bouquet_series));
        map.put("terror", Integer.valueOf(R.string.bouquet_horror));
        map.put("variedades", Integer.valueOf(R.string.bouquet_varieties));
        bouquetsMap = Collections.unmodifiableMap(map);
    }

    /**
     * Reports only whether a connection to the URL can be opened. The response status is never
     * read, and a malformed URL or any IOException yields false.
     */
    public static boolean canConnect(int milliseconds, String urlString) {
        HttpURLConnection conn;
        boolean connectionIsOk = false;

        try {
            conn = (HttpURLConnection) new URL(urlString).openConnection();
            // Zero or a negative value keeps the connection's default connect timeout.
            if (milliseconds > 0) {
                conn.setConnectTimeout(milliseconds);
            }
            conn.connect();
            conn.disconnect();
            
            connectionIsOk = true;
        } catch (MalformedURLException e) {
            Log.e("Utils", "canConnect MalformedURLException: ");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("Utils", "Could not connect to the server ", e);
        }

        return connectionIsOk;
    }

    /**
     * Returns the full response body as a byte array. Any failure to connect or read propagates to
     * the caller as an IOException.
     */
    public static byte[] download(String urlString) throws IOException {
        String urlFixedString;
        URLConnection conn;
        urlFixedString = urlString.replace(" ", "%20").replace("\\/", "/");
        conn = (HttpURLConnection) new URL(urlFixedString).openConnection();
        conn.setDoInput(true);
        conn.connect();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // The whole response body is buffered in memory in 1024-byte reads. Any connection or read
        // failure is thrown to the caller; the stream is closed and the connection let go either way.
        try (InputStream is = conn.getInputStream()) {
            while (true) {
                int bytesRead = is.read(buffer);
                if (bytesRead != -1) {
                    out.write(buffer, 0, bytesRead);
                } else {
                    return out.toByteArray();
                }
            }
        } finally {
            ((HttpURLConnection) conn).disconnect();
        }
    }

    /**
     * Scales by densityDpi / 160 and truncates toward zero, so 133 dp at 480 dpi is 133 * 3 = 399
     * px. With a null context the system display metrics are used.
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics;
        if (context != null) {
            displayMetrics = context.getResources().getDisplayMetrics();
        } else {
            displayMetrics = Resources.getSystem().getDisplayMetrics();
        }
        return (int) (dp * (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Produces [-][h:]mm:ss with hours unpadded and shown only when non-zero. For example, 125
     * gives "02:05" and -3725 gives "-1:02:05". Because hours are subtracted first, minutes stay
     * below 60.
     */
    public static String formatSeconds(long seconds) {
        String newValue;
        String newValue2 = "";

        // The sign is recorded as a "-" prefix and the rest of the work uses the absolute value.
        if (seconds < 0) {
            seconds *= -1;
            newValue2 = "-";
        }
        long hours = seconds / 3600;
        if (hours > 0) {
            newValue2 = newValue2 + hours + ":";
            seconds -= 3600 * hours;
        }

        long minutes = seconds / 60;
        long remaningSeconds = seconds % 60;

        if (minutes < 10) {
            newValue = newValue2 + "0" + minutes + ":";
        } else {
            newValue = newValue2 + minutes + ":";
        }

        if (remaningSeconds < 10) {
            newValue2 = newValue + "0" + remaningSeconds;
        } else {
            newValue2 = newValue + remaningSeconds;
        }
        return newValue2;
    }

    /**
     * Returns the array element with the smallest absolute difference from value. Ties keep the
     * earliest element because the comparison is strict. For 70 and {50, 90, 100} the diffs are
     * 20, 20 and 30, so 50 is returned. The array must be non-empty, since arr[0] is read
     * otherwise.
     */
    public static int getClosestValue(int value, int[] arr) {
        int diff = Integer.MAX_VALUE;
        int closest = 0;
        int[] diffArray = new int[arr.length];
        for (int i = 0; i < arr.length; i++) {
            diffArray[i] = Math.abs(value - arr[i]);
            if (diffArray[i] < diff) {
                closest = i;
                diff = diffArray[i];
            }
        }
        return arr[closest];
    }

    /**
     * A null date gives an empty string. Otherwise the date is moved into a Calendar in the
     * default time zone and formatted by the Calendar overload.
     */
    public static String getDayFormatted(Context context, Date date) {
        if (date == null) {
            return "";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return getDayFormatted(context, cal);
    }

    /**
     * Returns the localized today, yesterday or tomorrow text when the DAY_OF_YEAR matches.
     * Otherwise it formats with "E dd MMM" in the default locale, giving an abbreviated weekday, a
     * two-digit day and an abbreviated month.
     */
    public static String getDayFormatted(Context context, Calendar cal) {
        if (cal == null) {
            return "";
        }
        int day = cal.get(Calendar.DAY_OF_YEAR);
        Calendar compare = Calendar.getInstance();
        if (day == compare.get(Calendar.DAY_OF_YEAR)) {
            return context.getResources().getString(R.string.utils_today);
        }
        // compare is shifted in place. add rolls across year boundaries, so on the first day of
        // the year the yesterday check compares against the last day of the previous year.
        compare.add(Calendar.DAY_OF_YEAR, -1);
        if (day == compare.get(Calendar.DAY_OF_YEAR)) {
            return context.getResources().getString(R.string.utils_yesterday);
        }
        // +2 because compare already sits one day before today, which lands it on tomorrow.
        compare.add(Calendar.DAY_OF_YEAR, 2);
        return day == compare.get(Calendar.DAY_OF_YEAR) ? context.getResources().getString(R.string.utils_tomorrow) : new SimpleDateFormat("E dd MMM", Locale.getDefault()).format(cal.getTime());
    }

    /**
     * 24-hour clock with both parts zero-padded to two digits, so 9:05 gives "09:05". A null
     * Calendar gives an empty string.
     */
    public static String getShortTime(Calendar date) {
        if (date == null) {
            return "";
        }
        String newTime = "" + date.get(Calendar.HOUR_OF_DAY);
        if (newTime.length() < 2) {
            newTime = "0" + newTime;
        }
        String newHourStart = "" + date.get(Calendar.MINUTE);
        if (newHourStart.length() < 2) {
            newHourStart = "0" + newHourStart;
        }
        return newTime + ":" + newHourStart;
    }

    /**
     * The first resource id must be a format string taking one string argument, filled with the
     * subscriber name from DataStore. The second resource is used as is when that name is null,
     * empty or the literal text "null".
     */
    public static String getUserText(Context context, int useThisStringWithNameFormat, int useThisStringWithNameFormat2) {
        String personalizedMessagesSubscriberName = DataStore.getInst().getPersonalizedMessagesSubscriberName();
        return (personalizedMessagesSubscriberName == null || personalizedMessagesSubscriberName.equals("") || personalizedMessagesSubscriberName.equals("null")) ? context.getResources().getString(useThisStringWithNameFormat2) : String.format(context.getResources().getString(useThisStringWithNameFormat), personalizedMessagesSubscriberName);
    }

    public static void getVisibilityString(int visibility) {
        if (visibility != 0) {
            if (visibility != 4) {
                if (visibility != 8) {
                    String.valueOf(visibility);
                }
            }
        }
    }

    /**
     * True only when a ConnectivityManager exists, has an active network and that network reports
     * itself connected. Every other case returns false.
     */
    public static boolean hasConnectivity(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connManager != null) {
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Convenience overload that computes defaultHeight on first use and passes it as the maximum
     * bitmap height. Note the different argument order of the overload it calls. screenType is
     * only forwarded.
     */
    public static void loadImageIntoImageView(Context context, ImageView imageView, String firstImgUrl, String secondImgUrl, int errorImage, int screenType) {
        if (defaultHeight == -1) {
            defaultHeight = dpToPx(context, 133);
        }
        loadImageIntoImageView(errorImage, screenType, defaultHeight, context, imageView, firstImgUrl, secondImgUrl);
    }

    /**
     * Fallback order: first the primary URL, then imgUrlToLoadOnError, then the error drawable if
     * its id is positive. If all of these are absent, the view is left unchanged. Every fallback
     * call passes null as the second URL, so the fallback recurses at most one level. A null
     * context or view only logs.
     */
    public static void loadImageIntoImageView(final int errorDrawableResourceId, final int screenType, final int maxBitmapHeightInPixels, final Context context, final ImageView imageView, final String imgUrl, final String imgUrlToLoadOnError) {
        if (context == null) {
            Log.e("Utils", "called loadImageIntoImageView with null context");
        } else if (imageView == null) {
            Log.e("Utils", "called loadImageIntoImageView with null imageView");
        } else {
            try {
                // Empty strings and the text "null" in any case count as no URL, so they go
                // straight to the fallback without a request.
                if (imgUrl == null || "".equals(imgUrl) || "null".equalsIgnoreCase(imgUrl)) {
                    if (imgUrlToLoadOnError != null) {
                        loadImageIntoImageView(errorDrawableResourceId, screenType, maxBitmapHeightInPixels, context, imageView, imgUrlToLoadOnError, null);
                    } else if (errorDrawableResourceId > 0) {
                        imageView.setImageResource(errorDrawableResourceId);
                    }
                } else {
                    // ImageCache may return a bitmap right away and may also report one later
                    // through onRequestFinished. Both paths apply the same fallback rules.
                    Bitmap bitmap = ImageCache.getInst().loadImageFromUrl(new IContextAsyncRequester() {

                        @Override
                        public Context getContext() {
                            return context;
                        }

                        @Override
                        public void onRequestFinished(final Bitmap bitmap) {
                            if (imageView != null) {
                                // post runs the update on the view's UI thread, because
                                // onRequestFinished can be called from another thread and views
                                // must only be changed on the UI thread.
                                imageView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (bitmap != null) {
                                                imageView.setImageBitmap(bitmap);
                                            } else if (imgUrlToLoadOnError != null) {
                                                loadImageIntoImageView(errorDrawableResourceId, screenType, maxBitmapHeightInPixels, context, imageView, imgUrlToLoadOnError, null);
                                            } else if (errorDrawableResourceId > 0) {
                                                imageView.setImageResource(errorDrawableResourceId);
                                            }
                                        } catch (IllegalArgumentException e) {
                                            Log.e("Utils", "catch IllegalArgumentException onRequestFinished");
                                        }

                                    }
                                });
                            }
                        }
                    }, imgUrl, maxBitmapHeightInPixels);
                    // A null return applies the fallback now. A later onRequestFinished with a
                    // bitmap will still replace it.
                    if (bitmap == null) {
                        if (imgUrlToLoadOnError != null) {
                            loadImageIntoImageView(errorDrawableResourceId, screenType, maxBitmapHeightInPixels, context, imageView, imgUrlToLoadOnError, null);
                        } else if (errorDrawableResourceId > 0) {
                            imageView.setImageResource(errorDrawableResourceId);
                        }
                    } else {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            } catch (IllegalArgumentException e) {
                Log.e("Utils", "catch IllegalArgumentException loadImageIntoImageView");
            }
        }
    }

    /**
     * Returns the MD5 of the string's default-charset bytes as 32 lowercase hex characters. If MD5
     * is unavailable, the input comes back unchanged.
     */
    public static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // The & 0xff stops sign extension, so byte -1 becomes "ff" rather than "ffffffff".
                String hex = Integer.toHexString(aMessageDigest & 0xff);
                // Single digits are padded, so 0x0a becomes "0a" and every byte takes exactly two
                // characters.
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return s;
    }

    /**
     * Inverse of dpToPx with the same densityDpi / 160 factor, truncated toward zero: 399 px at
     * 480 dpi gives 133 dp.
     */
    public static int pxToDp(Context context, int px) {
        DisplayMetrics displayMetrics;
        if (context != null) {
            displayMetrics = context.getResources().getDisplayMetrics();
        } else {
            displayMetrics = Resources.getSystem().getDisplayMetrics();
        }
        return (int) (((float) px) / (((float) displayMetrics.densityDpi) / ((float) DisplayMetrics.DENSITY_DEFAULT)));
    }

    /**
     * 18 and above, 16–17, 14–15, 12–13 and 10–11 pick the 18, 16, 14, 12 and 10 icons, and
     * exactly 0 picks the "l" icon. Ages 1–9 and negatives return false and leave the icon
     * untouched. A null icon is only dereferenced on the true paths.
     */
    public static boolean setBrasilParentalControlIcon(ImageView icon, int minAge) {
        if (minAge > 17) {
            icon.setImageResource(R.drawable.ic_parental_brasil_18);
        } else if (minAge > 15) {
            icon.setImageResource(R.drawable.ic_parental_brasil_16);
        } else if (minAge > 13) {
            icon.setImageResource(R.drawable.ic_parental_brasil_14);
        } else if (minAge > 11) {
            icon.setImageResource(R.drawable.ic_parental_brasil_12);
        } else if (minAge > 9) {
            icon.setImageResource(R.drawable.ic_parental_brasil_10);
        } else if (minAge == 0) {
            icon.setImageResource(R.drawable.ic_parental_brasil_l);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Replaces numeric entities (&#65; or &#x41;) and named entities found in
     * StringUtils.lookupMap. Anything else is kept literally. Null input gives "". The writer is
     * created only on the first replacement, so input without entities is returned as the same
     * String.
     */
    public static String unescapeHtml(String data) {
        if (data == null) {
            return "";
        }
        StringWriter writer = null;
        int dataLength = data.length();
        // lastAtChar marks the start of text not yet copied to the writer. i points one past a
        // candidate '&'.
        int lastAtChar = 0;
        int i = 1;
        while (i < dataLength) {
            if (data.charAt(i - 1) == '&') {
                // an entity ends with ';' and has between 2 and 6 characters after the '&'
                int j = i;
                // j stops at the first ';', at the end of the input, or seven characters past i,
                // whichever comes first.
                while (j < dataLength && j < i + 7 && data.charAt(j) != ';') {
                    j++;
                }
                // For "&amp;", j = i + 3 and the entity is accepted. For "&a;", j = i + 1 and it
                // is rejected. For "&abcdefg;" no ';' is found before i + 7, so it is also
                // rejected.
                if (j != dataLength && j >= i + 2 && j != i + 7) {
                    if (data.charAt(i) == '#') {
                        // Safe to read because j >= i + 2 guarantees at least one character after
                        // '#'.
                        char nextChar = data.charAt(i + 1);
                        int base;
                        int offset;
                        // Example: "&#x41;" parses "41" in base 16 as 65 and writes 'A'. "&#65;"
                        // parses base 10 and gives the same result.
                        if (nextChar == 'x' || nextChar == 'X') {
                            base = 16;
                            offset = i + 2;
                        } else {
                            base = 10;
                            offset = i + 1;
                        }
                        try {
                            // A body that is not a number in the chosen base, such as "&#zz;",
                            // throws NumberFormatException. The scan then moves one character on
                            // and the text stays literal.
                            int codePoint = Integer.parseInt(data.substring(offset, j), base);
                            if (writer == null) {
                                writer = new StringWriter(data.length());
                            }
                            // Flushes the text between the last replacement and this '&' before
                            // writing the decoded character.
                            writer.append(data.substring(lastAtChar, i - 1));
                            // Code points above 0xFFFF need a UTF-16 surrogate pair, so
                            // "&#128512;" writes two chars. Smaller values fit in the single char
                            // written by write(int).
                            if (codePoint > 65535) {
                                char[] charPair = Character.toChars(codePoint);
                                writer.write(charPair[0]);
                                writer.write(charPair[1]);
                            } else {
                                writer.write(codePoint);
                            }
                        } catch (NumberFormatException e) {
                            i++;
                            continue;
                        }
                        // Scanning resumes just after the ';', and the entity text itself is never
                        // copied.
                        lastAtChar = j + 1;
                        i = lastAtChar;
                        continue;
                    }
                    String entityName = data.substring(i, j);
                    // Names absent from the lookup map, like "&foo;", fall through to i++ and
                    // remain in the output unchanged.
                    CharSequence value = (CharSequence) StringUtils.lookupMap.get(entityName);
                    if (value != null) {
                        if (writer == null) {
                            writer = new StringWriter(data.length());
                        }
                        writer.append(data.substring(lastAtChar, i - 1));
                        writer.append(value);
                        lastAtChar = j + 1;
                        i = lastAtChar;
                        continue;
                    }
                }
            }
            i++;
        }
        String data2;
        if (writer != null) {
            // Appends the tail after the last replaced entity, which may be empty.
            writer.append(data.substring(lastAtChar, dataLength));
            data2 = writer.toString();
        } else {
            data2 = data;
        }
        return data2 != null ? data2 : "";
    }
}
