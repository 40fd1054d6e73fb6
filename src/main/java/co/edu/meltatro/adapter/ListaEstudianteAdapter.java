/*
 * Lists students as cards with identification, names, a photo loaded by Glide from a remote
 * address built from the student's code, and a grade field. When the field gains focus, a
 * TextWatcher is attached that runs validarNota on the text and stores the result in the same
 * Estudiante object with setCalificacion. DecimalDigitsInputFilter limits typing to values from 0
 * to 5 with at most one decimal digit. Rows whose grade state is "I" are read-only, and
 * getEstudiantes gives the caller the list with the edited grades.
 */
package co.edu.meltatro.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import co.edu.meltatro.R;
import co.edu.meltatro.model.Estudiante;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ListaEstudianteAdapter extends RecyclerView.Adapter<ListaEstudianteAdapter.EstudianteHolder>{

    private Activity activity;
    /**
     * The item of the most recent bind. It is overwritten on every bind and read only within
     * onBindViewHolder.
     */
    private Estudiante estudiante;
    private String urlFoto="http://carnet-photos.example:83/carnet/index.php?code=";

    public class EstudianteHolder extends RecyclerView.ViewHolder {
        public TextView nombre,apellido,email,txtid;
        public CardView cvEstudiante;
        public EditText mNotaEditText;
        public ImageView foto;
        // The field's own look, given back to rows that are not read-only.
        Drawable fondo;
        ColorStateList colorNota;
        // The one watcher of this field, replaced on each focus.
        TextWatcher watcher;

        public EstudianteHolder(View view) {
            super(view);
            nombre = view.findViewById(R.id.textViewNameStudent);
            apellido = view.findViewById(R.id.textViewSurnameStudent);
            txtid= view.findViewById(R.id.textViewId);
            cvEstudiante=view.findViewById(R.id.cardviewStudent);
            mNotaEditText=view.findViewById(R.id.editText);
            foto=view.findViewById(R.id.imgCircle);
            // Read right after inflation, before any bind changes the field, so these hold the
            // layout's own background and text colours.
            fondo = mNotaEditText.getBackground();
            colorNota = mNotaEditText.getTextColors();

            mNotaEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    mNotaEditText.setSelection(mNotaEditText.getText().length());
                    if (hasFocus) {
                        final int pos =getAdapterPosition();
                        // Removing the previous watcher first keeps one watcher per field.
                        // Otherwise each focus would add another, and every keystroke would
                        // validate and store once per stacked watcher.
                        mNotaEditText.removeTextChangedListener(watcher);
                        watcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                // Skips the write once the holder shows a different row or none.
                                // For example, when onBindViewHolder sets the text of a recycled
                                // holder, that text is not stored into the old student.
                                if (getAdapterPosition() == pos) {

                                    String str = validarNota(mNotaEditText.getText().toString());
                                    estudiantes.get(pos).setCalificacion(str);

                                    Log.i("position",getAdapterPosition()+"");
                                }
                            }

                        };
                        mNotaEditText.addTextChangedListener(watcher);
                        Log.i("position",getAdapterPosition()+"error");
                    }

                }
            });
        }

        /**
         * Tidies a grade string. "4." gives "4" while the field keeps "4.", so typing can go on;
         * ".5" gives "0.5"; "45" is above 5, so the field is rewritten to "4.5" and that is
         * returned; a lone "." gives "". Other text, or text that fails to parse, comes back
         * unchanged. An empty string throws at charAt(0), and the catch returns it as is.
         */
        public  String validarNota(String s){
            try {
                if (s != null) {
                    if (s.length() > 1) {
                        if (String.valueOf(s.charAt(s.length() - 1)).equals(".")) {
                            return s.substring(0, (s.length() - 1));
                        } else if (String.valueOf(s.charAt(0)).equals(".")) {
                            return 0 + s;
                        } else if (Double.parseDouble(s) > 5) {
                            char a = s.charAt(0);
                            String b = s.substring(1, s.length());
                            String cal = a + "." + b;
                            // Rewriting the field fires afterTextChanged again, which runs this
                            // method on "4.5".
                            mNotaEditText.setText(cal);

                            return cal;
                        }

                    } else {
                        if (String.valueOf(s.charAt(0)).equals(".")) {
                            return "";
                        }
                    }
                }
            }
            catch (Exception e){}


            return s;
        }


    }

    private List<Estudiante> estudiantes;

    public ListaEstudianteAdapter(List<Estudiante> estudiantes, Activity activity) {
        this.estudiantes = estudiantes;
        this.activity=activity;
    }

    public List<Estudiante> getEstudiantes() {
        return estudiantes;
    }

    @Override
    public EstudianteHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cardview_estudiante, viewGroup, false);

        return new EstudianteHolder(itemView);
    }

    @Override
    public void onBindViewHolder(EstudianteHolder holder, final int i) {
        estudiante = estudiantes.get(i);
        holder.txtid.setText(estudiante.getIdentificacionEst());
        holder.nombre.setText(estudiante.getNombre());
        holder.apellido.setText(estudiante.getApellido());
        holder.mNotaEditText.setText(estudiante.getCalificacion());

        try {
            // Glide's into() replaces any earlier request on this ImageView, so a recycled card
            // does not end up with the previous student's photo.
            Glide.with(activity.getApplicationContext())
                    .load(urlFoto+estudiante.getCodigo())
                    .into(holder.foto);
            Log.e("fotoOK",urlFoto+estudiante.getCodigo());
        }
        catch (Exception e){Log.e("foto",""+e);}

        holder.mNotaEditText.setText(estudiantes.get(i).getCalificacion());

        holder.mNotaEditText.setFilters(new InputFilter[]{ new DecimalDigitsInputFilter(2,1) });

        // Grades in state "I" are shown read-only; any other row is editable with the field's own look
        holder.mNotaEditText.setEnabled(true);
        // These resets matter because holders are reused. Without them, a row bound after a
        // read-only one would stay disabled and grey. A null state leaves the row editable.
        holder.mNotaEditText.setBackground(holder.fondo);
        holder.mNotaEditText.setTextColor(holder.colorNota);
        if(estudiante.getEstadoCalificacion()!=null){
            if(estudiante.getEstadoCalificacion().equals("I")) {
                holder.mNotaEditText.setEnabled(false);
                holder.mNotaEditText.setBackgroundColor(activity.getResources().getColor(R.color.background_login));
                holder.mNotaEditText.setTextColor(activity.getResources().getColor(R.color.colorPrimaryText));
            }
        }

    }

    @Override
    public int getItemCount() {
        return estudiantes.size();
    }

    public class DecimalDigitsInputFilter implements InputFilter {

        Pattern mPattern;

        public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
            // With (2,1) the pattern accepts an empty string, one digit, one digit followed by a
            // point, or a lone point. It is matched against the text already in the field, not
            // against the result.
            mPattern = Pattern.compile("[0-9]{0," + (digitsBeforeZero - 1) + "}+((\\.[0-9]{0," + (digitsAfterZero - 1) + "})?)||(\\.)?");

        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            try {
                Matcher matcher = mPattern.matcher(dest);
                // The new characters are treated as appended to the existing text. Field "4" plus
                // typed "5" parses as 45, which is out of range, so it is dropped. Field "4." plus
                // "5" gives 4.5 and "4." matches, so it is kept. Field "4.5" plus "1" is dropped
                // because "4.5" fails the pattern.
                double input = Double.parseDouble(dest.toString() + source.toString());
                if (!isInRange(0, 5, input) || !matcher.matches()) {
                    return "";

                }
                // Null keeps the typed characters as they are; returning "" drops them. A lone "."
                // typed first throws NumberFormatException and also gets "".
                return null;
            } catch (NumberFormatException nfe) {

            }
            return "";
        }

        private boolean isInRange(double a, double b, double c) {

            // Inclusive at both ends and independent of the order of a and b, so 0 and 5
            // themselves pass.
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }

}
