/*
 * Binds MateriaDocente items into cards for a MultiLevelRecyclerView. Each card shows the item's
 * text, with its percentage when present, and an expand arrow when the item has children. Binding
 * sets a background by view type, then the title and visibilities, then a left margin scaled by
 * view type. A tap on the card's main box rotates the arrow and toggles the item's group. When the
 * tapped item has no children, the tap also starts ListaEstudianteRepresentanteAsyntask with the
 * constructor's Activity, passing the item's group id and offer request.
 */
package co.edu.meltatro.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import co.edu.meltatro.asyntaskDocente.ListaEstudianteRepresentanteAsyntask;
import co.edu.meltatro.model.MateriaDocente;

import com.multilevelview.MultiLevelAdapter;
import com.multilevelview.MultiLevelRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RepresentanteMateriaDocenteAdapter extends MultiLevelAdapter {
    private Context mContext;
    /**
     * Passed to ListaEstudianteRepresentanteAsyntask on leaf clicks. mContext, by contrast, is
     * used only to read the display density.
     */
    private Activity activity;
    private MateriaEstHolder mViewHolder;
    private List<MateriaDocente> mListItems = new ArrayList<>();
    private MateriaDocente mItem;


    private MultiLevelRecyclerView mMultiLevelRecyclerView;


    public RepresentanteMateriaDocenteAdapter(Activity activity, Context context, List<MateriaDocente> listItems, MultiLevelRecyclerView multiLevelRecyclerView) {
        super(listItems);
        this.mListItems = listItems;
        this.mContext = context;
        this.mMultiLevelRecyclerView = multiLevelRecyclerView;
        this.activity = activity;
    }

    private void setExpandButton(ImageView iconImage, boolean arrow) {
        // True shows the up arrow and false shows the down arrow.
        iconImage.setImageResource(arrow ? R.drawable.ic_keyboard_arrow_up_black_24dp : R.drawable.ic_keyboard_arrow_down_black_24dp);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_calificaciones, parent, false);
        return new MateriaEstHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mViewHolder = (MateriaEstHolder) holder;
        mItem = mListItems.get(position);
        int viewType = getItemViewType(position);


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

        // A non-null percentage is appended after a space, followed by a percent sign: text
        // "Unidad 1" with percentage "30" gives "Unidad 1 30%".
        if(mItem.getPorcentaje() != null)
            mViewHolder.mTitle.setText(mItem.getText()+" "+ mItem.getPorcentaje()+"%");
        else
            mViewHolder.mTitle.setText(mItem.getText());


        // Subtitle, grade area and teacher are hidden in both branches. The only difference is
        // whether the expand arrow shows, which needs both hasChildren() and a non-empty child
        // list.
        if(mItem.hasChildren() && mItem.getChildren().size() > 0){
            setExpandButton(mViewHolder.mExpandIcon, mItem.isExpanded());
            mViewHolder.mExpandButton.setVisibility(View.VISIBLE);
            mViewHolder.mSubtitle.setVisibility(View.GONE);
            mViewHolder.mNota.setVisibility(View.GONE);
            mViewHolder.mDocente.setVisibility(View.GONE);

        }
        else{
            mViewHolder.mExpandButton.setVisibility(View.GONE);
            mViewHolder.mSubtitle.setVisibility(View.GONE);
            mViewHolder.mNota.setVisibility(View.GONE);
            mViewHolder.mDocente.setVisibility(View.GONE);

        }
        // Checked after the branches, so a title of exactly "Acumulado" hides the arrow and shows
        // the grade area. A title with a percentage appended does not match.
        if(mViewHolder.mTitle.getText().equals("Acumulado")){
            mViewHolder.mExpandButton.setVisibility(View.GONE);
            mViewHolder.mNota.setVisibility(View.VISIBLE);
        }


        Log.e("MuditLog", mItem.getLevel() + " " + mItem.getPosition() + " " + mItem.isExpanded());
        // Indent the row according to its nesting level
        float scale = mContext.getResources().getDisplayMetrics().density;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mViewHolder.mTextBox.getLayoutParams();
        // Uses 20 dp per view type. View type 1 at density 3.0 gives 20*1*3 + 0.5 = 60.5, so the
        // margin is 60 px.
        layoutParams.leftMargin = (int) ((20 * getItemViewType(position)) * scale + 0.5f);
    }



    @SuppressLint("LongLogTag")
    private class MateriaEstHolder extends RecyclerView.ViewHolder {
        TextView mTitle, mSubtitle, mDocente;
        ImageView mExpandIcon;
        LinearLayout mTextBox, mExpandButton, mNota, cvMateria;

        MateriaEstHolder(@NonNull View itemView) {
            super(itemView);
            // Here the title maps to txtMateriaEst and the subtitle to txtDidactica. mSubtitle and
            // mDocente are looked up but are only ever hidden by the bind.
            mTitle = itemView.findViewById(R.id.txtMateriaEst);
            mSubtitle = itemView.findViewById(R.id.txtDidactica);
            mDocente = itemView.findViewById(R.id.txtDocente);
            mExpandIcon = itemView.findViewById(R.id.image_view);
            mTextBox = itemView.findViewById(R.id.lnlPrincipal);
            mExpandButton = itemView.findViewById(R.id.expand_field);
            mNota = itemView.findViewById(R.id.lnlNota);
            cvMateria = itemView.findViewById(R.id.cvMateria);


            mTextBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any exception thrown during the tap handling, from the list lookups, the
                    // toggle or starting the task, is caught and only logged under "expand".
                    try {
                        mExpandIcon.animate().rotation(mListItems.get(getAdapterPosition()).isExpanded() ? -180 : 0).start();

                        mMultiLevelRecyclerView.toggleItemsGroup(getAdapterPosition());
                        // The click checks hasChildren() alone, unlike the bind, which also needs
                        // a non-empty child list. An item flagged with children but with an empty
                        // child list therefore shows no arrow, and tapping it does not load
                        // students.
                        boolean tieneHijos =mListItems.get(getAdapterPosition()).hasChildren();

                        // Leaf items load the list of students of the group
                        if(!tieneHijos){
                            String solicitudOferta = mListItems.get(getAdapterPosition()).getSolicitudOferta();
                            String idGrupo = mListItems.get(getAdapterPosition()).getIdGrupo();
                            // The task receives the group id first, then the offer request.
                            new ListaEstudianteRepresentanteAsyntask( activity).execute(idGrupo,solicitudOferta);
                        }

                    }catch (Exception e){
                        Log.e("expand", ""+e);
                    }
                }
            });
        }

    }



}
