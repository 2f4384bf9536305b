/*
 * Constructing an instance shows msg as a long toast straight away; the object keeps no state.
 */
package com.Meldato.JharPetrolSubsidy.HelperClass;

import android.content.Context;
import android.widget.Toast;

public class ToastMsg {
    public ToastMsg(Context context,String msg){
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
