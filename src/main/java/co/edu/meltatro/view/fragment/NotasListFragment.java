/*
 * Fragment that shows a student's grades in an expandable multi-level list. newInstance stores the
 * given list in the fragment arguments under "notas", so it survives recreation. onCreateView
 * reads it back into `notas` and binds it to the adapter for the list. Item clicks do not toggle
 * rows, and accordion mode is off.
 */
package co.edu.meltatro.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import co.edu.meltatro.R;
import co.edu.meltatro.adapter.NotasEstudianteAdapter;
import co.edu.meltatro.model.NotaEstudiante;

import com.multilevelview.MultiLevelRecyclerView;

import java.io.Serializable;
import java.util.List;

public class NotasListFragment extends Fragment {
    Activity activity;
    List<NotaEstudiante> notas;

    public static NotasListFragment newInstance(List<?> notas) {
        NotasListFragment myFragment = new NotasListFragment();

        Bundle args = new Bundle();
        // The cast means the caller must pass a serializable list implementation, or newInstance
        // throws ClassCastException.
        args.putSerializable("notas", (Serializable)notas);
        myFragment.setArguments(args);

        return myFragment;
    }

    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            // Unchecked cast: the stored elements are assumed to be NotaEstudiante, whatever list
            // newInstance received.
            this.notas = (List<NotaEstudiante>)bundle.getSerializable("notas");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,	ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notas, container, false);
        // Any exception during setup is caught and ignored, so the inflated layout is still
        // returned, possibly with no adapter attached.
        try {
            this.activity = getActivity();
            readBundle(getArguments());

            MultiLevelRecyclerView rvList = view.findViewById(R.id.rv_list);
            rvList.setLayoutManager(new LinearLayoutManager(getContext()));
            NotasEstudianteAdapter notasAdapter = new NotasEstudianteAdapter(getContext(), notas, rvList);
            rvList.setAdapter(notasAdapter);
            rvList.setToggleItemOnClick(false);
            rvList.setAccordion(false);
        } catch (Exception e) {
        }
        return view;
    }

}
