/*
 * Binds vehicle models to the vehicle row layout with a single-choice radio for each row, the same
 * way the vehicle adapter does. selectedPosition holds the picked index for all holders. A radio
 * click updates it, rebinds every row, then saves the clicked row's member id. The value goes into
 * the same preferences file and key that the member list adapter writes, so the latest click in
 * either list decides what is stored.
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

public class VehicleListRecycleViewAdapterold extends RecyclerView.Adapter<VehicleListRecycleViewAdapterold.ViewHolder> {
    Context context;
    private List<VehiclerListRecycleViewModelType> mModelList;
    private AdapterView.OnItemClickListener onItemClickListener;

    public VehicleListRecycleViewAdapterold(Context context, List<VehiclerListRecycleViewModelType> mModelList) {
        this.context=context;
        this.mModelList=mModelList;
    }
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }
    /**
     * Sends the holder to the listener, if one is set, as an AdapterView click whose parent is
     * null.
     */
    public void onItemHolderClick(VehicleListRecycleViewAdapterold.ViewHolder holder){
        if(onItemClickListener!=null){
            onItemClickListener.onItemClick(null,holder.itemView,holder.getAdapterPosition(),holder.getItemId());
        }
    }
    /**
     * -1 never equals a row position, so nothing is checked at first.
     */
    private int selectedPosition=-1;
    @NonNull
    @Override
    public VehicleListRecycleViewAdapterold.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_list_recycle_view_model_type,parent,false);
        return new VehicleListRecycleViewAdapterold.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VehicleListRecycleViewAdapterold.ViewHolder holder, int position) {
        // This sits outside the try, so an index error throws. Errors inside the try are
        // swallowed.
        VehiclerListRecycleViewModelType s = mModelList.get(position);
        try {
            int sn =s.getSn();
            // Writes each bound sn to standard output.
            System.out.println("sn is..."+sn);
            String memid =s.getMemberidd();
            String nmid =s.getNamesn();
            String vehname =s.getVehname();
            // Even sn values get #F5F5F5: sn 6 is shaded and sn 7 is not.
            if (sn % 2 == 0) {
                holder._rv_table_row.setBackgroundColor(Color.parseColor("#F5F5F5"));
            } else {
                // Resets the background so that a recycled holder does not keep the shade from an
                // even row.
                holder._rv_table_row.setBackground(null);
            }
            holder.memid.setText(memid);
            // Checked state is recomputed on every bind from selectedPosition.
            holder.radia_id1.setChecked(position==selectedPosition);
            holder.namesl.setText(nmid);
            holder.vehno.setText(vehname);
        }catch (Exception exception){}
    }

    @Override
    public int getItemCount() {
        if (mModelList!=null){
            return mModelList.size();
        }return 0;
    }

    /**
     * This class is non-static, so its listener can touch adapter state and context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView _rv_datetime;
        TextView memid,genid,namesl,vehno;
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
            vehno=itemView.findViewById(R.id._vehname);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });radia_id1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stays -1 when the holder has no position, so no radio is checked.
                    selectedPosition=getAdapterPosition();
                    // Rebinds every row, so the previously chosen radio turns off.
                    notifyDataSetChanged();

                    // The saved id is the text currently shown in this holder's member id view.
                    String stringValue = memid.getText().toString();


                    // write the value to SharedPreferences
                    SharedPreferences.Editor editor = context.getSharedPreferences("MySharedPrefere", Context.MODE_PRIVATE).edit();
                    editor.putString("memidval", stringValue);
                    // Replaces any value under "memidval", including one saved by the member list.
                    // The disk write happens asynchronously.
                    editor.apply();

                }
            });
        }
    }
}
