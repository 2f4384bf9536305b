/*
 * Adapts a list of SubjectData to rows that show each entry's subject name on a fixed green
 * background. Each row is inflated fresh in getView, and a ViewHolder is attached as the row's
 * tag.
 */
package com.Meldato.JharPetrolSubsidy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class MyAdapter extends ArrayAdapter<SubjectData> {

    private List<SubjectData> tutorialList;
    private Context mCtx;
    private Bitmap bitmap;

    public MyAdapter(List<SubjectData> tutorialList,Context mCtx) {
        // The list is handed to ArrayAdapter as well, so count and items come from the same list
        // that getView reads.
        super(mCtx, R.layout.activity_list, tutorialList);
        this.tutorialList = tutorialList;
        this.mCtx = mCtx;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // convertView is not reused, so every call inflates a new row.
        View listViewItem = inflater.inflate(R.layout.activity_list, null, true);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.textViewName = listViewItem.findViewById(R.id.title);
        listViewItem.setTag(viewHolder);

        String name = tutorialList.get(position).getSubjectName();


        // Every row gets the same green, whatever the item's position or data.
        int color = Color.rgb(0, 230, 138);
        viewHolder.textViewName.setBackgroundColor(color);

        viewHolder.textViewName.setText(name);



        return listViewItem;
    }
    static class ViewHolder {
        TextView textViewName;
        TextView textDescription;

    }
}
