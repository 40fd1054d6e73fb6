/*
 * Fragment that lists schedule entries in a vertical RecyclerView. newInstance stores the list in
 * the arguments under "horarios". onCreateView reads it back before building the adapter with the
 * list and the host activity. The order matters because the adapter receives whatever `horarios`
 * holds at that moment.
 */
package co.edu.meltatro.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.edu.meltatro.R;
import co.edu.meltatro.adapter.SemanaAdapter;
import co.edu.meltatro.model.Horario;

import com.multilevelview.models.RecyclerViewItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SemanaListFragment extends Fragment{
    Activity activity;
    ArrayList<Horario> horarios;

    public static SemanaListFragment newInstance(List<RecyclerViewItem> horarios) {

        SemanaListFragment myFragment = new SemanaListFragment();

        Bundle args = new Bundle();
        // The passed list must itself be serializable, otherwise this cast throws
        // ClassCastException.
        args.putSerializable("horarios", (Serializable)horarios);
        myFragment.setArguments(args);

        return myFragment;
    }

    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            try {
                // The value is read back as ArrayList<Horario>; if it is some other list type, the
                // ClassCastException is caught and `horarios` stays null.
                this.horarios = (ArrayList<Horario>)bundle.getSerializable("horarios");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,	ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_semana_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rvSemana);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        activity=getActivity();
        // Must run before the adapter is built, since the adapter takes `horarios` as it stands
        // after this call.
        readBundle(getArguments());
        SemanaAdapter adapter = new SemanaAdapter(horarios,activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        return view;
    }
}
