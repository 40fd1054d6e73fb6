/*
 * Shows subjects as a multi-level expandable list built on MultiLevelAdapter, with each row shaded
 * and indented by its view type. Tapping a row animates its arrow and toggles its children in the
 * MultiLevelRecyclerView. Tapping an item with no children also starts ActividadEvaluativaAsyntask
 * with the item's group id and offer request. Titles carry the item's percentage when one is set,
 * and an "Acumulado" row shows its grade area in place of the arrow.
 */
package co.edu.meltatro.adapter;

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

import androidx.recyclerview.widget.RecyclerView;

import co.edu.meltatro.R;
import co.edu.meltatro.asyntaskDocente.ActividadEvaluativaAsyntask;
import co.edu.meltatro.model.MateriaDocente;

import com.multilevelview.MultiLevelAdapter;
import com.multilevelview.MultiLevelRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MateriaDocenteAdapter extends MultiLevelAdapter {

    /**
     * Replaced in the constructor by the same list handed to the superclass, so positions here
     * line up with the recycler's rows.
     */
    private List<MateriaDocente> mListItems=new ArrayList<>();
    /**
     * mItem and mViewHolder hold the most recent bind's item and holder; each bind overwrites them
     * before use.
     */
    private MateriaDocente mItem;
    private Context mContext;
    private MultiLevelRecyclerView mMultiLevelRecyclerView;
    private MateriaEstHolder mViewHolder;
    private Activity activity;

    private class MateriaEstHolder extends RecyclerView.ViewHolder {
        TextView mTitle,mSubtitle,mDocente;
        ImageView mExpandIcon;
        LinearLayout mTextBox,mExpandButton, mNota, cvMateria;

        MateriaEstHolder(View itemView) {
            super(itemView);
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
                public void onClick(View v) {
                    // Any exception in this handler, such as a tap while the holder has no
                    // position, is caught below and only logged.
                    try {
                        // Reads isExpanded before the toggle. An expanded item, about to collapse,
                        // turns the arrow to -180 degrees; a collapsed one turns it back to 0.
                        mExpandIcon.animate().rotation(mListItems.get(getAdapterPosition()).isExpanded() ? -180 :
                                0).start();
                        mMultiLevelRecyclerView.toggleItemsGroup(getAdapterPosition());

                        // Leaf items load their evaluative activities
                        if (!mListItems.get(getAdapterPosition()).hasChildren()) {
                            String solicitudOferta = mListItems.get(getAdapterPosition()).getSolicitudOferta();
                            String idGrupo = mListItems.get(getAdapterPosition()).getIdGrupo();
                            // The task gets the activity and group id in its constructor and the
                            // offer request as its one argument.
                            new ActividadEvaluativaAsyntask(activity,idGrupo).execute(new String[]{solicitudOferta});



                        }
                    }
                    catch (Exception e){Log.e("expand",""+e);}
                }
            });
        }
    }

    public MateriaDocenteAdapter(Activity activity, Context context, List<MateriaDocente> listItems,
                                 MultiLevelRecyclerView multiLevelRecyclerView) {
        super(listItems);
        this.mListItems = listItems;
        mContext = context;
        mMultiLevelRecyclerView = multiLevelRecyclerView;
        this.activity = activity;
    }


    /**
     * Picks the up arrow for expanded items and the down arrow for collapsed ones.
     */
    private void setExpandButton (ImageView button, boolean isExpanded) {
        button.setImageResource(isExpanded ? R.drawable.ic_keyboard_arrow_up_black_24dp :
                R.drawable.ic_keyboard_arrow_down_black_24dp);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_calificaciones, parent,false);
        return new MateriaEstHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mViewHolder = (MateriaEstHolder) holder;
        mItem=mListItems.get(position);
        int viewType = getItemViewType(position);
        // View types 1 and 2 get progressively darker greys; 0 or any other value stays white.
        switch (viewType) {
            default:
                holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
                break;
            case 1:
                holder.itemView.setBackgroundColor(Color.parseColor("#efefef"));
                break;
            case 2:
                holder.itemView.setBackgroundColor(Color.parseColor("#dedede"));
                break;
        }

        // For example, a percentage of "20" turns title "Parcial" into "Parcial 20%".
        if(mItem.getPorcentaje()!=null) {
            mViewHolder.mTitle.setText(mItem.getText()+" "+mItem.getPorcentaje()+"%");
        }
        else{
            mViewHolder.mTitle.setText(mItem.getText());
        }

        // Leaf items, and items whose child list is empty, lose the arrow. The subtitle, grade and
        // teacher lines are hidden in both branches.
        if(!mItem.hasChildren() || mItem.getChildren().size()==0){

            mViewHolder.mExpandButton.setVisibility(View.GONE);
            mViewHolder.mSubtitle.setVisibility(View.GONE);
            mViewHolder.mNota.setVisibility(View.GONE);
            mViewHolder.mDocente.setVisibility(View.GONE);

        }
        else{
            setExpandButton(mViewHolder.mExpandIcon, mItem.isExpanded());
            mViewHolder.mExpandButton.setVisibility(View.VISIBLE);
            mViewHolder.mSubtitle.setVisibility(View.GONE);
            mViewHolder.mNota.setVisibility(View.GONE);
            mViewHolder.mDocente.setVisibility(View.GONE);
        }

        // Runs after the arrow choice, so it overrides it. The title equals "Acumulado" only when
        // no percentage was appended.
        if(mViewHolder.mTitle.getText().equals("Acumulado")){
            mViewHolder.mExpandButton.setVisibility(View.GONE);
            mViewHolder.mNota.setVisibility(View.VISIBLE);
        }
        // The indentation below is view type × 20dp. At density 2, view type 1 gives 40.5, cast to
        // 40 px, and view type 0 gives none. Adding 0.5 before the cast rounds to the nearest
        // pixel.
        Log.e("ItemLog", mItem.getLevel() + " " + mItem.getPosition() + " " + mItem.isExpanded());

        // Indent each level by 20dp
        float dp = mContext.getResources().getDisplayMetrics().density;
        ((ViewGroup.MarginLayoutParams) mViewHolder.mTextBox.getLayoutParams())
                .leftMargin = (int) ((getItemViewType(position) * 20 * dp) + 0.5f);


    }

}
