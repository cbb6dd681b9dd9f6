package com.zalterel.chip.apps.act.spanishtoenglish;

/**
 * The translation server's answer: the translated lines.
 */
public class TranslateItem {
    public String[] text;
}
