/*
 * Shows one schedule entry in detail: its time, activity, description and location text, plus a
 * map marker at its coordinates. The intent supplies the day key and a row index. A single read of
 * that day under /schedule_day loads all of its entries, and the entry at the index fills the
 * views. The overridden lifecycle methods forward each callback to the MapView, which needs them.
 * A button opens the same coordinates in an external map viewer.
 */
package id.ac.ixvoto.pimnas31.schedule;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import id.ac.ixvoto.pimnas31.R;
import id.ac.ixvoto.pimnas31.model.ScheduleDayModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ScheduleInformationActivity extends AppCompatActivity {
    TextView title, content, tvLocation, time;
    ProgressBar progress;
    MapView mapView;
    GoogleMap map;
    List<ScheduleDayModel> items;
    DatabaseReference db;
    /**
     * Coordinates of the shown entry, set in the data callback before the marker callback reads
     * them.
     */
    LatLng location_latlng;
    Button viewOnMap;

    /**
     * The first map request only stores the map; the marker is placed by a second request made
     * after the data arrives.
     */
    OnMapReadyCallback omrc = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap) {
            map = googleMap;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_information);
        mapView = findViewById(R.id.information_map_view);
        title = findViewById(R.id.information_title);
        content = findViewById(R.id.information_content);
        time = findViewById(R.id.information_time);
        progress = findViewById(R.id.information_progress_bar);
        viewOnMap = findViewById(R.id.information_button_view_map);
        tvLocation = findViewById(R.id.information_location);

        // itempos is the clicked row position in ScheduleItemFragment. It is used as an index into
        // this activity's own query result, so both lists give the children in key order.
        final int itempos = getIntent().getExtras().getInt("itempos", 0);
        final int tabPosition = getIntent().getExtras().getInt("tabPosition", 0);
        // The day key defaults to "0" when the extra is absent.
        final String idSchedule = getIntent().getExtras().getString("idSchedule", "0");

        // The up arrow is handled in onOptionsItemSelected, which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");
        progress.setVisibility(View.VISIBLE);

        // The MapView must get onCreate, with the saved state, before the map is requested.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(omrc);

        items = new ArrayList<>();
        db = FirebaseDatabase.getInstance().getReference("/schedule_day/"+idSchedule);
        // Unordered, like the day's list, so the children come in key order.
        db.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                progress.setVisibility(View.VISIBLE);
                // Each child is mapped onto a ScheduleDayModel through Firebase's bean mapping, in
                // snapshot order.
                items = new ArrayList<>();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    ScheduleDayModel item = ds.getValue(ScheduleDayModel.class);
                    items.add(item);
                }
                // Precondition: the list must hold more than itempos entries, or get throws
                // IndexOutOfBoundsException. For example, a tap on the third row gives itempos 2,
                // and the third child fills the views.
                time.setText(items.get(itempos).time);
                title.setText(items.get(itempos).activities);
                content.setText(items.get(itempos).description);
                location_latlng = new LatLng(items.get(itempos).lat, items.get(itempos).lng);
                tvLocation.setText(items.get(itempos).location);

                progress.setVisibility(View.GONE);
                // The map may still be loading, so the marker waits until it is ready.
                mapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map = googleMap;
                        map.getUiSettings().setMyLocationButtonEnabled(true);
                        map.addMarker(new MarkerOptions().position(location_latlng).title(items.get(itempos).location));
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(location_latlng, 16));
                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On a cancelled read only the spinner hides, and the views keep their layout
                // text.
                progress.setVisibility(View.GONE);
            }
        });

        viewOnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to show until the entry has arrived.
                if (items.size() <= itempos) return;
                // Concatenation uses Double.toString, which always writes a dot as the decimal
                // separator, so the query text does not depend on the device locale.
                String latitude = items.get(itempos).lat + "";
                String longitude = items.get(itempos).lng + "";
                Uri gmapIntentUri = Uri.parse(String.format(Locale.ENGLISH, "https://maps.google.com/maps?q=loc:%s,%s", latitude, longitude));
                // ACTION_VIEW lets the system choose which installed app opens the map link.
                startActivity(new Intent(Intent.ACTION_VIEW, gmapIntentUri));
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishes on the up arrow but still passes the item to super.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This and the following overrides forward each activity callback to the MapView, which relies
     * on them to load, draw, pause and release the map.
     */
    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map state goes into the same bundle that onCreate later passes to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
}
