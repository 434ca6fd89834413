package com.igaworks.adpopcorn.example;

import java.util.Map;

/** Jobs of the lock screen (IgawPlusLock), as a host app calls them. */
final class ExampleJobsPlusLock {

    private ExampleJobsPlusLock() {
    }

    static void register(Map<String, ExampleHostActivity.Job> jobs) {
    }
}
