package com.cyvovo.hyper.bean;

/**
 * Reply of the SMS code request.
 */
public class RegisterBean {

    private String codeTime;

    public String getCodeTime() {
        return codeTime;
    }

    public void setCodeTime(String codeTime) {
        this.codeTime = codeTime;
    }
}
