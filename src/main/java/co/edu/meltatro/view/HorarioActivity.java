/*
 * Opens the timetable screen. onCreate reads the extras variable and subTitle and shows subTitle
 * in the toolbar. It then starts a HorarioAsyntask with the session's code and period plus
 * variable, handing it this activity and its fragment manager. MenuDocenteActivity sends "1" and
 * MenuEstudianteActivity sends "2" as variable.
 */
package co.edu.meltatro.view;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import co.edu.meltatro.R;
import co.edu.meltatro.adapter.TabAdapter;
import co.edu.meltatro.asyntask.HorarioAsyntask;
import co.edu.meltatro.sessionManager.SessionManager;
import co.edu.meltatro.utilities.ToolBarUtility;

import com.google.android.material.tabs.TabLayout;

public class HorarioActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabAdapter adapter;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horario);

        sessionManager = new SessionManager(getApplication());

        String variable = getIntent().getStringExtra("variable");
        String subTitle = getIntent().getStringExtra("subTitle");

        ToolBarUtility.showToolbar(getResources().getString(R.string.title_udenar), subTitle, true, HorarioActivity.this);
        String codigo = sessionManager.getCodigo();
        String periodo = sessionManager.getPeriodo();
        // The argument order is code, period, variable; the task runs with whatever period the
        // session holds at this moment.
        new HorarioAsyntask(HorarioActivity.this, HorarioActivity.this.getSupportFragmentManager()).execute(codigo, periodo, variable);

        tabLayout = this.findViewById(R.id.tablayout);
        viewPager = this.findViewById(R.id.viewPager);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Any toolbar item, including the up arrow, goes back.
        this.onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
