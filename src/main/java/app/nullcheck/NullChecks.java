package app.nullcheck;

import java.util.Arrays;

/**
 * This class contains various methods for null-checks,
 * providing more meaningful exception messages and stack traces
 */
public class NullChecks {

    /**
     * cannot be instantiated
     */
    private NullChecks() { }

    /**
     * equals implementation accepting null as parameter
     *
     * @see Object#equals(Object)
     *
     */
    public static boolean equal(Object a, Object b) {
        // Two nulls count as equal; a non-null a decides through its own equals, so equality may
        // be asymmetric if b's equals differs.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * throws a {@link NullPointerException} naming <code>name</code> if <code>parameter</code> is <code>null</code>.
     */
    public static void checkNotNull(Object parameter, String name) {
        if (parameter == null) {
            // The stack trace is cut so the top frame is the caller of checkNotNull, not this
            // class.
            throw trimStackTrace(new NullPointerException(name + " must not be null"));
        }
    }

    /**
     * checks whether the <code>parameter</code> is <code>null</code> and throws a {@link NullPointerException}
     * with a message naming the calling method and the parameter.
     *
     * @param parameter
     *            the parameter to check for <code>null</code>
     * @param name
     *            the name of the parameter, used in the exception message.
     */
    public static void checkParameterNotNull(Object parameter, String name) {
        if (parameter == null) {
            throwParameterNull(name);
        }
    }

    /**
     * Relies on a fixed depth: getStackTrace, this method, throwParameterNull and
     * checkParameterNotNull sit above index 4. Adding or removing a helper between them names the
     * wrong method.
     */
    private static String nullParameterMessage(String parameterName) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

        /* determine calling method from thread stack */
        StackTraceElement element = stackTrace[4];
        String methodName = element.getClassName() + "." + element.getMethodName();

        return "Parameter specified as non-null is null: " + "method " + methodName + ", parameter "
                + parameterName;
    }

    private static <T extends Throwable> T trimStackTrace(T throwable) {
        return trimStackTraceFrom(throwable, NullChecks.class.getName());
    }

    /**
     * Cuts every frame up to and including the last frame of classNameToStopAt. With frames
     * [NullChecks, NullChecks, Caller, ...], the last match is 1 and the trace starts at Caller.
     * With no match, resultStart goes from -1 to 0 and the trace is kept whole.
     */
    static <T extends Throwable> T trimStackTraceFrom(T throwable, String classNameToStopAt) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int resultStart = -1;
        int length = stackTrace.length;

        for (int i = 0; i < length; i++) {
            String className = stackTrace[i].getClassName();
            if (classNameToStopAt.equals(className)) {
                resultStart = i;
            }
        }

        // also exclude classNameToStopAt
        resultStart++;

        throwable.setStackTrace(Arrays.copyOfRange(stackTrace, resultStart, length));
        return throwable;
    }

    /**
     * String concatenation; a <code>null</code> <code>objectInQuestion</code> gives <code>"null"</code>.
     *
     * @param prefix
     *            the first part
     * @param objectInQuestion
     *            the dynamic part which may be null
     */
    public static String concat(String prefix, Object objectInQuestion) {
        return prefix + objectInQuestion;
    }

    private static void throwParameterNull(String parameterName) {
        NullPointerException exception = new NullPointerException(nullParameterMessage(parameterName));
        throw trimStackTrace(exception);
    }

}
