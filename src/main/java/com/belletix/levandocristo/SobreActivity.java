/*
 * A fragment that shows the fragment_sobre layout and has no other behaviour; newInstance stores
 * the section number in its arguments.
 */
package com.belletix.levandocristo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SobreActivity extends Fragment
{
    private static final String ARG_SECTION_NUMBER = "section_number";



    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static SobreActivity newInstance(int sectionNumber) {
        SobreActivity fragment = new SobreActivity();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Empty public constructor the framework uses to recreate the fragment from its saved state.
     */
    public SobreActivity() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_sobre, container, false);
        return rootView;
    }


}
