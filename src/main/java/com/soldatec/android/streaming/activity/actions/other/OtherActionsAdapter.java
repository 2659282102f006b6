/*
 * Builds a list of actions once, in the constructor, and binds each to a RecyclerView cell. The
 * constructor chosen fixes classId. The three-argument one (classId 1) holds at most an
 * about-hotel action and tells the row handler whether it has content. The two-argument one
 * (classId 0) assembles exit, refresh and system-settings actions gated by ClientConfigSettings
 * flags and device type, then drops any whose isAvailable returns false. onCreateViewHolder and
 * onBindViewHolder both switch on classId, so the holder type created for a value is the one the
 * binder casts back to: OtherCellViewHolder for 0, FeaturedCellViewHolder otherwise.
 */
package com.soldatec.android.streaming.activity.actions.other;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.MainApplication;
import com.soldatec.android.streaming.activity.actions.AbstractActionAdapter;
import com.soldatec.android.streaming.activity.actions.AbstractActionRowHandler;
import com.soldatec.android.streaming.activity.actions.ActionListFragment;
import com.soldatec.android.streaming.activity.actions.featured.AboutHotelAction;
import com.soldatec.android.streaming.activity.actions.featured.FeaturedCellViewHolder;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

import java.util.ArrayList;

/**
 * An Adapter to bind the Actions to Cells inside dedicated RecyclerView.
 */
public final class OtherActionsAdapter extends AbstractActionAdapter{

    /**
     * Set to 1 or 0 depending on the constructor; any value but 0 selects the featured-cell paths.
     */
    public final int classId;
    /**
     * Raw list whose index equals the adapter position, so insertion order in the constructors is
     * display order. Items are cast to AbstractAction or AboutHotelAction when read.
     */
    public final ArrayList actions = new ArrayList<>();

    public OtherActionsAdapter(@NonNull final ActionListFragment actionListFragment,
                               @NonNull final OtherActionRow rowHandler,
                               final byte featured) {
        super(actionListFragment, rowHandler);
        classId = 1;

        // In this mode the list ends up empty or with one item, and no isAvailable pruning is
        // applied.
        if (ClientConfigSettings.getInstance().showAboutHotel) {
            actions.add(new AboutHotelAction(actionListFragment.getActivity()));
        }

        // Do not display the row if there is no content
        if (actions.isEmpty()) {
            // Exactly one of the two calls runs, so the handler's content state is set on every
            // construction: true only when the about-hotel action was added.
            rowHandler.setRowContent(false);
        }
        else {
            rowHandler.setRowContent(true);
        }
    }

    public OtherActionsAdapter(@NonNull final ActionListFragment actionListFragment,
                        @NonNull final OtherActionRow rowHandler) {
        super(actionListFragment, rowHandler);
        classId = 0;

        if (ClientConfigSettings.getInstance().hotelApk) {
            actions.add(new ExitAction(4));
        }
        // The refresh action is added unconditionally, as are the two exit actions near the end.
        // The final isAvailable pass can still remove any of them.
        actions.add(new RefreshAction());

        // Either a leanback device or a remoteControl setting of 11 adds this exit action; when
        // both hold it is still added once.
        if(MainApplication.doesDeviceHaveLeanbackSoftware(actionListFragment.getContext()) || ClientConfigSettings.getInstance().remoteControl == 11) {
            actions.add(new ExitAction(6));
        }

        // The settings block runs only on devices that are neither mobile nor leanback. On a
        // phone, for example, the list goes from the refresh and exit entries straight to the
        // advanced-configuration check below.
        if(!MainApplication.isMobile(actionListFragment.getContext()) && !MainApplication.doesDeviceHaveLeanbackSoftware(actionListFragment.getContext())) {
            if(ClientConfigSettings.getInstance().otherEthernetEnabled) {
                // Each settings entry is an HdmiCecSettingAction built from name and description
                // strings, an icon, a target package and activity class, and an integer id.
                // Entries pointing at different settings packages for the same screen are all
                // added here, and the isAvailable pruning at the end decides which remain.
                actions.add(new HdmiCecSettingAction(
                        R.string.actions_NetworkSettingAction_name,
                        R.string.actions_NetworkSettingAction_description,
                        R.drawable.ic_network_wifi_white_24dp,
                        "com.android.tv.settings",
                        "com.android.tv.settings.connectivity.NetworkActivity",
                        5));
                // Obroro specific Ethernet settings
                actions.add(new HdmiCecSettingAction(
                        R.string.actions_ObroroEthernetSettingsAction_name,
                        R.string.actions_ObroroEthernetSettingsAction_description,
                        R.drawable.ic_ethernet_white,
                        "com.android.settings",
                        "com.android.settings.Settings$EthernetSettingsActivity",
                        14));
            }
            // Wifi Settings (Obroro)
            if(ClientConfigSettings.getInstance().otherWifiEnabled) {
                final HdmiCecSettingAction wifiSettingsAction = new HdmiCecSettingAction(
                        R.string.actions_ObroroWifiSettingsAction_name,
                        R.string.actions_ObroroWifiSettingsAction_description,
                        R.drawable.ic_network_wifi_white_24dp,
                        "com.android.settings",
                        "com.android.settings.Settings$WifiSettingsActivity",
                        17);
                final Intent wifiSettingsIntent = new Intent()
                        .setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$WifiSettingsActivity"));
                actions.add(wifiSettingsAction);
            }
            // Wifi Hotspot Settings (Obroro)
            if(ClientConfigSettings.getInstance().otherWifiHotspotEnabled) {
                actions.add(new HdmiCecSettingAction(
                        R.string.actions_ObroroWifiHotspotSettingsAction_name,
                        R.string.actions_ObroroWifiHotspotSettingsAction_description,
                        R.drawable.ic_wifi_tethering_white_24dp,
                        "com.android.settings",
                        "com.android.settings.Settings$WirelessSettingsActivity",
                        16));
            }
            // MetroUI wizard settings
            actions.add(new HdmiCecSettingAction(
                    R.string.actions_MetroUIWizardSettingAction_name,
                    R.string.actions_MetroUIWizardSettingAction_description,
                    R.drawable.ic_flare_white_24dp,
                    "com.sdmc.installguide",
                    "com.sdmc.installguide.InstallGuideActivity",
                    6));
            // With the display flag set, five entries are added at once, covering display and
            // HDMI-CEC screens across three different settings packages.
            if(ClientConfigSettings.getInstance().otherDisplaySettingsEnabled) {
                actions.add(new HdmiCecSettingAction(
                        R.string.actions_DisplaySettingsAction_name,
                        R.string.actions_DisplaySettingsAction_description,
                        R.drawable.ic_settings_brightness_white_24dp,
                        "com.android.tv.settings",
                        "com.android.tv.settings.device.display.DisplayActivity",
                        2));
                actions.add(new HdmiCecSettingAction(
                        R.string.actions_HdmiCecSettingAction_name,
                        R.string.actions_HdmiCecSettingAction_description,
                        R.drawable.ic_input_white_24dp,
                        "com.android.tv.settings",
                        "com.android.tv.settings.system.HdmiCecActivity",
                        0));
                // Settings for OBRORO devices:
                actions.add(new HdmiCecSettingAction(
                        R.string.actions_DisplaySettingsAction_name,
                        R.string.actions_DisplaySettingsAction_description,
                        R.drawable.ic_settings_brightness_white_24dp,
                        "com.android.settings",
                        "com.android.settings.Settings$DisplaySettingsSTBActivity",
                        13));
                // Display settings for DROIDLOGIC devices:
                actions.add(new HdmiCecSettingAction(
                        R.string.actions_DisplaySettingsAction_name,
                        R.string.actions_DisplaySettingsAction_description,
                        R.drawable.ic_settings_brightness_white_24dp,
                        "com.droidlogic.tv.settings",
                        "com.droidlogic.tv.settings.display.DisplayActivity",
                        10));
                // HDMI CEC settings for DROIDLOGIC devices:
                actions.add(new HdmiCecSettingAction(
                        R.string.actions_ObroroHdmiCecSettingsAction_name,
                        R.string.actions_ObroroHdmiCecSettingsAction_description,
                        R.drawable.ic_settings_brightness_white_24dp,
                        "com.droidlogic.tv.settings",
                        "com.droidlogic.tv.settings.tvoption.HdmiCecActivity",
                        11));
            }
            // The date/time flag, like the language flag below, adds two alternative entries for
            // the same kind of screen in different packages.
            if(ClientConfigSettings.getInstance().otherDatetimeEnabled) {
                actions.add(new HdmiCecSettingAction(
                        R.string.actions_DateTimeSettingAction_name,
                        R.string.actions_DateTimeSettingAction_description,
                        R.drawable.ic_query_builder_white_24dp,
                        "com.android.tv.settings",
                        "com.android.tv.settings.system.DateTimeActivity",
                        1));
                actions.add(new HdmiCecSettingAction(
                        R.string.actions_ObroroDateTimeSettingsAction_name,
                        R.string.actions_ObroroDateTimeSettingsAction_description,
                        R.drawable.ic_access_time_white_24,
                        "com.android.settings",
                        "com.android.settings.Settings$DateTimeSettingsActivity",
                        12));
            }
            if(ClientConfigSettings.getInstance().otherLanguageEnabled) {
                actions.add(new HdmiCecSettingAction(
                        R.string.actions_LanguageSettingsAction_name,
                        R.string.actions_LanguageSettingsAction_description,
                        R.drawable.ic_language_white_24dp,
                        "com.android.tv.settings",
                        "com.android.tv.settings.system.LanguageActivity",
                        4));
                actions.add(new HdmiCecSettingAction(
                        R.string.actions_LanguageSettingsAction_name,
                        R.string.actions_LanguageSettingsAction_description,
                        R.drawable.ic_language_white_24dp,
                        "com.android.settings",
                        "com.android.settings.Settings$InputMethodAndLanguageSettingsActivity",
                        15));
            }
            // The keyboard entry and the one after it are added without any flag check. So is the
            // device-information entry after the firmware check.
            actions.add(new HdmiCecSettingAction(
                    R.string.actions_KeyboardSettingsAction_name,
                    R.string.actions_KeyboardSettingsAction_description,
                    R.drawable.ic_keyboard_white_24dp,
                    "com.android.tv.settings",
                    "com.android.tv.settings.system.KeyboardActivity",
                    3));
            // other MetroUI settings:
            actions.add(new HdmiCecSettingAction(
                    R.string.actions_MetroUiOtherSettingsAction_name,
                    R.string.actions_MetroUiOtherSettingsAction_description,
                    R.drawable.ic_menu_advanced_configuration,
                    "com.sdmc.settings",
                    "com.sdmc.settings.commontset.CommontSetActivity",
                    8));
            // Firmware/Software Update:
            if(ClientConfigSettings.getInstance().otherFwUpgradeEnabled) {
                actions.add(new HdmiCecSettingAction(
                        R.string.actions_MetroUiUpdateSoftwareAction_name,
                        R.string.actions_MetroUiUpdateSoftwareAction_description,
                        R.drawable.ic_get_app_white_24dp,
                        "com.sdmc.settings",
                        "com.sdmc.settings.update.UpdateActivity",
                        9));
            }
            // MetroUI device information:
            actions.add(new HdmiCecSettingAction(
                    R.string.actions_MetroUiInformationSettingAction_name,
                    R.string.actions_MetroUiInformationSettingAction_description,
                    R.drawable.ic_info_outline_white_24dp,
                    "com.sdmc.settings",
                    "com.sdmc.systeminfo.DeviceInfoActivity",
                    7));
        }
        // This check and everything after it runs on all device types, not only those that reached
        // the settings block.
        if(ClientConfigSettings.getInstance().otherAdvancedConfigurationEnabled) {
            actions.add(new ExitAction(3));
        }

        // Two exit actions are appended on every construction, before the logout and final exit
        // checks, so they always precede those entries when kept.
        actions.add(new ExitAction(7));

        actions.add(new ExitAction(2));

        if(ClientConfigSettings.getInstance().otherLogoutEnabled) {
            actions.add(new ExitAction(5));
        }

        // All three conditions must hold. For example, a leanback device with
        // maximizeWithBackKeyOnAndroidTv false gets no ExitAction(0), even if otherExitEnabled is
        // true.
        if (MainApplication.doesDeviceHaveLeanbackSoftware(actionListFragment.getContext()) &&
                ClientConfigSettings.getInstance().maximizeWithBackKeyOnAndroidTv &&
                ClientConfigSettings.getInstance().otherExitEnabled) {
            actions.add(new ExitAction(0));
        }

        // Remove actions where isAvailable returns false:
        for(int i = actions.size() - 1; i >= 0; --i) {
            // Walking from the end means removing index i shifts only already-visited elements.
            // With three items where indices 0 and 1 are unavailable, i=2 keeps its item, i=1
            // removes one and i=0 removes one, so none is skipped. Every element must be an
            // AbstractAction, or the cast throws ClassCastException.
            if (!((AbstractAction) actions.get(i)).isAvailable(actionListFragment.getContext()))
            {
                actions.remove(i);
            }
        }
    }

    /**
     * Gets a number representing the total count of items.
     *
     * @return The total number of items this adapter is associated with.
     */
    @Override
    public final int getItemCount() {
        // For classId 1 this is 0 or 1; for classId 0 it is the count left after pruning.
        return this.actions.size();
    }

    @Override
    public final void onBindViewHolder(
            @NonNull final RecyclerView.ViewHolder holder,
            final int position) {
        // Case 0 leaves the cell contents to OtherCellViewHolder.bind; other values fill the
        // featured holder field by field here.
        switch (classId) {
            case 0: {
                final OtherCellViewHolder viewHolder = ((OtherCellViewHolder)holder);
                viewHolder.bind((AbstractAction) this.actions.get(position));
                return;
            }
            default: {
                final FeaturedCellViewHolder featuredHolder = (FeaturedCellViewHolder) holder;
                // Every item is cast to AboutHotelAction, which holds for the classId 1
                // constructor since it adds nothing else.
                final AboutHotelAction action = (AboutHotelAction) this.actions.get(position);
                // The label comes from the action's own activity resources and the icon is a fixed
                // drawable, so no other action data is displayed.
                final String name = action.activity.getResources().getString(R.string.actions_AboutHotelAction_name);
                featuredHolder.tvActionName.setText(name);
                featuredHolder.ivActionSymbol.setImageResource(R.drawable.hotel_about_button_background);
                // The action and click listener are reassigned on every bind, so a recycled holder
                // dispatches clicks to the action at its current position rather than a previous
                // one.
                featuredHolder.action = action;
                featuredHolder.itemView.setOnClickListener(view -> featuredHolder.onActionClicked(action));
                return;
            }
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull final ViewGroup parent,
            final int viewType) {
        // Must agree with the switch in onBindViewHolder, which casts the holder to
        // OtherCellViewHolder for 0 and FeaturedCellViewHolder otherwise.
        switch (classId) {
            case 0: {
                final Context context = parent.getContext();
                final boolean isMobile = MainApplication.isMobile(context);
                final LayoutInflater inflater = LayoutInflater.from(context);
                // A null inflater or view fails fast with AssertionError instead of producing a
                // holder without a view.
                if (inflater == null) {
                    throw new AssertionError("Inflater is null");
                }
                View view;
                // Service layout 3 or 4 takes the big cell regardless of device. Otherwise a
                // device with the leanback feature gets the TV cell and the rest get the plain
                // one. For example, layout 2 on a leanback device yields
                // action_cell_other_android_tv.
                if (ClientConfigSettings.getInstance().getServiceLayout(isMobile) == 3
                        || ClientConfigSettings.getInstance().getServiceLayout(isMobile) == 4) {
                    view = inflater.inflate(R.layout.action_cell_other_big, parent, false);
                } else {
                    if(context.getPackageManager().hasSystemFeature("android.software.leanback")) {
                        view = inflater.inflate(R.layout.action_cell_other_android_tv, parent, false);
                    } else {
                        view = inflater.inflate(R.layout.action_cell_other, parent, false);
                    }
                }
                if (view == null) {
                    throw new AssertionError("View is null");
                }

                // The holder receives this adapter, the fragment and the row handler; the casts
                // assume the base class fields hold those types.
                final OtherCellViewHolder cellViewHolder = new OtherCellViewHolder(
                        this,
                        (ActionListFragment)(this.actionListFragment),
                        (AbstractActionRowHandler)(this.rowHandler),
                        view);

                return cellViewHolder;
            }
            default: {
                final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if (inflater == null) {
                    throw new AssertionError("Inflater is null");
                }
                // Every non-zero classId uses the featured cell layout, with no device or
                // service-layout check.
                final View view = inflater.inflate(R.layout.action_cell_featured, parent, false);
                if (view == null) {
                    throw new AssertionError("View is null");
                }

                final FeaturedCellViewHolder cellViewHolder = new FeaturedCellViewHolder(
                        this,
                        (ActionListFragment)(this.actionListFragment),
                        (AbstractActionRowHandler)(this.rowHandler),
                        view);

                return cellViewHolder;
            }
        }
    }
}
