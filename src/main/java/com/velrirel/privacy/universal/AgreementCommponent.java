/*
 * Singleton behind the IAgreement calls. openAgreement either confirms at once or shows the
 * consent dialog, showAgreement opens the read-only list, and initLanguage picks the language key
 * for the agreement text.
 */
package com.velrirel.privacy.universal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velrirel.IAgreement;
import com.velrirel.VelriRel;
import com.velrirel.callback.TopAgreementCallBack;
import com.velrirel.utils.util.LogUtil;

import java.util.Locale;
import java.util.Map;

public class AgreementCommponent implements IAgreement {
    private static AgreementCommponent agreementCommponent;
    private  TopAgreementCallBack agreementCallBack;

    public  static  AgreementCommponent getInstance(){
      if (agreementCommponent==null){
          agreementCommponent=new AgreementCommponent();
      }
      return agreementCommponent;
    }

    public TopAgreementCallBack getAgreementCallBack(){
        return agreementCallBack;
    }
    @Override
    public void openAgreement(TopAgreementCallBack agreementCallBack) {
        // Stored before the checks so getAgreementCallBack can return it while the dialog is open.
        this.agreementCallBack=agreementCallBack;


        System.err.println("current version: "+AgreementTools.getCurrentVersion(VelriRel.getInstance().getContext())+",local vesion:"+AgreementTools.getLocalVersion(VelriRel.getInstance().getContext()));
        // onSuccess is called right away only when both checks pass. Otherwise no callback fires
        // here and the dialog is shown instead.
        if (AgreementTools.isAgreement(VelriRel.getInstance().getContext())&&AgreementTools.isVersionLeast(VelriRel.getInstance().getContext())){
            this.agreementCallBack.onSuccess();
        }else {

            OpenAgreementFragment firstDialog=new OpenAgreementFragment(VelriRel.getInstance().getContext());
            firstDialog.show();

        }
    }

    @Override
    public void showAgreement() {

        ShowAgreementFragment showAgreementFragment=new ShowAgreementFragment(VelriRel.getInstance().getContext());
        showAgreementFragment.show();


    }

    @Override
    public void setLanguage(String language) {

    }


    public String initLanguage(Context context, Map<String, Object> map) {
        SharedPreferences sp=context.getSharedPreferences("agreement", Context.MODE_PRIVATE);
        String openLanguage = sp.getString("language", "");
        // A language saved under the key "language" in the "agreement" preferences wins, and only
        // an empty or missing value falls back to the device locale.
        if (TextUtils.isEmpty(openLanguage)) {

            Locale locale = Locale.getDefault();
            openLanguage = locale.getLanguage();
            if (openLanguage.equalsIgnoreCase("zh")) {
                String country = locale.getCountry();
                // Only Chinese gets a region suffix: language zh with country CN gives "zh-cn",
                // while en stays "en".
                openLanguage = openLanguage + "-" + country.toLowerCase(Locale.ROOT);
            }

            LogUtil.d("open language init:" + openLanguage);
        }

        if (map.containsKey(openLanguage)) {
            return openLanguage;
        } else {

            LogUtil.d("open language default:" + openLanguage);

            // The meta-data default_language is returned without checking that map holds it.
            return AgreementTools.getMetaData(context, "default_language");
        }


    }

}
