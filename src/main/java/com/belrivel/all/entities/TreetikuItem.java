package com.belrivel.all.entities;

/**
 * Element type of AppApplication.Treetikuitems; the code reads no member of it.
 */
public class TreetikuItem {

}
