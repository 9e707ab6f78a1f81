/*
 * Replaces each Linkify match with its first group, e.g. '#cat' becomes 'cat'.
 */
package net.garsatix.instaroid.util;

import android.text.util.Linkify;

import java.util.regex.Matcher;

final class LinkTransformFilter implements Linkify.TransformFilter {
        @Override
        public final String transformUrl(final Matcher match, String url) {
            return match.group(1);
        }
    }
