package com.igaworks.adpopcorn.example;

import java.util.Map;

/** Jobs of the older entry API (IgawAdpopcorn, IgawAdpopcornExtension, IgawAdpopcornAPI) and parts 006 to 020, as a host app calls them. */
final class ExampleJobsOlder {

    private ExampleJobsOlder() {
    }

    static void register(Map<String, ExampleHostActivity.Job> jobs) {
    }
}
