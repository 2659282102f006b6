package com.soldatec.android.streaming.activity.video;

import com.soldatec.android.streaming.data.Advert;
import com.soldatec.android.streaming.data.DataStore;
import com.soldatec.android.streaming.data.DataStorePredicate;
import com.soldatec.android.streaming.dialog.NotificationHandler;
import com.soldatec.android.streaming.notifications.INotificationListener;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.Retainer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

/**
 * Source of the video adverts: the operator's adverts, kept up to date on every AdvertsRefreshed.
 * VideoFragment takes the HLS ads tag from the adverts of location type 8. One shared instance.
 */
public class VideoAdvertSource implements INotificationListener {
    public static VideoAdvertSource instance;
    public Retainer retainer;
    public ArrayList<Advert> adverts;

    public VideoAdvertSource() {
        // The adverts are loaded once before the listener is registered, so adverts holds a
        // list even before the first refresh notification.
        retainer = new Retainer(2);
        adverts = new ArrayList<>();
        onAdvertsRefreshed$1();
        NotificationCenter.addListener(NotificationType.AdvertsRefreshed, this, new NotificationHandler(this, 4), false);
    }

    @Override
    public void finalize() throws Throwable {
        // The instance registered as a notification listener, so it unregisters from every type
        // before being collected.
        NotificationType.removeListenerFromAllTypes(this);
        super.finalize();
    }

    @Override
    public Retainer getRetainer() {
        return this.retainer;
    }

    /**
     * Replaces adverts with a new list each time, after removing the adverts the predicate matches.
     */
    public void onAdvertsRefreshed$1() {
        ArrayList<Advert> adverts = DataStore.getInst().getAdverts(null);
        Iterator<Advert> it = adverts.iterator();
        while (it.hasNext()) {
            Objects.toString(it.next());
        }
        adverts.removeIf(new DataStorePredicate(1));
        adverts.toString();
        this.adverts = adverts;
    }
}
