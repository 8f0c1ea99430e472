/*
 * A fluent logger contract: the three setters return a logger, and each of the six levels can log
 * a message, a throwable, or both.
 */
package com.fensatec.logger;

/**
 * A tagged logger; levels from low to high: verbose, debug, info, warn, error, fetal.
 */
public interface IFNLogger {
    /**
     * Because the setters return a logger, calls can chain, e.g.
     * logger.level(3).subTag("pay").info(msg).
     */
    IFNLogger enabled(boolean enabled);

    IFNLogger level(int level);

    IFNLogger subTag(String subTag);

    void debug(String msg, Throwable tr);

    void error(String msg, Throwable tr);

    void fetal(String msg, Throwable tr);

    void info(String msg, Throwable tr);

    void verbose(String msg, Throwable tr);

    void warn(String msg, Throwable tr);

    void debug(String msg);

    void error(String msg);

    void fetal(String msg);

    void info(String msg);

    void verbose(String msg);

    void warn(String msg);

    void debug(Throwable tr);

    void error(Throwable tr);

    void fetal(Throwable tr);

    void info(Throwable tr);

    void verbose(Throwable tr);

    void warn(Throwable tr);
}
