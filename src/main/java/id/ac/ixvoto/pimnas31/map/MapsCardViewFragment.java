/*
 * Shows a static card layout with no data or behaviour of its own; the view is inflated without a
 * parent and returned as is.
 */
package id.ac.ixvoto.pimnas31.map;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import id.ac.ixvoto.pimnas31.R;

public class MapsCardViewFragment extends Fragment {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_maps_card, null);
        return view;
    }
}
