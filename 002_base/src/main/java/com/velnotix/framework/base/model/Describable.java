/*
 * Lets a type supply a description and wrap itself, paired with that text, as a KeyValue.
 */
package com.velnotix.framework.base.model;

/**
 * @description: 描述
 */
public interface Describable {
    /**
     * 描述信息
     * @return
     */
    String getDescription();

    /**
     * The description is the first constructor argument and the implementing object itself is the
     * second.
     */
    default KeyValue keyValue(){
        return new KeyValue<>(getDescription(),this);
    }
}
