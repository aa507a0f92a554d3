/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

import java.nio.charset.StandardCharsets;

/**
 * A successful answer sent as the bare text body instead of the JSON envelope, for a caller that
 * takes the whole body as it is (HttpResponse of String): the Alipay order string that
 * PaymentFrontActivity hands to the SDK.
 */
public final class PlainText {

    final String text;

    public PlainText(String text) {
        this.text = text;
    }

    byte[] bytes() {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
