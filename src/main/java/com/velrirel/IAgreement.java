/*
 * Contract for showing or opening an agreement and choosing its language.
 */
package com.velrirel;

import com.velrirel.callback.TopAgreementCallBack;

public interface IAgreement {
    void showAgreement();

    void openAgreement(TopAgreementCallBack callBack);

    void setLanguage(String language);
}
