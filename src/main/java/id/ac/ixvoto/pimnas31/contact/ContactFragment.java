/*
 * Shows contacts read from the Realtime Database in a searchable list, and a tap opens a dialog to
 * message, text or call that contact. onCreate registers this fragment as the shared read listener
 * in Firebase and resets a static master list. onCreateView then either copies that master list
 * into the displayed list or starts a fetch whose result arrives in onFBReadOK. Each change to the
 * search text rebuilds the displayed list from the master list. The adapter renders the displayed
 * list, so a tap's index points into whatever is currently shown. The CALL_PHONE permission is
 * requested when the view is built and again before each call.
 */
package id.ac.ixvoto.pimnas31.contact;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import id.ac.ixvoto.pimnas31.R;
import id.ac.ixvoto.pimnas31.db.FBReadListener;
import id.ac.ixvoto.pimnas31.db.Firebase;
import id.ac.ixvoto.pimnas31.model.ContactModel;

import java.util.ArrayList;
import java.util.Locale;

public class ContactFragment extends Fragment implements
ContactAdapter.ContactClickListener,
FBReadListener{

    RecyclerView contactRecycler;
    ContactAdapter adapterContact;
    /**
     * This is the displayed list, and the adapter holds the same object. It is cleared and
     * refilled in place, never replaced, so the adapter keeps rendering it.
     */
    ArrayList<ContactModel> listContact;

    /**
     * Master copy of the loaded contacts. It is static, so it outlives the view, and onCreateView
     * skips the database read when it already has entries. Only onCreate resets it.
     */
    static ArrayList<ContactModel> listContactFinal;

    AlertDialog.Builder builderDialog;

    //for search
    FloatingSearchView fsvSearchContact;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before onCreateView, which may call Firebase.getListContact. The contact
        // result is delivered here because this fragment is now the registered read listener.
        Firebase.initWithReadListener(this);
        listContactFinal = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, null);
        contactRecycler = view.findViewById(R.id.contact_recycler);
        fsvSearchContact = view.findViewById(R.id.fsv_search_contact);

        // initRvContact must run first because it creates listContact and adapterContact. Both the
        // branch below and the search listener use them.
        initRvContact();
        initListener();
        checkCallPhonePermission();

        // If the master list is cached, for example with five contacts, all five are shown at
        // once. If it is empty, contacts are fetched and filled in later by onFBReadOK.
        if (listContactFinal.size() > 0){
            listContact.addAll(listContactFinal);
            adapterContact.notifyDataSetChanged();
        } else {
            Firebase.getListContact();
        }
        
        return view;
    }

    private void initRvContact() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        contactRecycler.setLayoutManager(layoutManager);

        listContact = new ArrayList<>();
        adapterContact = new ContactAdapter(getContext(), listContact, this);
        contactRecycler.setAdapter(adapterContact);
    }

    private void initListener() {
        fsvSearchContact.setOnQueryChangeListener(new FloatingSearchView.OnQueryChangeListener() {
            @Override
            public void onSearchTextChanged(String oldQuery, String newQuery) {
                listContact.clear();
                // Queries of up to two characters show the whole master list. For example, "an"
                // shows everything, while "ann" keeps only names containing it.
                if (newQuery.isEmpty() || newQuery.length() <= 2){
                    listContact.addAll(listContactFinal);
                } else {
                    listContact.addAll(searchContacts(newQuery));
                }
                adapterContact.notifyDataSetChanged();
            }
        });
    }

    /**
     * Does a case-insensitive substring match on each name in the master list and keeps the master
     * order. For example, "ANN" is compared as "ann". Returns an empty list when nothing matches
     * or nothing is loaded.
     */
    private ArrayList<ContactModel> searchContacts(String newQuery){
        ArrayList<ContactModel> list = new ArrayList<>();
        if (listContactFinal.size() > 0){
            for (ContactModel c : listContactFinal){
                if (c.getName().toLowerCase().contains(newQuery.toLowerCase())){
                    list.add(c);
                }
            }
        }
        return list;
    }

    @Override
    public void onFBReadOK(@NonNull DataSnapshot dataSnapshot, String requestName) {
        // Only the contact request is handled here. Snapshots arriving with other request names
        // are ignored.
        if (requestName.equals("CONTACT_LIST")){
            listContact.clear();
            // Each child snapshot is mapped to a ContactModel by the database's object mapping, in
            // the snapshot's child order.
            for (DataSnapshot ds : dataSnapshot.getChildren()){
                ContactModel model = ds.getValue(ContactModel.class);
                listContact.add(model);
            }
            // The master list is filled from the freshly built display list, so later searches
            // work on the same entries.
            listContactFinal.addAll(listContact);
            adapterContact.notifyDataSetChanged();
        }
    }

    @Override
    public void onFBReadCancel(@NonNull DatabaseError error) {
        // A read error only shows a short toast, and the displayed list stays as it was.
        Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onContactClicked(int position) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_contact_with, null);
        ImageView contactMessage = view.findViewById(R.id.contact_message);
        ImageView contactSms = view.findViewById(R.id.contact_sms);
        ImageView contactTelephone = view.findViewById(R.id.contact_telp);

        // position indexes listContact, the list the adapter currently shows. After a search it
        // therefore points into the filtered results.
        setListenerContactType(contactMessage, contactSms, contactTelephone, listContact.get(position));

        // Each tap creates a new builder and dialog. builderDialog keeps only the most recent
        // builder.
        builderDialog = new AlertDialog.Builder(getContext())
                .setView(view);
        builderDialog.create().show();
    }

    /**
     * Connects the three dialog icons to actions on the chosen contact. model is final so the
     * click handlers can read it when they fire later.
     */
    private void setListenerContactType(ImageView contactMessage, ImageView contactSms, ImageView contactTelephone, final ContactModel model) {
        contactMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens a messaging web link with the raw phone number as a query value.
                // Locale.ENGLISH keeps the formatting independent of the device locale.
                Uri uri = Uri.parse(String.format(Locale.ENGLISH, "https://api.whatsapp.com/send?phone=%s", model.getPhone()));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        contactSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the system messaging screen by MIME type, with the number, prefixed by
                // "+", in the "address" extra.
                Intent smsI = new Intent(Intent.ACTION_VIEW);
                smsI.setType("vnd.android-dir/mms-sms");
                smsI.putExtra("address", "+"+model.getPhone());
                startActivity(smsI);
            }
        });

        contactTelephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for CALL_PHONE again in case it was refused earlier. The check below
                // decides whether this tap places the call.
                checkCallPhonePermission();
                // ACTION_CALL dials without a confirmation screen, which is why CALL_PHONE is
                // needed. The number is given a "+" prefix in the tel: URI.
                Intent poneIntent = new Intent(Intent.ACTION_CALL);
                poneIntent.setData(Uri.parse("tel:+"+model.getPhone()));
                // The request above answers later, so the call waits until it is granted.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                    startActivity(poneIntent);
            }
        });
    }

    /**
     * Requests CALL_PHONE through Dexter. A grant is only logged, and a denial shows a short
     * toast. When a rationale would be due, the request continues without showing one.
     */
    private void checkCallPhonePermission(){
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                Log.d(".ContactFragment", response.getPermissionName()+" GRANTED");
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                Toast.makeText(getContext(), "Anda harus mengaktifkan permisi telephone", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                token.continuePermissionRequest();
            }
        };

        Dexter.withActivity(getActivity())
                .withPermission(Manifest.permission.CALL_PHONE)
                .withListener(permissionListener)
                .check();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Row views for ContactAdapter. The views are looked up once per inflated row, so binding only
     * sets text and listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView name;
        TextView type;
        CardView cvButKontak;

        public ViewHolder(View view){
            super(view);
            name = view.findViewById(R.id.contact_name);
            type = view.findViewById(R.id.contact_type);
            cvButKontak = view.findViewById(R.id.cv_but_kontak);
        }
    }
}
