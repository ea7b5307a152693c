/*
 * Holds one option of a selection list: a code to submit and a name to display, plus extra values
 * that only some lists fill in.
 */
package com.quanotix.bean;

import java.io.Serializable;

/**
 * 列表选择框的一项：typeCode 为提交用的编码，typeName 为显示的名称；
 * typeId、sysType、productId 为部分列表附带的值（如产品的协议 id、利率、产品 id）。
 */
public class ValueSet implements Serializable {

    private String typeId;
    private String typeCode;
    private String typeName;
    private String sysType;
    private String productId;

    /**
     * Lets the object be built empty and then filled through its setters.
     */
    public ValueSet() {
    }

    /**
     * Leaves typeId, sysType and productId null; suits lists that carry only a code and a name.
     */
    public ValueSet(String typeCode, String typeName) {
        this.typeCode = typeCode;
        this.typeName = typeName;
    }

    /**
     * Also sets typeId but still leaves sysType and productId null, so those must be set through
     * their setters.
     */
    public ValueSet(String typeId, String typeCode, String typeName) {
        this.typeId = typeId;
        this.typeCode = typeCode;
        this.typeName = typeName;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getSysType() {
        return sysType;
    }

    public void setSysType(String sysType) {
        this.sysType = sysType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
