package com.quatetec.plugin.k;

public class ClassNameResolver {

    /** The class names stay hidden: the argument comes back as it is. */
    public static String resolve(String name) {
        return name;
    }
}
