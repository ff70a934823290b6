// Stand-in for ML Kit's event logger holder: the loggers by options, made on first use.
package logging;

public final class EventLoggers {
    public static LoggerCache cache;

    private EventLoggers() {}
}
