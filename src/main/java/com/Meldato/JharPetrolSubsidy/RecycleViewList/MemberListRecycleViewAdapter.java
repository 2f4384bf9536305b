/*
 * Shows rows of member id, name and a gender letter, each with a radio button, so that one member
 * can be picked at a time. Each bind reads one model from the constructor's list into a holder
 * inflated from the member row layout. The picked index is kept in selectedPosition, which every
 * holder shares. A radio click updates it, rebinds every row, and saves the clicked row's member
 * id to SharedPreferences.
 */
package com.Meldato.JharPetrolSubsidy.RecycleViewList;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Meldato.JharPetrolSubsidy.R;

import java.util.List;

public class MemberListRecycleViewAdapter  extends RecyclerView.Adapter<MemberListRecycleViewAdapter.ViewHolder> {
    Context context;
    private List<MemberListRecycleViewModelType> mModelList;
    private AdapterView.OnItemClickListener onItemClickListener;

    public MemberListRecycleViewAdapter(Context context, List<MemberListRecycleViewModelType> mModelList) {
        this.context=context;
        this.mModelList=mModelList;
    }
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }
    /**
     * Hands the holder to the registered listener as an AdapterView click with a null parent, and
     * does nothing when no listener is set. The id is RecyclerView.NO_ID unless stable ids are
     * turned on.
     */
    public void onItemHolderClick(MemberListRecycleViewAdapter.ViewHolder holder){
        if(onItemClickListener!=null){
            onItemClickListener.onItemClick(null,holder.itemView,holder.getAdapterPosition(),holder.getItemId());
        }
    }
    /**
     * -1 matches no position, so no radio is checked until one is clicked.
     */
    private int selectedPosition=-1;
    @NonNull
    @Override
    public MemberListRecycleViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.member_list_recycle_view_model_type,parent,false);
        return new MemberListRecycleViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MemberListRecycleViewAdapter.ViewHolder holder, int position) {
        // This runs before the try, so a bad position throws to the caller. Errors inside the try
        // are caught and dropped.
        MemberListRecycleViewModelType s = mModelList.get(position);
        try {
            int sn =s.getSn();
            String memid =s.getMemberidd();
            String nmid =s.getNamesn();
            int genid =s.getGenid();
            String gender=null;
            // A genid of 1 shows "M", and any other value, 0 included, shows "F".
            if(genid==1){gender="M";}else {gender="F";}
            if (sn % 2 == 0) {
                holder._rv_table_row.setBackgroundColor(Color.parseColor("#F5F5F5"));
            } else {
                // Holders are reused, so the background must be cleared here. Without this, a
                // holder shaded for sn 4 would stay shaded when rebound to sn 5.
                holder._rv_table_row.setBackground(null);
            }
            holder.memid.setText(memid);
            // Only the row whose position equals selectedPosition is checked, so the separate
            // radios act as one group.
            holder.radia_id1.setChecked(position==selectedPosition);
            holder.namesl.setText(nmid);
            holder.genid.setText(gender);
        }catch (Exception exception){}
    }

    @Override
    public int getItemCount() {
        if (mModelList!=null){
            return mModelList.size();
        }return 0;
    }

    /**
     * This class is not static, so its click handler can reach selectedPosition, context and
     * notifyDataSetChanged.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView _rv_datetime;
        TextView memid,genid,namesl;
        ImageView _rv_ration_card_doc;
        TableRow _rv_table_row;
        RadioButton radia_id1;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            _rv_table_row=itemView.findViewById(R.id._rv_table_row);
            radia_id1 = itemView.findViewById(R.id.radia_id1);
            memid=itemView.findViewById(R.id._memberid);
            genid=itemView.findViewById(R.id._genderid);
            namesl=itemView.findViewById(R.id._name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });radia_id1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives -1 while the holder has no position yet, and then
                    // no row ends up checked.
                    selectedPosition=getAdapterPosition();
                    // Rebinding every row is what unchecks the earlier pick.
                    notifyDataSetChanged();

                    String stringValue = memid.getText().toString();


                    // write the value to SharedPreferences
                    SharedPreferences.Editor editor = context.getSharedPreferences("MySharedPrefere", Context.MODE_PRIVATE).edit();
                    editor.putString("memidval", stringValue);
                    // apply changes the in-memory value at once and writes it to disk later. A new
                    // click replaces the earlier value under this key.
                    editor.apply();

                }
            });
        }
    }
}
