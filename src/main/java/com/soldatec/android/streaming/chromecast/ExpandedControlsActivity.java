/*
 * Extends the library's expanded cast controller only to add a cast route button to its options
 * menu.
 */
package com.soldatec.android.streaming.chromecast;

import android.view.Menu;

import com.bromteck.lotos.plus.android.streaming.R;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

/**
 * Full-screen controls of the video being cast (CastOptionsProvider), with the cast button.
 */
public class ExpandedControlsActivity extends ExpandedControllerActivity {
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.expanded_controller, menu);
        // Wires media_route_menu_item from the inflated menu as the route button, so it must run
        // after inflate.
        CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item);
        return true;
    }
}
