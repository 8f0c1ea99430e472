package com.fensatec.logger;

/**
 * An output FNLogger writes every message to. level: 1 verbose, 2 debug, 3 info, 4 warn,
 * 5 error, 6 fetal.
 */
public interface IFNLoggerOutput {
    void log(int level, String tag, String msg, Throwable tr);
}
