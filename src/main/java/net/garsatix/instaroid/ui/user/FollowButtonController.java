/*
 * Drives a follow button for one user. It shows a loading label, runs RelationshipTask to read or
 * change the relationship, and then shows whatever that task reports back through showState or
 * showError. followState is the shared state: RelationshipTask reads it through getActionName to
 * choose between a plain lookup and a follow or unfollow action, so the current state decides what
 * a click does. A click while logged out opens login instead, and unfollowing asks for
 * confirmation first.
 */
package net.garsatix.instaroid.ui.user;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import net.garsatix.common.Toaster;
import net.garsatix.instaroid.Navigator;
import net.garsatix.instaroid.R;
import net.garsatix.instaroid.Session;
import net.garsatix.instaroid.ui.ActivityHost;

public class FollowButtonController implements View.OnClickListener {
    private Button button;
    private String userId;
    // 0: not loaded yet, 1: following, 2: not following, 3: requested
    private int followState = 0;
    private ActivityHost owner;
    private final int requestCode;

    public FollowButtonController(ActivityHost owner, Button button, String userId, int requestCode) {
        super();
        this.owner = owner;
        this.button = button;
        this.userId = userId;
        this.button.setOnClickListener(this);
        this.requestCode = requestCode;

        // When logged out, no lookup runs, so followState stays 0 and the button keeps its layout
        // label.
        if (Session.isLoggedIn()) {
            new RelationshipTask(this).execute(userId);
        }
    }

    final void toggleFollow() {
        // The task reads followState in its background step, so the action sent matches the state
        // at the moment of the toggle.
        new RelationshipTask(this).execute(userId);
        try {
            // Tracking errors are caught and printed, so they cannot undo or block the request
            // that has already started.
            trackToggle();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void trackToggle() {
        // A value of 1 records a follow (from state 2). Every other state records -1.
        Long value = this.followState == 2 ? 1L : -1L;
        String label = ""+userId;
        owner.trackEvent("toggle", "followings", label, value);
    }

    public void showLoading() {
        // State 0 means the first lookup is still running. Any other state means an action is
        // being sent.
        button.setText(this.followState == 0 ? R.string.loading : R.string.requesting);
        button.setEnabled(false);
    }

    public void showState(int followState) {
        this.followState = followState;
        switch (this.followState) {
        case 3:
            button.setText(R.string.unrequest);
            break;
        case 2:
            button.setText(R.string.follow);
            break;
        case 1:
        default:
            button.setText(R.string.unfollow);
            break;
        }
        button.setEnabled(true);
    }

    public void showError() {
        // A failed first lookup disables the button, because no state is known. A failed action
        // restores the previous label, re-enables the button and shows a toast.
        if (this.followState == 0) {
            button.setText(R.string.fail_to_load);
            button.setEnabled(false);
        } else {
            showState(this.followState);
            Toaster.show(owner.getActivity(), R.string.fail_to_request);
        }
    }

    public String getActionName() {
        // Null in state 0 makes RelationshipTask only read the relationship. A pending request (3)
        // is withdrawn with the same unfollow action as a follow.
        String action = null;
        switch (this.followState) {
        case 1:
        case 3:
            action = "unfollow";
            break;
        case 2:
            action = "follow";
            break;
        }
        return action;
    }

    @Override
    public void onClick(View v) {
        if (!Session.isLoggedIn()) {
            Navigator.startLogin(owner, requestCode);
        } else {
            // Only an existing follow asks for confirmation. A pending request is withdrawn at
            // once.
            if (this.followState == 1) {
                new AlertDialog.Builder(v.getContext())
                        .setTitle(R.string.title_unfollow)
                        .setMessage(R.string.confirm_unfollow)
                        .setPositiveButton(R.string.ok,
                                new UnfollowDialogListener(this))
                        .setNegativeButton(R.string.cancel, null).create()
                        .show();

            } else {
                toggleFollow();
            }
        }
    }

}
