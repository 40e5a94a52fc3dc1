/*
 * Holds one application's label and package name, both set once in the constructor; the class has
 * no getters or other methods.
 */
package com.talmelia.iconmanager.core.objects;

/**
 * One application of the configuration: its label and its package name. Gson reads the fields.
 */
public class SingleApplication {

    private final String name;
    private final String packageName;

    public SingleApplication(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

}
