/*
 * Builds the same agreement list from the language data as the opening dialog, but without the
 * tips, a check step or any saving. Unlike that dialog it stays cancelable, and its close button
 * only dismisses it.
 */
package com.velrirel.privacy.universal;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

/**
 * Lists the agreements (each opens its text) with a close button.
 */
public class ShowAgreementFragment extends Dialog {

    public ShowAgreementFragment(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getResourceID(context, "R.layout.velrirel_show_agreement"));

        ListView listView = findViewById(ResourceUtils.getResourceID(context, "R.id.velrirel_agreement_list"));
        // AgreementShowAdapter gets only the agreement entries; the tips text in the data is not
        // used here.
        listView.setAdapter(new AgreementShowAdapter(context,
                AgreementTools.getAgreements(AgreementTools.getLanguageData(context))));
        findViewById(ResourceUtils.getResourceID(context, "R.id.velrirel_agreement_close"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
    }
}
