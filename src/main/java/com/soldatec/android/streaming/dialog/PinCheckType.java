package com.soldatec.android.streaming.dialog;

/**
 * PIN checks that give InputPinDialog its title, by the ids VideoFragment opens it with: 11 a
 * blocked channel, 9 a parental-rated programme, 10 the Cableview parental PIN.
 */
public final class PinCheckType {
    public static final int PLAY_PARENTAL_PIN = 9;
    public static final int UNLOCK_MOBILEFREE_PIN = 10;
    public static final int UNLOCK_PARENTAL_PIN = 11;
}
