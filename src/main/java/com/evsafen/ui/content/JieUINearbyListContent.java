/*
 * Builds a menu of up to five location actions (directions, map, street view, public bike lookup
 * and hotel search), each stored as an int type code that both binders switch on. initView fixes
 * the row order and may insert one ad row. setItemViewHolder fills a row from its type and the two
 * public location fields, and clickItemViewHolder opens the matching external map, app or
 * activity. When a location field is null, rows fall back to generic text and to the user's own
 * position.
 */
package com.evsafen.ui.content;

import android.view.View;

import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieUIHotelSiteActivity;
import com.evsafen.ui.data.JieTaiwanCityLocationDAO;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.util.JieRandomTools;
import com.evsafen.ui.view.JieUIListItemViewHolder;
import com.evsafen.ui.vo.JieLocation;

public class JieUINearbyListContent extends JieUIListContent {

    /**
     * The target place for the directions, map, bike and hotel rows. When it is null, those rows
     * show generic text and act on the user's current position instead. A hotel click writes a
     * city into this object.
     */
    public JieLocation location = null;
    /**
     * Read only by the street view click, apart from location. When it is null, street view opens
     * at the user's position.
     */
    public JieLocation streetViewLocation = null;

    @Override
    protected void initView(View jieUIContentView) {

        super.initView(jieUIContentView);

        // 選單選項指定順序。
        final int INDEX_DIRECTIONS = 0;
        final int INDEX_MAP = 1;
        final int INDEX_STREETVIEW = 2;
        final int INDEX_BICYCLE_SITE = 3;
        final int INDEX_HOTEL_SITE = 4;

        // The order of these calls is the row order, and each int is the type code that both
        // switches below test.
        addItem(INDEX_DIRECTIONS);
        addItem(INDEX_MAP);
        addItem(INDEX_STREETVIEW);
        // The public bike row is left out when the package name contains "bike", so such builds
        // show four rows before any ad.
        if (!EvsaFenTools.getPackageName().contains("bike")) {
            addItem(INDEX_BICYCLE_SITE);
        }
        addItem(INDEX_HOTEL_SITE);

        // 有 50% 的機率在選單中插入廣告，否則改顯示頁首或內文橫幅廣告。
        if (JieRandomTools.getHalFProbability()) { // 50% 機率

            // 廣告隨機插入列表中，但不插入第二個位置。
            int adItemIndex = JieRandomTools.getRandomInt(getItemListSize());
            // Example: with five rows, a draw of 1 is moved to 2, while a draw of 0, 3 or 4 is
            // used as drawn.
            insertAdItem(adItemIndex != 1 ? adItemIndex : 2);
        }
        else {
            // 如果沒有顯示選單廣告，嘗試顯示頁首或內文廣告。
            activity.enableHeaderOrBodyBannerAd();
        }
    }

    @Override
    protected void setItemViewHolder(JieUIListItemViewHolder itemViewHolder, int position) {

        // The type code that initView stored with addItem.
        int itemType = activity.getInt(getItem(position));
        int iconResource = 0;
        int iconColor = 0;
        String title = "";
        String desc = "";
        String value = "";
        // Cyan stays the badge colour for the bike row, which sets no colour of its own.
        int valueBackgroundColor = JieColor.cyan;
        // A holder may have been bound before to a row that hid its description.
        itemViewHolder.descTextView.setVisibility(View.VISIBLE);

        switch (itemType) {
            case 0:
                iconResource = R.drawable.ic_directions;
                iconColor = JieColor.purple;
                value = "路線規劃";
                valueBackgroundColor = JieColor.purple;
                break;
            case 1:
                iconResource = R.drawable.ic_map;
                iconColor = JieColor.green;
                title = "開啟地圖導航";
                value = "開啟導航";
                valueBackgroundColor = JieColor.lightGreen;
                break;
            case 2:
                iconResource = R.drawable.ic_streetview;
                iconColor = JieColor.yellowDark;
                title = "開啟街景服務";
                value = "查看街景";
                valueBackgroundColor = JieColor.lightGreen;
                itemViewHolder.descTextView.setVisibility(View.GONE);
                break;
        }

        // Types 3 and 4 are handled in separate ifs rather than in the switch above. Each type
        // still sets its base fields in one place before the second switch adds the text that
        // depends on location.
        if (itemType == 3) {
            iconResource = R.drawable.ic_bike;
            iconColor = JieColor.orange;
            title = "附近公共單車租借站查詢";
            desc = "(UBike/TBike/PBike)";
            value = "站點查詢";
        }

        if (itemType == 4) {
            iconResource = R.drawable.ic_hotel;
            iconColor = JieColor.blue;
            title = "附近飯店住宿查詢";
            if (location != null) {
                desc = "預訂『" + location.name + "』住宿";
            } else {
                itemViewHolder.descTextView.setVisibility(View.GONE);
            }
            value = "訂房比價";
            valueBackgroundColor = JieColor.cyan;
        }

        // A second pass for the rows whose title or description depends on location.
        switch (itemType) {
            case 0:
                // Without a location the directions row is labelled for transit, matching the
                // transit fallback used when it is clicked.
                String directionsMode = "transit";
                if (location != null) {
                    directionsMode = location.directionsMode;
                }

                // A mode outside these four strings leaves the title and description empty.
                switch (directionsMode) {
                    case "transit":
                        title = "大眾運輸路線規劃";
                        desc = "(公車+捷運+鐵路)";
                        break;
                    case "driving":
                        title = "行車路線規劃";
                        desc = "(行駛建議路線規劃導航)";
                        break;
                    case "walking":
                        title = "步行路線規劃";
                        desc = "(步行建議路線規劃導航)";
                        break;
                    case "bicycling":
                        title = "騎行路線規劃";
                        desc = "(單車騎行建議路線規劃導航)";
                        break;
                }

                break;
            case 1:
                if (location != null) {
                    // The distance from the user's position to the target, formatted together with
                    // a walking time.
                    desc = JieLocationTools.getDistanceAndWalkTimeString(JieLocationTools.getDistanceFromUser(location.lat, location.lng));
                } else {
                    itemViewHolder.descTextView.setVisibility(View.GONE);
                }
                break;
        }

        // Every view is set on each bind, even to empty text, so a recycled holder keeps nothing
        // from its previous row.
        itemViewHolder.iconImageView.setImageResource(iconResource);
        itemViewHolder.iconImageView.setColorFilter(iconColor);
        itemViewHolder.titleTextView.setText(title);
        itemViewHolder.descTextView.setText(desc);
        itemViewHolder.valueTextView.setText(value);
        itemViewHolder.setValueTextViewBackgroundColor(valueBackgroundColor);
    }

    @Override
    protected void clickItemViewHolder(JieUIListItemViewHolder itemViewHolder, final int position) {

        int itemType = activity.getInt(getItem(position));
        switch (itemType) {
            case 0:
                if (location != null) {
                    EvsaFenTools.openGoogleMapDirections(location.lat, location.lng, location.directionsMode);
                } else {
                    EvsaFenTools.openGoogleMapDirections("transit");
                }
                break;
            case 1:
                if (location != null) {
                    EvsaFenTools.openGoogleMap(location.lat, location.lng);
                } else {
                    EvsaFenTools.openGoogleMap();
                }
                break;
            case 2:
                // Street view follows streetViewLocation rather than location, so the two may
                // point to different places.
                if (streetViewLocation != null) {
                    EvsaFenTools.openStreetView(streetViewLocation.lat, streetViewLocation.lng);
                } else {
                    EvsaFenTools.openStreetView(JieLocationTools.userLocation.lat, JieLocationTools.userLocation.lng);
                }
                break;
            case 3:
                if (location != null) {
                    EvsaFenTools.openUbikeApp(location);
                } else {
                    EvsaFenTools.openUbikeApp(JieLocationTools.userLocation);
                }
                break;
            case 4:
                // This is an alias of the field, not a copy. Setting city below changes location
                // itself, so later binds and clicks see the nearest city.
                JieLocation userLocation = location;

                if (userLocation != null) {
                    userLocation.city = JieTaiwanCityLocationDAO.getNearestTaiwanCityLocation(userLocation).city;
                } else {
                    // Without a target, the user's location is passed as it is, with no city
                    // lookup.
                    userLocation = JieLocationTools.userLocation;
                }
                openActivity(JieUIHotelSiteActivity.class, userLocation);
                break;
        }
    }
}
