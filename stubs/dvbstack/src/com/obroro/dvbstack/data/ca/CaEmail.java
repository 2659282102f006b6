package com.obroro.dvbstack.data.ca;

/**
 * Stand-in for the DVB tuner SDK's CA mail (the SDK is a device's and is not served): a message
 * the operator sends to the card holder.
 */
public class CaEmail {
    public final String title;
    public final String content;

    public CaEmail(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
