/*
 * Collects a code and a password and hands them to LoginTaskExecutor. login hides the keyboard and
 * rejects the attempt with a toast if either field is empty. It then checks connectivity through
 * SessionManager.connectionCheck, and only after that disables the login button and starts the
 * login call.
 */
package co.edu.meltatro.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import co.edu.meltatro.R;
import co.edu.meltatro.conexion.LoginTaskExecutor;
import co.edu.meltatro.sessionManager.SessionManager;

public class LoginActivity extends AppCompatActivity {

    private EditText editCodigo, editPassword;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        sessionManager = new SessionManager(getApplication());
        editCodigo = this.findViewById(R.id.etId);
        editPassword = this.findViewById(R.id.etPassword);
    }

    /**
     * Takes a View so it can serve as a click handler for the login button.
     */
    public void login(View v){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes the soft keyboard, found through the password field's window token, before
        // validating, so it is hidden whichever branch runs next.
        imm.hideSoftInputFromWindow(editPassword.getWindowToken(), 0);

        int longitudCodigo = editCodigo.getText().length();
        int longitudPassword = editPassword.getText().length();
        // Only a length of 0 stops here; whitespace-only input has length above zero and passes on
        // to the login call.
        if(longitudCodigo <= 0 || longitudPassword <= 0){
            Toast.makeText(this, "Campos vacios", Toast.LENGTH_SHORT).show();
        }else{
            if(SessionManager.connectionCheck(this)){
                Button btnLogin = findViewById(R.id.btnLogin);
                // Made unclickable before the request starts, so a second tap cannot launch a
                // second login while the first is running.
                btnLogin.setClickable(false);
                new LoginTaskExecutor(this)
                        .executeLogin(editCodigo
                                .getText()
                                .toString(), editPassword.getText().toString());
            }else{
                // Shown when connectionCheck reports no network; no request is made and the button
                // stays clickable.
                Toast.makeText(this, "No se puede iniciar sesión. Comprueba la conexión de red o inténtalo de nuevo más tarde.",
                        Toast.LENGTH_LONG).show();
            }

        }
    }
}
