// Stand-in for the host tool's log, on java.util.logging.
package org.jkiss.dbeaver;

import java.util.logging.*;

public class Log {
    private final Logger logger;

    private Log(Logger logger) { this.logger = logger; }

    public static Log getLog(Class<?> type) { return new Log(Logger.getLogger(type.getName())); }
    public void error(Object message) { logger.severe(String.valueOf(message)); }
    public void error(String message, Throwable error) { logger.log(Level.SEVERE, message, error); }
}
