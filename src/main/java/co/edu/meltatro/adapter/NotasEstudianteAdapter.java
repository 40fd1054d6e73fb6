/*
 * Binds a flat list of NotaEstudiante items into grade cards for a MultiLevelRecyclerView. The
 * MultiLevelAdapter base and the view decide which items are on screen. onCreateViewHolder
 * inflates the same card layout for every row. onBindViewHolder fills it in three steps: a
 * background chosen by view type, then fields and visibilities chosen by the item's level and
 * children, then a left margin scaled by view type. Tapping a card's main box rotates its arrow
 * and asks the recycler view to expand or collapse that item's group.
 */
package co.edu.meltatro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.edu.meltatro.R;
import co.edu.meltatro.model.NotaEstudiante;

import com.multilevelview.MultiLevelAdapter;
import com.multilevelview.MultiLevelRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class NotasEstudianteAdapter extends MultiLevelAdapter {
    private Context mContext;
    /**
     * mViewHolder and mItem hold only the holder and item of the latest bind, and each
     * onBindViewHolder call overwrites them before using them.
     */
    private NotaEstHolder mViewHolder;
    /**
     * This is the same list instance handed to super. It is read by adapter position both when
     * binding and in the click handler.
     */
    private List<NotaEstudiante> mListNotas = new ArrayList<>();
    private NotaEstudiante mItem;
    private MultiLevelRecyclerView mMultiLevelRecyclerView;


    public NotasEstudianteAdapter(Context context, List<NotaEstudiante> listNotas, MultiLevelRecyclerView multiLevelRecyclerView) {
        super(listNotas);
        this.mListNotas = listNotas;
        this.mContext = context;
        this.mMultiLevelRecyclerView = multiLevelRecyclerView;
    }

    /**
     * A true flag shows the down arrow and false shows the up arrow.
     * RepresentanteMateriaDocenteAdapter uses the opposite mapping.
     */
    private void setExpandButton(ImageView iconImage, boolean arrow) {
        iconImage.setImageResource(arrow ? R.drawable.ic_keyboard_arrow_down_black_24dp : R.drawable.ic_keyboard_arrow_up_black_24dp);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_calificaciones, parent, false);
        return new NotaEstHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mViewHolder = (NotaEstHolder) holder;
        mItem = mListNotas.get(position);
        int viewType = getItemViewType(position);



        // View types 1 and 2 each get their own fixed background. Any other type, including 0,
        // falls back to white.
        switch (viewType) {
            case 1:
                holder.itemView.setBackgroundColor(Color.parseColor("#efefef"));
                break;
            case 2:
                holder.itemView.setBackgroundColor(Color.parseColor("#dedede"));
                break;
            default:
                holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
                break;
        }


        // The grade text is set on every row, but the grade area stays hidden for level-1 rows
        // unless the title is "Acumulado".
        mViewHolder.mNota.setText(mItem.getNota());


        if(mItem.getLevel() == 1){
            // A level-1 item with at least one child acts as a group header: only the title, up to
            // two lines, and the expand arrow show.
            if(mItem.hasChildren() && mItem.getChildren().size() > 0){
                mViewHolder.mTitle.setText(mItem.getText());
                setExpandButton(mViewHolder.mExpandIcon, mItem.isExpanded());
                mViewHolder.mExpandButton.setVisibility(View.VISIBLE);
                mViewHolder.mSubtitle.setVisibility(View.GONE);
                mViewHolder.mDocente.setVisibility(View.GONE);
                mViewHolder.mNotalnl.setVisibility(View.GONE);
                mViewHolder.mTitle.setMaxLines(2);
            }
            else{
                // A level-1 item without children has no arrow. Its subtitle shows a fixed
                // no-grades message when didactica is set to anything other than "#", and is
                // hidden when didactica is "#" or null.
                mViewHolder.mTitle.setText(mItem.getText());
                setExpandButton(mViewHolder.mExpandIcon, mItem.isExpanded());
                mViewHolder.mExpandButton.setVisibility(View.GONE);
                mViewHolder.mSubtitle.setVisibility(View.VISIBLE);
                mViewHolder.mDocente.setVisibility(View.GONE);
                mViewHolder.mNotalnl.setVisibility(View.GONE);
                if(mItem.getDidactica() != null){
                    if(!mItem.getDidactica().equals("#")){
                        mViewHolder.mSubtitle.setText("No tiene calificaciones en esta modalidad");
                    } else {
                        mViewHolder.mSubtitle.setVisibility(View.GONE);
                    }
                }
                else{
                    mViewHolder.mSubtitle.setVisibility(View.GONE);
                }
            }

        }
        else{
            // Deeper rows never show the expand button. Their title is the didactica, the subtitle
            // is the activity, and the teacher and grade are shown too.
            mViewHolder.mExpandButton.setVisibility(View.GONE);
            mViewHolder.mSubtitle.setVisibility(View.VISIBLE);
            mViewHolder.mDocente.setVisibility(View.VISIBLE);
            mViewHolder.mNotalnl.setVisibility(View.VISIBLE);
            mViewHolder.mTitle.setText(mItem.getDidactica());
            mViewHolder.mSubtitle.setText(mItem.getActividad());
            mViewHolder.mDocente.setText(mItem.getDocente());
            // Deeper rows alternate card colours by position parity: for example, position 4 gets
            // the tinted colour and position 5 gets white.
            if (position % 2 == 0) {
                mViewHolder.cvMateria.setBackgroundColor(Color.parseColor("#CBD8D0"));
            } else {
                mViewHolder.cvMateria.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

        }
        // This runs after both branches, so it overrides them: a row titled exactly "Acumulado"
        // never shows the arrow and always shows the grade area.
        if(mViewHolder.mTitle.getText().equals("Acumulado")){
            mViewHolder.mExpandButton.setVisibility(View.GONE);
            mViewHolder.mNotalnl.setVisibility(View.VISIBLE);
        }

        Log.e("MuditLog", mItem.getLevel() + " " + mItem.getPosition() + " " + mItem.isExpanded());
        // Indent the row according to its nesting level
        float scale = mContext.getResources().getDisplayMetrics().density;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mViewHolder.mTextBox.getLayoutParams();
        // The margin is 10 dp per view type, converted to pixels and rounded by adding 0.5 before
        // truncation. For view type 2 at density 2.0 that is 10*2*2 + 0.5 = 40.5, which gives 40
        // px.
        layoutParams.leftMargin = (int) ((10 * getItemViewType(position)) * scale + 0.5f);
    }



    /**
     * Caches the card's views once per inflated layout. The title is bound to txtDidactica and the
     * subtitle to txtMateriaEst, the reverse of RepresentanteMateriaDocenteAdapter.
     */
    @SuppressLint("LongLogTag")
    private class NotaEstHolder extends RecyclerView.ViewHolder {
        TextView mTitle, mSubtitle, mNota, mDocente;
        ImageView mExpandIcon;
        LinearLayout mTextBox, mExpandButton, mNotalnl, cvMateria;

        NotaEstHolder(@NonNull View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.txtDidactica);
            mSubtitle = itemView.findViewById(R.id.txtMateriaEst);
            mDocente = itemView.findViewById(R.id.txtDocente);
            mNota = itemView.findViewById(R.id.txtNota);
            mExpandIcon = itemView.findViewById(R.id.image_view);
            mTextBox = itemView.findViewById(R.id.lnlPrincipal);
            mExpandButton = itemView.findViewById(R.id.expand_field);
            mNotalnl = itemView.findViewById(R.id.lnlNota);
            cvMateria = itemView.findViewById(R.id.cvMateria);


            mTextBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The rotation comes from the expanded state read before toggleItemsGroup
                    // runs: -180 degrees when the item is currently expanded, 0 otherwise.
                    mExpandIcon.animate().rotation(mListNotas.get(getAdapterPosition()).isExpanded() ? -180 : 0).start();
                    // Expanding and collapsing are left to MultiLevelRecyclerView, which is given
                    // the tapped adapter position.
                    mMultiLevelRecyclerView.toggleItemsGroup(getAdapterPosition());

                    Log.e("des11111" , "  "+ mListNotas.get(getAdapterPosition()).getLevel() + " "+ getAdapterPosition());

                }
            });
        }

    }



}
