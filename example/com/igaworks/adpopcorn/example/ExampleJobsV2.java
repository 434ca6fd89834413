package com.igaworks.adpopcorn.example;

import java.util.Map;

/** Jobs of the v2 line (IgawAdpopcornMIH ad spots, v2 offerwall) and LINE cross-promotion, as a host app calls them. */
final class ExampleJobsV2 {

    private ExampleJobsV2() {
    }

    static void register(Map<String, ExampleHostActivity.Job> jobs) {
    }
}
