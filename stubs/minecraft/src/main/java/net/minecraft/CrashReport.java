// Stand-in for Minecraft: a crash report, a title and the exception behind it.
package net.minecraft;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashReport {
    private final String title;
    private final Throwable exception;

    public CrashReport(String title, Throwable exception) {
        this.title = title;
        this.exception = exception;
    }

    public static CrashReport forThrowable(Throwable exception, String title) {
        return new CrashReport(title, exception);
    }

    public String getTitle() {
        return title;
    }

    public Throwable getException() {
        return exception;
    }

    /** The exception's stack trace as text. */
    public String getExceptionMessage() {
        StringWriter out = new StringWriter();
        exception.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
