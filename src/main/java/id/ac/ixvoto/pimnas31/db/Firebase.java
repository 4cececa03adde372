/*
 * Static gateway to the Firebase Realtime Database. One of the init methods must run first to set
 * the shared database handle. After that, read and write results go to whichever FBReadListener or
 * FBInsertListener was registered last. Each result carries a request-name tag so one listener can
 * tell responses apart. Some reads fire once, others stay attached and fire on every change. The
 * app version, the feedback switch and the updater status are stored locally with Hawk instead of,
 * or before, being passed on.
 */
package id.ac.ixvoto.pimnas31.db;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.orhanobut.hawk.Hawk;

import id.ac.ixvoto.pimnas31.AppUtil;
import id.ac.ixvoto.pimnas31.model.ClassesModel;
import id.ac.ixvoto.pimnas31.model.FeedbackModel;
import id.ac.ixvoto.pimnas31.model.TitlesModel;
import id.ac.ixvoto.pimnas31.model.Updater;

import java.util.ArrayList;

public class Firebase {
    /**
     * Set by the init methods. Every other method uses it, so an init method must be called first.
     */
    private static FirebaseDatabase database;
    /**
     * Only one read listener exists at a time, and each initWithReadListener call replaces it.
     * Every read callback goes to the current listener, including callbacks from persistent reads
     * attached earlier.
     */
    private static FBReadListener fbReadListener;
    /**
     * A single insert listener, replaced by each initWithInsertListener call.
     */
    private static FBInsertListener fbInsertListener;

    /**
     * Sets only the database handle and leaves any registered listeners in place.
     */
    public static void init(){
        database = FirebaseDatabase.getInstance();
    }

    public static void initWithInsertListener(FBInsertListener iL){
        database = FirebaseDatabase.getInstance();
        fbInsertListener = iL;
    }

    public static void initWithReadListener(FBReadListener fbReadListener){
        database = FirebaseDatabase.getInstance();
        Firebase.fbReadListener = fbReadListener;
    }

    /**
     * Attaches a persistent listener. Each change to the version node is parsed as an integer and
     * stored in Hawk under the node name, and nothing is sent to the read listener. The stored
     * value must be numeric for parseInt. Errors are only logged.
     */
    public static void listenAppVersion(){
        database.getReference().child(Konstan.CHILD_APP_VERSION).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Hawk.put(Konstan.CHILD_APP_VERSION, Integer.parseInt(dataSnapshot.getValue().toString()));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.d(".Firebase", databaseError.getMessage());
            }
        });
    }

    /**
     * One-shot read of the version node. The raw snapshot goes to the read listener tagged
     * CHILD_APP_VERSION, so the listener does any comparison.
     */
    public static void checkAppVersion(){
        database.getReference().child(Konstan.CHILD_APP_VERSION).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                fbReadListener.onFBReadOK(dataSnapshot, Konstan.CHILD_APP_VERSION);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                fbReadListener.onFBReadCancel(databaseError);
            }
        });
    }

    public static void addPkmName(String name, String developer){
        // push() on the root generates a unique key. That key becomes the child name and is also
        // stored inside the ClassesModel.
        String key = database.getReference().push().getKey();
        database.getReference().child(Konstan.CHILD_PKM_CLASS).child(Konstan.CHILD_PKM_NAME).child(key)
                .setValue(new ClassesModel(name, developer, key))
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // Every completion is reported, success or failure, with the literal tag
                        // "addpkmname". The listener has to check task.isSuccessful.
                        fbInsertListener.onFBInsertOK(task, "addpkmname");
                    }
                });
    }

    public static void addPkmTitle(String pknNameKey, String title, String guideBook, String notes) {
        // Unlike addPkmName, the pushed key is not passed into the record. pknNameKey goes into
        // the TitlesModel, and the title queries filter on a classId child.
        database.getReference().child(Konstan.CHILD_PKM_CLASS).child(Konstan.CHILD_PKM_TITLE).push()
                .setValue(new TitlesModel(title, guideBook, notes, pknNameKey))
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        fbInsertListener.onFBInsertOK(task, "addpkmtitle");
                    }
                });
    }

    /**
     * One-shot read of all class names, delivered tagged REQ_PKM_NAMES.
     */
    public static void getListPkmName() {
        database.getReference().child(Konstan.CHILD_PKM_CLASS).child(Konstan.CHILD_PKM_NAME)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        fbReadListener.onFBReadOK(dataSnapshot, Konstan.REQ_PKM_NAMES);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        fbReadListener.onFBReadCancel(databaseError);
                    }
                });
    }

    /**
     * One-shot query that keeps only titles whose classId child equals pkmClass. The result is
     * delivered tagged REQ_PKM_TITLES.
     */
    public static void getListPkmTitle(String pkmClass) {
        database.getReference().child(Konstan.CHILD_PKM_CLASS).child(Konstan.CHILD_PKM_TITLE)
                .orderByChild("classId").equalTo(pkmClass)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        fbReadListener.onFBReadOK(dataSnapshot, Konstan.REQ_PKM_TITLES);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        fbReadListener.onFBReadCancel(databaseError);
                    }
                });
    }

    /**
     * Uses the same filter as getListPkmTitle but stays attached. Every later change to matching
     * titles redelivers the full filtered snapshot tagged LISTEN_PKM_TITLES.
     */
    public static void listenListPkmTitle(String pkmClass){
        database.getReference().child(Konstan.CHILD_PKM_CLASS).child(Konstan.CHILD_PKM_TITLE)
                .orderByChild("classId").equalTo(pkmClass)
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        fbReadListener.onFBReadOK(dataSnapshot, Konstan.LISTEN_PKM_TITLES);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        fbReadListener.onFBReadCancel(databaseError);
                    }
                });
    }  //contacts

    /**
     * One-shot read of the whole contacts node, tagged with the literal "CONTACT_LIST" that
     * ContactFragment checks for.
     */
    public static void getListContact(){
        database.getReference().child(Konstan.CHILD_CONTACT).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                fbReadListener.onFBReadOK(dataSnapshot, "CONTACT_LIST");
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                fbReadListener.onFBReadCancel(databaseError);
            }
        });
    }

    /**
     * Attaches a persistent listener rather than doing a one-shot read. Each value is stored in
     * Hawk as an integer, and the read listener is not called.
     */
    public static void getFeedbackIsActive(){
        database.getReference().child(Konstan.CHILD_FEEDBACK_IS_ACTIVE).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Hawk.put(Konstan.CHILD_FEEDBACK_IS_ACTIVE, Integer.parseInt(dataSnapshot.getValue().toString()));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.d(".Firebase", databaseError.getMessage());
            }
        });
    }

    public static void addFeedbackData(FeedbackModel fm){
        // Feedback entries are grouped under a child named by fm.type, each under a new push key.
        // For example, type "x" lands at feedback/data/x/<pushKey>.
        database.getReference().child(Konstan.CHILD_FEEDBACK_DATA).child(fm.type).push()
                .setValue(fm)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        fbInsertListener.onFBInsertOK(task, Konstan.CHILD_FEEDBACK_DATA);
                    }
                });
    }

    /**
     * One-shot read of the stored updater key, whose string value is compared with the input. The
     * match result and the input key are saved in Hawk as an Updater. The listener is then called
     * tagged CHILD_UPDATER_KEY, so by then it finds the new status in Hawk.
     */
    public static void submitUpdaterWithKey(final String inputUpdaterKey){
        database.getReference().child(Konstan.CHILD_UPDATER_KEY).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Updater u = new Updater();

                if (dataSnapshot.getValue().toString().equals(inputUpdaterKey)){
                    u.isUpdater = true;
                } else u.isUpdater = false;

                u.keyUpdater = inputUpdaterKey;
                Hawk.put(Konstan.keyIsUpdater, u);

                fbReadListener.onFBReadOK(dataSnapshot, Konstan.CHILD_UPDATER_KEY);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                fbReadListener.onFBReadCancel(databaseError);
            }
        });
    }

    /**
     * Persistent counterpart of submitUpdaterWithKey. Each change to the server key is compared
     * with the key returned by AppUtil.getUpdater(context), and the updater status in Hawk is
     * rewritten. keyUpdater is kept as that same local key.
     */
    public static void listenUpdaterKey(final Context context) {
        database.getReference().child(Konstan.CHILD_UPDATER_KEY).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Updater u = new Updater();
                if (dataSnapshot.getValue().toString().equals(AppUtil.getUpdater(context).keyUpdater)){
                    u.isUpdater = true;
                } else {
                    u.isUpdater = false;
                }
                u.keyUpdater = AppUtil.getUpdater(context).keyUpdater;
                Hawk.put(Konstan.keyIsUpdater, u);
                fbReadListener.onFBReadOK(dataSnapshot, Konstan.CHILD_UPDATER_KEY);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                fbReadListener.onFBReadCancel(databaseError);
            }
        });
    }

    /**
     * Overwrites only the state child of one title record. The TITLE_STATE constants in Konstan
     * give the values -1, 0, 1 and 2.
     */
    public static void setTeamPresentationState(String pkmTitleKey, int state) {
        database.getReference().child(Konstan.CHILD_PKM_CLASS).child(Konstan.CHILD_PKM_TITLE)
                .child(pkmTitleKey).child("state").setValue(state)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                fbInsertListener.onFBInsertOK(task, Konstan.SET_TITLE_STATE);
            }
        });
    }

    /**
     * Replaces the whole route-key node with the list, which the database stores as children keyed
     * 0, 1, 2 and so on. Success is logged and no listener is called.
     */
    public static void saveKeyRouteOSM(ArrayList<String> listKeyRoute) {
        database.getReference().child(Konstan.CHILD_KEY_ROUTE_OSM).setValue(listKeyRoute)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()){
                            Log.d(".Firebase", "insert list key route ok");
                        }
                    }
                });
    }

    /**
     * One-shot read of the route keys, passed on tagged CHILD_KEY_ROUTE_OSM.
     */
    public static void getKeysRouteOSM(){
        database.getReference().child(Konstan.CHILD_KEY_ROUTE_OSM).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                fbReadListener.onFBReadOK(dataSnapshot, Konstan.CHILD_KEY_ROUTE_OSM);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                fbReadListener.onFBReadCancel(databaseError);
            }
        });
    }
}
