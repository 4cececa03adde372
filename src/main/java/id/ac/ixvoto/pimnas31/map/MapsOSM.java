/*
 * Shows an osmdroid map in a fragment where the user picks places and gets a route drawn to them
 * from the device's position. onCreateView wires the views, the bottom sheet of category buttons,
 * the listeners and the compass, then connects a Google location client whose last-known fix fills
 * the shared device point. Destinations come from search suggestions, the around-me list or a
 * travel-mode change, and each goes through newRouteRequestTo. That method sends the current mode
 * and device point to AppUtil and hands the returned coordinates to showDirection for drawing.
 * Overlays are cleared and rebuilt on each category pick or route, with the device marker re-added
 * each time, while onResume and onPause start and stop the map, compass and location updates as a
 * pair.
 */
package id.ac.ixvoto.pimnas31.map;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.SearchSuggestionsAdapter;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import id.ac.ixvoto.pimnas31.AppUtil;
import id.ac.ixvoto.pimnas31.Kompas;
import id.ac.ixvoto.pimnas31.R;
import id.ac.ixvoto.pimnas31.model.DirectionRespon;
import id.ac.ixvoto.pimnas31.model.StringDB;
import id.ac.ixvoto.pimnas31.model.room.ListBuilding;
import id.ac.ixvoto.pimnas31.model.room.SuggestionRoom;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MapEventsOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polyline;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

/**
 * Acts as the click listener for the around-me list, so a tapped row position comes back here
 * through onBuildingClickListener.
 */
public class MapsOSM extends Fragment implements ArroundmeAdapter.BuildingClickListener{
    MapView map = null;
    ImageView ivPanelRvBuilding;
    FloatingSearchView fsvSearch;
    Marker deviceMarker;
    /**
     * Current device position and the origin of every route request. It stays at (0, 0) until the
     * first location result arrives, so a route asked for before then starts from (0, 0).
     */
    GeoPoint device;
    ImageView ivWalk,ivBike,ivMotor,ivCar;
    EditText etLatSel,etLngSel;
    LinearLayout butMushola,butATM,butRooms,butHotel;
    /**
     * Tracks whether the around-me list is expanded. It starts false, and each tap on the panel
     * arrow flips it.
     */
    boolean isPanelBuildingOpen = false;

    LocationManager lm;

    RecyclerView rvArroundMe;
    ArroundmeAdapter adapterArroundMe;
    /**
     * Backing list shared with adapterArroundMe. It is changed in place and followed by
     * notifyDataSetChanged, so the adapter keeps the same list object.
     */
    ArrayList<ListBuilding.Building> listArroundMe;
    LinearLayoutManager layoutManager;

    CardView bsSearchCategory;
    BottomSheetBehavior sheetBehavior;

    GoogleApiClient googleApiClient;
    FusedLocationProviderClient fusedLocationProviderClient;

    //direction variable
    String DIRECTION_BY = "";
    /**
     * Room last picked from the search suggestions. A travel-mode change re-requests the route to
     * it while it is non-null.
     */
    SuggestionRoom staticRoomSelected = null;

    //Kompass
    private float currentAzimuth;
    /**
     * Reports azimuth changes to rotateFromKompas. It only runs between onResume and onPause.
     */
    Kompas kompas;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.framgent_osm_map,null);

        // Loads the osmdroid settings from the app's default shared preferences before initView
        // configures the MapView, so tile settings are in place when the map starts.
        Configuration.getInstance().load(getContext(), PreferenceManager.getDefaultSharedPreferences(getContext()));

        // The order matters: initListener needs the views and sheet that initView and initBs find,
        // and the click on ivWalk needs its listener set.
        initView(v);
        initBs(v);
        initListener();
        initKompas();

        // Runs setDirectionBy(ivWalk), so walking is highlighted and DIRECTION_BY becomes "foot".
        // No route is requested because staticRoomSelected is still null.
        ivWalk.callOnClick();

        // Created after initListener, which is fine because the query listener that fills it only
        // fires once the user types.
        listRoom = new ArrayList<>();

        // The map first opens centred on this fixed point at zoom 16.
        GeoPoint startPoint = new GeoPoint(-7.777777, 110.388888);

        googleApiClient = new GoogleApiClient.Builder(getContext())
                .addConnectionCallbacks(connectionCallbacks)
                .addOnConnectionFailedListener(onConnectionFailedListener)
                .addApi(LocationServices.API)
                .build();
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getContext());
        // Connecting is asynchronous; the last-known location is read later in
        // connectionCallbacks.onConnected.
        googleApiClient.connect();

        // The compass callback rotates this marker, which is why it must exist before onResume
        // starts the compass.
        deviceMarker = new Marker(map);
        device = new GeoPoint(0.0,0.0);
        // The device marker is the first overlay, and every later clear of the overlays adds it
        // back.
        map.getOverlays().add(deviceMarker);

        IMapController mapController = map.getController();
        mapController.setCenter(startPoint);
        mapController.setZoom(16f);

        return v;
    }

    private void initView(View v) {
        map = v.findViewById(R.id.osm_map_view);
        // Uses the standard OpenStreetMap MAPNIK tiles, with pinch zoom on and the built-in zoom
        // buttons hidden.
        map.setTileSource(TileSourceFactory.MAPNIK);
        map.setMultiTouchControls(true);
        map.setBuiltInZoomControls(false);
        ivPanelRvBuilding = v.findViewById(R.id.iv_panel_show);
        fsvSearch = v.findViewById(R.id.fsv_search_room);
        ivWalk = v.findViewById(R.id.iv_walk);
        ivBike = v.findViewById(R.id.iv_bike);
        ivMotor = v.findViewById(R.id.iv_motor);
        ivCar = v.findViewById(R.id.iv_car);
        etLatSel = v.findViewById(R.id.et_lat_selected);
        etLngSel = v.findViewById(R.id.et_lng_selected);
    }

    private void initBs(View v) {
        bsSearchCategory = v.findViewById(R.id.bs_building_category);
        butMushola = v.findViewById(R.id.but_mushola);
        butRooms = v.findViewById(R.id.but_rooms);
        butATM = v.findViewById(R.id.but_atm);
        butHotel = v.findViewById(R.id.but_hotel);
        rvArroundMe = v.findViewById(R.id.rv_arround_me);
        // BottomSheetBehavior.from needs bsSearchCategory to sit in a CoordinatorLayout with a
        // bottom-sheet behaviour; otherwise it throws.
        sheetBehavior = BottomSheetBehavior.from(bsSearchCategory);

        initRvArroundMe();

    }

    private void initRvArroundMe() {
        layoutManager = new LinearLayoutManager(getContext());
        rvArroundMe.setLayoutManager(layoutManager);
        listArroundMe = new ArrayList<>();
        // Passes this fragment as the BuildingClickListener, so row taps reach
        // onBuildingClickListener.
        adapterArroundMe = new ArroundmeAdapter(getContext(), listArroundMe, this);
        rvArroundMe.setAdapter(adapterArroundMe);

    }

    @Override
    public void onBuildingClickListener(int position) {
        // Routes to the tapped building using the current travel mode. staticRoomSelected is left
        // as it was, so a later mode change re-routes to the last search-picked room, if any.
        newRouteRequestTo(listArroundMe.get(position).lat,listArroundMe.get(position).lng);
        // Collapsing the sheet fires the collapse branch in initListener, which empties the list
        // and hides the panel arrow.
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        fsvSearch.setSearchText(listArroundMe.get(position).name);
    }

    //Kompass
    private void initKompas() {
        // Only the listener is set here; the sensor work starts in onResume through kompas.start.
        kompas = new Kompas(getContext());
        Kompas.KompasListener kl = new Kompas.KompasListener() {
            @Override
            public void onNewAzimuth(float azimuth) {
                rotateFromKompas(azimuth);
            }
        };
        kompas.setListener(kl);
    }
    private void rotateFromKompas(float azimuth) {
        Animation animation = new RotateAnimation(-currentAzimuth, -azimuth,
                Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        // Remembers this azimuth as the start angle for the next reading.
        currentAzimuth = azimuth;
        animation.setDuration(500);
        animation.setRepeatCount(0);
        animation.setFillAfter(true);

        // Turns the device marker to the azimuth in degrees. postInvalidate queues a map redraw
        // and may be called from any thread.
        deviceMarker.setRotation(azimuth);
        map.postInvalidate();
    }

    //listener
    private void initListener() {
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState){
                    // Only the collapsed state is handled: the around-me list is emptied and its
                    // toggle arrow is hidden until a category button shows it again.
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        listArroundMe.clear();
                        adapterArroundMe.notifyDataSetChanged();
                        ivPanelRvBuilding.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        fsvSearch.setOnQueryChangeListener(new FloatingSearchView.OnQueryChangeListener() {
            @Override
            public void onSearchTextChanged(String oldQuery, String newQuery) {
                // A non-empty query refills listRoom before swapping, so suggestion positions line
                // up with listRoom indices, which the click handler relies on. An empty query just
                // clears the suggestions.
                if (!newQuery.isEmpty()){
                    listRoom.clear();
                        listRoom.addAll(AppUtil.getSuggestionRooms(newQuery));
                   fsvSearch.swapSuggestions(listRoom);
                }else {
                    fsvSearch.clearSuggestions();
                }
            }
        });

        fsvSearch.setOnBindSuggestionCallback(new SearchSuggestionsAdapter.OnBindSuggestionCallback() {
            @Override
            public void onBindSuggestion(View suggestionView, ImageView leftIcon, TextView textView, SearchSuggestion item, final int itemPosition) {
                textView.setText(item.getBody());
                leftIcon.setImageResource(R.drawable.ic_room);

                suggestionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // itemPosition indexes listRoom directly, which holds only while listRoom
                        // is the list last passed to swapSuggestions.
                        SuggestionRoom sr = listRoom.get(itemPosition);
                        staticRoomSelected = sr; //set room selected
                        fsvSearch.setSearchText(sr.getBody());
                        fsvSearch.clearSearchFocus();
                        // The search text is set before the request because reDrawOnOverlay uses
                        // the query as the destination marker's title.
                        newRouteRequestTo(sr.getRoom().lat, sr.getRoom().lng);
                    }
                });

            }
        });

        fsvSearch.setOnFocusChangeListener(new FloatingSearchView.OnFocusChangeListener() {
            @Override
            public void onFocus() {
                // Focusing the search box collapses the sheet, and that also clears the around-me
                // list through the collapse callback.
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }

            @Override
            public void onFocusCleared() {

            }
        });

        butMushola.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String json = StringDB.buildingTypeMushola;
                setArroundMeTo(AppUtil.getBuildingWithType(json),json);
                // Shows the arrow that toggles the list; the list's own visibility still follows
                // isPanelBuildingOpen.
                ivPanelRvBuilding.setVisibility(View.VISIBLE);
            }
        });
        butATM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String json = StringDB.buildingTypeATM;
                setArroundMeTo(AppUtil.getBuildingWithType(json),json);
                ivPanelRvBuilding.setVisibility(View.VISIBLE);
            }
        });
        butRooms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String json = StringDB.jsonRooms;
                // This button and the hotel button load the same jsonRooms data. They differ only
                // in the type passed for the marker icon: toilet (red) here, hotel (green) below.
                setArroundMeTo(AppUtil.getBuildingWithType(json),StringDB.buildingTypeToilet);
                ivPanelRvBuilding.setVisibility(View.VISIBLE);
            }
        });
        butHotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String json = StringDB.jsonRooms;
                setArroundMeTo(AppUtil.getBuildingWithType(json),StringDB.buildingTypeHotel);
                ivPanelRvBuilding.setVisibility(View.VISIBLE);
            }
        });

        ivPanelRvBuilding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap swaps the arrow icon and shows or hides the list, flipping
                // isPanelBuildingOpen.
                if (!isPanelBuildingOpen){
                    isPanelBuildingOpen = true;
                    ivPanelRvBuilding.setImageResource(R.drawable.ic_arrow_drop_up);
                    rvArroundMe.setVisibility(View.VISIBLE);
                }else {
                    isPanelBuildingOpen = false;
                    ivPanelRvBuilding.setImageResource(R.drawable.ic_arrow_drop_down);
                    rvArroundMe.setVisibility(View.GONE);
                }
            }
        });

        //====== initiate direction by ====
        ivWalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDirectionBy(ivWalk);
            }
        });
        ivBike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDirectionBy(ivBike);
            }
        });
        ivMotor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDirectionBy(ivMotor);
            }
        });
        ivCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDirectionBy(ivCar);
            }
        });



    }
    private void initMapTapListener() {
        // Each single tap adds a new draggable red marker and writes its latitude and longitude
        // into the two edit fields; earlier tap markers stay on the map.
        MapEventsOverlay mapEventsOverlay = new MapEventsOverlay(new MapEventsReceiver() {
            @Override
            public boolean singleTapConfirmedHelper(GeoPoint p) {
                etLatSel.setText(""+p.getLatitude());
                etLngSel.setText(""+p.getLongitude());

                Marker marker = new Marker(map);
                marker.setPosition(new GeoPoint(p.getLatitude(),p.getLongitude()));
                marker.setIcon(getContext().getResources().getDrawable(R.drawable.ic_location_red));
                marker.setTitle(p.getLatitude()+", "+p.getLongitude());
                marker.setDraggable(true);
                marker.setOnMarkerDragListener(new Marker.OnMarkerDragListener() {
                    @Override
                    public void onMarkerDrag(Marker marker) {}

                    @Override
                    public void onMarkerDragEnd(Marker marker){
                        // After a drag, the marker's title and the edit fields are updated to
                        // where it was dropped.
                        marker.setTitle("after drag " + marker.getPosition().getLatitude() + ", " + marker.getPosition().getLongitude());
                        etLatSel.setText(""+marker.getPosition().getLatitude());
                        etLngSel.setText(""+marker.getPosition().getLongitude());
                    }

                    @Override
                    public void onMarkerDragStart(Marker marker){

                    }

                });
                marker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                    @Override
                    /**
                     * a marker was clicked
                     */
                    public boolean onMarkerClick(Marker marker, MapView mapView) {
                        //show the info window on click
                        etLatSel.setText(""+marker.getPosition().getLatitude());
                        // Clicking a marker also refreshes the edit fields, then toggles its info
                        // window.
                        etLngSel.setText(""+marker.getPosition().getLongitude());
                        if (marker.isInfoWindowShown()) InfoWindow.closeAllInfoWindowsOn(mapView);
                        else marker.showInfoWindow();
                        // Returning true consumes the click, so the map does not handle it any
                        // further.
                        return true;
                    }
                });



                map.getOverlays().add(marker);
                // Returning false leaves the tap unconsumed, so other overlays can still see it.
                return false;
            }

            @Override
            public boolean longPressHelper(GeoPoint p) {
                // Long presses are left unhandled.
                return false;
            }
        });
        map.getOverlays().add(mapEventsOverlay);
    }

    //helper
    private void setDirectionBy(ImageView by){
        // Clears all four highlights first, so only the chosen icon stays highlighted. Motorbike
        // and car both map to "car", so they request the same kind of route.
        resetBgDirectionBy();
        by.setBackgroundColor(getResources().getColor(R.color.colorDirSelected));
        // determine request direction
        if(by.equals(ivWalk)) DIRECTION_BY = "foot";
        else if(by.equals(ivBike)) DIRECTION_BY = "bike";
        else if (by.equals(ivMotor)) DIRECTION_BY = "car";
        else if(by.equals(ivCar)) DIRECTION_BY = "car";

        // if already have selected room
        if(staticRoomSelected != null){
            // A mode change redraws the route to the selected room at once with the new
            // DIRECTION_BY.
            newRouteRequestTo(staticRoomSelected.getRoom().lat,staticRoomSelected.getRoom().lng);
        }


    }
    private void resetBgDirectionBy(){
        ivWalk.setBackgroundColor(getResources().getColor(R.color.colorDirUnSelected));
        ivBike.setBackgroundColor(getResources().getColor(R.color.colorDirUnSelected));
        ivMotor.setBackgroundColor(getResources().getColor(R.color.colorDirUnSelected));
        ivCar.setBackgroundColor(getResources().getColor(R.color.colorDirUnSelected));
    }
    /**
     * Replaces both the list contents and the map markers. Clearing the overlays also removes any
     * drawn route and tap markers, and only the device marker is put back before the new building
     * markers.
     */
    private void setArroundMeTo(ArrayList<ListBuilding.Building> arround, String type){
        listArroundMe.clear();
        listArroundMe.addAll(arround);
        adapterArroundMe.notifyDataSetChanged();

        //update to the map
        map.getOverlays().clear();
        map.getOverlays().add(deviceMarker);

        for (ListBuilding.Building b: arround){
            createBuildingMarker(b, type);
        }
        map.postInvalidate();
        // Empties the search text after a category is chosen.
        fsvSearch.clearQuery();
    }
    /**
     * Adds one marker per building, titled with its name. The icon colour comes from comparing
     * type against the StringDB constants.
     */
    private void createBuildingMarker(ListBuilding.Building b, String type) {
        Marker m = new Marker(map);
        m.setPosition(new GeoPoint(b.lat,b.lng));
        // The prayer-place and ATM buttons pass their whole JSON list as the type, so those are
        // matched against the same StringDB constants. Any other type keeps the default icon.
        if(type.equals(StringDB.buildingTypeMushola))
            m.setIcon(getContext().getResources().getDrawable(R.drawable.ic_location_blue));
        else if(type.equals(StringDB.buildingTypeToilet))
            m.setIcon(getContext().getResources().getDrawable(R.drawable.ic_location_red));
        else if(type.equals(StringDB.buildingTypeATM))
            m.setIcon(getContext().getResources().getDrawable(R.drawable.ic_location_orange));
        else if(type.equals(StringDB.buildingTypeHotel))
            m.setIcon(getContext().getResources().getDrawable(R.drawable.ic_location_green));
        m.setTitle(b.name);
        map.getOverlays().add(m);
    }
    /**
     * Origin is the device point and the mode is DIRECTION_BY at call time, so both must be set
     * before calling. Both callbacks run after the fragment may have changed state.
     */
    private void newRouteRequestTo(double lat, double lng){
        AppUtil.requestOsmPathPoints(DIRECTION_BY, device.getLatitude(),device.getLongitude(),lat,lng, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // An answer that comes after the map has been left is dropped.
                if (!isAdded()) return;
                Toast.makeText(MapsOSM.this.getContext(), "Something error happen, please check Your GPS", Toast.LENGTH_SHORT).show();
                Log.d(".MapOSM","Error on route request: "+throwable.getLocalizedMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (!isAdded()) return;
                // Gson maps the response text onto DirectionRespon. The first path's
                // points.coordinates are handed on as a list of coordinate pairs.
                DirectionRespon respon = new Gson().fromJson(responseString,DirectionRespon.class);
                // Only the first returned path is drawn; a response with no paths draws nothing.
                if (respon.paths == null || respon.paths.isEmpty()) return;
                showDirection(respon.paths.get(0).points.coordinates);
                Toast.makeText(MapsOSM.this.getContext(), "Routing your destination", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Each pair is read as longitude at index 0 and latitude at index 1. For example, [110.4,
     * -7.8] becomes GeoPoint(-7.8, 110.4).
     */
    private void showDirection(List<List<Double>> points){
        List<GeoPoint> geoPointList = new ArrayList<>();
        for (List<Double> geo: points){
            geoPointList.add(new GeoPoint(geo.get(1),geo.get(0)));
        }
        Polyline line = new Polyline();
        line.setPoints(geoPointList);
        line.setColor(getResources().getColor(R.color.colorAccent));
        line.setWidth(8f);

        reDrawOnOverlay(line);
    }
    /**
     * Needs a line with at least one point, since the destination marker is placed on the last
     * one. All overlays, tap markers included, are dropped before the destination, the device
     * marker and the route are added.
     */
    private void reDrawOnOverlay(Polyline line) {
        map.getOverlayManager().clear();
        Marker destination = new Marker(map);
        destination.setPosition(new GeoPoint(line.getPoints().get(line.getPoints().size() - 1)));
        destination.setIcon(getContext().getResources().getDrawable(R.drawable.ic_location_red));
        // The destination title is the current search text, set by the suggestion or list tap that
        // started the route.
        destination.setTitle(fsvSearch.getQuery());

        map.getOverlays().add(destination);
        map.getOverlays().add(deviceMarker);
        map.getOverlays().add(line);

        // Centres on the device, not the destination, after drawing.
        map.getController().setCenter(device);
    }





    /**
     * Suggestions for the current query, rebuilt on each non-empty text change and read by
     * position when a suggestion is clicked.
     */
    ArrayList<SuggestionRoom> listRoom;
    GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(@Nullable Bundle bundle) {
            // Each permission request in this file passes its own request code. The fused-client
            // calls below are still made, and any SecurityException is caught.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION}, 4);
            }
            fusedLocationProviderClient.getLastLocation()
                    .addOnCompleteListener(new OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(@NonNull Task<Location> task) {
                            try{
                                // If no last location exists or the task failed, reading the
                                // result throws. The outer catch prints it, and device keeps its
                                // earlier value.
                                device = new GeoPoint(task.getResult().getLatitude(), task.getResult().getLongitude());
                                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION}, 3);
                                }

                                try{
                                    // Moves the device marker to the new device point.
                                    // SecurityException is caught here on its own so that it does
                                    // not reach the outer catch.
                                    refreshDeviceLocation();
                                }catch (SecurityException ses){
                                    ses.printStackTrace();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
        }

        @Override
        public void onConnectionSuspended(int i) {

        }
    };
    GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        }
    };

    /**
     * Sets the device marker's position, scaled blue pointer icon and title. If the field is null,
     * a new marker is built instead.
     */
    void refreshDeviceLocation(){
        if(deviceMarker != null){
            deviceMarker.setPosition(device);
            deviceMarker.setIcon(resized(getActivity().getResources().getDrawable(R.drawable.ic_pointer_blue)));
            deviceMarker.setTitle("Your Location");

        }else{
            deviceMarker = new Marker(map);
            deviceMarker.setPosition(device);
            deviceMarker.setIcon(resized(getActivity().getResources().getDrawable(R.drawable.ic_pointer_blue)));
            deviceMarker.setTitle("Your Location");
        }
    }
    /**
     * Scales the drawable's bitmap to 50 by 50 pixels without filtering. The drawable must be a
     * BitmapDrawable, or the cast throws ClassCastException.
     */
    Drawable resized(Drawable d) {
        Bitmap b=((BitmapDrawable)d).getBitmap();
        Bitmap bh = Bitmap.createScaledBitmap(b, 50, 50, false);
        return new BitmapDrawable(getContext().getResources(),bh);
    }
    /**
     * Writes each reported fix into device in place and recentres the map. When several locations
     * arrive in one result, the last one wins.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            if(locationResult == null) return;
            for (Location location: locationResult.getLocations()){
                device.setLatitude(location.getLatitude());
                device.setLongitude(location.getLongitude());
                map.getController().setCenter(device);
            }
        }
    };
    private void startLocationUpdates(){
        if(ActivityCompat.checkSelfPermission(getContext(),android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,android.Manifest.permission.ACCESS_COARSE_LOCATION},2);
        }
        try {
            // Uses LocationRequest defaults. With a null looper, results come on the calling
            // thread's looper, which is the main thread here since onResume calls this.
            fusedLocationProviderClient.requestLocationUpdates(LocationRequest.create(),locationCallback,null);
        }catch (SecurityException ses){
            ses.printStackTrace();
        }
    }

    private void stopLocationUpdates(){
        // Removes the same locationCallback instance registered in startLocationUpdates, so the
        // two must keep sharing that field.
        fusedLocationProviderClient.removeLocationUpdates(locationCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map, compass and location updates started here are stopped in the same order in
        // onPause.
        map.onResume();
        kompas.start();
        startLocationUpdates();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view creation connects its own client, so each is let go with its view.
        googleApiClient.disconnect();
    }

    @Override
    public void onPause() {
        super.onPause();
        map.onPause();
        kompas.stop();
        stopLocationUpdates();
    }
}
