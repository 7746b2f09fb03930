/*
 * Shows navigation, street view and nearby services for the JieLocation in slot 0. Slot 1 may hold
 * a separate location for street view; without it, the main location is used for both. The header
 * content gets the main location, while the list gets both locations. The hotel action always uses
 * the main location.
 */
package com.evsafen.ui.activity;

import com.evsafen.ui.content.JieUINearbyHeaderContent;
import com.evsafen.ui.content.JieUINearbyListContent;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.vo.JieLocation;

public class JieUINearbyActivity extends JieUIActivity {

    private JieLocation location = null;
    private JieLocation streetViewLocation = null;

    private JieUINearbyHeaderContent nearbyHeaderContent = null;
    private JieUINearbyListContent nearbyListContent = null;


    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);

        setTitle("導航/街景與周邊服務");


        // The cast is unchecked, so slot 0 must hold a JieLocation.
        location = (JieLocation) passObject.getObject(0);

        // Without slot 1, both fields point to the same object.
        if (passObject.contains(1))
            streetViewLocation = (JieLocation) passObject.getObject(1);
        else
            streetViewLocation = location;


        // Adds 120 dp to the current header height to fit the nearby header content.
        updateHeaderContentHeight(getHeaderContentHeight() + EvsaFenTools.dpToPx(120));

        // -- Nearby Header  -----------------------------------------

        nearbyHeaderContent = new JieUINearbyHeaderContent();
        nearbyHeaderContent.location = location;
        addHeaderContent(nearbyHeaderContent);

        // -- Nearby List  -----------------------------------------

        nearbyListContent = new JieUINearbyListContent();
        nearbyListContent.location = location;
        nearbyListContent.streetViewLocation = streetViewLocation;
        addBodyContent(nearbyListContent);


    }


    @Override
    public void openHotelSiteActivity(JieLocation location) {
        // The argument is ignored; the screen's own main location is always used.
        super.openHotelSiteActivity(this.location);
    }


}
