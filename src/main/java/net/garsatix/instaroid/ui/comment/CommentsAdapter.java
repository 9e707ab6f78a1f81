/*
 * Binds comments to list rows and makes each row's avatar and name open the author's profile.
 * getView reuses rows through a ViewHolder kept as the view tag, fills in name, text, time and
 * avatar, and records in userByView which author the avatar and name views now show. One shared
 * UserClickListener looks the clicked view up in that map, so a recycled row's views lead to the
 * author last bound to them.
 */
package net.garsatix.instaroid.ui.comment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Map;
import java.util.WeakHashMap;

import net.garsatix.instaroid.R;
import net.garsatix.instaroid.io.model.Comment;
import net.garsatix.instaroid.io.model.User;
import net.garsatix.instaroid.ui.MediaAdapter;
import net.garsatix.instaroid.util.ImageLoader;
import net.garsatix.instaroid.util.ViewUtils;

public class CommentsAdapter extends MediaAdapter<Comment> {

    // Maps the clickable avatar and name views to the comment's author.
    final Map<View, User> userByView = new WeakHashMap<>();
    /**
     * One listener is shared by every row; it tells rows apart only by looking the clicked view up
     * in userByView, and the weak keys let discarded row views drop out of that map.
     */
    private View.OnClickListener clickListener = new UserClickListener(this);

    public CommentsAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public long getItemId(int position) {
        Comment comment = getItem(position);
        // The comment id string is parsed as a decimal long, so a non-numeric id throws
        // NumberFormatException here.
        return Long.parseLong(comment.id);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // Only a new row is inflated and searched for its child views; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            view = getInflater().inflate(R.layout.comments_item, parent, false);
            viewHolder = new ViewHolder(this);
            viewHolder.nameView = (TextView) view.findViewById(R.id.name);
            viewHolder.textView = (TextView) view.findViewById(R.id.txt);
            viewHolder.timeView = (TextView) view.findViewById(R.id.time);
            viewHolder.imageView = (SimpleDraweeView) view.findViewById(R.id.img);
            view.setTag(viewHolder);
            // Leaves the row itself without a click listener, and not clickable (which setting any
            // listener makes it), so the list's item click still fires.
            view.setOnClickListener(null);
            view.setClickable(false);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        Comment comment = getItem(position);
        // The author is read straight from the from field, and the name, avatar and both click
        // targets all come from it.
        User user = comment.from;
        viewHolder.nameView.setText(user.getName());
        viewHolder.textView.setText(comment.getText());
        viewHolder.timeView.setText(comment.getReadableCreatedTime());
        ImageLoader.load(viewHolder.imageView, user.getProfilePicture());

        // Runs after setText so the links are built from the comment text just set.
        ViewUtils.linkify(viewHolder.textView);

        // On a recycled row these puts overwrite the previous comment's entries, so a click
        // resolves to the author currently shown.
        userByView.put(viewHolder.imageView, user);
        userByView.put(viewHolder.nameView, user);
        viewHolder.imageView.setOnClickListener(clickListener);
        viewHolder.nameView.setOnClickListener(clickListener);

        return view;
    }

}
