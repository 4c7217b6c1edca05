/*
 * Fills a list of agreement rows, each with a checkbox and a name, where row 0 acts as the "agree
 * to all" row. Rows without details toggle every agreement from the clicked row's state. Rows with
 * details toggle only themselves and open their details page when the name is clicked. After each
 * click, row 0 is set to whether rows 1 onward are all checked, the OnChangeSelected listener
 * hears that result, and the list is redrawn from the shared Agreement objects.
 */
package com.velrirel.privacy.universal;

import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class AgreementAdapter extends BaseAdapter {

    private Context context;
    private List<Agreement> agreements;
    private String itemTips;
    private OnChangeSelected onChangeSelected;
    public AgreementAdapter(Context context, String itemTips, List<Agreement> agreements){

        this.context=context;
        this.agreements=agreements;
        this.itemTips=itemTips;

    }
    @Override
    public int getCount() {
        return agreements.size();
    }

    @Override
    public Object getItem(int position) {
        return agreements.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Enlarges the tap area of view by expandTouchWidth pixels on every side, so 300 makes it 600
     * pixels wider and taller. The work is posted to the parent so it runs after layout, when
     * getHitRect has real bounds, and view must already have a parent. A parent holds a single
     * TouchDelegate, so each call replaces the previous one.
     */
    public void setTouchDelegate(final View view, final int expandTouchWidth) {
        final View parentView = (View) view.getParent();
        parentView.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                // 下面这部让触摸区域增大
                bounds.top -= expandTouchWidth;
                bounds.bottom += expandTouchWidth;
                bounds.left -= expandTouchWidth;
                bounds.right += expandTouchWidth;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                parentView.setTouchDelegate(touchDelegate);
            }
        });

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Rows are recycled through ViewHolder tags, so every listener and text below is set again
        // on each call. Without that, a reused row would act on the position it was first built
        // for.
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(ResourceUtils.getResourceID(context,"R.layout.item_areement_layout"),parent,false);
            holder=new ViewHolder();
            holder.agreement_item_name=convertView.findViewById(ResourceUtils.getResourceID(context,"R.id.agreement_item_name"));
            holder.checkBox=convertView.findViewById(ResourceUtils.getResourceID(context, "R.id.agreement_select_checkbox"));
            holder.linearLayout=convertView.findViewById(ResourceUtils.getResourceID(context,"R.id.item_agreement_linear"));
            convertView.setTag(holder);

        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        //设置勾选区域
        setTouchDelegate(holder.checkBox,300);
        String item_tips=agreements.get(position).getAgreement();
        // Keeps the plain name before the HTML wrapping. The click handler needs an effectively
        // final value, and the details page gets the unformatted name.
        String finalItem_tips=item_tips;
        String details=agreements.get(position).getDetails();

        if (!TextUtils.isEmpty(details)){
            item_tips=itemTips +" <font color=\"#ffc872\">"+item_tips+"</font>";
            holder.agreement_item_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  AgreementTools.start_details(context, finalItem_tips,details);
                }
            });
        }else {
            holder.agreement_item_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked row's current state decides the direction: if it is checked, all
                    // rows are cleared, otherwise all rows are checked.
                    if (agreements.get(position).isCheck()==true){
                        for ( Agreement agree:agreements){
                            agree.setCheck(false);
                        }
                    }else {
                        for ( Agreement agree:agreements){
                            agree.setCheck(true);
                        }
                    }

                    boolean isall=true;
                    // Starts at 1 so row 0 is left out, and with a single row the loop never runs
                    // and isall stays true.
                    for (int i=1;i<agreements.size();i++){
                        if (agreements.get(i).isCheck()==false){
                            isall=false;
                        }
                    }
                    // The listener runs before row 0 is updated, but it gets the same value that
                    // row 0 is about to take.
                    if (onChangeSelected!=null){
                        onChangeSelected.onSelect(isall);
                    }

                    if (isall==true){
                        agreements.get(0).setCheck(true);
                    }else{
                        agreements.get(0).setCheck(false);
                    }

                    notifyDataSetChanged();
                }
            });
        }


        // The box is set from the model before its listener is attached, and setChecked does not
        // fire an OnClickListener.
        holder.checkBox.setChecked(agreements.get(position).isCheck());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(details)){
                    if (agreements.get(position).isCheck()==true){
                        for ( Agreement agree:agreements){
                            agree.setCheck(false);
                        }
                    }else {
                        for ( Agreement agree:agreements){
                            agree.setCheck(true);
                        }
                    }
                }else {
                    agreements.get(position).setCheck(!agreements.get(position).isCheck());
                }

                boolean isall=true;
                for (int i=1;i<agreements.size();i++){
                    if (agreements.get(i).isCheck()==false){
                        isall=false;
                    }
                }

                if (onChangeSelected!=null){
                    onChangeSelected.onSelect(isall);
                }

                if (isall==true){
                    agreements.get(0).setCheck(true);
                }else{
                    agreements.get(0).setCheck(false);
                }

                notifyDataSetChanged();

            }
        });
        holder.agreement_item_name.setText(Html.fromHtml(item_tips));




        return convertView;
    }
    class ViewHolder{
        LinearLayout linearLayout;
        CenterCheckBox checkBox;
        TextView  agreement_item_name;
    }
    public  interface  OnChangeSelected{

        void onSelect(boolean allChecked);
    }

    public void setChangeListener(OnChangeSelected onChangeSelected){
        this.onChangeSelected=onChangeSelected;
    }
}
