package com.bytedance.sdk.openadsdk;

import java.util.List;

/** Stand-in for the ad SDK (not served here): it serves no ads, so every load answers onError. */
public interface DislikeInfo {
    List<FilterWord> getFilterWords();
}
