/*
 * Binds FeedModel items to card rows showing an image, title, content and formatted date. Tapping
 * a card opens FeedNewsInformationActivity with that model as "itemParcel". The list is held by
 * reference, so changes made by its owner appear once the owner calls a notify method.
 */
package id.ac.ixvoto.pimnas31.feed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import id.ac.ixvoto.pimnas31.GlideApp;
import id.ac.ixvoto.pimnas31.R;
import id.ac.ixvoto.pimnas31.model.FeedModel;

import java.util.List;

public class FeedNewsRecyclerViewAdapter extends RecyclerView.Adapter<FeedNewsRecyclerViewAdapter.ViewHolder> {

    List<FeedModel> items;
    Context context;

    FeedNewsRecyclerViewAdapter(List<FeedModel> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Only swaps the reference. The caller must notify the adapter for the new list to be drawn.
     */
    public void setItems(List<FeedModel> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // RecyclerView only binds positions below getItemCount, so this index is in range for the
        // current list.
        FeedModel model = items.get(position);

        FirebaseAuth.getInstance().getCurrentUser();
        Log.w("LOADING IMAGE", "Loading...");

        // The image value may still be a storage file name or may already be a download URL,
        // depending on whether the owner's URL lookup has finished.
        loadImage(holder, model);

        holder.title.setText(model.getTitle());
        holder.content.setText(model.getContent());
        holder.datetime.setText(model.getFormattedDate());



        // Captures this bind's position and reads the model at click time. The listener is
        // replaced whenever the row is rebound, for example after each notify.
        holder.cvNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FeedNewsInformationActivity.class);
                intent.putExtra("itemParcel", items.get(position));
                context.startActivity(intent);
            }
        });

    }

    private void loadImage(ViewHolder holder, FeedModel model) {
        try {
            // Glide ties the request to the given context's lifecycle. Any exception is printed,
            // and the row is still bound.
            GlideApp.with(context).load(model.getImage()).fitCenter().into(holder.feedImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);


        View view = layoutInflater.inflate(R.layout.fragment_home_feed_news_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Caches the card and its four child views found in the item layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView feedImage;
        TextView title;
        TextView content;
        TextView datetime;
        CardView cvNews;

        public ViewHolder(View itemView) {
            super(itemView);

            feedImage = itemView.findViewById(R.id.feed_image);
            title = itemView.findViewById(R.id.feed_title);
            content = itemView.findViewById(R.id.feed_preview_content);
            datetime = itemView.findViewById(R.id.feed_datetime);

            cvNews = itemView.findViewById(R.id.feed_item_card_view);

        }
    }
}
