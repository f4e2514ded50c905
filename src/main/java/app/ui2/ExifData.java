/*
 * Holds a photo's EXIF tags as a name-to-string map along with a preserveOriginal flag.
 * withLocationAndDate copies the map, adds GPS, capture time and device make and model only where
 * they are absent, and wraps the result in a new instance with the same flag, leaving the source
 * map unchanged. Two static volatile slots, current and instance, let other threads share an
 * instance.
 */
package app.ui2;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class ExifData {

    /**
     * Thirty tag names: date and time fields, GPS fields, camera and exposure fields, then Flash
     * and WhiteBalance.
     */
    public static final List<String> exifTags = CollectionsKt.listOf(new String[]{
            "DateTime",
            "DateTimeOriginal",
            "DateTimeDigitized",
            "SubSecTime",
            "SubSecTimeOriginal",
            "SubSecTimeDigitized",
            "OffsetTime",
            "OffsetTimeOriginal",
            "OffsetTimeDigitized",

            "GPSLatitude",
            "GPSLatitudeRef",
            "GPSLongitude",
            "GPSLongitudeRef",
            "GPSAltitude",
            "GPSAltitudeRef",
            "GPSTimeStamp",
            "GPSDateStamp",
            "GPSProcessingMethod",
            "GPSImgDirection",
            "GPSImgDirectionRef",

            "Make",
            "Model",
            "Software",
            "FNumber",
            "ExposureTime",
            "FocalLength",
            "FocalLengthIn35mmFilm",
            "ISOSpeedRatings",

            "Flash",
            "WhiteBalance"
    });

    public final Map<String, String> tags;

    public final boolean preserveOriginal;

    /** The EXIF of the last photo taken in the app (set when a shot is captured); null before one. */
    public static volatile ExifData current;

    public ExifData(Map<String, String> tags, boolean preserveOriginal) {
        this.tags = tags;
        this.preserveOriginal = preserveOriginal;
    }

    // Returns a copy with GPS position, capture time and device make/model filled in where missing.
    public final ExifData withLocationAndDate(Double latitude, Double longitude, Long date) {
        Map<String, String> newTags = MapsKt.toMutableMap(tags);

        // GPS is added only when GPSLatitude is absent and both coordinates are given. If
        // GPSLatitude already exists, none of the four GPS tags is written, not even a missing
        // ref.
        if (!tags.containsKey("GPSLatitude") && latitude != null && longitude != null) {
            // Rejects NaN and infinite coordinates: NaN fails every comparison, and infinity
            // exceeds MAX_VALUE.
            if (Math.abs(latitude) <= Double.MAX_VALUE && Math.abs(longitude) <= Double.MAX_VALUE) {
                newTags.put("GPSLatitude", IntegrityHelper.toDmsString(Math.abs(latitude)));
                // The sign picks the hemisphere and the magnitude goes to toDmsString; for
                // example, latitude -33.5 gives ref S and toDmsString(33.5), and 0 counts as N.
                newTags.put("GPSLatitudeRef", latitude >= 0 ? "N" : "S");
                newTags.put("GPSLongitude", IntegrityHelper.toDmsString(Math.abs(longitude)));
                newTags.put("GPSLongitudeRef", longitude >= 0 ? "E" : "W");
            }
        }

        // DateTime is filled only together with DateTimeOriginal, so if DateTimeOriginal is
        // present but DateTime is not, DateTime stays missing.
        if (!newTags.containsKey("DateTimeOriginal")) {
            // Colon-separated date with a 24-hour clock in the default time zone; Locale.US keeps
            // the digits ASCII.
            String dt = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(new Date(date));
            newTags.put("DateTimeOriginal", dt);
            if (!newTags.containsKey("DateTime")) {
                newTags.put("DateTime", dt);
            }
        }

        if (!newTags.containsKey("Make")) {
            newTags.put("Make", Build.MANUFACTURER);
        }
        if (!newTags.containsKey("Model")) {
            newTags.put("Model", Build.MODEL);
        }

        return new ExifData(newTags, preserveOriginal);
    }

    public static volatile ExifData instance;

}
