/*
 * Abstract map-screen content that obtains a Google map from the layout's map fragment, configures
 * it, and gives subclasses helpers for camera moves, markers, polylines and gesture-move
 * notifications. initView first stops the app bar from being dragged, then requests the map
 * asynchronously. When the map is ready it is stored in googleMap, location display and listeners
 * are set up, and initMap hands control to the subclass. Marker and info-window taps go to
 * clickMarker and clickInfoWindow. Markers added through addMarker are tracked in markerList so
 * they can be looked up by tag or framed together. Most helpers need the map to be ready: some
 * skip the call when it is not, while others use it directly.
 */
package com.evsafen.ui.content;

import android.Manifest;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.evsafen.ui.R;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.util.JieResource;
import com.evsafen.ui.vo.JieLocation;

import java.util.ArrayList;

public abstract class JieUIMapContent extends JieUIContent {

    /**
     * Markers added through addMarker, in insertion order; getMarker and showAllMarkers read it
     * and removeAllMarkers replaces it. Markers placed on the map by other means are not in it.
     */
    private ArrayList<Marker> markerList = new ArrayList<>();
    /**
     * Null until onMapReady runs; helpers without their own null check must only be called after
     * that.
     */
    protected GoogleMap googleMap = null;
    /**
     * True when the latest camera move was started by a user gesture; the listener from
     * addMoveCallback sets it, and it is read when the camera goes idle.
     */
    private boolean isMoved = false;

    @Override
    protected void initView(View view){
        setUpAppBarLayoutBehavior();

        // The fragment is looked up among child fragments, so it must be in this content's own
        // layout; if it is not found, the map never initialises and initMap is never called.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapFragment);
        if(mapFragment != null){
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    googleMap = map;
                    // Both coarse and fine location permissions are needed before the my-location
                    // layer is turned on; otherwise a location request starts, and its callback
                    // enables the layer once both permissions are held.
                    if(EvsaFenTools.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION) && EvsaFenTools.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)){
                        googleMap.setMyLocationEnabled(true);
                    }else{
                        JieLocationTools.getLocation(new JieResponse() {
                            @Override
                            public void onSuccess(Object data, JiePassObject passObject) {
                                if(EvsaFenTools.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION) && EvsaFenTools.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)){
                                    googleMap.setMyLocationEnabled(true);
                                    // Only a response whose data equals "changedLocation" stops
                                    // the updates; other successes leave them running, and data
                                    // must not be null.
                                    if(data.equals("changedLocation")){
                                        JieLocationTools.stopUpdate();
                                    }
                                }
                            }
                            @Override
                            public void onFailure(String message, JiePassObject passObject) {

                            }
                        });
                    }
                    googleMap.getUiSettings().setZoomControlsEnabled(true);
                    googleMap.getUiSettings().setMapToolbarEnabled(false);
                    googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            clickMarker(marker);
                            // Returning false keeps the map's default marker handling, which
                            // centres on the marker and opens its info window, after the subclass
                            // hook runs.
                            return false;
                        }
                    });
                    googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick(Marker marker) {
                            clickInfoWindow(marker);
                        }
                    });

                    // Called last so the subclass receives a map whose UI settings and click
                    // listeners are already in place.
                    initMap();
                }
            });
        }
    }

    public abstract void initMap();
    public abstract void clickMarker(Marker marker);
    public abstract void clickInfoWindow(Marker marker);

    /**
     * Padding moves the map's controls and camera centre inward; before the map is ready the call
     * is only logged and dropped, not queued.
     */
    public void setMapPadding(int left, int top, int right, int bottom){
        if(googleMap != null){
            googleMap.setPadding(left, top, right, bottom);
        }else{
            JiePrint.print("地圖尚未初始化完成");
        }
    }

    private void setUpAppBarLayoutBehavior(){
        // The app bar must sit in a CoordinatorLayout, or this cast fails.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) activity.appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
        // Refusing drags means touching the app bar itself cannot collapse or expand it.
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return false;
            }
        });
        layoutParams.setBehavior(behavior);
        // Re-applying the params makes the new behavior take effect.
        activity.appBarLayout.setLayoutParams(layoutParams);
    }

    public JieLocation getCenterLocation(){
        // Reads the current camera target; requires the map to be ready.
        return new JieLocation(googleMap.getCameraPosition().target.latitude, googleMap.getCameraPosition().target.longitude);
    }

    public void moveTo(final JieLocation location){
        // Shortcut with zoom level 16 that jumps without animation.
        moveTo(location, 16, false);
    }

    public void moveTo(final JieLocation location, int zoom, boolean animate){
        if(googleMap != null){
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(location.lat, location.lng), zoom);
            if(animate){
                googleMap.animateCamera(cameraUpdate);
            }else{
                googleMap.moveCamera(cameraUpdate);
            }
        }else{
            JiePrint.print("地圖尚未初始化完成");
        }
    }

    public void moveToUserLocation(int zoom, boolean animate){
        // Uses the shared user location, so it must be set before this is called.
        moveTo(JieLocationTools.userLocation, zoom, animate);
    }

    public void addMarker(final JieLocation jieLocation){
        // The location is both the marker's position and its tag, so getMarker(location) finds the
        // marker again by equals. The snippet is the distance and walk time from the user's
        // current location, which must be known.
        addMarker(
                JieResource.getCircleMapMarkerBitmap(jieLocation.iconResource, jieLocation.color),
                jieLocation.name,
                JieLocationTools.getDistanceAndWalkTimeStringBetween(
                        JieLocationTools.userLocation.lat,
                        JieLocationTools.userLocation.lng,
                        jieLocation.lat,
                        jieLocation.lng
                ),
                jieLocation,
                jieLocation
        );
    }

    public void addMarker(Bitmap bitmap, String title, String snippet, JieLocation location, Object tag){
        if(googleMap != null){
            MarkerOptions options = new MarkerOptions();
            options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            options.title(title);
            // A null or empty snippet is left off, so the info window shows only the title.
            if(snippet != null && !snippet.equals("")){
                options.snippet(snippet);
            }
            options.position(new LatLng(location.lat, location.lng));
            Marker marker = googleMap.addMarker(options);
            // Only markers that were actually created are tagged and tracked.
            if(marker != null){
                marker.setTag(tag);
                markerList.add(marker);
            }
        }else{
            JiePrint.print("地圖尚未初始化完成");
        }
    }

    public Marker getMarker(Object tag){
        for(Marker marker : markerList){
            // The first tracked marker whose tag equals the given one wins; the result is null
            // when none match, including when tag is null.
            if(marker.getTag() != null && marker.getTag().equals(tag)){
                return marker;
            }
        }

        return null;
    }

    public void showAllMarkers(boolean animate){
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Marker marker : markerList) {
            builder.include(marker.getPosition());
        }
        // LatLngBounds.Builder.build throws if nothing was included, so at least one tracked
        // marker is required, and the map must be ready; with one marker the bounds shrink to a
        // point.
        LatLngBounds bounds = builder.build();

        if(animate){
            // Padding 0 fits the markers flush to the map edges; newLatLngBounds without a size
            // needs the map to have been laid out.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
        }else{
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
        }
    }

    public void removeAllMarkers(){
        if(googleMap != null){
            // clear removes polylines and every other map object, not just tracked markers; when
            // the map is null nothing happens and the list is kept.
            googleMap.clear();
            markerList = new ArrayList<>();
        }
    }

    /**
     * Points are joined in list order. The polyline is not tracked, so only the clear in
     * removeAllMarkers removes it, and the map must be ready.
     */
    public void drawPolyline(ArrayList<JieLocation> polylineLocationList, int color, int width) {
        PolylineOptions polyOptions = new PolylineOptions();
        for(JieLocation location : polylineLocationList){
            polyOptions.add(new LatLng(location.lat, location.lng));
        }
        polyOptions.color(color);
        polyOptions.width(width);
        googleMap.addPolyline(polyOptions);
    }

    public void addMoveCallback(final JieCallback callback){
        // Each call replaces the previous move and idle listeners, so only the latest callback is
        // notified.
        googleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                // Example: a finger drag sets isMoved, and the idle that follows reports the new
                // centre; a moveTo or animateCamera call resets it, so moves made in code stay
                // silent.
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    isMoved = true;
                } else if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION) {
                    isMoved = false;
                } else if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) {
                    isMoved = false;
                }
            }
        });
        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                if(isMoved){
                    callback.onComplete(getCenterLocation());
                }
            }
        });
    }

    @Override
    protected int getContentViewSource() {
        // Supplies the layout that holds the map fragment found in initView.
        return R.layout.jie_ui_layout_map;
    }
}
