/*
 * Lists wifi networks read live from the "wifis" node of Firebase Realtime Database, with each
 * entry's SSID, username and password in one row. The query, options and FirebaseUI adapter are
 * built as fields when the fragment object is constructed, so the database is reached before any
 * view exists. onCreateView hands that single adapter to the recycler, and onStart and onStop turn
 * its listening on and off, so rows only update while the fragment is started.
 */
package id.ac.ixvoto.pimnas31.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import id.ac.ixvoto.pimnas31.R;
import id.ac.ixvoto.pimnas31.model.WifiModel;

public class HomeContentEventFragment extends Fragment {
    RecyclerView wifiRecycler;
    Query query = FirebaseDatabase.getInstance().getReference().child("wifis");
    FirebaseRecyclerOptions options = new FirebaseRecyclerOptions.Builder<WifiModel>().setQuery(query,WifiModel.class).build();

    /**
     * FirebaseUI maps each child of "wifis" to a WifiModel and binds it to a holder of the inner
     * ViewHolder class below.
     */
    FirebaseRecyclerAdapter adapter= new FirebaseRecyclerAdapter<WifiModel,ViewHolder>(options){
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the fragment's context, so rows can only be created while the fragment is
            // attached; passing the parent with false gives correct layout parameters and leaves
            // attaching to the RecyclerView.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_home_content_event_wifi_item,parent,false);
            return new ViewHolder(view);
        }

        @Override
        protected void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull WifiModel model) {
            holder.network.setText(model.getSSID());
            holder.username.setText(model.getUsername());
            holder.password.setText(model.getPassword());
            Log.w("WifiModel", String.valueOf(model.getUsername()));
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_content_event, null);

        wifiRecycler = view.findViewById(R.id.wifi_recycler);
        wifiRecycler.setAdapter(adapter);

        return view;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView network;
        TextView username;
        TextView password;

        public ViewHolder(View view){
            super(view);
            network = view.findViewById(R.id.home_content_event_wifi_network_view);
            username = view.findViewById(R.id.home_content_event_wifi_username);
            password = view.findViewById(R.id.home_content_event_wifi_password);
        }
    }

    public static HomeContentEventFragment newInstance(int position, String title){
        Bundle bundle = new Bundle();
        HomeContentEventFragment fragment = new HomeContentEventFragment();
        bundle.putInt("page", position);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A FirebaseUI adapter delivers no data until listening starts; tying it to onStart means
        // the list refreshes each time the fragment becomes visible again.
        adapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        adapter.stopListening();
    }
}
