/*
 * List adapter with two kinds, chosen by class id. Kind 0 backs the parental control menu:
 * position 0 is an age limit spinner and position 1 a change-PIN row, which is dropped when the
 * cable PIN option is on. Kind 1 backs the advanced configuration list, whose items are the ids
 * the dialog stores, drawn as a parental control entry or as switch rows wired to
 * AdvancedConfigurationAdapter$1. The field ageLimitSpinner serves both kinds: a list of ids for
 * kind 1 and, once its first row is built, the spinner for kind 0.
 */
package com.soldatec.android.streaming.activity.actions.advancedConfiguration;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Spinner;

import com.soldatec.android.streaming.activity.actions.SearchViewItemSelectedListener;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.data.PreferencesHelper;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.ArrayList;

public final class ParentalControlMenuAdapter extends BaseAdapter {
    /**
     * Spinner entry i stands for age ratings[i]; entry 0, value 0, is the disabled choice and
     * entries 1 to 15 read as 4 to 18 years.
     */
    public static final int[] parental_rating_array = {0, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18};
    // kind 0: the age limit spinner; kind 1: the list of item ids of the advanced configuration
    public Object ageLimitSpinner;
    public Context context;
    // 0: parental control menu, otherwise: advanced configuration list
    public final int classId;

    public ParentalControlMenuAdapter(int i) {
        this.classId = i;
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        switch (this.classId) {
            case 0:
                return i;
            default:
                return ((Integer) ((ArrayList) this.ageLimitSpinner).get(i)).intValue();
        }
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        switch (this.classId) {
            case 0:
                // With the cable PIN option only the age limit row is shown; otherwise the
                // change-PIN row follows at position 1.
                if (ClientConfigSettings.getInstance().useCableviewPinForParentalRating) {
                    return 1;
                }
                return 2;
            default:
                return ((ArrayList) this.ageLimitSpinner).size();
        }
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        switch (this.classId) {
            case 0:
                return Integer.valueOf(i);
            default:
                return (Integer) ((ArrayList) this.ageLimitSpinner).get(i);
        }
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        switch (this.classId) {
            case 0: {
                boolean isMobile = MainApplication.isMobile(viewGroup.getContext());
                // A recycled view is returned as it is; rows are inflated and set up only when
                // convertView is null.
                if (view == null) {
                    Context context = this.context;
                    LayoutInflater from = LayoutInflater.from(context);
                    if (i == 0) {
                        if (isMobile) {
                            view = from.inflate(R.layout.advanced_configuration_parental_control_menu_age_limit_item_mobile, viewGroup, false);
                        } else {
                            view = from.inflate(R.layout.advanced_configuration_parental_control_menu_age_limit_item, viewGroup, false);
                        }
                        // From here the field holds this spinner, replacing whatever it held
                        // before.
                        this.ageLimitSpinner = (Spinner) view.findViewById(R.id.ageLimitSpinner);
                        ArrayList arrayList = new ArrayList();
                        arrayList.add(context.getResources().getString(R.string.parentalRatingDisabled));
                        int i2 = 1;
                        // Starts at 1 because entry 0 is the disabled label, giving 16 entries
                        // that line up with the array.
                        while (true) {
                            int[] ratings = parental_rating_array;
                            if (i2 >= 16) {
                                break;
                            }
                            arrayList.add(ratings[i2] + " " + context.getResources().getString(R.string.years));
                            i2++;
                        }
                        String[] entries = (String[]) arrayList.toArray(new String[0]);
                        ArrayAdapter arrayAdapter = isMobile ? new ArrayAdapter(context, R.layout.age_limit_spinner_item_mobile, entries) : new ArrayAdapter(context, R.layout.age_limit_spinner_item, entries);
                        ((Spinner) this.ageLimitSpinner).setAdapter(arrayAdapter);
                        ((Spinner) this.ageLimitSpinner).setOnItemSelectedListener(new SearchViewItemSelectedListener(this, 2));
                        // The saved age is matched against the array to find the entry to select.
                        // Example: a saved 12 matches index 9, so 12 years is selected. A saved
                        // value not in the array, such as 3, or -1 when there are no preferences,
                        // matches nothing and leaves entry 0, the disabled choice; a missing key
                        // reads as 0 and also selects entry 0.
                        int i3 = 0;
                        int selection = 0;
                        SharedPreferences sharedPreferences = PreferencesHelper.getSharedPreferences(context);
                        int i4 = sharedPreferences == null ? -1 : sharedPreferences.getInt("com.bromteck.lotos.plus.android.streamingparentalRatingAge", 0);
                        while (true) {
                            int[] ratings = parental_rating_array;
                            if (i3 < 16) {
                                if (i4 == ratings[i3]) {
                                    selection = i3;
                                    break;
                                }
                                i3++;
                            } else {
                                break;
                            }
                        }
                        ((Spinner) this.ageLimitSpinner).setSelection(selection);
                    } else if (i == 1) {
                        if (isMobile) {
                            view = from.inflate(R.layout.advanced_configuration_parental_control_menu_change_pin_item_mobile, viewGroup, false);
                        } else {
                            view = from.inflate(R.layout.advanced_configuration_parental_control_menu_change_pin_item, viewGroup, false);
                        }
                    }
                }
                return view;
            }
            default: {
                Log.d("AdvancedConfigAdapter", "called getView with position = " + i + " convertView = " + view);
                boolean isMobile = MainApplication.isMobile(viewGroup.getContext());
                if (view == null) {
                    // Any context that is not a FragmentActivity throws ClassCastException here.
                    FragmentActivity fragmentActivity = (FragmentActivity) this.context;
                    LayoutInflater from = LayoutInflater.from(fragmentActivity);
                    // Item ids match those the dialog adds in onAttach; an id outside 0 to 2
                    // matches no branch and leaves view null, so null is returned.
                    int itemId = (Integer) ((ArrayList) this.ageLimitSpinner).get(i);
                    if (itemId == 0) {
                        if (isMobile) {
                            view = from.inflate(R.layout.advanced_configuration_parental_control_item_mobile, viewGroup, false);
                        } else {
                            view = from.inflate(R.layout.advanced_configuration_parental_control_item, viewGroup, false);
                        }
                    } else if (itemId == 2) {
                        view = isMobile ? from.inflate(R.layout.advanced_configuration_switch_item_mobile, viewGroup, false) : from.inflate(R.layout.advanced_configuration_switch_item, viewGroup, false);
                        SwitchCompat switchCompat = (SwitchCompat) view.findViewById(R.id.swItem);
                        switchCompat.setText(R.string.advancedConfiguration_switch_IndependentDvbVolume);
                        SharedPreferences sharedPreferences = PreferencesHelper.getSharedPreferences(fragmentActivity);
                        // The checked state comes from the same key the switch listener writes,
                        // falling back to the configured default when the key is absent or there
                        // are no preferences; it is set before the listener is attached, so
                        // filling the row fires no notification or save.
                        switchCompat.setChecked(sharedPreferences == null ? ClientConfigSettings.getInstance().independentVolumeByServiceEnabledByDefault : sharedPreferences.getBoolean("com.bromteck.lotos.plus.android.streamingindependentVolumeEnabled", ClientConfigSettings.getInstance().independentVolumeByServiceEnabledByDefault));
                        switchCompat.setOnCheckedChangeListener(new AdvancedConfigurationAdapter$1(this, 0));
                    } else if (itemId == 1) {
                        view = isMobile ? from.inflate(R.layout.advanced_configuration_switch_item_mobile, viewGroup, false) : from.inflate(R.layout.advanced_configuration_switch_item, viewGroup, false);
                        SwitchCompat switchCompat = (SwitchCompat) view.findViewById(R.id.swItem);
                        switchCompat.setText(R.string.advancedConfiguration_switch_TimeshiftEnable);
                        SharedPreferences sharedPreferences = PreferencesHelper.getSharedPreferences(fragmentActivity);
                        switchCompat.setChecked(sharedPreferences == null ? ClientConfigSettings.getInstance().dvbTimeshiftEnabledByDefault : sharedPreferences.getBoolean("com.bromteck.lotos.plus.android.streamingtimeshiftEnabledByDefault", ClientConfigSettings.getInstance().dvbTimeshiftEnabledByDefault));
                        // Class id 1 selects the listener's timeshift branch, which writes the key
                        // read just above.
                        switchCompat.setOnCheckedChangeListener(new AdvancedConfigurationAdapter$1(this, 1));
                    }
                }
                return view;
            }
        }
    }
}
