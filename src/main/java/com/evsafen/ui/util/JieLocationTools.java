/*
 * Finds the device position and keeps it in the shared static userLocation, which starts at a
 * fixed default point and is overwritten in place on each fix. getLocation first asks
 * EvsaFenTools.enableLocation, then tries GPS, then the network provider's last fix, then the best
 * enabled provider's last fix. The caller gets only a type string, TYPE_LAST_LOCATION or
 * TYPE_CHANGED_LOCATION, and reads coordinates and city from userLocation. The GPS path also
 * registers a listener that keeps updating userLocation and calling the same response until
 * stopUpdate. The remaining methods turn coordinate pairs into kilometre distances and display
 * strings.
 */
package com.evsafen.ui.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.evsafen.ui.activity.JieActivity;
import com.evsafen.ui.data.JieTaiwanCityLocationDAO;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.vo.JieLocation;

import java.util.Locale;

public class JieLocationTools {

    private static LocationManager locationManager = null;
    private static LocationListener locationListener = null;
    /**
     * This is the default until the first fix. Its fields are changed in place, so anyone holding
     * this reference sees later fixes.
     */
    public static JieLocation userLocation = new JieLocation("台北車站", "臺北市" , 25.047564299999994,121.51696270000001);
    public static final String TYPE_CHANGED_LOCATION = "changedLocation";
    public static final String TYPE_LAST_LOCATION = "lastLocation";

    // 取得系統目前位置
    public static void getLocation( final JieResponse response) {
        // If enableLocation fails, its message goes straight to the caller and no provider is
        // tried.
        EvsaFenTools.enableLocation( new JieResponse() {
            @Override
            public void onSuccess( Object data, JiePassObject passObject ) {
                // This response can fire more than once: once for a last-known GPS fix and again
                // for each later GPS update.
                getGPSLocation(new JieResponse() {
                    @Override
                    public void onSuccess( Object data, JiePassObject passObject ) {
                        response.onSuccess( data );
                    }

                    @Override
                    public void onFailure( String errorMessage, JiePassObject passObject ) {
                        // gps 定位失敗
                        getNetWorkLocation(new JieResponse() {
                            @Override
                            public void onSuccess(Object data, JiePassObject passObject) {
                                response.onSuccess( data );
                            }

                            @Override
                            public void onFailure(String errorMessage, JiePassObject passObject) {
                                // network 定位失敗
                                // 取最佳方案
                                getBestLocation(new JieResponse() {
                                    @Override
                                    public void onSuccess(Object data, JiePassObject passObject) {
                                        response.onSuccess( data );
                                    }

                                    @Override
                                    public void onFailure(String errorMessage, JiePassObject passObject) {
                                        response.onFailure( errorMessage);
                                    }
                                });
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure( String errorMessage, JiePassObject passObject) {
                response.onFailure( errorMessage );
            }
        });
    }

    // 檢查並取得使用者GPS定位開啟的座標, 如果有了則用最後的位置, 沒有則等待更新
    private static void getGPSLocation( final JieResponse response ) {
        try {
            locationManager = (LocationManager) JieActivity.currentActivity.getSystemService(Context.LOCATION_SERVICE);

            // The GPS path checks only fine permission, the network path only coarse permission,
            // and getBestLocation needs both.
            if ( EvsaFenTools.checkPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)){
                if (locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
                    Location firsttime =
                            locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (firsttime != null) {
                        JiePrint.print("GPS最後位置 = "+firsttime.getLatitude() + ","
                                + firsttime.getLongitude());
                        // Reporting the last fix does not end the method; the listener below is
                        // still registered afterwards.
                        getUserLocationSuccess( TYPE_LAST_LOCATION, firsttime, response);
                    } else {
                        JiePrint.print("GPS定位失敗");
                        response.onFailure( "GPS定位失敗" );
                    }

                    // The field holds only the newest listener, so the one from an earlier call is
                    // removed first; stopUpdate then ends every GPS update.
                    stopUpdate();
                    locationListener = new LocationListener() {
                        public void onLocationChanged( Location nlocation) {
                            JiePrint.print("GPS更新位置 = "+nlocation.getLatitude() + ","
                                    + nlocation.getLongitude());
                            getUserLocationSuccess( TYPE_CHANGED_LOCATION, nlocation, response);
                            
                        }

                        // A disabled provider reports failure through the same response, which in
                        // getLocation starts the network fallback again.
                        public void onProviderDisabled(String provider) {
                            JiePrint.print("GPS無法定位");
                            response.onFailure( "GPS無法定位" );
                        }

                        public void onProviderEnabled(String provider) {
                        }

                        public void onStatusChanged(String provider, int status,Bundle extras) {

                        }
                    };

                     // 每60sec更新一次, 或是位置改变了10米
                     locationManager.requestLocationUpdates(
                             LocationManager.GPS_PROVIDER,
                             60000,
                             10,
                             locationListener);
                } else {
                    JiePrint.print("GPS無法定位");
                    response.onFailure( "GPS無法定位" );
                }

            }else{
                JiePrint.print("requires ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission");
                response.onFailure( "請開啟允許存取位置權限" );
                return;
            }

        } catch (Exception e) {
            JiePrint.print( e );
        }
    }

    // 檢查使用者網路開啟的狀況下, 可以取得最後全球化行定位的座標
    private static void getNetWorkLocation( JieResponse response) {
        try {
            if( !EvsaFenTools.checkPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)){
                JiePrint.print("requires ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission");
                response.onFailure( "請開啟允許存取位置權限" );
                return;
            }

            locationManager = (LocationManager) JieActivity.currentActivity.getSystemService(Context.LOCATION_SERVICE);
            // Only the last known network fix is used. No listener is registered here, so this
            // path gives no later updates.
            if (locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER ) ) {
                Location firsttime = locationManager.getLastKnownLocation( LocationManager.NETWORK_PROVIDER );
                if ( firsttime != null ) {
                    JiePrint.print("last known location form network provider = " + firsttime.getLatitude() + ","
                            + firsttime.getLongitude());
                    getUserLocationSuccess( TYPE_LAST_LOCATION, firsttime, response);
                } else {
                    JiePrint.print("Network provider get location fail");
                    response.onFailure("定位失敗");
                }

            } else {
                JiePrint.print("Network provider disable");
                response.onFailure("無法定位");
            }
        } catch (Exception e) {
            JiePrint.print( e );
        }
    }

    // 用最後定位到的座標提供最佳座標
    private static void getBestLocation( JieResponse response) {
        try {
            if( !EvsaFenTools.checkPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    || !EvsaFenTools.checkPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)){
                JiePrint.print("requires ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission");
                response.onFailure( "請開啟允許存取位置權限" );
                return;
            }

            locationManager = (LocationManager) JieActivity.currentActivity.getSystemService(Context.LOCATION_SERVICE);
            Location bestLocation = null;
            // A default Criteria with enabledOnly true accepts any enabled provider.
            // getBestProvider returns null when none is enabled, and that case is reported as a
            // failure.
            Criteria criteria = new Criteria();
            String provider = locationManager.getBestProvider(criteria, true);
            if (provider != null) {
                bestLocation = locationManager.getLastKnownLocation(provider);
            }
            if ( bestLocation != null ) {
                JiePrint.print("last known location form best provider = " + bestLocation.getLatitude() + ","
                                + bestLocation.getLongitude());
                getUserLocationSuccess( TYPE_LAST_LOCATION, bestLocation, response);
            } else {
                JiePrint.print("Best provider get location fail");
                response.onFailure("定位失敗");
            }
        } catch (Exception e) {
            JiePrint.print( e );
        }

    }

    // 停止定位
    public static void stopUpdate() {
        // Removes only the listener stored last, on the manager stored last. Without a GPS
        // listener (only the network or best provider answered) there is nothing to remove.
        JiePrint.print("GPS停止更新");
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Writes into the shared userLocation instead of making a new one. When no city entry is
     * found, city gets the same label as name.
     */
    private static void getUserLocationSuccess( String type, Location nlocation, final JieResponse response ){
        userLocation.name = "您的位置";
        userLocation.lat = nlocation.getLatitude();
        userLocation.lng = nlocation.getLongitude();

        // The nearest-city lookup uses the lat and lng assigned just above, so these steps must
        // stay in this order.
        JieLocation nearestLocation = JieTaiwanCityLocationDAO.getNearestTaiwanCityLocation( userLocation );

        if( nearestLocation != null ){
            userLocation.city = nearestLocation.city;
        }else{
            userLocation.city = "您的位置";
        }

        // Only the type string goes to the caller; the coordinates are read from userLocation.
        response.onSuccess( type );
    }


    /**
     * Measures in kilometres from the current userLocation, which is the default point until a fix
     * arrives.
     */
    public static double getDistanceFromUser(double lat, double lng ){
        return getDistanceBetween( userLocation.lat, userLocation.lng, lat, lng );
    }

    /**
     * Example: two points on the equator 1 degree of longitude apart give 2 - 2cos(0.017453) =
     * 0.00030462. Its square root is 0.0174533, halved 0.00872665, and asin times 12742008 gives
     * about 111195 m, returned as 111.195 km. Equal points give 0.
     */
    public static double getDistanceBetween(double lat1, double lng1, double lat2, double lng2) {
        double distance = 0;

        double radLat1 = lat1 * (Math.PI / 180.0);
        double radLat2 = lat2 * (Math.PI / 180.0);
        double radLngDiff = lng1 * (Math.PI / 180.0) - lng2 * (Math.PI / 180.0);

        // chord length on the unit sphere turned into arc length, 12742008 = earth diameter in meters
        distance = 12742008.0
                * Math.asin(Math.sqrt(2.0
                - Math.cos(radLat1) * 2.0 * Math.cos(radLat2) * Math.cos(radLngDiff)
                - Math.sin(radLat1) * 2.0 * Math.sin(radLat2)) / 2.0);

        // Converts metres to kilometres, which every distance method here works in.
        distance = distance / 1000;

        // Rounding can push the sqrt or asin argument slightly outside its domain, for example for
        // nearly identical points. The resulting NaN is reported as 0.
        if ((distance + "").equals("NaN")) {
            return 0;
        } else {
            return distance;
        }
    }


    public static String getDistanceStringBetween( double lat1, double lng1, double lat2, double lng2 ){
        double distance = getDistanceBetween( lat1, lng1, lat2, lng2 );
        return getDistanceString( distance );
    }

    public static String getDistanceAndWalkTimeStringBetween( double lat1, double lng1, double lat2, double lng2 ){
        double distance = getDistanceBetween( lat1, lng1, lat2, lng2 );
        return getDistanceAndWalkTimeString( distance );
    }

    public static String getDistanceAndWalkTimeString(double distance) {
        String result = getDistanceString( distance );

        // Walk time is added only below 10 km. For example, 2.5 gives "約2.50公里" followed by
        // "(步行37分鐘)". Exactly 10 gets no walk time.
        if( distance < 10 ){
            result = getDistanceString( distance ) + getWalkTimeString(distance);
        }

        return result;
    }

    public static String getDistanceString( double distance ){
        // The default is kilometres with two decimals, in the default locale, so the decimal
        // separator can be a comma. Above 10 km a fixed text replaces it. Below 1 km it shows
        // metres with one decimal, so 0.345 becomes "約345.0公尺".
        String result = "約" + String.format( Locale.getDefault(), "%1$.2f", distance ) + "公里";

        if( distance > 10 ){
            result = "大於10公里";
        }else if( distance < 1){
            result = "約" + String.format( Locale.getDefault(), "%1$.1f", distance * 1000 ) + "公尺";
        }

        return result;
    }

    public static String getWalkTimeString( double distance ){
        // 每公里約15分鐘
        return "(步行" + ( (int) (distance*15) ) + "分鐘)";
    }







}
