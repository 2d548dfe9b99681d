package com.selmero.reader.data.action;

import java.util.ArrayList;
import java.util.List;

/** Stands in for the host's analytics: each tracked click is recorded in clicks. */
public class BuryingPointAPI {
    public static final List<String> clicks = new ArrayList<>();

    public static void trackClick(JsonObject event) {
        clicks.add(event.toString());
    }
}
