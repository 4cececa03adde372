/*
 * Main screen host. onCreate builds Hawk storage, wires the drawer, starts the database reads, and
 * places HomeFragment in fragment_container on a first start. Drawer items for the five main
 * screens replace it with a new HomeFragment told which bottom tab to select. The updater and
 * feedback items start their activities, and the about item swaps in HomeContentFragment. Database
 * results arrive through onFBReadOK, which only handles the route-key list.
 */
package id.ac.ixvoto.pimnas31;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.orhanobut.hawk.Hawk;

import id.ac.ixvoto.pimnas31.db.FBReadListener;
import id.ac.ixvoto.pimnas31.db.Firebase;
import id.ac.ixvoto.pimnas31.db.Konstan;
import id.ac.ixvoto.pimnas31.home.HomeContentFragment;
import id.ac.ixvoto.pimnas31.model.ScheduleDayModel;
import id.ac.ixvoto.pimnas31.schedule.ScheduleItemFragment;

import java.util.ArrayList;

/**
 * The launcher. It holds the drawer and shows HomeFragment, whose bottom bar switches the main
 * screens. At start it asks the database for the route keys and listens to the feedback switch and
 * the updater key.
 */
public class MainActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        ScheduleItemFragment.OnListFragmentInteractionListener,
        FBReadListener {

    /**
     * Kept so that every navigation selection can close it.
     */
    DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Fragments read Hawk as soon as they show, so it is built first.
        Hawk.init(this).build();

        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The activity becomes the read listener before any request is made, so the route-key
        // answer reaches onFBReadOK under the name Konstan.CHILD_KEY_ROUTE_OSM.
        Firebase.initWithReadListener(this);
        Firebase.getKeysRouteOSM();
        Firebase.getFeedbackIsActive();
        // Takes the application context. A later change of this key on the server clears a stored
        // updater status, as AuthUpdaterActivityTest checks.
        Firebase.listenUpdaterKey(getApplicationContext());

        // On recreation the fragment manager restores the shown fragment itself, so HomeFragment
        // is added only on a first start.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
    }

    /**
     * replace removes whatever fragment_container holds, and commit runs the transaction later,
     * not during this call.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }

    // Shows HomeFragment with the given bottom tab selected.
    private void showHomeTab(int bottomNavId) {
        HomeFragment homeFragment = new HomeFragment();
        // The fragment argument is the bottom-bar item id. For example, nav_schedule passes
        // b_nav_schedule, and HomeFragment then shows ScheduleFragment titled Schedule.
        homeFragment.getArguments().putInt("fragment", bottomNavId);
        showFragment(homeFragment);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_home:
                showHomeTab(R.id.b_nav_home);
                break;
            case R.id.nav_schedule:
                showHomeTab(R.id.b_nav_schedule);
                break;
            case R.id.nav_class_list:
                showHomeTab(R.id.b_nav_classes);
                break;
            case R.id.nav_contact:
                showHomeTab(R.id.b_nav_contact);
                break;
            case R.id.nav_map:
                showHomeTab(R.id.b_nav_map);
                break;
            case R.id.nav_updater:
                startActivity(new Intent(this, AuthUpdaterActivity.class));
                break;
            case R.id.nav_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.nav_about:
                showFragment(new HomeContentFragment());
                // HomeFragment resets the title as it leaves, so the replace runs first.
                getSupportFragmentManager().executePendingTransactions();
                setTitle(item.getTitle());
                break;
        }
        // Returning true marks the tapped item as the selected drawer item.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onListFragmentInteraction(ScheduleDayModel item) {
    }

    @Override
    public void onFBReadOK(@NonNull DataSnapshot dataSnapshot, String requestName) {
        // The route keys feed AppUtil's key rotation, which every route request needs.
        if (requestName.equals(Konstan.CHILD_KEY_ROUTE_OSM)) {
            // Each child value is read as a String in the snapshot's child order, which becomes
            // the rotation order. Clearing before adding replaces the old list instead of
            // appending to it. With children key-a and key-b, AppUtil.getKeyRouteNext("key-a")
            // then returns key-b.
            ArrayList<String> keys = new ArrayList<>();
            for (DataSnapshot ds : dataSnapshot.getChildren()) {
                keys.add(ds.getValue(String.class));
            }
            AppUtil.clearListKeyRoute();
            AppUtil.addListKeyRoute(keys);
        }
    }

    @Override
    public void onFBReadCancel(@NonNull DatabaseError databaseError) {
        // A failed read is only logged.
        Log.d(".MainActivity", databaseError.getMessage());
    }
}
