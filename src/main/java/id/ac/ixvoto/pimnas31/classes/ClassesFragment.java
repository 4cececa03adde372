/*
 * Hosts one ClassFragment tab per class and moves class and title data from Firebase into them, or
 * shows a survey prompt in place of the tabs. onResume registers this fragment as the Firebase
 * read and insert listener and, unless the survey is due, requests the class names; handlePkmNames
 * then rebuilds the tabs with PKM-GT last and seeds each class's titles JSON from the local copy.
 * Selecting a tab starts listening for that class's titles. Each result is stored as JSON in the
 * static listJsonTitlePerClass, and the selected tab's ClassFragment is told to reload. The two
 * static lists are parallel, indexed by tab position.
 */
package id.ac.ixvoto.pimnas31.classes;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.orhanobut.hawk.Hawk;

import id.ac.ixvoto.pimnas31.AppFragmentStatePagerAdapter;
import id.ac.ixvoto.pimnas31.AppUtil;
import id.ac.ixvoto.pimnas31.R;
import id.ac.ixvoto.pimnas31.db.FBInsertListener;
import id.ac.ixvoto.pimnas31.db.FBReadListener;
import id.ac.ixvoto.pimnas31.db.Firebase;
import id.ac.ixvoto.pimnas31.db.Konstan;
import id.ac.ixvoto.pimnas31.feedback.FeedbackNewActivity;
import id.ac.ixvoto.pimnas31.model.ClassesModel;
import id.ac.ixvoto.pimnas31.model.TitlesModel;

import java.util.ArrayList;

public class ClassesFragment extends Fragment implements FBReadListener,
        FBInsertListener {
    ViewPager classesPager;
    TabLayout classesTab;
    ProgressBar pbClassesFragment;
    AppFragmentStatePagerAdapter adapter;
    // view to take survey
    TextView butTakeSurvey;
    ConstraintLayout clDataClasses;
    LinearLayout llTakeSurveys;
    /**
     * Maps tab index to class id; handlePkmTitles searches it to find which slot a snapshot
     * belongs to.
     */
    public static ArrayList<String> listClassId;
    /**
     * Maps tab index to that class's titles as JSON; ClassFragment reads it directly through this
     * static field.
     */
    public static ArrayList<String> listJsonTitlePerClass;
    /**
     * Position of the selected tab; title results are always handed to the fragment at this
     * position.
     */
    int TAB_SELECTED_POS = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment for the results of the Firebase calls made below; both lists
        // start empty for each new fragment instance.
        Firebase.initWithInsertListener(this);
        Firebase.initWithReadListener(this);

        listClassId = new ArrayList<>();
        listJsonTitlePerClass = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classes, null);
        initView(view);
        initListener();

        return view;
    }

    private void initListener() {
        butTakeSurvey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), FeedbackNewActivity.class));
            }
        });

        // Each selection starts a listen for the chosen class, identified by the CLASS_ID argument
        // of its tab fragment.
        classesTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TAB_SELECTED_POS = tab.getPosition();

                Firebase.listenListPkmTitle(
                        adapter.getItem(TAB_SELECTED_POS).getArguments().getString("CLASS_ID")
                );
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


    private void initView(View view) {
        llTakeSurveys = view.findViewById(R.id.ll_take_survey);
        clDataClasses = view.findViewById(R.id.cl_data_classes);
        butTakeSurvey = view.findViewById(R.id.but_take_survey);
        pbClassesFragment = view.findViewById(R.id.pb_fragment_classes);
        classesTab = view.findViewById(R.id.classes_tab);
        classesPager = view.findViewById(R.id.classes_pager);

        // Uses the child fragment manager, so the tab fragments belong to this fragment.
        adapter = new AppFragmentStatePagerAdapter(getChildFragmentManager());
        classesPager.setAdapter(adapter);
        classesTab.setupWithViewPager(classesPager);
    }

    /**
     * active shows the survey prompt and hides the tabs; otherwise the tabs are shown and the
     * class names are requested, which in turn rebuilds every tab.
     */
    private void setUIToTakeSurvey(boolean active) {
        if (active) {
            clDataClasses.setVisibility(View.GONE);
            llTakeSurveys.setVisibility(View.VISIBLE);
        } else {
            clDataClasses.setVisibility(View.VISIBLE);
            llTakeSurveys.setVisibility(View.GONE);

            Firebase.getListPkmName();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another screen may have taken the Firebase listeners while this tab was kept beneath it.
        Firebase.initWithInsertListener(this);
        Firebase.initWithReadListener(this);

        // With nothing stored, the feedback flag defaults to 1 and the taken flag to false, so the
        // survey prompt shows; tabs load only once feedback is inactive or already taken.
        if (Hawk.get(Konstan.CHILD_FEEDBACK_IS_ACTIVE, 1) == 1) {
            // do find apakah sudah mengisi atau belum
            if (!Hawk.get(Konstan.FEEDBACK_ALREADY_TAKE, false)) {
                setUIToTakeSurvey(true);
            } else {
                setUIToTakeSurvey(false);
            }
        } else
            setUIToTakeSurvey(false);
    }

    @Override
    public void onFBReadOK(@NonNull DataSnapshot snapshot, String tag) {
        // REQ_PKM_NAMES carries class names; REQ_PKM_TITLES and LISTEN_PKM_TITLES both carry titles.
        if (tag.equals(Konstan.REQ_PKM_NAMES)) {
            handlePkmNames(snapshot);

            // The spinner hides only after class names arrive.
            pbClassesFragment.setVisibility(View.GONE);
        } else if (tag.equals(Konstan.REQ_PKM_TITLES)) {
            handlePkmTitles(snapshot);
        } else if (tag.equals(Konstan.LISTEN_PKM_TITLES)) {
            handlePkmTitles(snapshot);
        }
    }

    @Override
    public void onFBReadCancel(@NonNull DatabaseError error) {
        // Read failures are only logged; if the names request fails, the spinner stays visible.
        Log.d(".ClassesFragment", error.getMessage());
    }

    @Override
    public void onFBInsertOK(@NonNull Task<Void> task, String tag) {
        // Only state writes are reported; other insert tags are ignored.
        if (tag.equals(Konstan.SET_TITLE_STATE)) {
            if (task.isSuccessful())
                Toast.makeText(getContext(), "Presentation set OK", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getContext(), "Presentation set Error", Toast.LENGTH_SHORT).show();
        }
    }

    // PKM-GT is held back and added as the last tab
    private void handlePkmNames(DataSnapshot snapshot) {
        // Tabs are rebuilt from scratch. Each class other than PKM-GT gets the next index i, and
        // its id and an empty JSON slot are placed at i in the static lists before the local copy
        // fills that slot.
        adapter.clear();

        ClassesModel tempModel = null;
        int i = 0;
        for (DataSnapshot ds : snapshot.getChildren()) {
            ClassesModel classesModel = ds.getValue(ClassesModel.class);
            if (!classesModel.name.equals("PKM-GT")) {
                adapter.add(ClassFragment.newInstance(i, classesModel.id, classesModel.location),
                        classesModel.name);
                listClassId.add(i, classesModel.id);
                listJsonTitlePerClass.add(i, "");
                prepareListTitleOnFirst(i);
                i++;
            } else
                tempModel = classesModel;
        }
        // The held-back class takes the last index; with three other classes it gets index 3 and
        // becomes the fourth tab.
        adapter.add(ClassFragment.newInstance(i, tempModel.id, tempModel.location),
                tempModel.name);
        listClassId.add(i, tempModel.id);
        listJsonTitlePerClass.add(i, "");
        prepareListTitleOnFirst(i);

        adapter.notifyDataSetChanged();
    }

    /**
     * Gives a class its locally cached titles as JSON, so its tab has data before Firebase
     * answers.
     */
    private void prepareListTitleOnFirst(int index) {
        TitlesModel[] list = AppUtil.getListTitleFromLocal(getActivity(), index);
        String json = AppUtil.arrayTitlesToJson(list);
        listJsonTitlePerClass.set(index, json);
    }

    private void handlePkmTitles(DataSnapshot snapshot) {
        // The array is sized from the child count, so each child gets a slot, copied with its key
        // as the title id.
        TitlesModel[] titlesModels = new TitlesModel[(int) snapshot.getChildrenCount()];
        int i = 0;

        TitlesModel model;
        for (DataSnapshot ds : snapshot.getChildren()) {
            model = ds.getValue(TitlesModel.class);
            titlesModels[i] = new TitlesModel(model.title, model.university, model.name,
                    model.classId, model.state, ds.getKey());
            i++;
        }

        // The first entry's classId decides the slot, so a snapshot is treated as holding one
        // class; with an empty snapshot the loop does not run and nothing is stored.
        for (int index = 0; index < listClassId.size() && titlesModels.length > 0; index++) {
            if (listClassId.get(index).equals(titlesModels[0].classId)) {
                String json = AppUtil.arrayTitlesToJson(titlesModels);
                listJsonTitlePerClass.set(index, json);
                break;
            }
        }

        // The fragment at the selected tab reloads from the slot at its own index, whichever slot
        // was written above; an empty snapshot triggers no reload.
        if(titlesModels.length > 0)
            ((ClassFragment)adapter.getItem(TAB_SELECTED_POS)).onPkmTitleDataReady(TAB_SELECTED_POS);
    }

}
