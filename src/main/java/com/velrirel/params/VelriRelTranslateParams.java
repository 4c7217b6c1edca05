/*
 * Carries one translation request: the source and target language, the text and its ID, the string
 * to return when the text cannot be translated, and an extension value.
 */
package com.velrirel.params;

public class VelriRelTranslateParams {
    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceText() {
        return sourceText;
    }

    public void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTextId() {
        return textId;
    }

    public void setTextId(String textId) {
        this.textId = textId;
    }

    public String getUntranslatedText() {
        return untranslatedText;
    }

    public void setUntranslatedText(String untranslatedText) {
        this.untranslatedText = untranslatedText;
    }

    /**
     * The fields sit after the accessors but behave the same way; nothing is defaulted or
     * normalized, so every getter returns null until its setter is called.
     */
    private String extension;       //拓展参数
    private String source;          //翻译原始语言
    private String sourceText;      //需要进行翻译的文本
    private String target;          //需要翻译成的语言
    private String textId;          //文本ID
    private String untranslatedText;//遇到无法翻译的文本时,应该返回的字符串
}
