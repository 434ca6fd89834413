package com.igaworks.adpopcorn.example;

import java.util.Map;

/** Jobs of 001_com: Adpopcorn, AdpopcornExtension, offerwalls, dialogs, native ads, plugins, as a host app calls them. */
final class ExampleJobs001 {

    private ExampleJobs001() {
    }

    static void register(Map<String, ExampleHostActivity.Job> jobs) {
    }
}
