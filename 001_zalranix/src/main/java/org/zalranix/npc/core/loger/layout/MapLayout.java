/*
 * Formats log4j events whose message is a Map, in two passes. formatMap first replaces each %k or
 * %k{NAME} in the pattern with map values, then log4j's PatternParser applies ordinary conversions
 * such as %d to the result. Map values have % doubled before insertion, so the second pass prints
 * them literally. When withoutLineSeparators is set, the output has % doubled again, newlines
 * turned into the text %n, carriage returns dropped and a trailing newline replaced by CRLF. Both
 * StringBuffers are instance state reused on every call.
 */
package org.zalranix.npc.core.loger.layout;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.helpers.PatternConverter;
import org.apache.log4j.helpers.PatternParser;
import org.apache.log4j.spi.LoggingEvent;
import org.zalranix.npc.core.loger.LogMapKeys;

public class MapLayout extends PatternLayout {

    public static final String DEFAULT_CONVERSION_PATTERN = "%k%n";
    protected static final String LINE_SEPARATOR = "\r\n";
    protected static final String CONVERSION_KEY = "%k";
    protected static final char OPTION_LEFT_SEPARATOR = '{';
    protected static final char OPTION_RIGHT_SEPARATOR = '}';

    /**
     * BUF_SIZE is the starting capacity of both buffers; above MAX_CAPACITY, refreshBuffer swaps
     * in a fresh buffer for sbuf instead of clearing it.
     */
    protected final int BUF_SIZE = 256;
    protected final int MAX_CAPACITY = 1024;
    private StringBuffer sbuf = new StringBuffer(BUF_SIZE);
    private StringBuffer mbuf = new StringBuffer(BUF_SIZE);

    private String pattern;
    private boolean printMapLayoutErrors;
    private boolean withoutLineSeparators;

    public MapLayout() {
        this(DEFAULT_CONVERSION_PATTERN);
    }

    public MapLayout(String pattern) {
        // A null pattern falls back to %k%n, which prints all map values separated by spaces and
        // then a line end.
        this.pattern = (pattern == null) ? DEFAULT_CONVERSION_PATTERN : pattern;

        this.printMapLayoutErrors = true;
        this.withoutLineSeparators = true;
    }

    public void setConversionPattern(String conversionPattern) {
        // Unlike the constructor, null here keeps the current pattern rather than resetting to the
        // default.
        this.pattern = (conversionPattern == null) ? pattern : conversionPattern;
    }

    public String getConversionPattern() {
        return pattern;
    }

    public boolean getPrintMapLayoutErrors() {
        return printMapLayoutErrors;
    }

    public void setPrintMapLayoutErrors(boolean printMapLayoutErrors) {
        this.printMapLayoutErrors = printMapLayoutErrors;
    }

    @Override
    public void activateOptions() {
    }

    @Override
    public boolean ignoresThrowable() {
        // True tells log4j appenders to write the throwable themselves, since this layout never
        // prints it.
        return true;
    }

    protected PatternParser createPatternParser(String pattern) {
        return new PatternParser(pattern);
    }

    public String format(LoggingEvent event) {
        String formattedPattern = formatMap(pattern, event);
        formattedPattern = formatPattern(formattedPattern, event);
        if (withoutLineSeparators) {
            formattedPattern = convertToStringWithoutLineSeparator(formattedPattern);
        }
        return formattedPattern;
    }

    private String convertToStringWithoutLineSeparator(String formattedPattern) {
        // Doubling % first keeps literal percent signs apart from the %n markers added next; for
        // example, "a\nb\r\n" becomes "a%nb" followed by CRLF.
        formattedPattern = formattedPattern.replaceAll("%", "%%");
        if (formattedPattern.endsWith("\n")) {
            StringBuilder stringBuilder = new StringBuilder(formattedPattern);
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            formattedPattern = stringBuilder.toString().replaceAll("\n", "%n").replaceAll("\r", "");
            formattedPattern += LINE_SEPARATOR;
        } else {
            formattedPattern = formattedPattern.replaceAll("\n", "%n").replaceAll("\r", "");
        }
        return formattedPattern;
    }

    private String formatMap(String pattern, LoggingEvent event) {
        Map mapEvent = constructMapEvent(event);

        mbuf.setLength(0);
        mbuf.append(pattern);
        int keyConversionIndex = mbuf.indexOf(CONVERSION_KEY);
        // Each pass replaces one "%k" and searches again after the inserted value; values have
        // their "%" doubled, and "%%k" still contains "%k", so the inserted text is skipped.
        while (keyConversionIndex != -1) {
            String option = extractKeyOption(mbuf, keyConversionIndex);
            // tailStart marks where the text after this conversion begins, and the tail length
            // lets the next search start right after the inserted value: in "x%k{A}y" with A=5 the
            // tail "y" has length 1, so the search resumes at index 2 of "x5y".
            int tailStart = (option == null) ? keyConversionIndex + 2
                    : mbuf.indexOf(String.valueOf(OPTION_RIGHT_SEPARATOR), keyConversionIndex) + 1;
            int tailLength = mbuf.length() - tailStart;
            putValue(mapEvent, mbuf, keyConversionIndex, option);
            keyConversionIndex = mbuf.indexOf(CONVERSION_KEY, mbuf.length() - tailLength);
        }
        return mbuf.toString();
    }


    /**
     * With no option every map value is inserted; with one, the text up to the first closing brace
     * after %k is replaced by that key's value, or by nothing if it is absent.
     */
    private void putValue(Map<String, Object> mapEvent, StringBuffer pattern, int conversionKeyIndex, String option) {
        String value = "";
        int endConversion = conversionKeyIndex + 2;
        if (option == null) {
            value = getMapEventValues(mapEvent);
        } else {
            value = getMapEventValue(mapEvent, option);
            endConversion = pattern.indexOf(String.valueOf(OPTION_RIGHT_SEPARATOR), conversionKeyIndex) + 1;
        }

        value = value.replaceAll("%","%%");

        pattern.delete(conversionKeyIndex, endConversion);
        pattern.insert(conversionKeyIndex, value);
    }

    private String getMapEventValue(Map<String, Object> mapEvent, Object key) {
        // The option text goes through LogMapKeys.valueOf and that result, not the raw string, is
        // the map key.
        Object value = mapEvent.get(LogMapKeys.valueOf(key.toString()));
        return value != null ? value.toString() : "";
    }

    private String getMapEventValues(Map<String, Object> mapEvent) {
        StringBuffer allValues = new StringBuffer();
        for (Object value : mapEvent.values()) {
            // Each value is followed by one space, so a non-empty result ends with a space; order
            // is the map's own iteration order, and an empty map gives "".
            allValues.append(value + " ");
        }
        return allValues.toString();
    }

    private String extractKeyOption(StringBuffer pattern, int keyConversionIndex) {
        int i = keyConversionIndex;
        // Only a brace directly after %k counts as an option; %k{} yields an empty option and is
        // treated as a bare %k, leaving the {} in the text.
        if ((i + 2 < pattern.length()) && (pattern.charAt(i + 2) == OPTION_LEFT_SEPARATOR)) {
            String option = extractOption(i + 2, pattern);
            if (option == null || option.isEmpty()) {
                return null;
            } else {
                return option;
            }
        }
        return null;
    }

    private String formatPattern(String pattern, LoggingEvent event) {
        refreshBuffer(sbuf);
        PatternParser patternParser = createPatternParser(pattern);
        // The converters form a linked chain walked in order, each appending to sbuf; the %
        // doubled in map values comes out as single %.
        PatternConverter patternConverter = patternParser.parse();
        while (patternConverter != null) {
            patternConverter.format(sbuf, event);
            patternConverter = patternConverter.next;
        }
        patternParser = null;
        return sbuf.toString();
    }

    private void refreshBuffer(StringBuffer buf){
        if(buf.capacity() > MAX_CAPACITY){
            sbuf = new StringBuffer(BUF_SIZE);
        } else {
            buf.setLength(0);
        }
    }


    protected Map<String, Object> constructMapEvent(LoggingEvent event) {
        Map mapEvent = null;
        try {
            // A message that is not a Map fails the cast and is replaced by an empty map, so %k
            // then prints nothing.
            mapEvent = (Map) event.getMessage();
        } catch (Exception ex) {
            mapEvent = new HashMap<String, Object>();
        }
        return mapEvent;
    }


    protected String extractOption(int begin, StringBuffer pattern) {
        int i = begin;
        int patternLength = pattern.length();
        int end;


        if ((i < patternLength) && (pattern.charAt(i) == OPTION_LEFT_SEPARATOR)) {
            end = pattern.indexOf(String.valueOf(OPTION_RIGHT_SEPARATOR), i);
            // end > i also rejects a missing closing brace, where indexOf returns -1, and the
            // method returns null.
            if (end > i) {
                String r = pattern.substring(i + 1, end);
                i = end + 1;
                return r;
            }
        }
        return null;
    }

    public boolean getWithoutLineSeparators() {
        return withoutLineSeparators;
    }

    public void setWithoutLineSeparators(boolean withoutLineSeparators) {
        this.withoutLineSeparators = withoutLineSeparators;
    }
}
