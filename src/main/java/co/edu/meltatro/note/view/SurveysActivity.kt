/*
 * Shows a screen whose WebView loads the surveys page with JavaScript turned on.
 */
package co.edu.meltatro.note.view

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import co.edu.meltatro.R

class SurveysActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_surveys)

        val wvSurveys = findViewById<WebView>(R.id.wvSurveys)
        // Settings and loading happen only when the layout yields wvSurveys; otherwise nothing is
        // loaded.
        wvSurveys?.let{
            val webSettings = wvSurveys.settings

            webSettings.javaScriptEnabled = true
            wvSurveys.loadUrl("https://surveys.example:4000")
        }

    }

}
