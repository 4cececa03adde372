/*
 * Shows one class's list of teams with a header for the team presenting now and counts of done,
 * waiting and next teams, and lets an updater change a team's presentation state. The list first
 * comes from the local copy picked by the INDEX_ID argument. Later ClassesFragment calls
 * onPkmTitleDataReady, which parses the JSON it stored in ClassesFragment.listJsonTitlePerClass,
 * refills the same items list the adapter holds, and recounts. A row's set button reaches
 * onIvSetPresent through the adapter, which opens an action dialog and then a confirm dialog whose
 * Set button writes the new state through Firebase; items are not changed locally here.
 */
package id.ac.ixvoto.pimnas31.classes;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import id.ac.ixvoto.pimnas31.AppUtil;
import id.ac.ixvoto.pimnas31.R;
import id.ac.ixvoto.pimnas31.db.DataReadyListener;
import id.ac.ixvoto.pimnas31.db.Firebase;
import id.ac.ixvoto.pimnas31.db.Konstan;
import id.ac.ixvoto.pimnas31.model.TitlesModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClassFragment extends Fragment implements
        DataReadyListener, ClassRecyclerViewAdapter.PkmItemClickListener
{
    ConstraintLayout clExpand;
    TextView titleLive, universityLive, nameLive;
    TextView tvDonePresentCount, tvWaitPresentCount, tvNextPresentCount, tvNoPresentation;
    ProgressBar pbStatisticClass;
    TextView tvClassInfo;
    RecyclerView classRecycler;
    ClassRecyclerViewAdapter adapter;
    List<TitlesModel> items;
    /**
     * Entry found presenting in the last calculateStatistic run, or null when none was; the
     * confirm dialog uses it to mark the previous presenter done.
     */
    TitlesModel tmPresentation = null;
    /**
     * Kept so the confirm dialog's Set button can close the action dialog that opened it.
     */
    AlertDialog dialogPresentationAction = null;

    public ClassFragment() {
    }

    /**
     * Carries the tab index, class id and room name as arguments; INDEX_ID picks the locally
     * cached titles, and ClassesFragment reads CLASS_ID back when this tab is selected.
     */
    public static ClassFragment newInstance(int ID, String classId, String roomName) {
        Bundle args = new Bundle();
        args.putInt("INDEX_ID", ID);
        args.putString("CLASS_ID", classId);
        args.putString("ROOM_NAME", roomName);
        ClassFragment fragment = new ClassFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_class_list, null);

        titleLive = view.findViewById(R.id.class_title);
        universityLive = view.findViewById(R.id.class_university);
        nameLive = view.findViewById(R.id.class_item_name);

        tvDonePresentCount = view.findViewById(R.id.tv_done_present_count);
        tvWaitPresentCount = view.findViewById(R.id.tv_waiting_present_count);
        tvNextPresentCount = view.findViewById(R.id.tv_next_present_count);

        pbStatisticClass = view.findViewById(R.id.pb_data_pkm_class);
        // The spinner stays up until calculateStatistic first runs, which only happens when
        // network data arrives through onPkmTitleDataReady.
        pbStatisticClass.setVisibility(View.VISIBLE);

        tvNoPresentation = view.findViewById(R.id.tv_no_presentation);
        tvNoPresentation.setVisibility(View.GONE);

        clExpand = view.findViewById(R.id.cl_expand);
        clExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the header title between one line and unlimited lines, the same way rows
                // expand in the adapter.
                int lines = 1;
                if (titleLive.getMaxLines() == 1)
                    lines = Integer.MAX_VALUE;

                titleLive.setMaxLines(lines);
            }
        });
        tvClassInfo = view.findViewById(R.id.tv_class_info);

        classRecycler = view.findViewById(R.id.class_recycler);
        // This list object is handed to the adapter and is only ever cleared and refilled, never
        // replaced, so notifyDataSetChanged is enough for the adapter to see new data.
        items = new ArrayList<>();

        adapter = new ClassRecyclerViewAdapter(items, getContext(), this);
        classRecycler.setAdapter(adapter);

        tvClassInfo.setText(getArguments().getString("ROOM_NAME"));

        getListPkmTitleLocal();

        return view;
    }

    private void getListPkmTitleLocal() {
        // Falls back to index 0 if the argument is missing; only the list is filled here, and the
        // statistic views stay untouched until network data arrives.
        int index = getArguments().getInt("INDEX_ID", 0);

        if (items != null) {
            items.clear();
            items.addAll(Arrays.asList(AppUtil.getListTitleFromLocal(getActivity(), index)));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPkmTitleDataReady(int classIndex) {
        // The JSON at classIndex is the one handlePkmTitles just stored, or the local copy written
        // into that slot when the tabs were built.
        List<TitlesModel> tempList = new ArrayList<>();
        tempList.addAll(Arrays.asList(AppUtil.jsonTitlesToArray(ClassesFragment.listJsonTitlePerClass.get(classIndex))));

        if (items != null) {
            items.clear();
            items.addAll(tempList);
            adapter.notifyDataSetChanged();
        }

        // Statistics are computed from tempList, the same data now shown in items.
        calculateStatistic(tempList);
    }

    // States: 0 = presenting now, 1 = done, -1 = cancelled, 2 = next
    private void calculateStatistic(List<TitlesModel> items) {
        // Presenting entries also count as waiting, so one presenting, two done, one cancelled and
        // one next entry give done 2, wait 2 and next 1.
        int done, wait, next;
        done = wait = next = 0;
        // Stays true only when no entry is presenting; in that case the header is blanked below.
        boolean isAllDataConfigured = true;
        for (TitlesModel titlesModel : items) {
            if (titlesModel.state == Konstan.TITLE_STATE_PRESENTASI) {
                isAllDataConfigured = false;
                nameLive.setText(titlesModel.name.toUpperCase());
                titleLive.setText(titlesModel.title.toUpperCase());
                universityLive.setText(titlesModel.university);
                tvNoPresentation.setVisibility(View.GONE);
                wait++;

                // If several entries are presenting, the last one in list order fills the header
                // and is kept here.
                tmPresentation = titlesModel;
            } else if (titlesModel.state == Konstan.TITLE_STATE_SUDAH)
                done++;
            else if (titlesModel.state == Konstan.TITLE_STATE_BELUM)
                wait++;
            else if (titlesModel.state == Konstan.TITLE_STATE_BERIKUTNYA)
                next++;
        }

        tvDonePresentCount.setText(Integer.toString(done));
        tvWaitPresentCount.setText(Integer.toString(wait));
        tvNextPresentCount.setText(Integer.toString(next));
        pbStatisticClass.setVisibility(View.GONE);

        if (isAllDataConfigured) {
            nameLive.setText("");
            titleLive.setText("");
            universityLive.setText("");
            tvNoPresentation.setVisibility(View.VISIBLE);
            tmPresentation = null;
        }

        // Shown on every data arrival, including the first.
        Toast.makeText(getContext(), "data update", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onIvSetPresent(final int position) {
        // position is the adapter position of the tapped row; each of the four options opens its
        // own confirm dialog for that position and state, leaving this dialog open.
        final View view = getLayoutInflater().inflate(R.layout.dialog_presentation_action, null, false);

        view.findViewById(R.id.tv_set_present).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPresentationConfirmAction(position, Konstan.TITLE_STATE_PRESENTASI);
            }
        });
        
        view.findViewById(R.id.tv_set_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPresentationConfirmAction(position, Konstan.TITLE_STATE_BERIKUTNYA);
            }
        });

        view.findViewById(R.id.tv_set_present_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPresentationConfirmAction(position, Konstan.TITLE_STATE_SUDAH);
            }
        });

        view.findViewById(R.id.tv_set_present_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPresentationConfirmAction(position, Konstan.TITLE_STATE_BELUM);
            }
        });

        TextView tvAction = view.findViewById(R.id.tv_choose_present_action);
        tvAction.setText("Choose an action for " + items.get(position).name +" and Team");

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);
        dialogPresentationAction = builder.create();
        dialogPresentationAction.show();
    }

    private void dialogPresentationConfirmAction(final int position, final int state){
        String strAction = "";
        // Picks the end of the question for the chosen state; a state matching none of the four
        // leaves it empty.
        if(state == Konstan.TITLE_STATE_PRESENTASI)
            strAction = "presentation?";
        else if(state == Konstan.TITLE_STATE_SUDAH)
            strAction = "done presentation?";
        else if(state == Konstan.TITLE_STATE_BELUM)
            strAction = "cancel presentation?";
        else if(state == Konstan.TITLE_STATE_BERIKUTNYA)
            strAction = "next presentation?";

        // Cancel closes only this confirm dialog, so the action dialog stays up for another
        // choice, while Set closes both. items.get(position) is read when the dialog is built and
        // again when Set is pressed.
        new AlertDialog.Builder(getContext())
                .setTitle("Are you sure set "+ items.get(position).name + " team to "+strAction)
                .setPositiveButton("Set", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int btnPos) {
                        // The chosen team is written first.
                        Firebase.setTeamPresentationState(items.get(position).titleId, state);
                        // the team presenting until now, if another, is marked as done
                        if(state == Konstan.TITLE_STATE_PRESENTASI && tmPresentation != null && !tmPresentation.titleId.equals(items.get(position).titleId))
                            Firebase.setTeamPresentationState(tmPresentation.titleId, Konstan.TITLE_STATE_SUDAH);
                        // The confirm dialog closes by itself on a button press; this closes the
                        // action dialog beneath it.
                        dialogPresentationAction.dismiss();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        }).create().show();
    }
}
