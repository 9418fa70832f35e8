/*
 * Holder for one class entry; className and id are both Strings.
 */
package com.velrimex.shuang.network.Bean;

public class ClassBean {

    public String className;
    public String id;
}
