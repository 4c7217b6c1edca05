/*
 * Shows the agreements read-only, using the same row layout as the selectable list but with the
 * checkbox hidden. Rows that have details show their name highlighted and open the details page on
 * tap. Other rows show plain text and do nothing when tapped.
 */
package com.velrirel.privacy.universal;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class AgreementShowAdapter extends BaseAdapter {

    private Context context;
    private List<Agreement> agreements;

    public AgreementShowAdapter(Context context, List<Agreement> agreements){

        this.context=context;
        this.agreements=agreements;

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


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(ResourceUtils.getResourceID(context,"R.layout.item_areement_layout"),parent,false);
            holder=new ViewHolder();
            holder.agreement_item_name=convertView.findViewById(ResourceUtils.getResourceID(context,"R.id.agreement_item_name"));
            holder.checkBox=convertView.findViewById(ResourceUtils.getResourceID(context, "R.id.agreement_select_checkbox"));
            convertView.setTag(holder);

        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        String item_tips=agreements.get(position).getAgreement();
        String finalItem_tips=item_tips;
        String details=agreements.get(position).getDetails();

        if (!TextUtils.isEmpty(details)){
            // No itemTips prefix here, so a name "Privacy" becomes "<font
            // color="#ffc872">Privacy</font>".
            item_tips="<font color=\"#ffc872\">"+item_tips+"</font>";
            holder.agreement_item_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AgreementTools.start_details(context, finalItem_tips,details);
                }
            });
        } else {
            // Cleared because a recycled row may still hold the details listener of the row it
            // showed before.
            holder.agreement_item_name.setOnClickListener(null);
        }

        // With the box GONE it takes no taps, so the handler below does not run from a touch, but
        // its state is still synced from the model.
        holder.checkBox.setVisibility(View.GONE);
        holder.checkBox.setChecked(agreements.get(position).isCheck());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same toggle rules as the selectable list: rows without details set every row
                // from this row's state, and rows with details flip only themselves.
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
                // Row 0 is excluded and then set to whether rows 1 onward are all checked, and
                // unlike the selectable list, no listener is told.
                for (int i=1;i<agreements.size();i++){
                    if (agreements.get(i).isCheck()==false){
                        isall=false;
                    }
                }


                if (isall==true){
                    agreements.get(0).setCheck(true);
                }else{
                    agreements.get(0).setCheck(false);
                }

                notifyDataSetChanged();

            }
        });
        // Html.fromHtml turns the font tag into colored text, so any < or & in an agreement name
        // is read as markup too.
        holder.agreement_item_name.setText(Html.fromHtml(item_tips));




        return convertView;
    }
    class ViewHolder{

        CenterCheckBox checkBox;
        TextView  agreement_item_name;
    }

}
