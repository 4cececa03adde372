/*
 * Shows a list of contacts in RecyclerView rows, using the fragment's ViewHolder for each inflated
 * item. When a row is tapped, it passes that row's index to a ContactClickListener. The adapter
 * holds a reference to the caller's list, so the caller edits that list and then calls
 * notifyDataSetChanged.
 */
package id.ac.ixvoto.pimnas31.contact;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import id.ac.ixvoto.pimnas31.R;
import id.ac.ixvoto.pimnas31.model.ContactModel;

import java.util.ArrayList;

public class ContactAdapter extends RecyclerView.Adapter<ContactFragment.ViewHolder> {

    Context context;
    /**
     * This is the same list object the constructor received. getItemCount and onBindViewHolder
     * read it each time they run.
     */
    ArrayList<ContactModel> listContact;

    ContactClickListener contactClickListener;

    public ContactAdapter(Context context, ArrayList<ContactModel> listContact, ContactClickListener contactClickListener) {
        this.context = context;
        this.listContact = listContact;
        this.contactClickListener = contactClickListener;
    }

    @NonNull
    @Override
    public ContactFragment.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing false means the row is not attached here, because RecyclerView attaches it
        // itself. The viewGroup still supplies the layout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_contact_item, viewGroup, false);
        return new ContactFragment.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactFragment.ViewHolder viewHolder, final int pos) {
        ContactModel contact = listContact.get(pos);
        viewHolder.name.setText(contact.getName());
        viewHolder.type.setText(contact.getType());

        viewHolder.cvButKontak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reports the position captured when the row was bound. It indexes the list
                // this adapter displays.
                contactClickListener.onContactClicked(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listContact.size();
    }

    public interface ContactClickListener{
        void onContactClicked(int position);
    }
}
