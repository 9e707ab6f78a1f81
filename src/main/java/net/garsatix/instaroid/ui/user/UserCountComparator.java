/*
 * Sort helper for SuggestedUsersLoader. compare casts both arguments to User and looks each one up
 * in the counts map built during loading. Every user being sorted must therefore be a key in that
 * map.
 */
package net.garsatix.instaroid.ui.user;

import java.util.Comparator;
import java.util.Map;

import net.garsatix.instaroid.io.model.User;

/**
 * Orders users by their count in the map, highest first.
 */
class UserCountComparator implements Comparator {
	final SuggestedUsersLoader owner;
	final Map<User, Integer> counts;

	UserCountComparator(SuggestedUsersLoader owner, Map<User, Integer> counts) {
		this.owner = owner;
		this.counts = counts;
	}

	public int compareCounts(User a, User b) {
		Integer u1Count = counts.get(a);
		Integer u2Count = counts.get(b);
		if (u1Count == u2Count)
			return 0;
		else
			return u1Count > u2Count ? -1 : 1;
	}
	@Override
	public int compare(Object o1, Object o2) {
		return compareCounts((User) o1, (User) o2);
	}
}
