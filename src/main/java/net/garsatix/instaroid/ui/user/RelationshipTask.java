/*
 * Reads or changes the relationship with one user in the background and reports the outcome to a
 * FollowButtonController. onPreExecute puts the button into its loading state. The background step
 * asks the controller for an action name and either fetches the relationship or sends that action.
 * onPostExecute maps the returned outgoing_status to the controller's numeric states, or reports
 * an error when nothing came back.
 */
package net.garsatix.instaroid.ui.user;

import android.os.AsyncTask;

import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import net.garsatix.instaroid.Session;
import net.garsatix.instaroid.io.ApiException;
import net.garsatix.instaroid.io.Http;
import net.garsatix.instaroid.io.model.Relationship;
import net.garsatix.instaroid.io.model.RelationshipResponse;

public class RelationshipTask extends AsyncTask<String, Void, Relationship> {
    private FollowButtonController owner;

    public RelationshipTask(FollowButtonController owner) {
        this.owner = owner;
    }

    protected Relationship fetchInBackground(String... params) {
        // Only the first argument is used, so execute must be given the user id.
        String userId = params[0];
        try {
            return fetchRelationship(userId);
        } catch (ApiException e) {
            e.printStackTrace();
        } catch (TimeoutError e) {
            e.printStackTrace();
        } catch (ServerError e) {
            e.printStackTrace();
        } catch (VolleyError e) {
            e.printStackTrace();
        }
        return null;
    }

    private Relationship fetchRelationship(String userId) throws ApiException, TimeoutError, ServerError, VolleyError {
        // The action name comes from the controller's current state on the background thread. Null
        // means only a lookup is made.
        String action = owner.getActionName();
        RelationshipResponse res = null;
        if (action == null) {
            res = getRelationship(userId);
        } else {
            res = postRelationshipAction(userId, action);
        }

        // A response without data counts as a failure, the same as no response at all.
        if (res == null || res.data == null)
            return null;

        return res.data;
    }

    private RelationshipResponse postRelationshipAction(String userId,
            String action) throws ApiException, TimeoutError, ServerError, VolleyError {
        String url = "https://api.instagram.com/v1/users/" + userId
                + "/relationship?access_token=" + Session.getAccessToken();
        Map<String, String> body = new HashMap<String, String>();
        // The action travels as a body parameter, while the token stays in the URL query.
        body.put("action", action);
        return Http.getObjectWithParams(url, body, RelationshipResponse.class);
    }

    private RelationshipResponse getRelationship(String userId)
            throws ApiException, TimeoutError, ServerError, VolleyError {
        String url = "https://api.instagram.com/v1/users/" + userId
                + "/relationship?access_token=" + Session.getAccessToken();
        return Http.getObject(url, RelationshipResponse.class);
    }

    protected void showResult(Relationship relationship) {
        super.onPostExecute(relationship);
        if (relationship == null) {
            owner.showError();
        } else {
            // Example: "follows" gives state 1 and "requested" gives state 3. Any other value,
            // null included, gives state 2 (not following).
            if ("follows".equals(relationship.outgoing_status)) {
                owner.showState(1);
            } else if ("requested".equals(relationship.outgoing_status)) {
                owner.showState(3);
            } else {
                owner.showState(2);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.showLoading();
    }

    @Override
    protected Relationship doInBackground(String[] params) {
        return fetchInBackground(params);
    }

    @Override
    protected void onPostExecute(Relationship relationship) {
        showResult(relationship);
    }
}
