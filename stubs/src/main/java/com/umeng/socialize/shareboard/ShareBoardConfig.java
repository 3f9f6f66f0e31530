// Stand-in for the Umeng share SDK, which no registry serves: the share board's look. The board
// of the stand-in ShareAction has one look, so these settings have no effect. The members keep
// the tree's obfuscated names (c, e, e(int), f(int), d(boolean)): the callers do not show which
// real setters they are.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int c = 2;
    public static final int e = 1;

    public ShareBoardConfig e(int value) {
        return this;
    }

    public ShareBoardConfig f(int value) {
        return this;
    }

    public ShareBoardConfig d(boolean value) {
        return this;
    }
}
