/*
 * Converts timestamp strings from several server formats into Date values, and turns Dates,
 * elapsed times and durations into display text. Most parsers build a new SimpleDateFormat on each
 * call and return the current time instead of throwing when the input does not match, and several
 * of them try dateFromStringISO8601 before giving up. parserAllDateFormats picks a parser by
 * looking for marker substrings. prepareDateText and the incident-header methods are built on it
 * and turn the parsed Date into zero-padded fields that fill string resources. Unit words and
 * month names switch to Dutch when the FlavorsUtils flavor check is true.
 */
package com.brimelio.homeinsurance.helpers;

import android.content.Context;
import android.content.res.Resources;

import com.brimelio.homeinsurance.utils.FlavorsUtils;
import com.aviva.connectedhome.R;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateHelper
{
    /**
     * Reshapes yyyy-MM-ddTHH:mm:ssZ into yyyy_MM_dd_HH_mm_ss, or returns an empty string when
     * parsing fails. The Z is matched as literal text and neither formatter has a zone set, so
     * both use the device zone and the digits come out unchanged.
     */
    public static String formatDateString(String date)
    {
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.UK);
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.UK);

        try
        {
            Date d = parser.parse(date);
            return format.format(d);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reports how long ago alarmDate was in one unit: days once more than 24 hours have passed,
     * otherwise hours, minutes or seconds. The input has no zone and is read in device time.
     * Unparsable input is replaced by now and gives "0 seconds". Each count is a total, not a
     * remainder, so 90 minutes ago gives hours 1 and "1 hours", and exactly 24 hours still shows
     * "24 hours".
     */
    public static String getOnlyHoursString(String alarmDate)
    {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.UK);
        Date date = null;
        try
        {
            date = date_format.parse(alarmDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            date = new Date();
        }
        // The Calendar only carries the elapsed milliseconds, and its date fields are never read.
        calendar.setTimeInMillis(System.currentTimeMillis() - date.getTime());

        int hours = milisToHours(calendar.getTimeInMillis());
        int minutes = milisToMinutes(calendar.getTimeInMillis());
        int seconds = milisToSeconds(calendar.getTimeInMillis());

        if(hours > 24)
        {
            return String.valueOf(hours/24) + (FlavorsUtils.isANWBAppVariant() ? " dagen" : " days");
        }
        else if(hours > 0)
        {
            return String.valueOf(hours) + (FlavorsUtils.isANWBAppVariant() ? " uren" : " hours");
        }
        else if(minutes > 0)
        {
            return String.valueOf(minutes) + (FlavorsUtils.isANWBAppVariant() ? " minuten" : " minutes");
        }
        else
        {
            return String.valueOf(seconds) + (FlavorsUtils.isANWBAppVariant() ? " seconden" : " seconds");
        }
    }

    private static int milisToHours(long milis)
    {
        return (int) (milis / (60 * 60 * 1000));
    }

    private static int milisToMinutes(long milis)
    {
        return (int) (milis / (60 * 1000));
    }

    private static int milisToSeconds(long milis)
    {
        return (int) (milis / 1000);
    }

    /**
     * The X letter accepts Z, +hh, +hhmm or +hh:mm after the seconds, and the default locale is
     * used. On failure it returns now, which is also where the dateArming* and parseUTCDate
     * fallbacks end.
     */
    public static Date dateFromStringISO8601(String date)
    {
        SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX");
        try
        {
            Date d = iso8601Format.parse(date);
            return d;
        }
        catch (ParseException e)
        {
            return new Date();
        }
    }

    /**
     * Expects a space before an RFC 822 offset such as +0100, and returns now on mismatch.
     */
    public static Date dateFromStringISO8601TimeZoneWithSpace(String date)
    {
        SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.UK);
        try
        {
            Date d = iso8601Format.parse(date);
            return d;
        }
        catch (ParseException e)
        {
            return new Date();
        }
    }

    /**
     * Writes the device-zone time with a colon-free offset such as +0100, the shape dateArmingTime
     * tries first.
     */
    public static String dateToStringISO8601(Date date)
    {
        SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK);
        return iso8601Format.format(date);
    }

    /**
     * Tries a +hhmm offset right after the seconds. If that fails, for example with +hh:mm, the
     * ISO 8601 parser gets a second attempt.
     */
    public static Date dateArmingTime(String date)
    {
        SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK);
        try
        {
            Date d = iso8601Format.parse(date);
            return d;
        }
        catch (ParseException e)
        {
            return DateHelper.dateFromStringISO8601(date);
        }
    }

    /**
     * Uses a space instead of T. Its fallback still expects a T, so a spaced string that fails
     * here usually ends as now.
     */
    public static Date dateArmingTimeNoT(String date)
    {
        SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", Locale.UK);
        try
        {
            Date d = iso8601Format.parse(date);
            return d;
        }
        catch (ParseException e)
        {
            return DateHelper.dateFromStringISO8601(date);
        }
    }

    /**
     * The Z is literal, so the zone is set to GMT to read the fields as UTC rather than device
     * time.
     */
    public static Date dateArmingTimeZFormat(String date)
    {
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        utcFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        try
        {
            Date d = utcFormat.parse(date);
            return d;
        }
        catch (ParseException e)
        {
            return DateHelper.dateFromStringISO8601(date);
        }
    }

    /**
     * Expects a zone name after a space, as in yyyy-MM-dd HH:mm:ss UTC.
     */
    public static Date parseUTCDate(String date)
    {
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.UK);
        utcFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        try
        {
            Date d = utcFormat.parse(date);
            return d;
        }
        catch (ParseException e)
        {
            return DateHelper.dateFromStringISO8601(date);
        }
    }

    /**
     * Checks run in order. Null gives now, any Z goes to the GMT parser, UTC goes to parseUTCDate,
     * a remaining space goes to dateArmingTimeNoT, and everything else goes to dateArmingTime. A
     * UTC string also contains a space, so the UTC check must come before the space check or the
     * string would reach the offset parser.
     */
    public static Date parserAllDateFormats(String date)
    {
        if(date == null)
        {
            return new Date();
        }
        else if(date.contains("Z"))
        {
            return DateHelper.dateArmingTimeZFormat(date);
        }
        else if(date.contains("UTC"))
        {
            return DateHelper.parseUTCDate(date);
        }
        else if(date.contains(" "))
        {
            return DateHelper.dateArmingTimeNoT(date);
        }

        return DateHelper.dateArmingTime(date);
    }

    /**
     * date must be non-null, because contains is called on it directly.
     */
    public static Date parseStreamDataFormats(String date)
    {
        if(date.contains("UTC"))
        {
            return DateHelper.parseUTCDate(date);
        }
        else
        {
            return DateHelper.dateFromStringISO8601TimeZoneWithSpace(date);
        }
    }

    /**
     * DateFormat.parse may stop before the end of the text, so a full timestamp yields its day at
     * midnight in device time. Null or unparsable input gives now.
     */
    public static Date parseDateDaysOnly(String date)
    {
        if (date != null)
        {
            SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
            try
            {
                Date d = iso8601Format.parse(date);
                return d;
            }
            catch (ParseException e)
            {
                return new Date();
            }
        }
        else
        {
            return new Date();
        }
    }

    /**
     * format 1 gives time only, 3 gives date then time, 4 gives date only via parseDateDaysOnly,
     * and any other value gives time then date. A null or empty date returns an empty string.
     */
    public static String prepareDateText(Context context, String date, int format)
    {
        String result = "";
        Calendar cal = Calendar.getInstance();

        if(date != null && date.length() > 0)
        {
            Date d;
            if(format == 4)
            {
                d = DateHelper.parseDateDaysOnly(date);
            }
            else
            {
                d = DateHelper.parserAllDateFormats(date);
            }
            cal.setTimeInMillis(d.getTime());

            String minutes;
            String hours;

            // Hour 7 becomes "07", while 13 stays "13".
            if (cal.get(Calendar.HOUR_OF_DAY) < 10)
            {
                hours = "0" + cal.get(Calendar.HOUR_OF_DAY);
            }
            else
            {
                hours = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
            }

            if (cal.get(Calendar.MINUTE) < 10)
            {
                minutes = "0" + cal.get(Calendar.MINUTE);
            }
            else
            {
                minutes = String.valueOf(cal.get(Calendar.MINUTE));
            }

            if(format == 1)
            {
                result = String.format(context.getString(R.string.incident_list_date_format_time_only), hours,minutes);
            }
            else
            {
                String day;
                String month;
                String year;

                if (cal.get(Calendar.DAY_OF_MONTH) < 10)
                {
                    day = "0" + cal.get(Calendar.DAY_OF_MONTH);
                }
                else
                {
                    day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
                }

                // Calendar.MONTH is zero-based, so index 4 becomes "05".
                if ((cal.get(Calendar.MONTH) + 1) < 10)
                {
                    month = "0" + (cal.get(Calendar.MONTH) + 1);
                }
                else
                {
                    month = String.valueOf(cal.get(Calendar.MONTH) + 1);
                }

                year = String.valueOf(cal.get(Calendar.YEAR));

                if(format == 3)
                {
                    result = String.format(context.getString(R.string.incident_list_date_format), day, month, year, hours,minutes);
                }
                else if(format == 4)
                {
                    result = String.format(context.getString(R.string.insurance_details_date_format), day, month, year);
                }
                else
                {
                    result = String.format(context.getString(R.string.incident_list_date_format_time_first), hours, minutes, day, month, year);
                }
            }
        }

        return result;
    }


    public static String prepareDateForIncidentsHeaders(String date, Resources resources)
    {
        Calendar cal = Calendar.getInstance();
        Date d = DateHelper.parserAllDateFormats(date);
        cal.setTimeInMillis(d.getTime());

        return prepareDateForIncidentsHeaders(cal, resources);
    }

    public static String prepareDateForIncidentsListHeader(Calendar cal, Resources resources)
    {
        StringBuilder dateString = new StringBuilder();
        dateString.append(resources.getString(R.string.incident_log_header_start_date_header));
        dateString.append(" ");
        dateString.append(prepareDateForIncidentsHeaders(cal, resources));

        return dateString.toString();
    }

    /**
     * getMonths is indexed by the zero-based Calendar.MONTH directly, so no +1 is needed here.
     * Dutch names are used when the flavor check is true and English names otherwise.
     */
    public static String prepareDateForIncidentsHeaders(Calendar cal, Resources resources)
    {
        String result = "";

        DateFormatSymbols symbols;
        if(FlavorsUtils.isANWBAppVariant())
        {
            symbols= new DateFormatSymbols(new Locale("nl", "NL"));
        }
        else
        {
            symbols = new DateFormatSymbols(Locale.ENGLISH);
        }

        String day;
        String month;
        String year;

        if (cal.get(Calendar.DAY_OF_MONTH) < 10)
        {
            day = "0" + cal.get(Calendar.DAY_OF_MONTH);
        }
        else
        {
            day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
        }

        month = symbols.getMonths()[cal.get(Calendar.MONTH)];
        year = String.valueOf(cal.get(Calendar.YEAR));

        result = String.format(resources.getString(R.string.incident_log_header_start_date), day, month , year);

        return result;
    }

    /**
     * 125000 ms gives time 125, minutes 2, seconds 5 and "02:05". Minutes never roll into hours,
     * so 6000000 ms gives "100:00".
     */
    public static String prepareTimeForArmingSlider(long timeInMillis)
    {
        String result;

        long time = timeInMillis/1000;
        int minutes = (int)(time/60);
        int seconds = (int)(time%60);

        String secondsString = (seconds < 10) ? "0" + seconds : String.valueOf(seconds);

        String minutesString;
        if(minutes < 10)
        {
            minutesString = "0" + minutes;
        }
        else
        {
            minutesString = String.valueOf(minutes);
        }

        result = minutesString + ":" + secondsString;

        return result;
    }

    /**
     * Uses a 12-hour clock with an AM/PM marker in US English, in device time.
     */
    public static String prepareTimeForCamera(long millis)
    {
        Date date = new Date(millis);
        SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a", Locale.US);

        return format.format(date);
    }

    /**
     * The doubled quote produces an apostrophe before the two-digit year.
     */
    public static String prepareDateForCamera(long millis)
    {
        Date date = new Date(millis);
        SimpleDateFormat format = new SimpleDateFormat("EEE d MMM ''yy", Locale.US);

        return format.format(date);
    }
}
