/*
 * Shows a fixed layout with no logic; the factory puts a page number and title into the fragment's
 * arguments under "page" and "title".
 */
package id.ac.ixvoto.pimnas31.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import id.ac.ixvoto.pimnas31.R;

public class HomeContentAboutFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so root layout parameters are not resolved against the
        // container; the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_home_content_about, null);

        return view;
    }

    public static HomeContentAboutFragment newInstance(int position, String title){
        Bundle bundle = new Bundle();
        HomeContentAboutFragment fragment = new HomeContentAboutFragment();
        bundle.putInt("page", position);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }
}
