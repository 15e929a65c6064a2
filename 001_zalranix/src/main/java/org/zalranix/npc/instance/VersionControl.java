package org.zalranix.npc.instance;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.zalranix.util.versioning.ManifestReader;

/**
 * Version information; build time and revision are read from MANIFEST.MF.
 */
public class VersionControl {

    /** the date pattern to use to convert the time as a number of milliseconds
     * to a string */
    public static final String DATE_TIME_PATTERN = "dd MMM yyyy HH:mm:ss";

    private static final int MAJOR = 2;

    private static final int MINOR = 0;

    private static final int MAINTENANCE = 1;

    private static int revision;

    private static final String BUILD_TYPE = ""; /* add build suffix */

    private static String version;

    private static String shortVersion;

    private static final long buildTime;

    private static final String buildTimeAsString;

    static {
       // This is the fallback while the manifest has not been read yet; it is overwritten with the
       // manifest value further down.
       revision = -1;
       
       buildTime = ManifestReader.getBuildTimeAttribute(VersionControl.class, -1);

       // A negative build time means the manifest attribute was unavailable, so "n/a" is shown
       // instead of a date.
       if (buildTime >= 0) {
           // The date is formatted in the default locale, so month names such as "MMM" differ
           // between machines.
           SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault());
           buildTimeAsString = sdf.format(new Date(buildTime));
       } else {
           buildTimeAsString = "n/a";
       }

       MessageFormat mf = null;

       java.lang.Object[] objects = null;

       revision = ManifestReader.getRevisionAttribute(VersionControl.class, -1);

       // The "#" number pattern stops MessageFormat from inserting grouping separators, so version
       // parts stay plain digits; for example, 2, 0 and 1 give "2.0.1".
       mf = new MessageFormat("{0,number,#}.{1,number,#}.{2,number,#}");

       objects = new Object[3];

       objects[0] = MAJOR;

       objects[1] = MINOR;

       objects[2] = MAINTENANCE;

       VersionControl.shortVersion = mf.format(objects);

       if (revision >= 0) {
           mf = new MessageFormat(VersionControl.shortVersion + ".{0,number,#}");
           objects = new Object[] { revision };

           VersionControl.version = mf.format(objects);
       } else {
           VersionControl.version = VersionControl.shortVersion;
       }
    }

    /** Returns the exec version with build type*/
    public static String getVersion() {
        return VersionControl.getVersion(true /* withBuildType */);
    }

    /** Returns the exec version with build type, if necessary*/
    public static String getVersion(boolean withBuildType) {
        // With an empty build type, both getters return the same value whether or not the build
        // type is requested.
        if (BUILD_TYPE != null && !BUILD_TYPE.isEmpty() && withBuildType) {
            return VersionControl.version + " ";
        }

        return version;
    }

    /** Returns the exec version without revision and with build type */
    public static String getShortVersion() {
        return VersionControl.getShortVersion(true);
    }

    /** Returns the exec version without revision with build type, if necessary */
    public static String getShortVersion(boolean withBuildType) {
        if (BUILD_TYPE != null && !BUILD_TYPE.isEmpty() && withBuildType) {
            return VersionControl.shortVersion + " ";
        }

        return shortVersion;
    }

    /** Returns the buildTime */
    public static long getBuildTime() {
        return VersionControl.buildTime;
    }

    /**
     * Returns the buildTime as a string with the pattern
     * {@link #DATE_TIME_PATTERN}
     */
    public static String getBuildTimeAsString() {
        return VersionControl.buildTimeAsString;
    }

    /** Returns the major version. */
    public static int getMajor() {
        return MAJOR;
    }

    /** Returns the minor version. */
    public static int getMinor() {
        return MINOR;
    }

    /** Returns the maintenance version. */
    public static int getMaintenance() {
        return MAINTENANCE;
    }

    /** Returns the revision taken from MANIFEST.MF file. */
    public static int getRevision() {
        return VersionControl.revision;
    }
}
