/*
 * A Serializable pair holding the title of a poem or couplet and its text. Both values are set at
 * construction and can be replaced later through the setters.
 */
package com.calvato.ui.course.bean;

import java.io.Serializable;

public class CodeCardBean implements Serializable {

    private String codeKey;//古诗或者对联的名字
    private String codeKeyValue;//古诗或对联的文字内容

    public CodeCardBean(String codeKey, String codeKeyValue) {
        this.codeKey = codeKey;
        this.codeKeyValue = codeKeyValue;
    }

    public String getCodeKey() {
        return codeKey;
    }

    public void setCodeKey(String codeKey) {
        this.codeKey = codeKey;
    }

    public String getCodeKeyValue() {
        return codeKeyValue;
    }

    public void setCodeKeyValue(String codeKeyValue) {
        this.codeKeyValue = codeKeyValue;
    }
}
