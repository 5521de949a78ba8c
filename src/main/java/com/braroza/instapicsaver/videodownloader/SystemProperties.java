/*
 * Reads a fixed set of JVM and OS system properties once, when the class is initialized, into
 * public static fields, and derives version and platform flags from them. Static fields are
 * initialized in textual order, so each derived field is declared after the raw fields it reads:
 * javaVersionNumber after javaVersion, the parsed versions after javaVersionNumber, and isUnix
 * after the individual OS flags. Any property that is missing or blocked by a SecurityException is
 * null, and every flag built from a null value is false.
 */
package com.braroza.instapicsaver.videodownloader;

public class SystemProperties {

    /**
     * Each field below is null when its property is unset or when reading it throws a
     * SecurityException.
     */
    public static final String awtToolkit = getSystemProperty("awt.toolkit");

    public static final String fileEncoding = getSystemProperty("file.encoding");

    public static final String fileSeparator = getSystemProperty("file.separator");

    public static final String awtFonts = getSystemProperty("java.awt.fonts");

    public static final String awtGraphicsEnv = getSystemProperty("java.awt.graphicsenv");

    public static final String awtHeadless = getSystemProperty("java.awt.headless");

    public static final String awtPrinterJob = getSystemProperty("java.awt.printerjob");

    public static final String javaClassPath = getSystemProperty("java.class.path");

    public static final String javaClassVersion = getSystemProperty("java.class.version");

    public static final String javaCompiler = getSystemProperty("java.compiler");

    public static final String javaEndorsedDirs = getSystemProperty("java.endorsed.dirs");

    public static final String javaExtDirs = getSystemProperty("java.ext.dirs");

    public static final String javaHome = getSystemProperty("java.home");

    public static final String javaIoTmpDir = getSystemProperty("java.io.tmpdir");

    public static final String javaLibraryPath = getSystemProperty("java.library.path");

    public static final String javaRuntimeName = getSystemProperty("java.runtime.name");

    public static final String javaRuntimeVersion = getSystemProperty("java.runtime.version");

    public static final String javaSpecificationName = getSystemProperty("java.specification.name");

    public static final String javaSpecificationVendor = getSystemProperty("java.specification.vendor");

    public static final String javaSpecificationVersion = getSystemProperty("java.specification.version");

    public static final String javaPreferencesFactory = getSystemProperty("java.util.prefs.PreferencesFactory");

    public static final String javaVendor = getSystemProperty("java.vendor");

    public static final String javaVendorUrl = getSystemProperty("java.vendor.url");

    public static final String javaVersion = getSystemProperty("java.version");

    public static final String javaVmInfo = getSystemProperty("java.vm.info");

    public static final String javaVmName = getSystemProperty("java.vm.name");

    public static final String javaVmSpecificationName = getSystemProperty("java.vm.specification.name");
    public static final String javaVmSpecificationVendor = getSystemProperty("java.vm.specification.vendor");
    public static final String javaVmSpecificationVersion = getSystemProperty("java.vm.specification.version");
    public static final String javaVmVendor = getSystemProperty("java.vm.vendor");

    public static final String javaVmVersion = getSystemProperty("java.vm.version");

    public static final String lineSeparator = getSystemProperty("line.separator");

    public static final String osArch = getSystemProperty("os.arch");

    public static final String osName = getSystemProperty("os.name");

    public static final String osVersion = getSystemProperty("os.version");

    public static final String pathSeparator = getSystemProperty("path.separator");

    /**
     * Reads user.country first and falls back to user.region only when user.country is null; on
     * the non-null path the property is read twice.
     */
    public static final String userCountry = getSystemProperty("user.country") == null ? getSystemProperty("user.region") : getSystemProperty("user.country");

    public static final String userDir = getSystemProperty("user.dir");
    public static final String userHome = getSystemProperty("user.home");
    public static final String userLanguage = getSystemProperty("user.language");
    public static final String userName = getSystemProperty("user.name");
    public static final String userTimezone = getSystemProperty("user.timezone");
    /**
     * Must stay below javaVersion; if moved above it, the helper would see null and this field
     * would be null too. Example: "1.8.0_45" is kept whole, since it starts with a digit.
     */
    public static final String javaVersionNumber = extractJavaVersionNumber();
    public static final float javaVersionFloat = parseJavaVersionFloat();
    public static final int javaVersionInt = parseJavaVersionInt();
    /**
     * Prefix tests on javaVersionNumber, each false when it is null.
     */
    public static final boolean isJava11 = isJavaVersionPrefix("1.1");
    public static final boolean isJava12 = isJavaVersionPrefix("1.2");
    public static final boolean isJava13 = isJavaVersionPrefix("1.3");
    public static final boolean isJava14 = isJavaVersionPrefix("1.4");
    public static final boolean isJava15 = isJavaVersionPrefix("1.5");
    public static final boolean isJava16 = isJavaVersionPrefix("1.6");
    public static final boolean isAix = isOsNamePrefix("AIX");
    public static final boolean isHpUx = isOsNamePrefix("HP-UX");
    public static final boolean isIrix = isOsNamePrefix("Irix");
    /**
     * Accepts either capitalization, since startsWith is case-sensitive.
     */
    public static final boolean isLinux = isOsNamePrefix("Linux") || isOsNamePrefix("LINUX");
    public static final boolean isMac = isOsNamePrefix("Mac");
    /**
     * An OS name starting with "Mac OS X" also sets isMac, because that test needs only the prefix
     * "Mac".
     */
    public static final boolean isMacOsX = isOsNamePrefix("Mac OS X");
    public static final boolean isOs2 = isOsNamePrefix("OS/2");
    public static final boolean isSolaris = isOsNamePrefix("Solaris");
    public static final boolean isSunOs = isOsNamePrefix("SunOS");
    /**
     * Reads the flags above, so it must stay after them. Mac names other than Mac OS X never set
     * it, and neither does Windows.
     */
    public static final boolean isUnix = isAix || isHpUx || isIrix || isLinux || isMacOsX || isSolaris || isSunOs;
    public static final boolean isWindows = isOsNamePrefix("Windows");
    public static final boolean isWindows2000 = isOsNameAndVersion("Windows", "5.0");
    /**
     * Windows 95 and 98 share the "Windows 9" prefix and are told apart only by an os.version of
     * 4.0 versus 4.1. The other Windows checks match any name starting with "Windows" plus a
     * version prefix.
     */
    public static final boolean isWindows95 = isOsNameAndVersion("Windows 9", "4.0");
    public static final boolean isWindows98 = isOsNameAndVersion("Windows 9", "4.1");
    public static final boolean isWindowsMe = isOsNameAndVersion("Windows", "4.9");
    public static final boolean isWindowsNt = isOsNamePrefix("Windows NT");
    public static final boolean isWindowsXp = isOsNameAndVersion("Windows", "5.1");
    public static final boolean isWindowsVista = isOsNameAndVersion("Windows", "6.0");

    /**
     * Keeps the first three characters and, when there are at least five, appends the fifth,
     * dropping the fourth. Example: "1.8.0_45" gives "1.8" + "0" = "1.80", parsed as 1.8f, and
     * "1.6" gives 1.6f. A parse failure leaves 0.0f, as does a null value or one shorter than
     * three characters.
     */
    private static float parseJavaVersionFloat() {
        float version = 0.0F;
        if (javaVersionNumber != null && javaVersionNumber.length() >= 3) {
            String fixedplaces = javaVersionNumber.substring(0, 3);
            if (javaVersionNumber.length() >= 5) {
                fixedplaces = fixedplaces + javaVersionNumber.substring(4, 5);
            }

            try {
                version = Float.parseFloat(fixedplaces);
            } catch (Exception e) {
            }
        }

        return version;
    }

    private static boolean isJavaVersionPrefix(String versionPrefix) {
        return javaVersionNumber == null ? false : javaVersionNumber.startsWith(versionPrefix);
    }

    /**
     * The name and the version must both be present, and both prefixes must match.
     */
    private static boolean isOsNameAndVersion(String osNamePrefix, String osVersionPrefix) {
        return osName != null && osVersion != null
                && osName.startsWith(osNamePrefix)
                && osVersion.startsWith(osVersionPrefix);
    }

    /**
     * Joins the first, third and fifth characters, skipping the separators, and uses "0" when
     * there is no fifth. Example: "1.8.0_45" gives "180" and so 180, and "1.6" gives "160". A
     * parse failure or a value shorter than three characters yields 0.
     */
    private static int parseJavaVersionInt() {
        int version = 0;
        if (javaVersionNumber != null && javaVersionNumber.length() >= 3) {
            String fixedplaces = javaVersionNumber.substring(0, 1) + javaVersionNumber.substring(2, 3) + (javaVersionNumber.length() >= 5 ? javaVersionNumber.substring(4, 5) : "0");

            try {
                version = Integer.parseInt(fixedplaces);
            } catch (Exception e) {
            }
        }

        return version;
    }

    private static boolean isOsNamePrefix(String osNamePrefix) {
        return osName == null ? false : osName.startsWith(osNamePrefix);
    }

    /**
     * Drops everything before the first digit. Returns null when
     * javaVersion is null or has no digit.
     */
    private static String extractJavaVersionNumber() {
        if (javaVersion != null) {
            for (int i = 0; i < javaVersion.length(); ++i) {
                char ch = javaVersion.charAt(i);
                // Only the ASCII digits 0 to 9 count; the returned tail keeps everything from that
                // digit on, letters and separators included.
                if (ch >= '0' && ch <= '9') {
                    return javaVersion.substring(i);
                }
            }
        }

        return null;
    }

    /**
     * Catches only SecurityException. The message goes to standard error and the field gets null,
     * so class initialization does not fail on a restricted runtime.
     */
    private static String getSystemProperty(String property) {
        String answer;
        try {
            answer = System.getProperty(property);
        } catch (SecurityException e) {
            System.err.println("Caught a SecurityException reading the system property \'" + property + "\'; the SystemUtils property value will default to null.");
            answer = null;
        }

        return answer;
    }
}
