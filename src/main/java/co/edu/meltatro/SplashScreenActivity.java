/*
 * Shows the splash layout for 2000 ms, then routes by session state: a logged-out user goes to
 * LoginActivity, a logged-in user to a menu chosen by the stored user value. For a logged-in user
 * whose Firebase flag is not "1", GuardarTokenFirebaseAsyntask is started first with the session
 * code and user value.
 */
package co.edu.meltatro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import co.edu.meltatro.asyntask.GuardarTokenFirebaseAsyntask;
import co.edu.meltatro.sessionManager.SessionManager;
import co.edu.meltatro.view.LoginActivity;
import co.edu.meltatro.view.MenuDocenteActivity;
import co.edu.meltatro.view.MenuEstudianteActivity;

public class SplashScreenActivity extends AppCompatActivity {

    private Boolean check;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        sessionManager = new SessionManager(getApplication());
        // Read once here, so a login or logout during the 2000 ms delay is not seen.
        check = sessionManager.isLoggedIn();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (check){
                    if (!sessionManager.getBanderaFirebase().equals("1")){
                        new GuardarTokenFirebaseAsyntask(SplashScreenActivity.this).
                                execute(sessionManager.getCodigo(),sessionManager.getUser());
                    }
                    // "6" and "8" both open MenuDocenteActivity and "7" opens
                    // MenuEstudianteActivity; any other value starts nothing and the splash stays
                    // open, since finish() is called only inside these branches.
                    if (sessionManager.getUser().equals("6")) {
                        Intent intent = new Intent(SplashScreenActivity.this, MenuDocenteActivity.class);
                        startActivity(intent);
                        finish();
                    }else if (sessionManager.getUser().equals("7")) {
                        Intent intent = new Intent(SplashScreenActivity.this, MenuEstudianteActivity.class);
                        startActivity(intent);
                        finish();
                    }else if (sessionManager.getUser().equals("8")) {
                        Intent intent = new Intent(SplashScreenActivity.this, MenuDocenteActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 2000);
    }
}
