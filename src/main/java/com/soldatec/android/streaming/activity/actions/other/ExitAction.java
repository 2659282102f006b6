/*
 * Acts as one class for several menu actions, chosen by classId. Each method switches on the same
 * ids: 0 is exit, 1 is adult VOD, 2 is about, 3 is advanced configuration, 4 is hotel checkout, 5
 * is logout and 6 is EPG navigation. Any other value falls into the test-connection branch.
 * selected() shows the description of the chosen action, and execute() fires its notification.
 * Example: classId 4 gives the checkout name, the logout icon and no protection, and firing it
 * sends CheckoutHotel.
 */
package com.soldatec.android.streaming.activity.actions.other;

import android.view.View;

import com.bromteck.lotos.plus.android.streaming.R;
import com.soldatec.android.streaming.notifications.NotificationCenter;
import com.soldatec.android.streaming.notifications.NotificationType;
import com.soldatec.android.streaming.notifications.datatypes.NavigateToWindowData;
import com.soldatec.android.streaming.notifications.datatypes.ShowInfoData;
import com.soldatec.android.streaming.settings.ClientConfigSettings;

public final class ExitAction extends AbstractAction {
    /**
     * Picks the branch in every switch below; it is fixed at construction.
     */
    public final int classId;
    public ExitAction(int classId_) {
        super();
        classId = classId_;
    }

    /**
     * Selecting the adult VOD action publishes no description.
     */
    private void selectedOpenAdultVodAction(View view) {
        // do nothing here
    };

    @Override
    @SuppressWarnings("WeakerAccess")
    public final int getNameResource() {
        switch (classId) {
            case 0 : return R.string.actions_ExitAction_name;
            case 1 : return R.string.actions_OpenAdultVodAction_name;
            case 2 : return R.string.actions_AboutAction_name;
            case 3 : return R.string.actions_AdvancedConfiguration_name;
            case 4 : return R.string.actions_CheckoutHotelAction_name;
            case 5 : return R.string.actions_LogoutAction_name;
            case 6 : return R.string.actions_NavigateToEpgAction_name;
            // The default branch covers every id outside 0 to 6, negative ones included.
            default: return R.string.actions_TestConnectionAction_name;
        }
    }

    @Override
    @SuppressWarnings("WeakerAccess")
    public final int getSymbolResource() {
        switch (classId) {
            case 0 : return R.drawable.ic_exit_to_app_white_24;
            case 1 : return R.drawable.ic_block_white_24dp;
            case 2 : return R.drawable.ic_menu_about;
            case 3 : return R.drawable.ic_menu_advanced_configuration;
            // Checkout and logout share an icon.
            case 4 : case 5 : return R.drawable.ic_menu_logout;
            case 6 : return R.drawable.ic_view_list_24px;
            default:
                return R.drawable.ic_build_white_48dp;
        }
    }

    @Override
    @SuppressWarnings("WeakerAccess")
    public final boolean isProtectedWithMasterMenuPassword() {
        switch (classId) {
            // Only advanced configuration can be guarded by the master menu password, and only
            // when the client config flag is set.
            case 3: return ClientConfigSettings.getInstance().otherAdvancedConfigurationProtectedWithPassword;
            default: return false;
        }
    }

    @Override
    @SuppressWarnings("WeakerAccess")
    public final boolean isParentalRatingProtected() {
        switch (classId) {
            // Only the adult VOD action needs the parental rating PIN.
            case 1: return true;
            default: return false;
        }
    }

    @Override
    @SuppressWarnings("WeakerAccess")
    public final void selected(View view) {
        // Each branch except 1 publishes its action's description as text info with this action as
        // sender.
        switch (classId) {
            case 0: {
                ShowInfoData _showInfoData = ShowInfoData.createTextData(view.getResources().getString(R.string.actions_ExitAction_description));
                NotificationCenter.fire(NotificationType.ShowInfo, this, _showInfoData);
                break;
            }
            case 1: {
                selectedOpenAdultVodAction(view);
                break;
            }
            case 2: {
                ShowInfoData _showInfoData = ShowInfoData.createTextData(view.getResources().getString(R.string.actions_AboutAction_description));
                NotificationCenter.fire(NotificationType.ShowInfo, this, _showInfoData);
                break;
            }
            case 3: {
                ShowInfoData _showInfoData = ShowInfoData.createTextData(view.getResources().getString(R.string.actions_AdvancedConfiguration_description));
                NotificationCenter.fire(NotificationType.ShowInfo, this, _showInfoData);
                break;
            }
            case 4: {
                ShowInfoData _showInfoData = ShowInfoData.createTextData(view.getResources().getString(R.string.actions_CheckoutHotelAction_description));
                NotificationCenter.fire(NotificationType.ShowInfo, this, _showInfoData);
                break;
            }
            case 5: {
                ShowInfoData _showInfoData = ShowInfoData.createTextData(view.getResources().getString(R.string.actions_LogoutAction_description));
                NotificationCenter.fire(NotificationType.ShowInfo, this, _showInfoData);
                break;
            }
            case 6: {
                ShowInfoData _showInfoData = ShowInfoData.createTextData(view.getResources().getString(R.string.actions_NavigateToEpgAction_description));
                NotificationCenter.fire(NotificationType.ShowInfo, this, _showInfoData);
                break;
            }
            // As the last branch, it needs no break.
            default: {
                ShowInfoData _showInfoData = ShowInfoData.createTextData(view.getResources().getString(R.string.actions_TestConnectionAction_description));
                NotificationCenter.fire(NotificationType.ShowInfo, this, _showInfoData);
            }
        }
    }

    @Override
    @SuppressWarnings("WeakerAccess")
    public final void execute(View view) {
        // Cases 1 and 6 both navigate to a window, and they differ only in the first
        // NavigateToWindowData argument. The other ids fire their own notification with no data.
        switch (classId) {
            case 0:
                NotificationCenter.fire(NotificationType.ExitApplication, this, null);
                break;
            case 1:
                NotificationCenter.fire(NotificationType.NavigateToWindow, this, new NavigateToWindowData(3, -1L));
                break;
            case 2:
                NotificationCenter.fire(NotificationType.ShowAboutDialog, this, null);
                break;
            case 3:
                NotificationCenter.fire(NotificationType.ShowAdvancedConfigurationDialog, this, null);
                break;
            case 4:
                NotificationCenter.fire(NotificationType.CheckoutHotel, this, null);
                break;
            case 5:
                NotificationCenter.fire(NotificationType.ShowLogout, this, null);
                break;
            case 6:
                NotificationCenter.fire(NotificationType.NavigateToWindow, this, new NavigateToWindowData(4, -1L));
                break;
            default:
                NotificationCenter.fire(NotificationType.ShowTestConnectionDialog, this, null);
        }
    }
}
