/*
 * Sets an activity's toolbar as its support action bar, then sets the title, subtitle, up button,
 * icon and background on that bar.
 */
package co.edu.meltatro.utilities;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import co.edu.meltatro.R;

/**
 * Clase ToolBarUtility para personalizar el ToolBar.
 */
public class ToolBarUtility {

    // metodo que personaliza el tolbar para cada vista
    public static void showToolbar(String tituloToolBar, String subTituloToolBar, Boolean upButton, Activity activity)
    {
        // The activity must be an AppCompatActivity and its layout must hold R.id.toolbar; title
        // and subtitle get a leading space, and a null upButton would throw on unboxing.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);

        ((AppCompatActivity)activity).setSupportActionBar(toolbar);
        ((AppCompatActivity)activity).getSupportActionBar().setTitle(" " + tituloToolBar);
        ((AppCompatActivity)activity).getSupportActionBar().setSubtitle(" " + subTituloToolBar);
        ((AppCompatActivity)activity).getSupportActionBar().setDisplayHomeAsUpEnabled(upButton);
        ((AppCompatActivity)activity).getSupportActionBar().setIcon(R.drawable.logo_appbar);
        ((AppCompatActivity)activity).getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.img_background_toolbar));
    }

}
