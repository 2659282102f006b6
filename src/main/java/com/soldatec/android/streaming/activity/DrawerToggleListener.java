/*
 * Click listener that toggles the main activity's start-side navigation drawer: a click closes the
 * drawer when it is visible and opens it otherwise. The classId stored by the constructor picks a
 * branch of the switch, but both branches run the same toggle, so every value behaves alike.
 */
package com.soldatec.android.streaming.activity;

import android.view.View;

import androidx.core.view.GravityCompat;

public final class DrawerToggleListener implements View.OnClickListener {
    public final int classId;
    public final MainActivity mainActivity;

    public DrawerToggleListener(MainActivity mainActivity, int i) {
        this.classId = i;
        this.mainActivity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.classId) {
            case 0:
                // isDrawerVisible is also true while the drawer is only partly slid out, so a tap
                // during the slide closes it.
                if (this.mainActivity.drawerLayout.isDrawerVisible(GravityCompat.START)) {
                    this.mainActivity.drawerLayout.closeDrawer(GravityCompat.START);
                    return;
                }
                this.mainActivity.drawerLayout.openDrawer(GravityCompat.START);
                return;
            default:
                if (this.mainActivity.drawerLayout.isDrawerVisible(GravityCompat.START)) {
                    this.mainActivity.drawerLayout.closeDrawer(GravityCompat.START);
                    return;
                }
                this.mainActivity.drawerLayout.openDrawer(GravityCompat.START);
                return;
        }
    }
}
