/*
 * Binds each title entry to a row showing its title, university and name, a colored state
 * indicator and, for updater users only, a set button that reports the row position to the
 * PkmItemClickListener. The items list is the one ClassFragment passes in and refills in place.
 */
package id.ac.ixvoto.pimnas31.classes;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import id.ac.ixvoto.pimnas31.AppUtil;
import id.ac.ixvoto.pimnas31.R;
import id.ac.ixvoto.pimnas31.db.Konstan;
import id.ac.ixvoto.pimnas31.model.TitlesModel;

import java.util.List;

public class ClassRecyclerViewAdapter extends RecyclerView.Adapter<ClassRecyclerViewAdapter.ViewHolder> {
    List<TitlesModel> items;
    Context context;
    /**
     * Receives set-button taps; ClassFragment passes itself here.
     */
    PkmItemClickListener pkmItemClickListener;

    public interface PkmItemClickListener{
        public void onIvSetPresent(int position);
    }

    /**
     * One listener shared by every row; it finds the title inside the tapped row and toggles it
     * between one line and unlimited lines.
     */
    View.OnClickListener expandView = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TextView textView = view.findViewById(R.id.class_title);
            int lines = 1;
            if (textView.getMaxLines() == 1)
                lines = Integer.MAX_VALUE;
            textView.setMaxLines(lines);
        }
    };

    public ClassRecyclerViewAdapter() {
    }

    public ClassRecyclerViewAdapter(List<TitlesModel> items, Context context, PkmItemClickListener pkmItemClickListener) {
        this.items = items;
        this.context = context;

        this.pkmItemClickListener = pkmItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout parameters but not attached, since RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_class_item, parent, false);
        view.setOnClickListener(expandView);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pos) {
        // Title and name are shown upper-cased; a state matching none of the four constants below
        // leaves the indicator with the color the recycled row last had.
        TitlesModel item = items.get(pos);

        holder.title.setText(item.getTitle().toUpperCase());
        holder.university.setText(item.getUniversity());
        holder.name.setText(item.getName().toUpperCase());

        // -1 cancelled, 2 next, 1 done, 0 presenting now
        if(item.state == Konstan.TITLE_STATE_BELUM)
            holder.ivIndicator.setBackgroundColor(Color.parseColor(Konstan.COLOR_BELUM));
        else if(item.state == Konstan.TITLE_STATE_BERIKUTNYA)
            holder.ivIndicator.setBackgroundColor(Color.parseColor(Konstan.COLOR_BERIKUTNYA));
        else if(item.state == Konstan.TITLE_STATE_SUDAH)
            holder.ivIndicator.setBackgroundColor(Color.parseColor(Konstan.COLOR_SUDAH));
        else if(item.state == Konstan.TITLE_STATE_PRESENTASI)
            holder.ivIndicator.setBackgroundColor(Color.parseColor(Konstan.COLOR_SEKARANG));

        // The updater check runs on each bind, and the tap listener captures pos as bound, so it
        // reports the position the row had at bind time.
        if(AppUtil.getUpdater(context).isUpdater) {
            holder.ivSetPresent.setVisibility(View.VISIBLE);
            holder.ivSetPresent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pkmItemClickListener.onIvSetPresent(pos);
                }
            });
        } else {
            holder.ivSetPresent.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only the reference is swapped and no notification is sent, so the RecyclerView shows the new
     * list only after a notify call.
     */
    public void setItems(List<TitlesModel> items) {
        this.items = items;
    }

    /**
     * Looks up the row's views once so that binding does not search the layout each time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, university, name;
        ImageView ivIndicator, ivSetPresent;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.class_title);
            university = itemView.findViewById(R.id.class_university);
            name = itemView.findViewById(R.id.class_item_name);
            ivIndicator = itemView.findViewById(R.id.iv_indicator_present);
            ivSetPresent = itemView.findViewById(R.id.iv_set_present);
        }
    }
}
