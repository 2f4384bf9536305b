/*
 * Supplies rows for a list whose backing data is a one-element list holding maintitle, so the list
 * reports a single row. Each getView call inflates a new activity_list row and puts maintitle into
 * its title TextView, whatever the position.
 */
package com.Meldato.JharPetrolSubsidy;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Collections;

public class MyListAdapter extends ArrayAdapter<String> {

    private final Activity context;
    private String maintitle;




    public MyListAdapter(Activity context, String maintitle) {
        super(context, R.layout.activity_list, Collections.singletonList(maintitle));

        this.context=context;
        this.maintitle=maintitle;

    }

    public View getView(int position,View view,ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        View rowView=inflater.inflate(R.layout.activity_list, null,true);

        TextView titleText = rowView.findViewById(R.id.title);

        titleText.setText(maintitle);


        return rowView;

    }
}
