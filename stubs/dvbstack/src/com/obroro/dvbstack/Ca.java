package com.obroro.dvbstack;

import com.obroro.dvbstack.data.ca.CaEmail;
import com.obroro.dvbstack.data.ca.CaEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the DVB tuner SDK's conditional access (the SDK is a device's and is not served).
 * There is no smart card, so no PIN verifies. It keeps the card's mailbox: receiveMail stores an
 * operator message and announces it to the listeners as event 803 with the mail's index, which is
 * what the broadcast would do; with no tuner only tests deliver mail.
 */
public class Ca {
    public interface CaEventListener {
        void onCaEvent(CaEvent event);
    }

    private final List<CaEventListener> listeners = new ArrayList<>();
    private final List<CaEmail> mails = new ArrayList<>();

    public synchronized void addCaEventListener(CaEventListener listener) {
        listeners.add(listener);
    }

    /** Returns 0 when the card accepts the PIN; with no card, -1. */
    public int verifyPin(String pin) {
        return -1;
    }

    public synchronized CaEmail getEmailContentByIndex(int index) {
        return mails.get(index);
    }

    public void receiveMail(String title, String content) {
        CaEvent event;
        List<CaEventListener> targets;
        synchronized (this) {
            mails.add(new CaEmail(title, content));
            event = new CaEvent(803, mails.size() - 1);
            targets = new ArrayList<>(listeners);
        }
        for (CaEventListener listener : targets) {
            listener.onCaEvent(event);
        }
    }
}
