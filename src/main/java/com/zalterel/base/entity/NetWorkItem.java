package com.zalterel.base.entity;

/**
 * The settings server's answer, whose body is the settings JSON.
 */
public class NetWorkItem extends BaseEntity {

    public String getData() {
        return raw;
    }
}
