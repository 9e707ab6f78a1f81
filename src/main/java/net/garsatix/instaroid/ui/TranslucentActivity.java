package net.garsatix.instaroid.ui;

/**
 * A screen drawn under translucent system bars (its theme), whose content and media pager take
 * the insets of its DrawInsetsFrameLayout.
 */
public class TranslucentActivity extends BaseActivity {
}
