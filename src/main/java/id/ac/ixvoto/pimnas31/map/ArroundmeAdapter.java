/*
 * Feeds a RecyclerView with one row per building in the supplied list, each showing a fixed room
 * icon and the building's name. Taps are not handled here but passed on, as the row's position, to
 * the BuildingClickListener given at construction.
 */
package id.ac.ixvoto.pimnas31.map;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import id.ac.ixvoto.pimnas31.R;
import id.ac.ixvoto.pimnas31.model.room.ListBuilding;

import java.util.ArrayList;

public class ArroundmeAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<ListBuilding.Building> listBuilding;
    BuildingClickListener buildingClickListener;

    public ArroundmeAdapter(Context c, ArrayList<ListBuilding.Building> list, BuildingClickListener listener) {
        this.context = c;
        this.listBuilding = list;
        this.buildingClickListener = listener;
    }

    /**
     * Receives the list index of the tapped building, which indexes the same list the adapter
     * shows.
     */
    public interface BuildingClickListener {
        void onBuildingClickListener(int pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_arround_me, viewGroup, false);
        return new ArroundmeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        ViewHolder vh = (ViewHolder) viewHolder;
        vh.ivBuilding.setImageResource(R.drawable.ic_room);
        vh.tvBuilding.setText(listBuilding.get(i).name);

        vh.butBuilding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when this row was bound, so a row bound at index 2
                // reports 2 until it is rebound.
                buildingClickListener.onBuildingClickListener(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reads the list's size on each call, so changes to the shared list show once the adapter
        // is notified.
        return listBuilding.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout butBuilding;
        ImageView ivBuilding;
        TextView tvBuilding;

        public ViewHolder(View itemView) {
            super(itemView);

            butBuilding = itemView.findViewById(R.id.but_item_arround_me);
            ivBuilding = itemView.findViewById(R.id.iv_arround_me);
            tvBuilding =  itemView.findViewById(R.id.tv_arround_me);
        }
    }
}
