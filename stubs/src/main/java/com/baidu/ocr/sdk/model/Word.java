// Stand-in for a field read by the Baidu OCR SDK.
package com.baidu.ocr.sdk.model;

public class Word {
    private String words;

    public String getWords() {
        return words;
    }
}
