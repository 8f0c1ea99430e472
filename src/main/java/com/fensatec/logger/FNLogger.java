/*
 * Logs messages through a process-wide list of outputs that starts with logcat, filtered per
 * logger by an on/off switch and a minimum level. getLogger builds each instance with a tag taken
 * from a class, a string or an object. Every level method funnels into log, which builds the
 * bracketed tag and hands the message to each output in turn. Levels run from 1 for verbose to 6
 * for fetal, and the chainable enabled, level and subTag calls change only the instance they are
 * called on.
 */
package com.fensatec.logger;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FNLogger implements IFNLogger {

    private static final String STATIC_PREFIX = "[FN]";

    /**
     * Shared by every logger and synchronized, so outputs can be added while other threads are
     * logging.
     */
    private static List<IFNLoggerOutput> smOutputList = Collections
            .synchronizedList(new ArrayList<IFNLoggerOutput>());

    static {
        smOutputList.add(new FNLogcatOutput());
    }

    /**
     * 默认的log tag
     */
    private String mTag = "";

    private String mSubTag = "";

    /**
     * 是否输出
     */
    private boolean mIsEnabled = true;

    /**
     * output的最小log级别,小于这个级别的将不打印
     */
    private int mLevel = 1;

    /**
     * 新增输出类
     * 注意,默认logcat输出已经添加
     */
    public static void addOutput(IFNLoggerOutput output) {
        // A null output or one already in the list (by equals) is ignored, so adding the same
        // output twice does not print each message twice.
        if (output != null && !smOutputList.contains(output)) {
            smOutputList.add(output);
        }
    }

    /**
     * Private, so instances come only from getLogger; a null tag keeps the empty default.
     */
    private FNLogger(String tag) {
        if (tag != null) {
            mTag = tag;
        }
    }

    private void log(int level, String tag, String msg, Throwable tr) {
        // With the default mLevel of 1 every level passes; after level(4), only warn, error and
        // fetal get through.
        if (!mIsEnabled || level < mLevel) {
            return;
        }
        // Walks a copy, which the synchronized list makes under its lock, so an output added by
        // another thread meanwhile is used from the next message on.
        Iterator<IFNLoggerOutput> itr = new ArrayList<>(smOutputList).iterator();
        // Example: tag "Net" with sub tag "http" gives "[FN][Net][http]", and with no sub tag it
        // gives "[FN][Net]".
        StringBuilder tagBuilder = new StringBuilder();
        tagBuilder.append(STATIC_PREFIX).append("[").append(tag).append("]");
        if (!TextUtils.isEmpty(mSubTag)) {
            tagBuilder.append("[").append(mSubTag).append("]");
        }
        tag = tagBuilder.toString();
        while (itr.hasNext()) {
            IFNLoggerOutput output = itr.next();
            if (output != null) {
                // A failing output only has its stack trace printed, so the remaining outputs
                // still get the message.
                try {
                    output.log(level, tag, msg, tr);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public IFNLogger enabled(boolean enabled) {
        mIsEnabled = enabled;
        return this;
    }

    @Override
    public IFNLogger level(int level) {
        mLevel = level;
        return this;
    }

    @Override
    public void debug(String msg, Throwable tr) {
        log(2, mTag, msg, tr);
    }

    @Override
    public void error(String msg, Throwable tr) {
        log(5, mTag, msg, tr);
    }

    @Override
    public void fetal(String msg, Throwable tr) {
        log(6, mTag, msg, tr);
    }

    @Override
    public void info(String msg, Throwable tr) {
        log(3, mTag, msg, tr);
    }

    @Override
    public void verbose(String msg, Throwable tr) {
        log(1, mTag, msg, tr);
    }

    @Override
    public void warn(String msg, Throwable tr) {
        log(4, mTag, msg, tr);
    }

    @Override
    public IFNLogger subTag(String subTag) {
        if (subTag != null) {
            mSubTag = subTag;
        } else {
            mSubTag = "";
        }
        return this;
    }

    @Override
    public void debug(String msg) {
        debug(msg, null);
    }

    @Override
    public void error(String msg) {
        error(msg, null);
    }

    @Override
    public void fetal(String msg) {
        fetal(msg, null);
    }

    @Override
    public void info(String msg) {
        info(msg, null);
    }

    @Override
    public void verbose(String msg) {
        verbose(msg, null);
    }

    @Override
    public void warn(String msg) {
        warn(msg, null);
    }

    @Override
    public void debug(Throwable tr) {
        // The message comes from the throwable and is empty when tr is null; getMessage itself may
        // return null, and that null is passed on as msg.
        debug(tr != null ? tr.getMessage() : "", tr);
    }

    @Override
    public void error(Throwable tr) {
        error(tr != null ? tr.getMessage() : "", tr);
    }

    @Override
    public void fetal(Throwable tr) {
        fetal(tr != null ? tr.getMessage() : "", tr);
    }

    @Override
    public void info(Throwable tr) {
        info(tr != null ? tr.getMessage() : "", tr);
    }

    @Override
    public void verbose(Throwable tr) {
        verbose(tr != null ? tr.getMessage() : "", tr);
    }

    @Override
    public void warn(Throwable tr) {
        warn(tr != null ? tr.getMessage() : "", tr);
    }

    /**
     * A Class gives its simple name, a String becomes the tag as it is, any other object gives its
     * runtime class's simple name, and null gives an empty tag.
     */
    public static IFNLogger getLogger(Object obj) {
        String tag = "";
        if (obj == null) {
            tag = "";
        } else if (obj instanceof Class<?>) {
            tag = ((Class<?>) obj).getSimpleName();
        } else if (obj instanceof String) {
            tag = (String) obj;
        } else {
            Class<?> clazz = obj.getClass();
            tag = clazz.getSimpleName();
        }
        return new FNLogger(tag);
    }
}
