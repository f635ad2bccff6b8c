/*
 * Saves an edited memory method, where id names the entry and mineMemory holds the new text. Both
 * are set through setters and are null until then, and userId is not assigned here.
 */
package com.calvato.model.request;

import com.calvato.model.base.RequestBase;

/**
 * 修改记忆方法
 */

public class WordMemorySaveRequest extends RequestBase {
    private String id;
    private String mineMemory;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMineMemory() {
        return mineMemory;
    }

    public void setMineMemory(String mineMemory) {
        this.mineMemory = mineMemory;
    }

    @Override
    public String getUrl() {
        return "/api/word/memory/edit";
    }
}
