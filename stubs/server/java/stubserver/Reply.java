/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

/**
 * A successful answer with its own message. A handler that returns any other object gets the
 * default message; one that returns a Reply chooses it.
 */
public final class Reply {

    final Object result;
    final String message;

    private Reply(Object result, String message) {
        this.result = result;
        this.message = message;
    }

    /** Success (code 0) with the given result (may be null: no result key) and message. */
    public static Reply ok(Object result, String message) {
        return new Reply(result, message);
    }
}
