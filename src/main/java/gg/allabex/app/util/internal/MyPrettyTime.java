package gg.allabex.app.util.internal;

import com.ocpsoft.pretty.time.Duration;
import com.ocpsoft.pretty.time.PrettyTime;
import com.ocpsoft.pretty.time.units.JustNow;
import com.ocpsoft.pretty.time.units.Month;

import java.util.Date;

/**
 * PrettyTime with a short form of the time from now, e.g. "now", "5m", "3h", "2d", "4mo".
 */
public class MyPrettyTime extends PrettyTime
{
    public String formatShort(Date date)
    {
        Duration duration = approximateDuration(date);
        if (duration.getUnit() instanceof JustNow) {
            return "now";
        }
        String unit = duration.getUnit() instanceof Month ? "mo" : duration.getUnit().getName().substring(0, 1);
        return Math.abs(duration.getQuantity()) + unit;
    }
}
