/*
 * All setup happens in the constructor. The layout, list and button are found by resource name
 * through ResourceUtils, and one language data object supplies both the tips text and the
 * agreement rows given to AgreementAdapter. Only the adapter's selection listener moves the agree
 * button between disabled and enabled. A click saves the agreement, dismisses the dialog and then
 * calls the success callback, in that order.
 */
package com.velrirel.privacy.universal;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import org.json.JSONObject;

/**
 * The agreement dialog shown until the user agrees: not cancelable, its agree button works only
 * while every row is checked; agreeing records the agreement and its version and tells
 * AgreementCommponent's callback.
 */
public class OpenAgreementFragment extends Dialog {

    public OpenAgreementFragment(final Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key and touches outside the dialog do not cancel it.
        setCancelable(false);
        setContentView(ResourceUtils.getResourceID(context, "R.layout.velrirel_open_agreement"));

        JSONObject data = AgreementTools.getLanguageData(context);
        AgreementAdapter adapter = new AgreementAdapter(context, data.optString("tips"),
                AgreementTools.getAgreements(data));
        final Button agreeButton = findViewById(ResourceUtils.getResourceID(context, "R.id.velrirel_agreement_agree"));
        // Disabled at first, since no row is checked yet.
        agreeButton.setEnabled(false);
        adapter.setChangeListener(new AgreementAdapter.OnChangeSelected() {
            @Override
            public void onSelect(boolean allChecked) {
                agreeButton.setEnabled(allChecked);
            }
        });
        ListView listView = findViewById(ResourceUtils.getResourceID(context, "R.id.velrirel_agreement_list"));
        listView.setAdapter(adapter);

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgreementTools.saveAgreement(context);
                dismiss();
                AgreementCommponent.getInstance().getAgreementCallBack().onSuccess();
            }
        });
    }
}
