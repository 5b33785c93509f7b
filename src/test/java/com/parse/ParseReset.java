package com.parse;

/** Lets each test's new application initialise Parse again, as a new process would. */
public final class ParseReset {

    private ParseReset() {
    }

    public static void reset() {
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
    }
}
