/*
 * Sets up the period grades screen with its toolbar and a vertical multi-level list. No adapter is
 * attached here, so the list stays empty unless code holding the public field fills it.
 */
package co.edu.meltatro.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import co.edu.meltatro.R;
import co.edu.meltatro.utilities.ToolBarUtility;

import com.multilevelview.MultiLevelRecyclerView;

public class PeriodoNotasActivity extends AppCompatActivity {
    public MultiLevelRecyclerView multiLevelRecyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_periodo_notas);
        ToolBarUtility.showToolbar(getResources().getString(R.string.title_udenar), getResources().getString(R.string.subtitle_sbu), true, this);
        multiLevelRecyclerView = findViewById(R.id.rv_list);
        multiLevelRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
}
