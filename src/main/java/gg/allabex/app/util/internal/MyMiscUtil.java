/*
 * Static helpers for the app's UI and services: colour arithmetic on packed ARGB ints and colour
 * strings, tinted and shaped drawables, pixel conversion and margins, small string checks, a
 * reverse-geocoding lookup, process queries and file writing. Several methods take no Context and
 * reach the application through BaseApplication.getAppContext() instead. The colour helpers build
 * on one another: setFabColor derives its pressed and ripple shades from getLighterColor, and the
 * coloured-resource variants all end in getDrawableWithTint. No state is kept between calls.
 */
package gg.allabex.app.util.internal;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.melnykov.fab.FloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;

import gg.allabex.app.base.BaseApplication;

public class MyMiscUtil
{
    /**
     * Draws the touch ripple over the view, keeping its background.
     */
    public static void applyRippleEffect(View view)
    {
        // The attribute is resolved against the view's own context theme, and the typed array may
        // be recycled only after the drawable has been read from index 0.
        TypedArray typedArray = view.getContext().obtainStyledAttributes(new int[] { android.R.attr.selectableItemBackground });
        Drawable ripple = typedArray.getDrawable(0);
        typedArray.recycle();
        // View.setForeground exists from API 23, so this call needs that level on the device.
        view.setForeground(ripple);
    }

    // Opacities run from 0 to 100 (percent).
    public static int getColorWithAlpha(String colorString, int alphaPercent)
    {
        // Color.parseColor throws IllegalArgumentException for an unknown string, and any alpha
        // the string carries is replaced below.
        int color = Color.parseColor(colorString);
        // The product is taken in int arithmetic and only then divided as a float, e.g. 50 percent
        // gives 12750 / 100 = 127.5, rounded to 128.
        int alpha = Math.round(alphaPercent * 255 / 100f);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    // The colour with the alpha as a "#AARRGGBB" string.
    public static String getColorStringWithAlpha(String colorString, int alphaPercent)
    {
        // %08X prints the packed int as eight hex digits even when it is negative, e.g. "#FF0000"
        // at 50 percent gives "#80FF0000".
        return String.format("#%08X", getColorWithAlpha(colorString, alphaPercent));
    }

    /**
     * Lightens the colour towards white by amount percent, or darkens it towards black when amount
     * is negative. The alpha stays.
     */
    public static int getLighterColor(int color, float amount)
    {
        float fraction = amount / 100f;
        int red = _lighterChannel(Color.red(color), fraction);
        int green = _lighterChannel(Color.green(color), fraction);
        int blue = _lighterChannel(Color.blue(color), fraction);
        return Color.argb(Color.alpha(color), red, green, blue);
    }

    private static int _lighterChannel(int channel, float fraction)
    {
        // Lightening moves the channel part of the way to 255, e.g. 100 at 0.1 gives 100 + 155 *
        // 0.1 = 115.5, rounded to 116. Darkening scales towards 0, e.g. 100 at -0.1 gives 90. The
        // min and max keep amounts beyond 100 percent inside 0 to 255.
        if (fraction >= 0) {
            return Math.min(255, Math.round(channel + (255 - channel) * fraction));
        }
        return Math.max(0, Math.round(channel * (1 + fraction)));
    }

    // Tints the drawable itself (callers may ignore the return value) and returns it.
    public static Drawable getDrawableWithTint(Drawable drawable, int color)
    {
        // mutate gives this drawable its own state, so the filter does not spread to other
        // drawables loaded from the same resource.
        drawable.mutate();
        // SRC_IN keeps the drawable's alpha shape and paints every visible pixel in the given
        // colour.
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        return drawable;
    }

    public static Drawable getColoredResource(int drawableResId, int color)
    {
        Drawable drawable = ContextCompat.getDrawable(BaseApplication.getAppContext(), drawableResId);
        return getDrawableWithTint(drawable, color);
    }

    public static Drawable getColoredResource(int drawableResId, String colorString)
    {
        return getColoredResource(drawableResId, Color.parseColor(colorString));
    }

    public static int dpToPx(Context context, float dp)
    {
        // Density is the screen's scale factor, e.g. 4 dp at density 2.0 gives 8 px; the result is
        // rounded, not truncated.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    // Margins in pixels; the view must have margin layout params.
    public static void setMargins(View view, int left, int top, int right, int bottom)
    {
        // The cast throws ClassCastException when the parent gave other layout params; setting
        // them back requests a new layout.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }

    public static GradientDrawable getCircleWithColor(int color)
    {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable getRoundedRectangleWithColor(int color)
    {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(dpToPx(BaseApplication.getAppContext(), 4));
        drawable.setColor(color);
        return drawable;
    }

    // Only the two top corners are rounded.
    public static GradientDrawable getTopRoundedRectangleWithColor(int color)
    {
        float radius = dpToPx(BaseApplication.getAppContext(), 16);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left, so the
        // first four values round the top corners and the zeros keep the bottom square.
        drawable.setCornerRadii(new float[] { radius, radius, radius, radius, 0, 0, 0, 0 });
        drawable.setColor(color);
        return drawable;
    }

    public static void setFabColor(FloatingActionButton fab, int color)
    {
        fab.setColorNormal(color);
        // Pressed is 10 percent darker and the ripple 10 percent lighter than the normal colour,
        // each keeping its alpha.
        fab.setColorPressed(getLighterColor(color, -10));
        fab.setColorRipple(getLighterColor(color, 10));
    }

    // The bitmap scaled down to one pixel.
    public static int getAverageColor(Bitmap bitmap)
    {
        // Filtering is on, so the single pixel blends the source pixels instead of sampling just
        // one.
        return Bitmap.createScaledBitmap(bitmap, 1, 1, true).getPixel(0, 0);
    }

    // False for null, "" and anything that Color.parseColor refuses.
    public static boolean isValidColor(String colorString)
    {
        if (colorString == null) {
            return false;
        }
        try {
            Color.parseColor(colorString);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    // An optional minus sign and digits only; false for null and "".
    public static boolean isNumeric(String string)
    {
        // There is no range check: "99999999999" passes though it exceeds an int, while "+5",
        // "1.5" and " 5" fail.
        return string != null && string.matches("-?\\d+");
    }

    public static String trimDoubleQuotes(String string)
    {
        // Each end is checked on its own. A quoted word loses both quotes. A lone quote character
        // becomes empty after this step, so the second check finds nothing. A null string throws
        // NullPointerException.
        if (string.startsWith("\"")) {
            string = string.substring(1);
        }
        if (string.endsWith("\"")) {
            string = string.substring(0, string.length() - 1);
        }
        return string;
    }

    // The first address line the Geocoder finds for the point, else the coordinates themselves.
    public static String getAddress(double latitude, double longitude)
    {
        try {
            // The lookup runs synchronously on the calling thread, and only the first line of the
            // single requested result is used.
            List<Address> addresses = new Geocoder(BaseApplication.getAppContext(), Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            MyLog.quickLog("Geocoder failed: " + e.toString());
        }
        // Locale.US fixes the decimal point whatever the device locale, e.g. 52.52, 13.405 gives
        // "52.5200, 13.4050". This is also the result after an IOException, while other exceptions
        // still reach the caller.
        return String.format(Locale.US, "%.4f, %.4f", latitude, longitude);
    }

    public static int getAndroidVersion()
    {
        return Build.VERSION.SDK_INT;
    }

    // The app counts as in the foreground while one of its activities is resumed.
    public static boolean isAppInForeground()
    {
        return BaseApplication.getCurrentActivity() != null;
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Class<?> serviceClass)
    {
        ActivityManager manager = (ActivityManager) BaseApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE puts no practical limit on the list. The match is on the fully
        // qualified class name, so a same-named class in another package does not match.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean methodThatReturnsTrue()
    {
        return true;
    }

    // Writes the bitmap as a PNG to the path; a failure is only logged.
    public static void bitmapToFile(Bitmap bitmap, String filePath)
    {
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            // PNG is lossless, so the quality value 100 has no effect; the stream is closed
            // whether or not compress succeeds.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            MyLog.quickLog("Could not write bitmap to " + filePath + ": " + e.toString());
        }
    }

    // Copies the stream into the file and closes the stream.
    public static void writeFile(InputStream in, File file) throws IOException
    {
        // Declaring the caller's stream as a resource closes it too. Both streams close even when
        // a read or write throws, and the IOException then reaches the caller, possibly with the
        // file half written.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 only at end of stream, and only the first read bytes of the buffer
            // are valid on each pass.
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
