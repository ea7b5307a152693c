package com.quanotix.bean;

/**
 * 筛选条件的一项: TypeName is the label, TypeCode the code sent or the group (1 收益率, 2 期限,
 * 3 金额 in the product filter), type the server's value or the group (1 状态, 2 类型 in the bill
 * filter); isSelected marks the chosen item.
 */
public class ConditionTypeBean {
    public String TypeName;
    public int TypeCode;
    public int type;
    public boolean isSelected;

    /**
     * Leaves TypeName null, TypeCode 0, type 0 and isSelected false.
     */
    public ConditionTypeBean() {
    }

    /**
     * type stays 0 here, which is neither bill filter group.
     */
    public ConditionTypeBean(String typeName, int typeCode) {
        this.TypeName = typeName;
        this.TypeCode = typeCode;
    }

    public ConditionTypeBean(String typeName, int typeCode, int type) {
        this.TypeName = typeName;
        this.TypeCode = typeCode;
        this.type = type;
    }

    public String getTypeName() {
        return TypeName;
    }

    public int getTypeCode() {
        return TypeCode;
    }
}
