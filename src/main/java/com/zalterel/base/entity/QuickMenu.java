package com.zalterel.base.entity;

/**
 * An entry of a pick list.
 */
public class QuickMenu {
    public String name;
}
