// Stand-in for the ad SDK's error codes: the only one the stand-in reports is NO_FILL.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
