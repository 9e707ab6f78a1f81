/*
 * Names the three user lists. Each label is the API path segment for its list.
 */
package net.garsatix.instaroid.ui.user;

enum FollowsType {
    Follows("follows"), FollowedBy("followed-by"), RequestedBy("requested-by");

    private String label;

    private FollowsType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
