package com.bytedance.sdk.openadsdk;

/** Stand-in for the ad SDK (not served here): it serves no ads, so every load answers onError. */
public class FilterWord {
    private final String name;

    public FilterWord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
