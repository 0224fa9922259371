/*
 * Supplies boxed defaults, so each can be stored wherever an Object of the property's type is
 * expected. Units differ: seconds for keep-alive, minutes for heartbeat, sync frequencies and the
 * peak window, KB for trace size. The peak window runs from minute 480 (08:00) to 1080 (18:00) on
 * the days of mask 0x3E, binary 0111110: bits 1 to 5 set, bits 0 and 6 clear.
 */
package com.sybase.messaging.common;

/**
 * Default values of properties. Each has the type of the properties it is the default of:
 * Boolean, Integer or String.
 */
public final class PropertyDefaultValue
{
    public static final String EMPTY_STRING = "";
    public static final Integer ZERO = Integer.valueOf(0);
    public static final Boolean TRUE = Boolean.TRUE;
    public static final Boolean FALSE = Boolean.FALSE;

    /** The messaging server port, as the logon screen proposes it. */
    public static final Integer SERVER_PORT = Integer.valueOf(5001);

    /** Seconds, within 30..1800. */
    public static final Integer ADVANCED_KEEP_ALIVE_DEFAULT = Integer.valueOf(240);
    /** Application log entries, within 5..100. */
    public static final Integer ADVANCED_STATUS_COUNT_DEFAULT = Integer.valueOf(10);
    /** MocaLog level Normal. */
    public static final Integer ADVANCED_MOCA_TRACE_LVL_DEFAULT = Integer.valueOf(1);
    /** KB: MocaLog's 1 MB default size. */
    public static final Integer ADVANCED_MOCA_TRACE_SZ_DEFAULT = Integer.valueOf(1024);
    /** Minutes, within 0..1440. */
    public static final Integer ADVANCED_HEART_BEAT_TIME_DEFAULT = Integer.valueOf(240);

    public static final Integer DEFAULT_PUSH_PORT = Integer.valueOf(0);

    /** Scheduled sync: minutes between syncs in and out of the peak hours. */
    public static final Integer PEAK_FREQ = Integer.valueOf(60);
    /**
     * Four times PEAK_FREQ: off peak a sync runs every 240 minutes instead of every 60.
     */
    public static final Integer OFF_PEAK_FREQ = Integer.valueOf(240);
    /** Minutes after midnight. */
    public static final Integer PEAK_FREQ_START = Integer.valueOf(8 * 60);
    /**
     * 18 * 60 = 1080 minutes after midnight, 18:00; with the start at 480 the peak window lasts
     * 600 minutes.
     */
    public static final Integer PEAK_FREQ_END = Integer.valueOf(18 * 60);
    /** Bit n for day n of the week, Sunday 0: Monday to Friday. */
    public static final Integer PEAK_FREQ_DAYS = Integer.valueOf(0x3E);

    public static final String PROXY_PUSH_ENDPOINT_DEFAULT = "";
}
