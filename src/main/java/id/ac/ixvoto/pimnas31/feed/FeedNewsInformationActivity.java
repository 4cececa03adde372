/*
 * Shows one news item passed in the launching intent as the parcelable extra "itemParcel". Its
 * title goes in the action bar, and its content and formatted date go into text views. The image
 * is loaded with Glide only when the model has one. The swipe-refresh layout does not refetch
 * anything, and the Up button returns like Back.
 */
package id.ac.ixvoto.pimnas31.feed;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import id.ac.ixvoto.pimnas31.GlideApp;
import id.ac.ixvoto.pimnas31.R;
import id.ac.ixvoto.pimnas31.model.FeedModel;

public class FeedNewsInformationActivity extends AppCompatActivity {

    TextView title;
    ImageView image;
    TextView content;
    TextView time;

    SwipeRefreshLayout refreshLayout;

    FeedModel itemSelected = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_information);
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Blank until loadData puts the item's title there.
        setTitle("");

        title = findViewById(R.id.feed_information_title);
        content = findViewById(R.id.feed_information_content);
        time = findViewById(R.id.feed_information_time);
        refreshLayout = findViewById(R.id.feed_information_swipe_refresh);
        image = findViewById(R.id.feed_information_image);

        // The key must match the one FeedNewsRecyclerViewAdapter uses when starting this activity.
        itemSelected = getIntent().getParcelableExtra("itemParcel");

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        refreshLayout.setOnRefreshListener(refreshListener);

        // loadData runs synchronously and clears the spinner at its end, so the spinner is only
        // set for the duration of this call.
        refreshLayout.setRefreshing(true);
        loadData();
    }

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh only shows a toast and ends the spinner; the views are not reloaded.
            Toast.makeText(getApplicationContext(), "data update", Toast.LENGTH_SHORT).show();
            refreshLayout.setRefreshing(false);
        }
    };

    void loadData(){

        setTitle(itemSelected.getTitle());
        content.setText(itemSelected.getContent());
        time.setText(itemSelected.getFormattedDate());

        try {
            // With no image value, no load is made and the image view keeps its layout default.
            if(itemSelected.getImage() != null) {
                GlideApp.with(this).load(itemSelected.getImage()).fitCenter().into(image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        refreshLayout.setRefreshing(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        if (id == android.R.id.home) {
            // The Up arrow behaves like Back, so the user returns to the screen that opened this
            // one.
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
