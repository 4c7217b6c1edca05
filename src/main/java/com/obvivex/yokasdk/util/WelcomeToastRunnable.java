/*
 * Builds and shows a custom welcome toast on the main thread. Its width grows with the measured
 * text and logo, and its vertical offset comes from dimension resources.
 */
package com.obvivex.yokasdk.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvivex.yokasdk.YokaSdk;

final class WelcomeToastRunnable implements Runnable {

    final String  message;

    WelcomeToastRunnable(String message) {
        this.message = message;
    }

    @Override
    public void run() {
    	Context context = YokaSdk.getInstance().getActivity().getApplicationContext();
    	LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(ResourceIds.layoutId(context, "sdk_welcome_toast"), null);  
        TextView text = layout.findViewById(ResourceIds.viewId(context, "sdk_welcome_toast_text"));  
        text.setText(text.getText().toString().replaceAll("", message));
        
        ImageView img = layout.findViewById(ResourceIds.viewId(context, "sdk_welcome_toast_logo"));
        
        RelativeLayout rl = layout.findViewById(ResourceIds.viewId(context, "sdk_welcome_toast_layout"));
        int minWidth = (int)context.getResources().getDimension(ResourceIds.dimenId(context, "sdk_popwindow_width"));
        
        // measure(0, 0) passes unspecified specs, so each view reports its natural size.
        text.measure(0, 0);
   	 	int width = text.getMeasuredWidth();
   	 	img.measure(0, 0);
   	 	int iconWidth = img.getMeasuredWidth();
   	 	// The width is the text plus three logo widths, with sdk_popwindow_width as the minimum;
   	 	// e.g. text 200 px and logo 40 px give 320 px, and a 400 px minimum raises it to 400 px.
   	 	width += (iconWidth * 3);
   	 	int actualWidth = width > minWidth ? width : minWidth;
   	 	rl.getLayoutParams().width = actualWidth;
   	 	
   	 	int popupHeight = (int)context.getResources().getDimension(ResourceIds.dimenId(context, "sdk_popwindow_height"));
        
        Toast toast = new Toast(context);
        // Centered vertically, then shifted up by half of sdk_popwindow_height and down by the
        // layout's height parameter; e.g. 300 and 100 give an offset of -50.
        toast.setGravity(Gravity. CENTER_VERTICAL, 0, -(popupHeight / 2) + rl.getLayoutParams().height);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

}
