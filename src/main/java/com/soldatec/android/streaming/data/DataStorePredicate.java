package com.soldatec.android.streaming.data;

import java.util.function.Predicate;

public final class DataStorePredicate implements Predicate {
    // Selects which filter this predicate applies
    public final int kind;

    public DataStorePredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(Object object) {
        // Each case casts the argument to a different type, so an element of the wrong type for
        // this kind throws ClassCastException.
        switch (kind) {
            case 0:
                return ((ILiveVideo) object).isRadioService();
            case 1:
                return ((Advert) object).type != 1000;
            case 2:
                return ((Advert) object).type != 2;
            case 3:
                return ((Advert) object).type != 2;
            case 4:
                return ((Advert) object).type != 2;
            default:
                Service service = (Service) object;
                return service.isDvbcService() && !service.dvbUrl.startsWith("dvb://");
        }
    }
}
