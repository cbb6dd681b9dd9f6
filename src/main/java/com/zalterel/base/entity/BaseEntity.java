package com.zalterel.base.entity;

/**
 * A server answer; raw is its body.
 */
public class BaseEntity {
    public String raw;
}
