/*
 * Shows a live list of announcements from the realtime database "announcement" node, sorted by
 * "date" and laid out so the last item in that order sits at the top. A switch stores the user's
 * choice in the app's private preferences and subscribes or unsubscribes the device from the
 * "announcement" messaging topic. The query, options and adapter are field initializers, so they
 * exist from construction. onCreateView attaches the adapter to the list, and onStart/onStop start
 * and stop its database listening. Tapping a row expands its content text and collapses every
 * other visible row.
 */
package id.ac.ixvoto.pimnas31.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.messaging.FirebaseMessaging;

import id.ac.ixvoto.pimnas31.R;
import id.ac.ixvoto.pimnas31.model.AnnouncementModel;

import java.util.List;

public class FeedAnnouncementFragment extends Fragment {

    Switch notificationSwitch;
    RecyclerView announcementRecycler;
    SharedPreferences appPreferences;

    List<AnnouncementModel> announcementModels;

    public FeedAnnouncementFragment() {}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_feed_announcement, container, false);
        announcementRecycler = view.findViewById(R.id.announcement_recycler);
        notificationSwitch = view.findViewById(R.id.announcement_subscribe_toggle_switch);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        appPreferences = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);
        // When the key has never been written, the default of true makes the switch start checked
        // on first launch.
        Boolean isSubscribed = appPreferences.getBoolean("ANNOUNCEMENT_SUBSCRIPTION", true);

        announcementRecycler.setAdapter(adapter);
        // With reverse layout and stack-from-end together, the adapter's last item (the greatest
        // "date") is drawn at the top of the list.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        announcementRecycler.setLayoutManager(linearLayoutManager);
        // The saved state is restored before the listener is attached, so this does not fire a
        // subscribe or unsubscribe call.
        notificationSwitch.setChecked(isSubscribed);
        notificationSwitch.setOnCheckedChangeListener(toggleNotification);

        return view;
    }

    CompoundButton.OnCheckedChangeListener toggleNotification = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton view, boolean isChecked) {
            // The same key is read in onCreateView. apply() writes asynchronously, and the topic
            // change below does not wait for it.
            SharedPreferences.Editor editor = appPreferences.edit();
            editor.putBoolean("ANNOUNCEMENT_SUBSCRIPTION", isChecked);
            editor.apply();
            if(isChecked) {
                FirebaseMessaging.getInstance().subscribeToTopic("announcement");
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("announcement");
            }
        }
    };

    View.OnClickListener itemOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            TextView targetTextView = view.findViewById(R.id.announcement_item_content);
            // Collapse every other visible item, then toggle the tapped one
            for (int i = 0; i < announcementRecycler.getChildCount(); i++) {
                // Child i is a laid-out row, whatever its adapter position.
                ViewHolder viewHolder = (ViewHolder) announcementRecycler.getChildViewHolder(announcementRecycler.getChildAt(i));
                // The tapped row is skipped so that the toggle below reads its own current max
                // lines rather than a value just forced to 1.
                if (viewHolder != null && !viewHolder.itemContent.equals(targetTextView)) {
                    viewHolder.itemContent.setMaxLines(1);
                }
            }
            // A row at 1 line expands to unlimited lines, and any other value collapses it back to
            // 1. For example, tapping a collapsed row gives MAX_VALUE, and tapping it again gives
            // 1.
            targetTextView.setMaxLines((targetTextView.getMaxLines() == 1 ? Integer.MAX_VALUE : 1));
            
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // The adapter only receives database changes between onStart and onStop, which avoids
        // updates while the fragment is not visible.
        adapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        adapter.stopListening();
    }

    /**
     * Built when the fragment is constructed, before any view or context exists. Nothing here
     * depends on either.
     */
    Query query = FirebaseDatabase.getInstance().getReference()
            .child("announcement")
            .orderByChild("date");

    FirebaseRecyclerOptions<AnnouncementModel> options =
            new FirebaseRecyclerOptions.Builder<AnnouncementModel>()
                    .setQuery(query, AnnouncementModel.class)
                    .build();

    /**
     * One adapter per fragment instance. It maps each child of the query to a row through the two
     * overrides below.
     */
    FirebaseRecyclerAdapter adapter = new FirebaseRecyclerAdapter<AnnouncementModel, ViewHolder>(options) {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            View view = layoutInflater.inflate(R.layout.fragment_home_feed_announcement_item, viewGroup, false);
            // Every row shares the single itemOnClick listener, which finds the tapped row by its
            // view.
            view.setOnClickListener(itemOnClick);
            return new ViewHolder(view);
        }

        @Override
        protected void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull AnnouncementModel model) {
            // Any exception from the model getters is printed. The row then keeps whatever text it
            // already held, which may come from a recycled row.
            try{
                holder.itemTitle.setText(model.getTitle());
                holder.itemTimestamp.setText(model.getFormattedDate());
                holder.itemContent.setText(model.getContent());
            } catch (Exception e){
                e.printStackTrace();
            }
        }

    };

    /**
     * Caches the row's three text views so binding does not repeat the lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView itemTitle;
        TextView itemTimestamp;
        TextView itemContent;

        public ViewHolder(View itemView) {
            super(itemView);

            itemTitle = itemView.findViewById(R.id.announcement_item_title);
            itemTimestamp = itemView.findViewById(R.id.announcement_item_timestamp);
            itemContent = itemView.findViewById(R.id.announcement_item_content);
        }

    }
}
