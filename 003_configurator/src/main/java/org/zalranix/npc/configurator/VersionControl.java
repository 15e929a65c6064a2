/*
 * Supplies the configurator's version strings and build time. Fixed major, minor and maintenance
 * numbers are combined with a build time and a revision obtained through ManifestReader, each with
 * a default of -1. Everything is computed once during class initialization, and the getters only
 * return the cached values.
 */
package org.zalranix.npc.configurator;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.zalranix.util.versioning.ManifestReader;

public class VersionControl{
    public final static String DATE_TIME_PATTERN = "dd MMM yyyy HH:mm:ss";

    private final static int MAJOR = 2;

    private final static int MINOR = 0;

    private final static int MAINTENANCE = 1;

    private final static String BUILD_TYPE = "";

    private static int revision = -1;

    private static String version;

    private static String shortVersion;

    /**
     * This initializer runs before the static block, because static initializers execute in
     * textual order.
     */
    private static long buildTime = ManifestReader.getBuildTimeAttribute(VersionControl.class, -1L);

    private static String buildTimeAsString;

    static{
        // A negative build time, such as the -1 default, is shown as "n/a".
        if(buildTime >= 0){
            // The default locale decides the month names in the formatted date.
            SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault());

            buildTimeAsString = dateFormat.format(new Date(buildTime));
        }else{
            buildTimeAsString = "n/a";
        }

        revision = ManifestReader.getRevisionAttribute(VersionControl.class, -1);

        // The "#" pattern prints plain digits without grouping separators, so 2, 0, 1 gives
        // "2.0.1".
        shortVersion = MessageFormat.format("{0,number,#}.{1,number,#}.{2,number,#}", MAJOR, MINOR, MAINTENANCE);

        version = (revision >= 0) ? MessageFormat.format(shortVersion + ".{0,number,#}", revision) : shortVersion;
    }


    public static String getVersion(){
        return getVersion(true);
    }

    public static String getVersion(boolean withBuildType){
        String result = version;

        // The result starts as the cached version and changes only when BUILD_TYPE is non-empty.
        // With BUILD_TYPE set to "", it equals version.
        if(withBuildType && BUILD_TYPE != null && !BUILD_TYPE.isEmpty()){
            result += ' ';
        }

        return result;
    }

    public static String getShortVersion(){
        return getShortVersion(true);
    }

    public static String getShortVersion(boolean withBuildType){
        String result = shortVersion;

        if(withBuildType && BUILD_TYPE != null && !BUILD_TYPE.isEmpty()){
            result += ' ';
        }

        return result;
    }

    /**
     * A negative value means no build time was obtained, as the static block treats it.
     */
    public static long getBuildTime(){
        return buildTime;
    }

    public static String getBuildTimeAsString(){
        return buildTimeAsString;
    }

    public static int getMajor(){
        return MAJOR;
    }

    public static int getMinor(){
        return MINOR;
    }

    public static int getMaintenance(){
        return MAINTENANCE;
    }

    public static int getRevision(){
        return revision;
    }
}
