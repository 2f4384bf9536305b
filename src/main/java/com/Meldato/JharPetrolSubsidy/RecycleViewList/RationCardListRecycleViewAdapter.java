/*
 * Lists entries showing a name, a vehicle number and a message, one row for each model in the list
 * given to the constructor. A status of 0 adds a warning line under the vehicle number. An even sn
 * shades the row only when a row view is present. The adapter does no selection or click handling.
 */
package com.Meldato.JharPetrolSubsidy.RecycleViewList;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Meldato.JharPetrolSubsidy.R;

import java.util.List;

public class RationCardListRecycleViewAdapter extends RecyclerView.Adapter<RationCardListRecycleViewAdapter.ViewHolder> {
Context context;
    private List<RationCardListRecycleViewModelType> mModelList;

    public RationCardListRecycleViewAdapter(Context context, List<RationCardListRecycleViewModelType> mModelList) {
        this.context=context;
        this.mModelList=mModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.ration_card_list_recycle_view_model_type,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // This runs before the try, so an out-of-range position throws. Failures after it are
        // caught and ignored, and the holder keeps whatever it showed before.
        RationCardListRecycleViewModelType s = mModelList.get(position);
        try {
            int sn =s.getSn();
            String name =s.getName();
            String vehicleno =s.getVehicleno();
            String txtmsg =s.getTxtmsg();
             // A status of 0 makes vehicleno two lines: the number, then " Invalid vehicle No.". A
             // null vehicleno shows as "null" on the first line.
             if(s.getStatus()==0){
                 vehicleno=vehicleno+"\n Invalid vehicle No.";
             }



            // the row view is not looked up in this layout, so it may be null
            if (sn % 2 == 0 && holder._rv_table_row != null) {
                holder._rv_table_row.setBackgroundColor(Color.parseColor("#F5F5F5"));
            }

            // Each bind sets all three texts, so a reused holder carries over none of its old
            // text.
            holder._membername.setText(name);
            holder._vehicleno.setText(vehicleno);
            holder._txtmsg.setText(txtmsg);

        }catch (Exception exception){}
    }

    @Override
    public int getItemCount() {
        if (mModelList!=null){
            return mModelList.size();
        }return 0;
    }

    /**
     * Holds the three text views found in the ration card row layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView _membername;
        TextView _vehicleno;
        TextView _txtmsg;
        TableRow _rv_table_row;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            _membername=itemView.findViewById(R.id._membername);
            _vehicleno=itemView.findViewById(R.id._vehicleno);
            _txtmsg=itemView.findViewById(R.id._txtmsg);

        }
    }
}
