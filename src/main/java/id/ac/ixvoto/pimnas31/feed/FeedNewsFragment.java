/*
 * Reads the "/feeds" node once per refresh, ordered by "datetime", into a list that also backs
 * FeedNewsRecyclerViewAdapter. That list is shown reversed, so the last item appears at the top.
 * refreshData runs when the view is created and on each pull-to-refresh. After filling the list,
 * it asks storage for a download URL for each item's image and writes each URL back into its model
 * as it arrives, redrawing the list each time. The progress overlay and the refresh spinner are
 * cleared when the read succeeds or is cancelled.
 */
package id.ac.ixvoto.pimnas31.feed;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;

import id.ac.ixvoto.pimnas31.R;
import id.ac.ixvoto.pimnas31.model.FeedModel;

import java.util.ArrayList;
import java.util.List;

public class FeedNewsFragment extends Fragment {

    LinearLayoutManager linearLayoutManager;
    RecyclerView feedRecycler;
    FeedNewsRecyclerViewAdapter feedAdapter;
    /**
     * This single list instance is shared with the adapter. refreshData clears and refills it in
     * place, so the adapter keeps seeing the current contents.
     */
    List<FeedModel> feedModels;
    SwipeRefreshLayout refreshRecycler;
    RelativeLayout progress;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home_feed_news, container, false);
        progress = view.findViewById(R.id.feed_progress);
        feedRecycler = view.findViewById(R.id.feed_recycler);
        refreshRecycler = view.findViewById(R.id.feed_swipe_refresh);

        feedModels = new ArrayList<>();
        feedAdapter = new FeedNewsRecyclerViewAdapter(feedModels, view.getContext());
        linearLayoutManager = new LinearLayoutManager(getContext());

        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);

        // Stays visible until the first database callback hides it.
        progress.setVisibility(View.VISIBLE);

        feedRecycler.setAdapter(feedAdapter);
        feedRecycler.setLayoutManager(linearLayoutManager);

        refreshRecycler.setOnRefreshListener(refreshFeedListener);
        refreshRecycler.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        refreshData();

        return view;
    }

    SwipeRefreshLayout.OnRefreshListener refreshFeedListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshData();
        }
    };

    void refreshData() {
        DatabaseReference dbr = FirebaseDatabase.getInstance().getReference("/feeds");

        // A single-value read: it fetches once and does not track later changes. Children arrive
        // in ascending "datetime" order.
        dbr.orderByChild("datetime").addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        progress.setVisibility(View.VISIBLE);
                        // Cleared first so that repeated refreshes replace the items instead of
                        // appending duplicates.
                        feedModels.clear();
                        for (DataSnapshot item : dataSnapshot.getChildren()) {
                            FeedModel feedModel = item.getValue(FeedModel.class);
                            feedModels.add(feedModel);

                            Log.d("FeedModel", String.valueOf(feedModel.getTitle()));
                        }

                        // The URL requests are asynchronous. The notify below shows the items with
                        // their stored image names, and each arriving URL triggers another redraw.
                        getStorageDownloadUrl();

                        feedAdapter.notifyDataSetChanged();
                        progress.setVisibility(View.GONE);
                        refreshRecycler.setRefreshing(false);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        // Logged; the list keeps its previous contents and the loading ends.
                        Log.w("FEED_FRAGMENT_CANCELED", databaseError.getMessage());
                        progress.setVisibility(View.GONE);
                        refreshRecycler.setRefreshing(false);
                    }
                }
        );

    }

    // Replaces each model's storage file name with its download URL
    private void getStorageDownloadUrl() {

        for (int i = 0; i < feedModels.size(); i++) {
            // Storage paths are the item's image value under "feeds/". For example, an image value
            // "a.jpg" is fetched from "feeds/a.jpg".
            String imgPath = "feeds/" + feedModels.get(i).image;
            // A final copy of the loop index so that the callbacks know which model to update.
            final int index = i;
            FirebaseStorage.getInstance().getReference().child(imgPath).getDownloadUrl()
            .addOnSuccessListener(new OnSuccessListener<Uri>() {
                @Override
                public void onSuccess(Uri uri) {
                    feedModels.get(index).setImage(uri.toString());
                    // Each URL arrival redraws the whole list, so n items cause up to n extra
                    // redraws after the first one.
                    feedAdapter.notifyDataSetChanged();
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // On failure the model keeps its stored file name, and only the position is
                    // logged.
                    Log.d("GetDownloadUrl Fail", "Pos: " + Integer.toString(index));
                }
            });
        }
    }

}
